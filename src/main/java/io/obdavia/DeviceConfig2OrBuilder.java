
package io.obdavia;

@com.google.protobuf.Generated
public interface DeviceConfig2OrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obdavia.sdk.mqtt.v1.DeviceConfig)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>uint32 time_zone_id = 1;</code>
   * @return The timeZoneId.
   */
  int getTimeZoneId();

  /**
   * <code>uint32 config_update_count = 2;</code>
   * @return The configUpdateCount.
   */
  int getConfigUpdateCount();

  /**
   * <code>uint32 read_key_count = 3;</code>
   * @return The readKeyCount.
   */
  int getReadKeyCount();

  /**
   * <code>bytes last_updated = 4;</code>
   * @return The lastUpdated.
   */
  com.google.protobuf.ByteString getLastUpdated();
}
