
package io.obdavia;

@com.google.protobuf.Generated
public interface FirmwareUpdateRequest2OrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obdavia.sdk.mqtt.v1.FirmwareUpdateRequest)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>uint32 nuki_id = 1;</code>
   * @return The nukiId.
   */
  int getNukiId();

  /**
   * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 2;</code>
   * @return The enum numeric value on the wire for hardwareType.
   */
  int getHardwareTypeValue();
  /**
   * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 2;</code>
   * @return The hardwareType.
   */
  io.obdavia.HardwareType getHardwareType();

  /**
   * <code>uint32 variant = 3;</code>
   * @return The variant.
   */
  int getVariant();

  /**
   * <code>bytes current_version = 4;</code>
   * @return The currentVersion.
   */
  com.google.protobuf.ByteString getCurrentVersion();

  /**
   * <code>bool ignore_rollout_level = 5;</code>
   * @return The ignoreRolloutLevel.
   */
  boolean getIgnoreRolloutLevel();

  /**
   * <code>string return_topic = 6;</code>
   * @return The returnTopic.
   */
  java.lang.String getReturnTopic();
  /**
   * <code>string return_topic = 6;</code>
   * @return The bytes for returnTopic.
   */
  com.google.protobuf.ByteString
      getReturnTopicBytes();
}
