
package io.obdavia;

/**
 * The firmware_update_request message of the MQTT spec (ProtoDescriptors); FirmwareUpdateRequest is taken by the BLE firmware transfer command.
 * Protobuf type {@code io.obdavia.sdk.mqtt.v1.FirmwareUpdateRequest}
 */
@com.google.protobuf.Generated
public final class FirmwareUpdateRequest2 extends
    com.google.protobuf.GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:io.obdavia.sdk.mqtt.v1.FirmwareUpdateRequest)
    FirmwareUpdateRequest2OrBuilder {
private static final long serialVersionUID = 0L;
  static {
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "FirmwareUpdateRequest2");
  }
  // Use FirmwareUpdateRequest2.newBuilder() to construct.
  private FirmwareUpdateRequest2(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  private FirmwareUpdateRequest2() {
    hardwareType_ = 0;
    currentVersion_ = com.google.protobuf.ByteString.EMPTY;
    returnTopic_ = "";
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_descriptor;
  }

  @java.lang.Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obdavia.FirmwareUpdateRequest2.class, io.obdavia.FirmwareUpdateRequest2.Builder.class);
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

  public static final int HARDWARE_TYPE_FIELD_NUMBER = 2;
  private int hardwareType_ = 0;
  /**
   * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 2;</code>
   * @return The enum numeric value on the wire for hardwareType.
   */
  @java.lang.Override public int getHardwareTypeValue() {
    return hardwareType_;
  }
  /**
   * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 2;</code>
   * @return The hardwareType.
   */
  @java.lang.Override public io.obdavia.HardwareType getHardwareType() {
    io.obdavia.HardwareType result = io.obdavia.HardwareType.forNumber(hardwareType_);
    return result == null ? io.obdavia.HardwareType.UNRECOGNIZED : result;
  }

  public static final int VARIANT_FIELD_NUMBER = 3;
  private int variant_ = 0;
  /**
   * <code>uint32 variant = 3;</code>
   * @return The variant.
   */
  @java.lang.Override
  public int getVariant() {
    return variant_;
  }

  public static final int CURRENT_VERSION_FIELD_NUMBER = 4;
  private com.google.protobuf.ByteString currentVersion_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes current_version = 4;</code>
   * @return The currentVersion.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getCurrentVersion() {
    return currentVersion_;
  }

  public static final int IGNORE_ROLLOUT_LEVEL_FIELD_NUMBER = 5;
  private boolean ignoreRolloutLevel_ = false;
  /**
   * <code>bool ignore_rollout_level = 5;</code>
   * @return The ignoreRolloutLevel.
   */
  @java.lang.Override
  public boolean getIgnoreRolloutLevel() {
    return ignoreRolloutLevel_;
  }

  public static final int RETURN_TOPIC_FIELD_NUMBER = 6;
  @SuppressWarnings("serial")
  private volatile java.lang.Object returnTopic_ = "";
  /**
   * <code>string return_topic = 6;</code>
   * @return The returnTopic.
   */
  @java.lang.Override
  public java.lang.String getReturnTopic() {
    java.lang.Object ref = returnTopic_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      returnTopic_ = s;
      return s;
    }
  }
  /**
   * <code>string return_topic = 6;</code>
   * @return The bytes for returnTopic.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getReturnTopicBytes() {
    java.lang.Object ref = returnTopic_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      returnTopic_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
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
    if (hardwareType_ != io.obdavia.HardwareType.HARDWARE_TYPE_UNSPECIFIED.getNumber()) {
      output.writeEnum(2, hardwareType_);
    }
    if (variant_ != 0) {
      output.writeUInt32(3, variant_);
    }
    if (!currentVersion_.isEmpty()) {
      output.writeBytes(4, currentVersion_);
    }
    if (ignoreRolloutLevel_ != false) {
      output.writeBool(5, ignoreRolloutLevel_);
    }
    if (!com.google.protobuf.GeneratedMessage.isStringEmpty(returnTopic_)) {
      com.google.protobuf.GeneratedMessage.writeString(output, 6, returnTopic_);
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
    if (hardwareType_ != io.obdavia.HardwareType.HARDWARE_TYPE_UNSPECIFIED.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(2, hardwareType_);
    }
    if (variant_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(3, variant_);
    }
    if (!currentVersion_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(4, currentVersion_);
    }
    if (ignoreRolloutLevel_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(5, ignoreRolloutLevel_);
    }
    if (!com.google.protobuf.GeneratedMessage.isStringEmpty(returnTopic_)) {
      size += com.google.protobuf.GeneratedMessage.computeStringSize(6, returnTopic_);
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
    if (!(obj instanceof io.obdavia.FirmwareUpdateRequest2)) {
      return super.equals(obj);
    }
    io.obdavia.FirmwareUpdateRequest2 other = (io.obdavia.FirmwareUpdateRequest2) obj;

    if (getNukiId()
        != other.getNukiId()) return false;
    if (hardwareType_ != other.hardwareType_) return false;
    if (getVariant()
        != other.getVariant()) return false;
    if (!getCurrentVersion()
        .equals(other.getCurrentVersion())) return false;
    if (getIgnoreRolloutLevel()
        != other.getIgnoreRolloutLevel()) return false;
    if (!getReturnTopic()
        .equals(other.getReturnTopic())) return false;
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
    hash = (37 * hash) + HARDWARE_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + hardwareType_;
    hash = (37 * hash) + VARIANT_FIELD_NUMBER;
    hash = (53 * hash) + getVariant();
    hash = (37 * hash) + CURRENT_VERSION_FIELD_NUMBER;
    hash = (53 * hash) + getCurrentVersion().hashCode();
    hash = (37 * hash) + IGNORE_ROLLOUT_LEVEL_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getIgnoreRolloutLevel());
    hash = (37 * hash) + RETURN_TOPIC_FIELD_NUMBER;
    hash = (53 * hash) + getReturnTopic().hashCode();
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static io.obdavia.FirmwareUpdateRequest2 parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static io.obdavia.FirmwareUpdateRequest2 parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.FirmwareUpdateRequest2 parseFrom(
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
  public static Builder newBuilder(io.obdavia.FirmwareUpdateRequest2 prototype) {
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
   * Protobuf type {@code io.obdavia.sdk.mqtt.v1.FirmwareUpdateRequest}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obdavia.sdk.mqtt.v1.FirmwareUpdateRequest)
      io.obdavia.FirmwareUpdateRequest2OrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obdavia.FirmwareUpdateRequest2.class, io.obdavia.FirmwareUpdateRequest2.Builder.class);
    }

    // Construct using io.obdavia.FirmwareUpdateRequest2.newBuilder()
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
      hardwareType_ = 0;
      variant_ = 0;
      currentVersion_ = com.google.protobuf.ByteString.EMPTY;
      ignoreRolloutLevel_ = false;
      returnTopic_ = "";
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateRequest_descriptor;
    }

    @java.lang.Override
    public io.obdavia.FirmwareUpdateRequest2 getDefaultInstanceForType() {
      return io.obdavia.FirmwareUpdateRequest2.getDefaultInstance();
    }

    @java.lang.Override
    public io.obdavia.FirmwareUpdateRequest2 build() {
      io.obdavia.FirmwareUpdateRequest2 result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public io.obdavia.FirmwareUpdateRequest2 buildPartial() {
      io.obdavia.FirmwareUpdateRequest2 result = new io.obdavia.FirmwareUpdateRequest2(this);
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(io.obdavia.FirmwareUpdateRequest2 result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.nukiId_ = nukiId_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.hardwareType_ = hardwareType_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.variant_ = variant_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.currentVersion_ = currentVersion_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.ignoreRolloutLevel_ = ignoreRolloutLevel_;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        result.returnTopic_ = returnTopic_;
      }
    }

    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof io.obdavia.FirmwareUpdateRequest2) {
        return mergeFrom((io.obdavia.FirmwareUpdateRequest2)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obdavia.FirmwareUpdateRequest2 other) {
      if (other == io.obdavia.FirmwareUpdateRequest2.getDefaultInstance()) return this;
      if (other.getNukiId() != 0) {
        setNukiId(other.getNukiId());
      }
      if (other.hardwareType_ != 0) {
        setHardwareTypeValue(other.getHardwareTypeValue());
      }
      if (other.getVariant() != 0) {
        setVariant(other.getVariant());
      }
      if (!other.getCurrentVersion().isEmpty()) {
        setCurrentVersion(other.getCurrentVersion());
      }
      if (other.getIgnoreRolloutLevel() != false) {
        setIgnoreRolloutLevel(other.getIgnoreRolloutLevel());
      }
      if (!other.getReturnTopic().isEmpty()) {
        returnTopic_ = other.returnTopic_;
        bitField0_ |= 0x00000020;
        onChanged();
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
              hardwareType_ = input.readEnum();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              variant_ = input.readUInt32();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 34: {
              currentVersion_ = input.readBytes();
              bitField0_ |= 0x00000008;
              break;
            } // case 34
            case 40: {
              ignoreRolloutLevel_ = input.readBool();
              bitField0_ |= 0x00000010;
              break;
            } // case 40
            case 50: {
              returnTopic_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000020;
              break;
            } // case 50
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

    private int hardwareType_ = 0;
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 2;</code>
     * @return The enum numeric value on the wire for hardwareType.
     */
    @java.lang.Override public int getHardwareTypeValue() {
      return hardwareType_;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 2;</code>
     * @param value The enum numeric value on the wire for hardwareType to set.
     * @return This builder for chaining.
     */
    public Builder setHardwareTypeValue(int value) {
      hardwareType_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 2;</code>
     * @return The hardwareType.
     */
    @java.lang.Override
    public io.obdavia.HardwareType getHardwareType() {
      io.obdavia.HardwareType result = io.obdavia.HardwareType.forNumber(hardwareType_);
      return result == null ? io.obdavia.HardwareType.UNRECOGNIZED : result;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 2;</code>
     * @param value The hardwareType to set.
     * @return This builder for chaining.
     */
    public Builder setHardwareType(io.obdavia.HardwareType value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000002;
      hardwareType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.HardwareType hardware_type = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearHardwareType() {
      bitField0_ = (bitField0_ & ~0x00000002);
      hardwareType_ = 0;
      onChanged();
      return this;
    }

    private int variant_ ;
    /**
     * <code>uint32 variant = 3;</code>
     * @return The variant.
     */
    @java.lang.Override
    public int getVariant() {
      return variant_;
    }
    /**
     * <code>uint32 variant = 3;</code>
     * @param value The variant to set.
     * @return This builder for chaining.
     */
    public Builder setVariant(int value) {

      variant_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 variant = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearVariant() {
      bitField0_ = (bitField0_ & ~0x00000004);
      variant_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.ByteString currentVersion_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes current_version = 4;</code>
     * @return The currentVersion.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getCurrentVersion() {
      return currentVersion_;
    }
    /**
     * <code>bytes current_version = 4;</code>
     * @param value The currentVersion to set.
     * @return This builder for chaining.
     */
    public Builder setCurrentVersion(com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      currentVersion_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>bytes current_version = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearCurrentVersion() {
      bitField0_ = (bitField0_ & ~0x00000008);
      currentVersion_ = getDefaultInstance().getCurrentVersion();
      onChanged();
      return this;
    }

    private boolean ignoreRolloutLevel_ ;
    /**
     * <code>bool ignore_rollout_level = 5;</code>
     * @return The ignoreRolloutLevel.
     */
    @java.lang.Override
    public boolean getIgnoreRolloutLevel() {
      return ignoreRolloutLevel_;
    }
    /**
     * <code>bool ignore_rollout_level = 5;</code>
     * @param value The ignoreRolloutLevel to set.
     * @return This builder for chaining.
     */
    public Builder setIgnoreRolloutLevel(boolean value) {

      ignoreRolloutLevel_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <code>bool ignore_rollout_level = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearIgnoreRolloutLevel() {
      bitField0_ = (bitField0_ & ~0x00000010);
      ignoreRolloutLevel_ = false;
      onChanged();
      return this;
    }

    private java.lang.Object returnTopic_ = "";
    /**
     * <code>string return_topic = 6;</code>
     * @return The returnTopic.
     */
    public java.lang.String getReturnTopic() {
      java.lang.Object ref = returnTopic_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        returnTopic_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <code>string return_topic = 6;</code>
     * @return The bytes for returnTopic.
     */
    public com.google.protobuf.ByteString
        getReturnTopicBytes() {
      java.lang.Object ref = returnTopic_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        returnTopic_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <code>string return_topic = 6;</code>
     * @param value The returnTopic to set.
     * @return This builder for chaining.
     */
    public Builder setReturnTopic(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      returnTopic_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <code>string return_topic = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearReturnTopic() {
      returnTopic_ = getDefaultInstance().getReturnTopic();
      bitField0_ = (bitField0_ & ~0x00000020);
      onChanged();
      return this;
    }
    /**
     * <code>string return_topic = 6;</code>
     * @param value The bytes for returnTopic to set.
     * @return This builder for chaining.
     */
    public Builder setReturnTopicBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      returnTopic_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:io.obdavia.sdk.mqtt.v1.FirmwareUpdateRequest)
  }

  // @@protoc_insertion_point(class_scope:io.obdavia.sdk.mqtt.v1.FirmwareUpdateRequest)
  private static final io.obdavia.FirmwareUpdateRequest2 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new io.obdavia.FirmwareUpdateRequest2();
  }

  public static io.obdavia.FirmwareUpdateRequest2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<FirmwareUpdateRequest2>
      PARSER = new com.google.protobuf.AbstractParser<FirmwareUpdateRequest2>() {
    @java.lang.Override
    public FirmwareUpdateRequest2 parsePartialFrom(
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

  public static com.google.protobuf.Parser<FirmwareUpdateRequest2> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<FirmwareUpdateRequest2> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public io.obdavia.FirmwareUpdateRequest2 getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

