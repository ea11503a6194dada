
package io.obdavia;

/**
 * Protobuf type {@code io.obdavia.sdk.mqtt.v1.DeviceBattery}
 */
@com.google.protobuf.Generated
public final class DeviceBattery extends
    com.google.protobuf.GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:io.obdavia.sdk.mqtt.v1.DeviceBattery)
    DeviceBatteryOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "DeviceBattery");
  }
  // Use DeviceBattery.newBuilder() to construct.
  private DeviceBattery(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  private DeviceBattery() {
    lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_descriptor;
  }

  @java.lang.Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obdavia.DeviceBattery.class, io.obdavia.DeviceBattery.Builder.class);
  }

  public static final int BATTERY_PERCENT_FIELD_NUMBER = 1;
  private int batteryPercent_ = 0;
  /**
   * <code>uint32 battery_percent = 1;</code>
   * @return The batteryPercent.
   */
  @java.lang.Override
  public int getBatteryPercent() {
    return batteryPercent_;
  }

  public static final int BATTERY_CRITICAL_FIELD_NUMBER = 2;
  private boolean batteryCritical_ = false;
  /**
   * <code>bool battery_critical = 2;</code>
   * @return The batteryCritical.
   */
  @java.lang.Override
  public boolean getBatteryCritical() {
    return batteryCritical_;
  }

  public static final int BATTERY_CHARGING_FIELD_NUMBER = 3;
  private boolean batteryCharging_ = false;
  /**
   * <code>bool battery_charging = 3;</code>
   * @return The batteryCharging.
   */
  @java.lang.Override
  public boolean getBatteryCharging() {
    return batteryCharging_;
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

  public static final int KEYPAD_BATTERY_CRITICAL_FIELD_NUMBER = 5;
  private boolean keypadBatteryCritical_ = false;
  /**
   * <code>bool keypad_battery_critical = 5;</code>
   * @return The keypadBatteryCritical.
   */
  @java.lang.Override
  public boolean getKeypadBatteryCritical() {
    return keypadBatteryCritical_;
  }

  public static final int DOORSENSOR_BATTERY_CRITICAL_FIELD_NUMBER = 6;
  private boolean doorsensorBatteryCritical_ = false;
  /**
   * <code>bool doorsensor_battery_critical = 6;</code>
   * @return The doorsensorBatteryCritical.
   */
  @java.lang.Override
  public boolean getDoorsensorBatteryCritical() {
    return doorsensorBatteryCritical_;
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
    if (batteryPercent_ != 0) {
      output.writeUInt32(1, batteryPercent_);
    }
    if (batteryCritical_ != false) {
      output.writeBool(2, batteryCritical_);
    }
    if (batteryCharging_ != false) {
      output.writeBool(3, batteryCharging_);
    }
    if (!lastUpdated_.isEmpty()) {
      output.writeBytes(4, lastUpdated_);
    }
    if (keypadBatteryCritical_ != false) {
      output.writeBool(5, keypadBatteryCritical_);
    }
    if (doorsensorBatteryCritical_ != false) {
      output.writeBool(6, doorsensorBatteryCritical_);
    }
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (batteryPercent_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(1, batteryPercent_);
    }
    if (batteryCritical_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(2, batteryCritical_);
    }
    if (batteryCharging_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(3, batteryCharging_);
    }
    if (!lastUpdated_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(4, lastUpdated_);
    }
    if (keypadBatteryCritical_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(5, keypadBatteryCritical_);
    }
    if (doorsensorBatteryCritical_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(6, doorsensorBatteryCritical_);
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
    if (!(obj instanceof io.obdavia.DeviceBattery)) {
      return super.equals(obj);
    }
    io.obdavia.DeviceBattery other = (io.obdavia.DeviceBattery) obj;

    if (getBatteryPercent()
        != other.getBatteryPercent()) return false;
    if (getBatteryCritical()
        != other.getBatteryCritical()) return false;
    if (getBatteryCharging()
        != other.getBatteryCharging()) return false;
    if (!getLastUpdated()
        .equals(other.getLastUpdated())) return false;
    if (getKeypadBatteryCritical()
        != other.getKeypadBatteryCritical()) return false;
    if (getDoorsensorBatteryCritical()
        != other.getDoorsensorBatteryCritical()) return false;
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
    hash = (37 * hash) + BATTERY_PERCENT_FIELD_NUMBER;
    hash = (53 * hash) + getBatteryPercent();
    hash = (37 * hash) + BATTERY_CRITICAL_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getBatteryCritical());
    hash = (37 * hash) + BATTERY_CHARGING_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getBatteryCharging());
    hash = (37 * hash) + LAST_UPDATED_FIELD_NUMBER;
    hash = (53 * hash) + getLastUpdated().hashCode();
    hash = (37 * hash) + KEYPAD_BATTERY_CRITICAL_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getKeypadBatteryCritical());
    hash = (37 * hash) + DOORSENSOR_BATTERY_CRITICAL_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getDoorsensorBatteryCritical());
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.obdavia.DeviceBattery parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.DeviceBattery parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.DeviceBattery parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.DeviceBattery parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.DeviceBattery parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.DeviceBattery parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.DeviceBattery parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.DeviceBattery parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static io.obdavia.DeviceBattery parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static io.obdavia.DeviceBattery parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obdavia.DeviceBattery parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.DeviceBattery parseFrom(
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
  public static Builder newBuilder(io.obdavia.DeviceBattery prototype) {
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
   * Protobuf type {@code io.obdavia.sdk.mqtt.v1.DeviceBattery}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obdavia.sdk.mqtt.v1.DeviceBattery)
      io.obdavia.DeviceBatteryOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obdavia.DeviceBattery.class, io.obdavia.DeviceBattery.Builder.class);
    }

    // Construct using io.obdavia.DeviceBattery.newBuilder()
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
      batteryPercent_ = 0;
      batteryCritical_ = false;
      batteryCharging_ = false;
      lastUpdated_ = com.google.protobuf.ByteString.EMPTY;
      keypadBatteryCritical_ = false;
      doorsensorBatteryCritical_ = false;
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_DeviceBattery_descriptor;
    }

    @java.lang.Override
    public io.obdavia.DeviceBattery getDefaultInstanceForType() {
      return io.obdavia.DeviceBattery.getDefaultInstance();
    }

    @java.lang.Override
    public io.obdavia.DeviceBattery build() {
      io.obdavia.DeviceBattery result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public io.obdavia.DeviceBattery buildPartial() {
      io.obdavia.DeviceBattery result = new io.obdavia.DeviceBattery(this);
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(io.obdavia.DeviceBattery result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.batteryPercent_ = batteryPercent_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.batteryCritical_ = batteryCritical_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.batteryCharging_ = batteryCharging_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.lastUpdated_ = lastUpdated_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.keypadBatteryCritical_ = keypadBatteryCritical_;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        result.doorsensorBatteryCritical_ = doorsensorBatteryCritical_;
      }
    }

    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof io.obdavia.DeviceBattery) {
        return mergeFrom((io.obdavia.DeviceBattery)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obdavia.DeviceBattery other) {
      if (other == io.obdavia.DeviceBattery.getDefaultInstance()) return this;
      if (other.getBatteryPercent() != 0) {
        setBatteryPercent(other.getBatteryPercent());
      }
      if (other.getBatteryCritical() != false) {
        setBatteryCritical(other.getBatteryCritical());
      }
      if (other.getBatteryCharging() != false) {
        setBatteryCharging(other.getBatteryCharging());
      }
      if (!other.getLastUpdated().isEmpty()) {
        setLastUpdated(other.getLastUpdated());
      }
      if (other.getKeypadBatteryCritical() != false) {
        setKeypadBatteryCritical(other.getKeypadBatteryCritical());
      }
      if (other.getDoorsensorBatteryCritical() != false) {
        setDoorsensorBatteryCritical(other.getDoorsensorBatteryCritical());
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
              batteryPercent_ = input.readUInt32();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 16: {
              batteryCritical_ = input.readBool();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              batteryCharging_ = input.readBool();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 34: {
              lastUpdated_ = input.readBytes();
              bitField0_ |= 0x00000008;
              break;
            } // case 34
            case 40: {
              keypadBatteryCritical_ = input.readBool();
              bitField0_ |= 0x00000010;
              break;
            } // case 40
            case 48: {
              doorsensorBatteryCritical_ = input.readBool();
              bitField0_ |= 0x00000020;
              break;
            } // case 48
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

    private int batteryPercent_ ;
    /**
     * <code>uint32 battery_percent = 1;</code>
     * @return The batteryPercent.
     */
    @java.lang.Override
    public int getBatteryPercent() {
      return batteryPercent_;
    }
    /**
     * <code>uint32 battery_percent = 1;</code>
     * @param value The batteryPercent to set.
     * @return This builder for chaining.
     */
    public Builder setBatteryPercent(int value) {

      batteryPercent_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 battery_percent = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearBatteryPercent() {
      bitField0_ = (bitField0_ & ~0x00000001);
      batteryPercent_ = 0;
      onChanged();
      return this;
    }

    private boolean batteryCritical_ ;
    /**
     * <code>bool battery_critical = 2;</code>
     * @return The batteryCritical.
     */
    @java.lang.Override
    public boolean getBatteryCritical() {
      return batteryCritical_;
    }
    /**
     * <code>bool battery_critical = 2;</code>
     * @param value The batteryCritical to set.
     * @return This builder for chaining.
     */
    public Builder setBatteryCritical(boolean value) {

      batteryCritical_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>bool battery_critical = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearBatteryCritical() {
      bitField0_ = (bitField0_ & ~0x00000002);
      batteryCritical_ = false;
      onChanged();
      return this;
    }

    private boolean batteryCharging_ ;
    /**
     * <code>bool battery_charging = 3;</code>
     * @return The batteryCharging.
     */
    @java.lang.Override
    public boolean getBatteryCharging() {
      return batteryCharging_;
    }
    /**
     * <code>bool battery_charging = 3;</code>
     * @param value The batteryCharging to set.
     * @return This builder for chaining.
     */
    public Builder setBatteryCharging(boolean value) {

      batteryCharging_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>bool battery_charging = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearBatteryCharging() {
      bitField0_ = (bitField0_ & ~0x00000004);
      batteryCharging_ = false;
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

    private boolean keypadBatteryCritical_ ;
    /**
     * <code>bool keypad_battery_critical = 5;</code>
     * @return The keypadBatteryCritical.
     */
    @java.lang.Override
    public boolean getKeypadBatteryCritical() {
      return keypadBatteryCritical_;
    }
    /**
     * <code>bool keypad_battery_critical = 5;</code>
     * @param value The keypadBatteryCritical to set.
     * @return This builder for chaining.
     */
    public Builder setKeypadBatteryCritical(boolean value) {

      keypadBatteryCritical_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <code>bool keypad_battery_critical = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearKeypadBatteryCritical() {
      bitField0_ = (bitField0_ & ~0x00000010);
      keypadBatteryCritical_ = false;
      onChanged();
      return this;
    }

    private boolean doorsensorBatteryCritical_ ;
    /**
     * <code>bool doorsensor_battery_critical = 6;</code>
     * @return The doorsensorBatteryCritical.
     */
    @java.lang.Override
    public boolean getDoorsensorBatteryCritical() {
      return doorsensorBatteryCritical_;
    }
    /**
     * <code>bool doorsensor_battery_critical = 6;</code>
     * @param value The doorsensorBatteryCritical to set.
     * @return This builder for chaining.
     */
    public Builder setDoorsensorBatteryCritical(boolean value) {

      doorsensorBatteryCritical_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <code>bool doorsensor_battery_critical = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearDoorsensorBatteryCritical() {
      bitField0_ = (bitField0_ & ~0x00000020);
      doorsensorBatteryCritical_ = false;
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:io.obdavia.sdk.mqtt.v1.DeviceBattery)
  }

  // @@protoc_insertion_point(class_scope:io.obdavia.sdk.mqtt.v1.DeviceBattery)
  private static final io.obdavia.DeviceBattery DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new io.obdavia.DeviceBattery();
  }

  public static io.obdavia.DeviceBattery getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<DeviceBattery>
      PARSER = new com.google.protobuf.AbstractParser<DeviceBattery>() {
    @java.lang.Override
    public DeviceBattery parsePartialFrom(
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

  public static com.google.protobuf.Parser<DeviceBattery> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<DeviceBattery> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public io.obdavia.DeviceBattery getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

