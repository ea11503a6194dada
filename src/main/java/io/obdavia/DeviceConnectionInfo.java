
package io.obdavia;

/**
 * Protobuf type {@code io.obdavia.sdk.mqtt.v1.DeviceConnectionInfo}
 */
@com.google.protobuf.Generated
public final class DeviceConnectionInfo extends
    com.google.protobuf.GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:io.obdavia.sdk.mqtt.v1.DeviceConnectionInfo)
    DeviceConnectionInfoOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "DeviceConnectionInfo");
  }
  // Use DeviceConnectionInfo.newBuilder() to construct.
  private DeviceConnectionInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  private DeviceConnectionInfo() {
    lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_descriptor;
  }

  @java.lang.Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obdavia.DeviceConnectionInfo.class, io.obdavia.DeviceConnectionInfo.Builder.class);
  }

  public static final int WIFI_CONNECTION_STATUS_FIELD_NUMBER = 1;
  private int wifiConnectionStatus_ = 0;
  /**
   * <code>uint32 wifi_connection_status = 1;</code>
   * @return The wifiConnectionStatus.
   */
  @java.lang.Override
  public int getWifiConnectionStatus() {
    return wifiConnectionStatus_;
  }

  public static final int WIFI_CONNECTION_STRENGTH_FIELD_NUMBER = 2;
  private int wifiConnectionStrength_ = 0;
  /**
   * <code>uint32 wifi_connection_strength = 2;</code>
   * @return The wifiConnectionStrength.
   */
  @java.lang.Override
  public int getWifiConnectionStrength() {
    return wifiConnectionStrength_;
  }

  public static final int THREAD_CONNECTION_STATUS_FIELD_NUMBER = 3;
  private int threadConnectionStatus_ = 0;
  /**
   * <code>uint32 thread_connection_status = 3;</code>
   * @return The threadConnectionStatus.
   */
  @java.lang.Override
  public int getThreadConnectionStatus() {
    return threadConnectionStatus_;
  }

  public static final int REMOTE_ACCESS_STATUS_FIELD_NUMBER = 4;
  private int remoteAccessStatus_ = 0;
  /**
   * <code>uint32 remote_access_status = 4;</code>
   * @return The remoteAccessStatus.
   */
  @java.lang.Override
  public int getRemoteAccessStatus() {
    return remoteAccessStatus_;
  }

  public static final int LAST_UPDATED_FIELD_NUMBER = 5;
  private com.google.protobuf.ByteString lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes last_updated = 5;</code>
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
    if (wifiConnectionStatus_ != 0) {
      output.writeUInt32(1, wifiConnectionStatus_);
    }
    if (wifiConnectionStrength_ != 0) {
      output.writeUInt32(2, wifiConnectionStrength_);
    }
    if (threadConnectionStatus_ != 0) {
      output.writeUInt32(3, threadConnectionStatus_);
    }
    if (remoteAccessStatus_ != 0) {
      output.writeUInt32(4, remoteAccessStatus_);
    }
    if (!lastUpdated_.isEmpty()) {
      output.writeBytes(5, lastUpdated_);
    }
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (wifiConnectionStatus_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(1, wifiConnectionStatus_);
    }
    if (wifiConnectionStrength_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(2, wifiConnectionStrength_);
    }
    if (threadConnectionStatus_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(3, threadConnectionStatus_);
    }
    if (remoteAccessStatus_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(4, remoteAccessStatus_);
    }
    if (!lastUpdated_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(5, lastUpdated_);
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
    if (!(obj instanceof io.obdavia.DeviceConnectionInfo)) {
      return super.equals(obj);
    }
    io.obdavia.DeviceConnectionInfo other = (io.obdavia.DeviceConnectionInfo) obj;

    if (getWifiConnectionStatus()
        != other.getWifiConnectionStatus()) return false;
    if (getWifiConnectionStrength()
        != other.getWifiConnectionStrength()) return false;
    if (getThreadConnectionStatus()
        != other.getThreadConnectionStatus()) return false;
    if (getRemoteAccessStatus()
        != other.getRemoteAccessStatus()) return false;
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
    hash = (37 * hash) + WIFI_CONNECTION_STATUS_FIELD_NUMBER;
    hash = (53 * hash) + getWifiConnectionStatus();
    hash = (37 * hash) + WIFI_CONNECTION_STRENGTH_FIELD_NUMBER;
    hash = (53 * hash) + getWifiConnectionStrength();
    hash = (37 * hash) + THREAD_CONNECTION_STATUS_FIELD_NUMBER;
    hash = (53 * hash) + getThreadConnectionStatus();
    hash = (37 * hash) + REMOTE_ACCESS_STATUS_FIELD_NUMBER;
    hash = (53 * hash) + getRemoteAccessStatus();
    hash = (37 * hash) + LAST_UPDATED_FIELD_NUMBER;
    hash = (53 * hash) + getLastUpdated().hashCode();
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.obdavia.DeviceConnectionInfo parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.DeviceConnectionInfo parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.DeviceConnectionInfo parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.DeviceConnectionInfo parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.DeviceConnectionInfo parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.DeviceConnectionInfo parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.DeviceConnectionInfo parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.DeviceConnectionInfo parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static io.obdavia.DeviceConnectionInfo parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static io.obdavia.DeviceConnectionInfo parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obdavia.DeviceConnectionInfo parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.DeviceConnectionInfo parseFrom(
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
  public static Builder newBuilder(io.obdavia.DeviceConnectionInfo prototype) {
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
   * Protobuf type {@code io.obdavia.sdk.mqtt.v1.DeviceConnectionInfo}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obdavia.sdk.mqtt.v1.DeviceConnectionInfo)
      io.obdavia.DeviceConnectionInfoOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obdavia.DeviceConnectionInfo.class, io.obdavia.DeviceConnectionInfo.Builder.class);
    }

    // Construct using io.obdavia.DeviceConnectionInfo.newBuilder()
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
      wifiConnectionStatus_ = 0;
      wifiConnectionStrength_ = 0;
      threadConnectionStatus_ = 0;
      remoteAccessStatus_ = 0;
      lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceConnectionInfo_descriptor;
    }

    @java.lang.Override
    public io.obdavia.DeviceConnectionInfo getDefaultInstanceForType() {
      return io.obdavia.DeviceConnectionInfo.getDefaultInstance();
    }

    @java.lang.Override
    public io.obdavia.DeviceConnectionInfo build() {
      io.obdavia.DeviceConnectionInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public io.obdavia.DeviceConnectionInfo buildPartial() {
      io.obdavia.DeviceConnectionInfo result = new io.obdavia.DeviceConnectionInfo(this);
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(io.obdavia.DeviceConnectionInfo result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.wifiConnectionStatus_ = wifiConnectionStatus_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.wifiConnectionStrength_ = wifiConnectionStrength_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.threadConnectionStatus_ = threadConnectionStatus_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.remoteAccessStatus_ = remoteAccessStatus_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.lastUpdated_ = lastUpdated_;
      }
    }

    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof io.obdavia.DeviceConnectionInfo) {
        return mergeFrom((io.obdavia.DeviceConnectionInfo)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obdavia.DeviceConnectionInfo other) {
      if (other == io.obdavia.DeviceConnectionInfo.getDefaultInstance()) return this;
      if (other.getWifiConnectionStatus() != 0) {
        setWifiConnectionStatus(other.getWifiConnectionStatus());
      }
      if (other.getWifiConnectionStrength() != 0) {
        setWifiConnectionStrength(other.getWifiConnectionStrength());
      }
      if (other.getThreadConnectionStatus() != 0) {
        setThreadConnectionStatus(other.getThreadConnectionStatus());
      }
      if (other.getRemoteAccessStatus() != 0) {
        setRemoteAccessStatus(other.getRemoteAccessStatus());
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
              wifiConnectionStatus_ = input.readUInt32();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 16: {
              wifiConnectionStrength_ = input.readUInt32();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              threadConnectionStatus_ = input.readUInt32();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 32: {
              remoteAccessStatus_ = input.readUInt32();
              bitField0_ |= 0x00000008;
              break;
            } // case 32
            case 42: {
              lastUpdated_ = input.readBytes();
              bitField0_ |= 0x00000010;
              break;
            } // case 42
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

    private int wifiConnectionStatus_ ;
    /**
     * <code>uint32 wifi_connection_status = 1;</code>
     * @return The wifiConnectionStatus.
     */
    @java.lang.Override
    public int getWifiConnectionStatus() {
      return wifiConnectionStatus_;
    }
    /**
     * <code>uint32 wifi_connection_status = 1;</code>
     * @param value The wifiConnectionStatus to set.
     * @return This builder for chaining.
     */
    public Builder setWifiConnectionStatus(int value) {

      wifiConnectionStatus_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 wifi_connection_status = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearWifiConnectionStatus() {
      bitField0_ = (bitField0_ & ~0x00000001);
      wifiConnectionStatus_ = 0;
      onChanged();
      return this;
    }

    private int wifiConnectionStrength_ ;
    /**
     * <code>uint32 wifi_connection_strength = 2;</code>
     * @return The wifiConnectionStrength.
     */
    @java.lang.Override
    public int getWifiConnectionStrength() {
      return wifiConnectionStrength_;
    }
    /**
     * <code>uint32 wifi_connection_strength = 2;</code>
     * @param value The wifiConnectionStrength to set.
     * @return This builder for chaining.
     */
    public Builder setWifiConnectionStrength(int value) {

      wifiConnectionStrength_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 wifi_connection_strength = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearWifiConnectionStrength() {
      bitField0_ = (bitField0_ & ~0x00000002);
      wifiConnectionStrength_ = 0;
      onChanged();
      return this;
    }

    private int threadConnectionStatus_ ;
    /**
     * <code>uint32 thread_connection_status = 3;</code>
     * @return The threadConnectionStatus.
     */
    @java.lang.Override
    public int getThreadConnectionStatus() {
      return threadConnectionStatus_;
    }
    /**
     * <code>uint32 thread_connection_status = 3;</code>
     * @param value The threadConnectionStatus to set.
     * @return This builder for chaining.
     */
    public Builder setThreadConnectionStatus(int value) {

      threadConnectionStatus_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 thread_connection_status = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearThreadConnectionStatus() {
      bitField0_ = (bitField0_ & ~0x00000004);
      threadConnectionStatus_ = 0;
      onChanged();
      return this;
    }

    private int remoteAccessStatus_ ;
    /**
     * <code>uint32 remote_access_status = 4;</code>
     * @return The remoteAccessStatus.
     */
    @java.lang.Override
    public int getRemoteAccessStatus() {
      return remoteAccessStatus_;
    }
    /**
     * <code>uint32 remote_access_status = 4;</code>
     * @param value The remoteAccessStatus to set.
     * @return This builder for chaining.
     */
    public Builder setRemoteAccessStatus(int value) {

      remoteAccessStatus_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 remote_access_status = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearRemoteAccessStatus() {
      bitField0_ = (bitField0_ & ~0x00000008);
      remoteAccessStatus_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.ByteString lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes last_updated = 5;</code>
     * @return The lastUpdated.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getLastUpdated() {
      return lastUpdated_;
    }
    /**
     * <code>bytes last_updated = 5;</code>
     * @param value The lastUpdated to set.
     * @return This builder for chaining.
     */
    public Builder setLastUpdated(com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      lastUpdated_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <code>bytes last_updated = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearLastUpdated() {
      bitField0_ = (bitField0_ & ~0x00000010);
      lastUpdated_ = getDefaultInstance().getLastUpdated();
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:io.obdavia.sdk.mqtt.v1.DeviceConnectionInfo)
  }

  // @@protoc_insertion_point(class_scope:io.obdavia.sdk.mqtt.v1.DeviceConnectionInfo)
  private static final io.obdavia.DeviceConnectionInfo DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new io.obdavia.DeviceConnectionInfo();
  }

  public static io.obdavia.DeviceConnectionInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<DeviceConnectionInfo>
      PARSER = new com.google.protobuf.AbstractParser<DeviceConnectionInfo>() {
    @java.lang.Override
    public DeviceConnectionInfo parsePartialFrom(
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

  public static com.google.protobuf.Parser<DeviceConnectionInfo> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<DeviceConnectionInfo> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public io.obdavia.DeviceConnectionInfo getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

