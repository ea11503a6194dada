
package io.obdavia;

@com.google.protobuf.Generated
public interface FirmwareUpdateResponseOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obdavia.sdk.mqtt.v1.FirmwareUpdateResponse)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>bool available = 1;</code>
   * @return The available.
   */
  boolean getAvailable();

  /**
   * <code>bool busy = 2;</code>
   * @return The busy.
   */
  boolean getBusy();

  /**
   * <code>.io.obdavia.sdk.mqtt.v1.InstallType install_type = 3;</code>
   * @return The enum numeric value on the wire for installType.
   */
  int getInstallTypeValue();
  /**
   * <code>.io.obdavia.sdk.mqtt.v1.InstallType install_type = 3;</code>
   * @return The installType.
   */
  io.obdavia.InstallType getInstallType();

  /**
   * <code>bytes version = 4;</code>
   * @return The version.
   */
  com.google.protobuf.ByteString getVersion();

  /**
   * <code>uint32 total_size = 5;</code>
   * @return The totalSize.
   */
  int getTotalSize();

  /**
   * <code>bytes checksum = 6;</code>
   * @return The checksum.
   */
  com.google.protobuf.ByteString getChecksum();

  /**
   * <code>string url = 7;</code>
   * @return The url.
   */
  java.lang.String getUrl();
  /**
   * <code>string url = 7;</code>
   * @return The bytes for url.
   */
  com.google.protobuf.ByteString
      getUrlBytes();

  /**
   * <code>bool beta = 8;</code>
   * @return The beta.
   */
  boolean getBeta();

  /**
   * <code>string note = 9;</code>
   * @return The note.
   */
  java.lang.String getNote();
  /**
   * <code>string note = 9;</code>
   * @return The bytes for note.
   */
  com.google.protobuf.ByteString
      getNoteBytes();
}
