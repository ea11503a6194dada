
package io.obdavia;

/**
 * Protobuf type {@code io.obdavia.sdk.mqtt.v1.SmartLockResponse}
 */
@com.google.protobuf.Generated
public final class SmartLockResponse extends
    com.google.protobuf.GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:io.obdavia.sdk.mqtt.v1.SmartLockResponse)
    SmartLockResponseOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "SmartLockResponse");
  }
  // Use SmartLockResponse.newBuilder() to construct.
  private SmartLockResponse(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  private SmartLockResponse() {
    hardwareType_ = 0;
    payload_ = com.google.protobuf.ByteString.EMPTY;
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_descriptor;
  }

  @java.lang.Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obdavia.SmartLockResponse.class, io.obdavia.SmartLockResponse.Builder.class);
  }

  public static final int NUKI_ID_FIELD_NUMBER = 1;
  private int nukiId_ = 0;
  /**
   * <code>uint32 nuki_id = 1;</code>
   * @return The nukiId.
   */
  @java.lang.Override
  public int getNukiId() {
    return nukiId_;
  }

  public static final int ENCRYPTED_FIELD_NUMBER = 2;
  private boolean encrypted_ = false;
  /**
   * <code>bool encrypted = 2;</code>
   * @return The encrypted.
   */
  @java.lang.Override
  public boolean getEncrypted() {
    return encrypted_;
  }

  public static final int HARDWARE_TYPE_FIELD_NUMBER = 3;
  private int hardwareType_ = 0;
  /**
   * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 3;</code>
   * @return The enum numeric value on the wire for hardwareType.
   */
  @java.lang.Override public int getHardwareTypeValue() {
    return hardwareType_;
  }
  /**
   * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 3;</code>
   * @return The hardwareType.
   */
  @java.lang.Override public io.obdavia.HardwareType getHardwareType() {
    io.obdavia.HardwareType result = io.obdavia.HardwareType.forNumber(hardwareType_);
    return result == null ? io.obdavia.HardwareType.UNRECOGNIZED : result;
  }

  public static final int PAYLOAD_FIELD_NUMBER = 4;
  private com.google.protobuf.ByteString payload_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes payload = 4;</code>
   * @return The payload.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getPayload() {
    return payload_;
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
    if (nukiId_ != 0) {
      output.writeUInt32(1, nukiId_);
    }
    if (encrypted_ != false) {
      output.writeBool(2, encrypted_);
    }
    if (hardwareType_ != io.obdavia.HardwareType.HARDWARE_TYPE_UNSPECIFIED.getNumber()) {
      output.writeEnum(3, hardwareType_);
    }
    if (!payload_.isEmpty()) {
      output.writeBytes(4, payload_);
    }
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (nukiId_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(1, nukiId_);
    }
    if (encrypted_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(2, encrypted_);
    }
    if (hardwareType_ != io.obdavia.HardwareType.HARDWARE_TYPE_UNSPECIFIED.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(3, hardwareType_);
    }
    if (!payload_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(4, payload_);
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
    if (!(obj instanceof io.obdavia.SmartLockResponse)) {
      return super.equals(obj);
    }
    io.obdavia.SmartLockResponse other = (io.obdavia.SmartLockResponse) obj;

    if (getNukiId()
        != other.getNukiId()) return false;
    if (getEncrypted()
        != other.getEncrypted()) return false;
    if (hardwareType_ != other.hardwareType_) return false;
    if (!getPayload()
        .equals(other.getPayload())) return false;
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
    hash = (37 * hash) + NUKI_ID_FIELD_NUMBER;
    hash = (53 * hash) + getNukiId();
    hash = (37 * hash) + ENCRYPTED_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getEncrypted());
    hash = (37 * hash) + HARDWARE_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + hardwareType_;
    hash = (37 * hash) + PAYLOAD_FIELD_NUMBER;
    hash = (53 * hash) + getPayload().hashCode();
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.obdavia.SmartLockResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.SmartLockResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.SmartLockResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.SmartLockResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.SmartLockResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.SmartLockResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.SmartLockResponse parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.SmartLockResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static io.obdavia.SmartLockResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static io.obdavia.SmartLockResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obdavia.SmartLockResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.SmartLockResponse parseFrom(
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
  public static Builder newBuilder(io.obdavia.SmartLockResponse prototype) {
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
   * Protobuf type {@code io.obdavia.sdk.mqtt.v1.SmartLockResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obdavia.sdk.mqtt.v1.SmartLockResponse)
      io.obdavia.SmartLockResponseOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obdavia.SmartLockResponse.class, io.obdavia.SmartLockResponse.Builder.class);
    }

    // Construct using io.obdavia.SmartLockResponse.newBuilder()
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
      nukiId_ = 0;
      encrypted_ = false;
      hardwareType_ = 0;
      payload_ = com.google.protobuf.ByteString.EMPTY;
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_SmartLockResponse_descriptor;
    }

    @java.lang.Override
    public io.obdavia.SmartLockResponse getDefaultInstanceForType() {
      return io.obdavia.SmartLockResponse.getDefaultInstance();
    }

    @java.lang.Override
    public io.obdavia.SmartLockResponse build() {
      io.obdavia.SmartLockResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public io.obdavia.SmartLockResponse buildPartial() {
      io.obdavia.SmartLockResponse result = new io.obdavia.SmartLockResponse(this);
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(io.obdavia.SmartLockResponse result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.nukiId_ = nukiId_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.encrypted_ = encrypted_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.hardwareType_ = hardwareType_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.payload_ = payload_;
      }
    }

    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof io.obdavia.SmartLockResponse) {
        return mergeFrom((io.obdavia.SmartLockResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obdavia.SmartLockResponse other) {
      if (other == io.obdavia.SmartLockResponse.getDefaultInstance()) return this;
      if (other.getNukiId() != 0) {
        setNukiId(other.getNukiId());
      }
      if (other.getEncrypted() != false) {
        setEncrypted(other.getEncrypted());
      }
      if (other.hardwareType_ != 0) {
        setHardwareTypeValue(other.getHardwareTypeValue());
      }
      if (!other.getPayload().isEmpty()) {
        setPayload(other.getPayload());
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
              nukiId_ = input.readUInt32();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 16: {
              encrypted_ = input.readBool();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              hardwareType_ = input.readEnum();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 34: {
              payload_ = input.readBytes();
              bitField0_ |= 0x00000008;
              break;
            } // case 34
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

    private int nukiId_ ;
    /**
     * <code>uint32 nuki_id = 1;</code>
     * @return The nukiId.
     */
    @java.lang.Override
    public int getNukiId() {
      return nukiId_;
    }
    /**
     * <code>uint32 nuki_id = 1;</code>
     * @param value The nukiId to set.
     * @return This builder for chaining.
     */
    public Builder setNukiId(int value) {

      nukiId_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 nuki_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearNukiId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      nukiId_ = 0;
      onChanged();
      return this;
    }

    private boolean encrypted_ ;
    /**
     * <code>bool encrypted = 2;</code>
     * @return The encrypted.
     */
    @java.lang.Override
    public boolean getEncrypted() {
      return encrypted_;
    }
    /**
     * <code>bool encrypted = 2;</code>
     * @param value The encrypted to set.
     * @return This builder for chaining.
     */
    public Builder setEncrypted(boolean value) {

      encrypted_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>bool encrypted = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearEncrypted() {
      bitField0_ = (bitField0_ & ~0x00000002);
      encrypted_ = false;
      onChanged();
      return this;
    }

    private int hardwareType_ = 0;
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 3;</code>
     * @return The enum numeric value on the wire for hardwareType.
     */
    @java.lang.Override public int getHardwareTypeValue() {
      return hardwareType_;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 3;</code>
     * @param value The enum numeric value on the wire for hardwareType to set.
     * @return This builder for chaining.
     */
    public Builder setHardwareTypeValue(int value) {
      hardwareType_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 3;</code>
     * @return The hardwareType.
     */
    @java.lang.Override
    public io.obdavia.HardwareType getHardwareType() {
      io.obdavia.HardwareType result = io.obdavia.HardwareType.forNumber(hardwareType_);
      return result == null ? io.obdavia.HardwareType.UNRECOGNIZED : result;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 3;</code>
     * @param value The hardwareType to set.
     * @return This builder for chaining.
     */
    public Builder setHardwareType(io.obdavia.HardwareType value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000004;
      hardwareType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearHardwareType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      hardwareType_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.ByteString payload_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes payload = 4;</code>
     * @return The payload.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getPayload() {
      return payload_;
    }
    /**
     * <code>bytes payload = 4;</code>
     * @param value The payload to set.
     * @return This builder for chaining.
     */
    public Builder setPayload(com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      payload_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>bytes payload = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearPayload() {
      bitField0_ = (bitField0_ & ~0x00000008);
      payload_ = getDefaultInstance().getPayload();
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:io.obdavia.sdk.mqtt.v1.SmartLockResponse)
  }

  // @@protoc_insertion_point(class_scope:io.obdavia.sdk.mqtt.v1.SmartLockResponse)
  private static final io.obdavia.SmartLockResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new io.obdavia.SmartLockResponse();
  }

  public static io.obdavia.SmartLockResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<SmartLockResponse>
      PARSER = new com.google.protobuf.AbstractParser<SmartLockResponse>() {
    @java.lang.Override
    public SmartLockResponse parsePartialFrom(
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

  public static com.google.protobuf.Parser<SmartLockResponse> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<SmartLockResponse> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public io.obdavia.SmartLockResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

