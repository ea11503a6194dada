
package io.obdavia;

@com.google.protobuf.Generated
public interface SmartLockRequestOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obdavia.sdk.mqtt.v1.SmartLockRequest)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>bytes payload = 1;</code>
   * @return The payload.
   */
  com.google.protobuf.ByteString getPayload();

  /**
   * <code>string return_topic = 2;</code>
   * @return The returnTopic.
   */
  java.lang.String getReturnTopic();
  /**
   * <code>string return_topic = 2;</code>
   * @return The bytes for returnTopic.
   */
  com.google.protobuf.ByteString
      getReturnTopicBytes();
}
