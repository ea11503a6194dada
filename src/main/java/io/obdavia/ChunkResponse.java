
package io.obdavia;

/**
 * Protobuf type {@code io.obdavia.sdk.mqtt.v1.ChunkResponse}
 */
@com.google.protobuf.Generated
public final class ChunkResponse extends
    com.google.protobuf.GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:io.obdavia.sdk.mqtt.v1.ChunkResponse)
    ChunkResponseOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "ChunkResponse");
  }
  // Use ChunkResponse.newBuilder() to construct.
  private ChunkResponse(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  private ChunkResponse() {
    availableUntil_ = com.google.protobuf.ByteString.EMPTY;
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_descriptor;
  }

  @java.lang.Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obdavia.ChunkResponse.class, io.obdavia.ChunkResponse.Builder.class);
  }

  public static final int CHUNK_AMOUNT_FIELD_NUMBER = 1;
  private int chunkAmount_ = 0;
  /**
   * <code>uint32 chunk_amount = 1;</code>
   * @return The chunkAmount.
   */
  @java.lang.Override
  public int getChunkAmount() {
    return chunkAmount_;
  }

  public static final int AVAILABLE_UNTIL_FIELD_NUMBER = 2;
  private com.google.protobuf.ByteString availableUntil_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes available_until = 2;</code>
   * @return The availableUntil.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getAvailableUntil() {
    return availableUntil_;
  }

  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (chunkAmount_ != 0) {
      output.writeUInt32(1, chunkAmount_);
    }
    if (!availableUntil_.isEmpty()) {
      output.writeBytes(2, availableUntil_);
    }
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (chunkAmount_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(1, chunkAmount_);
    }
    if (!availableUntil_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(2, availableUntil_);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof io.obdavia.ChunkResponse)) {
      return super.equals(obj);
    }
    io.obdavia.ChunkResponse other = (io.obdavia.ChunkResponse) obj;

    if (getChunkAmount()
        != other.getChunkAmount()) return false;
    if (!getAvailableUntil()
        .equals(other.getAvailableUntil())) return false;
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CHUNK_AMOUNT_FIELD_NUMBER;
    hash = (53 * hash) + getChunkAmount();
    hash = (37 * hash) + AVAILABLE_UNTIL_FIELD_NUMBER;
    hash = (53 * hash) + getAvailableUntil().hashCode();
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.obdavia.ChunkResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.ChunkResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.ChunkResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.ChunkResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.ChunkResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.ChunkResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.ChunkResponse parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.ChunkResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static io.obdavia.ChunkResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static io.obdavia.ChunkResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obdavia.ChunkResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.ChunkResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(io.obdavia.ChunkResponse prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(
      com.google.protobuf.GeneratedMessage.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code io.obdavia.sdk.mqtt.v1.ChunkResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obdavia.sdk.mqtt.v1.ChunkResponse)
      io.obdavia.ChunkResponseOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obdavia.ChunkResponse.class, io.obdavia.ChunkResponse.Builder.class);
    }

    // Construct using io.obdavia.ChunkResponse.newBuilder()
    private Builder() {

    }

    private Builder(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      super(parent);

    }
    @java.lang.Override
    public Builder clear() {
      super.clear();
      bitField0_ = 0;
      chunkAmount_ = 0;
      availableUntil_ = com.google.protobuf.ByteString.EMPTY;
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkResponse_descriptor;
    }

    @java.lang.Override
    public io.obdavia.ChunkResponse getDefaultInstanceForType() {
      return io.obdavia.ChunkResponse.getDefaultInstance();
    }

    @java.lang.Override
    public io.obdavia.ChunkResponse build() {
      io.obdavia.ChunkResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public io.obdavia.ChunkResponse buildPartial() {
      io.obdavia.ChunkResponse result = new io.obdavia.ChunkResponse(this);
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(io.obdavia.ChunkResponse result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.chunkAmount_ = chunkAmount_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.availableUntil_ = availableUntil_;
      }
    }

    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof io.obdavia.ChunkResponse) {
        return mergeFrom((io.obdavia.ChunkResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obdavia.ChunkResponse other) {
      if (other == io.obdavia.ChunkResponse.getDefaultInstance()) return this;
      if (other.getChunkAmount() != 0) {
        setChunkAmount(other.getChunkAmount());
      }
      if (!other.getAvailableUntil().isEmpty()) {
        setAvailableUntil(other.getAvailableUntil());
      }
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      if (extensionRegistry == null) {
        throw new java.lang.NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              chunkAmount_ = input.readUInt32();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 18: {
              availableUntil_ = input.readBytes();
              bitField0_ |= 0x00000002;
              break;
            } // case 18
            default: {
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.unwrapIOException();
      } finally {
        onChanged();
      } // finally
      return this;
    }
    private int bitField0_;

    private int chunkAmount_ ;
    /**
     * <code>uint32 chunk_amount = 1;</code>
     * @return The chunkAmount.
     */
    @java.lang.Override
    public int getChunkAmount() {
      return chunkAmount_;
    }
    /**
     * <code>uint32 chunk_amount = 1;</code>
     * @param value The chunkAmount to set.
     * @return This builder for chaining.
     */
    public Builder setChunkAmount(int value) {

      chunkAmount_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 chunk_amount = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearChunkAmount() {
      bitField0_ = (bitField0_ & ~0x00000001);
      chunkAmount_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.ByteString availableUntil_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes available_until = 2;</code>
     * @return The availableUntil.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getAvailableUntil() {
      return availableUntil_;
    }
    /**
     * <code>bytes available_until = 2;</code>
     * @param value The availableUntil to set.
     * @return This builder for chaining.
     */
    public Builder setAvailableUntil(com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      availableUntil_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>bytes available_until = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearAvailableUntil() {
      bitField0_ = (bitField0_ & ~0x00000002);
      availableUntil_ = getDefaultInstance().getAvailableUntil();
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:io.obdavia.sdk.mqtt.v1.ChunkResponse)
  }

  // @@protoc_insertion_point(class_scope:io.obdavia.sdk.mqtt.v1.ChunkResponse)
  private static final io.obdavia.ChunkResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new io.obdavia.ChunkResponse();
  }

  public static io.obdavia.ChunkResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<ChunkResponse>
      PARSER = new com.google.protobuf.AbstractParser<ChunkResponse>() {
    @java.lang.Override
    public ChunkResponse parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      return builder.buildPartial();
    }
  };

  public static com.google.protobuf.Parser<ChunkResponse> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<ChunkResponse> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public io.obdavia.ChunkResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

