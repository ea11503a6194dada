
package io.obdavia;

/**
 * The device_config message of the MQTT spec (ProtoDescriptors); DeviceConfig is taken by the BLE status class.
 * Protobuf type {@code io.obdavia.sdk.mqtt.v1.DeviceConfig}
 */
@com.google.protobuf.Generated
public final class DeviceConfig2 extends
    com.google.protobuf.GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:io.obdavia.sdk.mqtt.v1.DeviceConfig)
    DeviceConfig2OrBuilder {
private static final long serialVersionUID = 0L;
  static {
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "DeviceConfig2");
  }
  // Use DeviceConfig2.newBuilder() to construct.
  private DeviceConfig2(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  private DeviceConfig2() {
    lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_descriptor;
  }

  @java.lang.Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obdavia.DeviceConfig2.class, io.obdavia.DeviceConfig2.Builder.class);
  }

  public static final int TIME_ZONE_ID_FIELD_NUMBER = 1;
  private int timeZoneId_ = 0;
  /**
   * <code>uint32 time_zone_id = 1;</code>
   * @return The timeZoneId.
   */
  @java.lang.Override
  public int getTimeZoneId() {
    return timeZoneId_;
  }

  public static final int CONFIG_UPDATE_COUNT_FIELD_NUMBER = 2;
  private int configUpdateCount_ = 0;
  /**
   * <code>uint32 config_update_count = 2;</code>
   * @return The configUpdateCount.
   */
  @java.lang.Override
  public int getConfigUpdateCount() {
    return configUpdateCount_;
  }

  public static final int READ_KEY_COUNT_FIELD_NUMBER = 3;
  private int readKeyCount_ = 0;
  /**
   * <code>uint32 read_key_count = 3;</code>
   * @return The readKeyCount.
   */
  @java.lang.Override
  public int getReadKeyCount() {
    return readKeyCount_;
  }

  public static final int LAST_UPDATED_FIELD_NUMBER = 4;
  private com.google.protobuf.ByteString lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes last_updated = 4;</code>
   * @return The lastUpdated.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getLastUpdated() {
    return lastUpdated_;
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
    if (timeZoneId_ != 0) {
      output.writeUInt32(1, timeZoneId_);
    }
    if (configUpdateCount_ != 0) {
      output.writeUInt32(2, configUpdateCount_);
    }
    if (readKeyCount_ != 0) {
      output.writeUInt32(3, readKeyCount_);
    }
    if (!lastUpdated_.isEmpty()) {
      output.writeBytes(4, lastUpdated_);
    }
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (timeZoneId_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(1, timeZoneId_);
    }
    if (configUpdateCount_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(2, configUpdateCount_);
    }
    if (readKeyCount_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(3, readKeyCount_);
    }
    if (!lastUpdated_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(4, lastUpdated_);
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
    if (!(obj instanceof io.obdavia.DeviceConfig2)) {
      return super.equals(obj);
    }
    io.obdavia.DeviceConfig2 other = (io.obdavia.DeviceConfig2) obj;

    if (getTimeZoneId()
        != other.getTimeZoneId()) return false;
    if (getConfigUpdateCount()
        != other.getConfigUpdateCount()) return false;
    if (getReadKeyCount()
        != other.getReadKeyCount()) return false;
    if (!getLastUpdated()
        .equals(other.getLastUpdated())) return false;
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
    hash = (37 * hash) + TIME_ZONE_ID_FIELD_NUMBER;
    hash = (53 * hash) + getTimeZoneId();
    hash = (37 * hash) + CONFIG_UPDATE_COUNT_FIELD_NUMBER;
    hash = (53 * hash) + getConfigUpdateCount();
    hash = (37 * hash) + READ_KEY_COUNT_FIELD_NUMBER;
    hash = (53 * hash) + getReadKeyCount();
    hash = (37 * hash) + LAST_UPDATED_FIELD_NUMBER;
    hash = (53 * hash) + getLastUpdated().hashCode();
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.obdavia.DeviceConfig2 parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.DeviceConfig2 parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.DeviceConfig2 parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.DeviceConfig2 parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.DeviceConfig2 parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.DeviceConfig2 parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.DeviceConfig2 parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.DeviceConfig2 parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static io.obdavia.DeviceConfig2 parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static io.obdavia.DeviceConfig2 parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obdavia.DeviceConfig2 parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.DeviceConfig2 parseFrom(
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
  public static Builder newBuilder(io.obdavia.DeviceConfig2 prototype) {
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
   * Protobuf type {@code io.obdavia.sdk.mqtt.v1.DeviceConfig}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obdavia.sdk.mqtt.v1.DeviceConfig)
      io.obdavia.DeviceConfig2OrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obdavia.DeviceConfig2.class, io.obdavia.DeviceConfig2.Builder.class);
    }

    // Construct using io.obdavia.DeviceConfig2.newBuilder()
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
      timeZoneId_ = 0;
      configUpdateCount_ = 0;
      readKeyCount_ = 0;
      lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConfig_descriptor;
    }

    @java.lang.Override
    public io.obdavia.DeviceConfig2 getDefaultInstanceForType() {
      return io.obdavia.DeviceConfig2.getDefaultInstance();
    }

    @java.lang.Override
    public io.obdavia.DeviceConfig2 build() {
      io.obdavia.DeviceConfig2 result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public io.obdavia.DeviceConfig2 buildPartial() {
      io.obdavia.DeviceConfig2 result = new io.obdavia.DeviceConfig2(this);
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(io.obdavia.DeviceConfig2 result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.timeZoneId_ = timeZoneId_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.configUpdateCount_ = configUpdateCount_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.readKeyCount_ = readKeyCount_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.lastUpdated_ = lastUpdated_;
      }
    }

    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof io.obdavia.DeviceConfig2) {
        return mergeFrom((io.obdavia.DeviceConfig2)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obdavia.DeviceConfig2 other) {
      if (other == io.obdavia.DeviceConfig2.getDefaultInstance()) return this;
      if (other.getTimeZoneId() != 0) {
        setTimeZoneId(other.getTimeZoneId());
      }
      if (other.getConfigUpdateCount() != 0) {
        setConfigUpdateCount(other.getConfigUpdateCount());
      }
      if (other.getReadKeyCount() != 0) {
        setReadKeyCount(other.getReadKeyCount());
      }
      if (!other.getLastUpdated().isEmpty()) {
        setLastUpdated(other.getLastUpdated());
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
              timeZoneId_ = input.readUInt32();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 16: {
              configUpdateCount_ = input.readUInt32();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              readKeyCount_ = input.readUInt32();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 34: {
              lastUpdated_ = input.readBytes();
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

    private int timeZoneId_ ;
    /**
     * <code>uint32 time_zone_id = 1;</code>
     * @return The timeZoneId.
     */
    @java.lang.Override
    public int getTimeZoneId() {
      return timeZoneId_;
    }
    /**
     * <code>uint32 time_zone_id = 1;</code>
     * @param value The timeZoneId to set.
     * @return This builder for chaining.
     */
    public Builder setTimeZoneId(int value) {

      timeZoneId_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 time_zone_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearTimeZoneId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      timeZoneId_ = 0;
      onChanged();
      return this;
    }

    private int configUpdateCount_ ;
    /**
     * <code>uint32 config_update_count = 2;</code>
     * @return The configUpdateCount.
     */
    @java.lang.Override
    public int getConfigUpdateCount() {
      return configUpdateCount_;
    }
    /**
     * <code>uint32 config_update_count = 2;</code>
     * @param value The configUpdateCount to set.
     * @return This builder for chaining.
     */
    public Builder setConfigUpdateCount(int value) {

      configUpdateCount_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 config_update_count = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearConfigUpdateCount() {
      bitField0_ = (bitField0_ & ~0x00000002);
      configUpdateCount_ = 0;
      onChanged();
      return this;
    }

    private int readKeyCount_ ;
    /**
     * <code>uint32 read_key_count = 3;</code>
     * @return The readKeyCount.
     */
    @java.lang.Override
    public int getReadKeyCount() {
      return readKeyCount_;
    }
    /**
     * <code>uint32 read_key_count = 3;</code>
     * @param value The readKeyCount to set.
     * @return This builder for chaining.
     */
    public Builder setReadKeyCount(int value) {

      readKeyCount_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 read_key_count = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearReadKeyCount() {
      bitField0_ = (bitField0_ & ~0x00000004);
      readKeyCount_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.ByteString lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes last_updated = 4;</code>
     * @return The lastUpdated.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getLastUpdated() {
      return lastUpdated_;
    }
    /**
     * <code>bytes last_updated = 4;</code>
     * @param value The lastUpdated to set.
     * @return This builder for chaining.
     */
    public Builder setLastUpdated(com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      lastUpdated_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>bytes last_updated = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearLastUpdated() {
      bitField0_ = (bitField0_ & ~0x00000008);
      lastUpdated_ = getDefaultInstance().getLastUpdated();
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:io.obdavia.sdk.mqtt.v1.DeviceConfig)
  }

  // @@protoc_insertion_point(class_scope:io.obdavia.sdk.mqtt.v1.DeviceConfig)
  private static final io.obdavia.DeviceConfig2 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new io.obdavia.DeviceConfig2();
  }

  public static io.obdavia.DeviceConfig2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<DeviceConfig2>
      PARSER = new com.google.protobuf.AbstractParser<DeviceConfig2>() {
    @java.lang.Override
    public DeviceConfig2 parsePartialFrom(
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

  public static com.google.protobuf.Parser<DeviceConfig2> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<DeviceConfig2> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public io.obdavia.DeviceConfig2 getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

