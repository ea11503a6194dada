
package io.obdavia;

@com.google.protobuf.Generated
public interface ChunkResponseOrBuilder extends
    // @@protoc_insertion_point(interface_extends:io.obdavia.sdk.mqtt.v1.ChunkResponse)
    com.google.protobuf.MessageOrBuilder {

  /**
   * <code>uint32 chunk_amount = 1;</code>
   * @return The chunkAmount.
   */
  int getChunkAmount();

  /**
   * <code>bytes available_until = 2;</code>
   * @return The availableUntil.
   */
  com.google.protobuf.ByteString getAvailableUntil();
}
