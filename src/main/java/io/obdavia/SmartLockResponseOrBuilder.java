
package io.obdavia;

@com.google.protobuf.Generated
public interface SmartLockResponseOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obdavia.sdk.mqtt.v1.SmartLockResponse)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>uint32 nuki_id = 1;</code>
   * @return The nukiId.
   */
  int getNukiId();

  /**
   * <code>bool encrypted = 2;</code>
   * @return The encrypted.
   */
  boolean getEncrypted();

  /**
   * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 3;</code>
   * @return The enum numeric value on the wire for hardwareType.
   */
  int getHardwareTypeValue();
  /**
   * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 3;</code>
   * @return The hardwareType.
   */
  io.obdavia.HardwareType getHardwareType();

  /**
   * <code>bytes payload = 4;</code>
   * @return The payload.
   */
  com.google.protobuf.ByteString getPayload();
}
