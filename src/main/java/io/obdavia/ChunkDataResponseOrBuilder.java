
package io.obdavia;

@com.google.protobuf.Generated
public interface ChunkDataResponseOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obdavia.sdk.mqtt.v1.ChunkDataResponse)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>uint32 chunk = 1;</code>
   * @return The chunk.
   */
  int getChunk();

  /**
   * <code>bytes data = 2;</code>
   * @return The data.
   */
  com.google.protobuf.ByteString getData();
}
