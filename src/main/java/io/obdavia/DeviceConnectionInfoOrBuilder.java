
package io.obdavia;

@com.google.protobuf.Generated
public interface DeviceConnectionInfoOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obdavia.sdk.mqtt.v1.DeviceConnectionInfo)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>uint32 wifi_connection_status = 1;</code>
   * @return The wifiConnectionStatus.
   */
  int getWifiConnectionStatus();

  /**
   * <code>uint32 wifi_connection_strength = 2;</code>
   * @return The wifiConnectionStrength.
   */
  int getWifiConnectionStrength();

  /**
   * <code>uint32 thread_connection_status = 3;</code>
   * @return The threadConnectionStatus.
   */
  int getThreadConnectionStatus();

  /**
   * <code>uint32 remote_access_status = 4;</code>
   * @return The remoteAccessStatus.
   */
  int getRemoteAccessStatus();

  /**
   * <code>bytes last_updated = 5;</code>
   * @return The lastUpdated.
   */
  com.google.protobuf.ByteString getLastUpdated();
}
