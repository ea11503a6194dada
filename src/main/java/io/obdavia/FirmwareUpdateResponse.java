
package io.obdavia;

/**
 * Protobuf type {@code io.obdavia.sdk.mqtt.v1.FirmwareUpdateResponse}
 */
@com.google.protobuf.Generated
public final class FirmwareUpdateResponse extends
    com.google.protobuf.GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:io.obdavia.sdk.mqtt.v1.FirmwareUpdateResponse)
    FirmwareUpdateResponseOrBuilder {
private static final long serialVersionUID = 0L;
  static {
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 33,
      /* patch= */ 0,
      /* suffix= */ "",
      "FirmwareUpdateResponse");
  }
  // Use FirmwareUpdateResponse.newBuilder() to construct.
  private FirmwareUpdateResponse(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  private FirmwareUpdateResponse() {
    installType_ = 0;
    version_ = com.google.protobuf.ByteString.EMPTY;
    checksum_ = com.google.protobuf.ByteString.EMPTY;
    url_ = "";
    note_ = "";
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_descriptor;
  }

  @java.lang.Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obdavia.FirmwareUpdateResponse.class, io.obdavia.FirmwareUpdateResponse.Builder.class);
  }

  public static final int AVAILABLE_FIELD_NUMBER = 1;
  private boolean available_ = false;
  /**
   * <code>bool available = 1;</code>
   * @return The available.
   */
  @java.lang.Override
  public boolean getAvailable() {
    return available_;
  }

  public static final int BUSY_FIELD_NUMBER = 2;
  private boolean busy_ = false;
  /**
   * <code>bool busy = 2;</code>
   * @return The busy.
   */
  @java.lang.Override
  public boolean getBusy() {
    return busy_;
  }

  public static final int INSTALL_TYPE_FIELD_NUMBER = 3;
  private int installType_ = 0;
  /**
   * <code>.io.obdavia.sdk.mqtt.v1.InstallType install_type = 3;</code>
   * @return The enum numeric value on the wire for installType.
   */
  @java.lang.Override public int getInstallTypeValue() {
    return installType_;
  }
  /**
   * <code>.io.obdavia.sdk.mqtt.v1.InstallType install_type = 3;</code>
   * @return The installType.
   */
  @java.lang.Override public io.obdavia.InstallType getInstallType() {
    io.obdavia.InstallType result = io.obdavia.InstallType.forNumber(installType_);
    return result == null ? io.obdavia.InstallType.UNRECOGNIZED : result;
  }

  public static final int VERSION_FIELD_NUMBER = 4;
  private com.google.protobuf.ByteString version_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes version = 4;</code>
   * @return The version.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getVersion() {
    return version_;
  }

  public static final int TOTAL_SIZE_FIELD_NUMBER = 5;
  private int totalSize_ = 0;
  /**
   * <code>uint32 total_size = 5;</code>
   * @return The totalSize.
   */
  @java.lang.Override
  public int getTotalSize() {
    return totalSize_;
  }

  public static final int CHECKSUM_FIELD_NUMBER = 6;
  private com.google.protobuf.ByteString checksum_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes checksum = 6;</code>
   * @return The checksum.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getChecksum() {
    return checksum_;
  }

  public static final int URL_FIELD_NUMBER = 7;
  @SuppressWarnings("serial")
  private volatile java.lang.Object url_ = "";
  /**
   * <code>string url = 7;</code>
   * @return The url.
   */
  @java.lang.Override
  public java.lang.String getUrl() {
    java.lang.Object ref = url_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      url_ = s;
      return s;
    }
  }
  /**
   * <code>string url = 7;</code>
   * @return The bytes for url.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getUrlBytes() {
    java.lang.Object ref = url_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      url_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  public static final int BETA_FIELD_NUMBER = 8;
  private boolean beta_ = false;
  /**
   * <code>bool beta = 8;</code>
   * @return The beta.
   */
  @java.lang.Override
  public boolean getBeta() {
    return beta_;
  }

  public static final int NOTE_FIELD_NUMBER = 9;
  @SuppressWarnings("serial")
  private volatile java.lang.Object note_ = "";
  /**
   * <code>string note = 9;</code>
   * @return The note.
   */
  @java.lang.Override
  public java.lang.String getNote() {
    java.lang.Object ref = note_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      note_ = s;
      return s;
    }
  }
  /**
   * <code>string note = 9;</code>
   * @return The bytes for note.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getNoteBytes() {
    java.lang.Object ref = note_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      note_ = b;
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
    if (available_ != false) {
      output.writeBool(1, available_);
    }
    if (busy_ != false) {
      output.writeBool(2, busy_);
    }
    if (installType_ != io.obdavia.InstallType.INSTALL_TYPE_MANUAL.getNumber()) {
      output.writeEnum(3, installType_);
    }
    if (!version_.isEmpty()) {
      output.writeBytes(4, version_);
    }
    if (totalSize_ != 0) {
      output.writeUInt32(5, totalSize_);
    }
    if (!checksum_.isEmpty()) {
      output.writeBytes(6, checksum_);
    }
    if (!com.google.protobuf.GeneratedMessage.isStringEmpty(url_)) {
      com.google.protobuf.GeneratedMessage.writeString(output, 7, url_);
    }
    if (beta_ != false) {
      output.writeBool(8, beta_);
    }
    if (!com.google.protobuf.GeneratedMessage.isStringEmpty(note_)) {
      com.google.protobuf.GeneratedMessage.writeString(output, 9, note_);
    }
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (available_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(1, available_);
    }
    if (busy_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(2, busy_);
    }
    if (installType_ != io.obdavia.InstallType.INSTALL_TYPE_MANUAL.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(3, installType_);
    }
    if (!version_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(4, version_);
    }
    if (totalSize_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeUInt32Size(5, totalSize_);
    }
    if (!checksum_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(6, checksum_);
    }
    if (!com.google.protobuf.GeneratedMessage.isStringEmpty(url_)) {
      size += com.google.protobuf.GeneratedMessage.computeStringSize(7, url_);
    }
    if (beta_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(8, beta_);
    }
    if (!com.google.protobuf.GeneratedMessage.isStringEmpty(note_)) {
      size += com.google.protobuf.GeneratedMessage.computeStringSize(9, note_);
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
    if (!(obj instanceof io.obdavia.FirmwareUpdateResponse)) {
      return super.equals(obj);
    }
    io.obdavia.FirmwareUpdateResponse other = (io.obdavia.FirmwareUpdateResponse) obj;

    if (getAvailable()
        != other.getAvailable()) return false;
    if (getBusy()
        != other.getBusy()) return false;
    if (installType_ != other.installType_) return false;
    if (!getVersion()
        .equals(other.getVersion())) return false;
    if (getTotalSize()
        != other.getTotalSize()) return false;
    if (!getChecksum()
        .equals(other.getChecksum())) return false;
    if (!getUrl()
        .equals(other.getUrl())) return false;
    if (getBeta()
        != other.getBeta()) return false;
    if (!getNote()
        .equals(other.getNote())) return false;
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
    hash = (37 * hash) + AVAILABLE_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getAvailable());
    hash = (37 * hash) + BUSY_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getBusy());
    hash = (37 * hash) + INSTALL_TYPE_FIELD_NUMBER;
    hash = (53 * hash) + installType_;
    hash = (37 * hash) + VERSION_FIELD_NUMBER;
    hash = (53 * hash) + getVersion().hashCode();
    hash = (37 * hash) + TOTAL_SIZE_FIELD_NUMBER;
    hash = (53 * hash) + getTotalSize();
    hash = (37 * hash) + CHECKSUM_FIELD_NUMBER;
    hash = (53 * hash) + getChecksum().hashCode();
    hash = (37 * hash) + URL_FIELD_NUMBER;
    hash = (53 * hash) + getUrl().hashCode();
    hash = (37 * hash) + BETA_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
        getBeta());
    hash = (37 * hash) + NOTE_FIELD_NUMBER;
    hash = (53 * hash) + getNote().hashCode();
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.obdavia.FirmwareUpdateResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.FirmwareUpdateResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.FirmwareUpdateResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.FirmwareUpdateResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.FirmwareUpdateResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.obdavia.FirmwareUpdateResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.obdavia.FirmwareUpdateResponse parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.FirmwareUpdateResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  public static io.obdavia.FirmwareUpdateResponse parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static io.obdavia.FirmwareUpdateResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.obdavia.FirmwareUpdateResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.obdavia.FirmwareUpdateResponse parseFrom(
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
  public static Builder newBuilder(io.obdavia.FirmwareUpdateResponse prototype) {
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
   * Protobuf type {@code io.obdavia.sdk.mqtt.v1.FirmwareUpdateResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:io.obdavia.sdk.mqtt.v1.FirmwareUpdateResponse)
      io.obdavia.FirmwareUpdateResponseOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obdavia.FirmwareUpdateResponse.class, io.obdavia.FirmwareUpdateResponse.Builder.class);
    }

    // Construct using io.obdavia.FirmwareUpdateResponse.newBuilder()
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
      available_ = false;
      busy_ = false;
      installType_ = 0;
      version_ = com.google.protobuf.ByteString.EMPTY;
      totalSize_ = 0;
      checksum_ = com.google.protobuf.ByteString.EMPTY;
      url_ = "";
      beta_ = false;
      note_ = "";
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.obdavia.ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareUpdateResponse_descriptor;
    }

    @java.lang.Override
    public io.obdavia.FirmwareUpdateResponse getDefaultInstanceForType() {
      return io.obdavia.FirmwareUpdateResponse.getDefaultInstance();
    }

    @java.lang.Override
    public io.obdavia.FirmwareUpdateResponse build() {
      io.obdavia.FirmwareUpdateResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public io.obdavia.FirmwareUpdateResponse buildPartial() {
      io.obdavia.FirmwareUpdateResponse result = new io.obdavia.FirmwareUpdateResponse(this);
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartial0(io.obdavia.FirmwareUpdateResponse result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.available_ = available_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.busy_ = busy_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.installType_ = installType_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.version_ = version_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.totalSize_ = totalSize_;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        result.checksum_ = checksum_;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        result.url_ = url_;
      }
      if (((from_bitField0_ & 0x00000080) != 0)) {
        result.beta_ = beta_;
      }
      if (((from_bitField0_ & 0x00000100) != 0)) {
        result.note_ = note_;
      }
    }

    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof io.obdavia.FirmwareUpdateResponse) {
        return mergeFrom((io.obdavia.FirmwareUpdateResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obdavia.FirmwareUpdateResponse other) {
      if (other == io.obdavia.FirmwareUpdateResponse.getDefaultInstance()) return this;
      if (other.getAvailable() != false) {
        setAvailable(other.getAvailable());
      }
      if (other.getBusy() != false) {
        setBusy(other.getBusy());
      }
      if (other.installType_ != 0) {
        setInstallTypeValue(other.getInstallTypeValue());
      }
      if (!other.getVersion().isEmpty()) {
        setVersion(other.getVersion());
      }
      if (other.getTotalSize() != 0) {
        setTotalSize(other.getTotalSize());
      }
      if (!other.getChecksum().isEmpty()) {
        setChecksum(other.getChecksum());
      }
      if (!other.getUrl().isEmpty()) {
        url_ = other.url_;
        bitField0_ |= 0x00000040;
        onChanged();
      }
      if (other.getBeta() != false) {
        setBeta(other.getBeta());
      }
      if (!other.getNote().isEmpty()) {
        note_ = other.note_;
        bitField0_ |= 0x00000100;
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
              available_ = input.readBool();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            case 16: {
              busy_ = input.readBool();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              installType_ = input.readEnum();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 34: {
              version_ = input.readBytes();
              bitField0_ |= 0x00000008;
              break;
            } // case 34
            case 40: {
              totalSize_ = input.readUInt32();
              bitField0_ |= 0x00000010;
              break;
            } // case 40
            case 50: {
              checksum_ = input.readBytes();
              bitField0_ |= 0x00000020;
              break;
            } // case 50
            case 58: {
              url_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000040;
              break;
            } // case 58
            case 64: {
              beta_ = input.readBool();
              bitField0_ |= 0x00000080;
              break;
            } // case 64
            case 74: {
              note_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000100;
              break;
            } // case 74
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

    private boolean available_ ;
    /**
     * <code>bool available = 1;</code>
     * @return The available.
     */
    @java.lang.Override
    public boolean getAvailable() {
      return available_;
    }
    /**
     * <code>bool available = 1;</code>
     * @param value The available to set.
     * @return This builder for chaining.
     */
    public Builder setAvailable(boolean value) {

      available_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>bool available = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearAvailable() {
      bitField0_ = (bitField0_ & ~0x00000001);
      available_ = false;
      onChanged();
      return this;
    }

    private boolean busy_ ;
    /**
     * <code>bool busy = 2;</code>
     * @return The busy.
     */
    @java.lang.Override
    public boolean getBusy() {
      return busy_;
    }
    /**
     * <code>bool busy = 2;</code>
     * @param value The busy to set.
     * @return This builder for chaining.
     */
    public Builder setBusy(boolean value) {

      busy_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>bool busy = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearBusy() {
      bitField0_ = (bitField0_ & ~0x00000002);
      busy_ = false;
      onChanged();
      return this;
    }

    private int installType_ = 0;
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.InstallType install_type = 3;</code>
     * @return The enum numeric value on the wire for installType.
     */
    @java.lang.Override public int getInstallTypeValue() {
      return installType_;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.InstallType install_type = 3;</code>
     * @param value The enum numeric value on the wire for installType to set.
     * @return This builder for chaining.
     */
    public Builder setInstallTypeValue(int value) {
      installType_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.InstallType install_type = 3;</code>
     * @return The installType.
     */
    @java.lang.Override
    public io.obdavia.InstallType getInstallType() {
      io.obdavia.InstallType result = io.obdavia.InstallType.forNumber(installType_);
      return result == null ? io.obdavia.InstallType.UNRECOGNIZED : result;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.InstallType install_type = 3;</code>
     * @param value The installType to set.
     * @return This builder for chaining.
     */
    public Builder setInstallType(io.obdavia.InstallType value) {
      if (value == null) { throw new NullPointerException(); }
      bitField0_ |= 0x00000004;
      installType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.io.obdavia.sdk.mqtt.v1.InstallType install_type = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearInstallType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      installType_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.ByteString version_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes version = 4;</code>
     * @return The version.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getVersion() {
      return version_;
    }
    /**
     * <code>bytes version = 4;</code>
     * @param value The version to set.
     * @return This builder for chaining.
     */
    public Builder setVersion(com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      version_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>bytes version = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearVersion() {
      bitField0_ = (bitField0_ & ~0x00000008);
      version_ = getDefaultInstance().getVersion();
      onChanged();
      return this;
    }

    private int totalSize_ ;
    /**
     * <code>uint32 total_size = 5;</code>
     * @return The totalSize.
     */
    @java.lang.Override
    public int getTotalSize() {
      return totalSize_;
    }
    /**
     * <code>uint32 total_size = 5;</code>
     * @param value The totalSize to set.
     * @return This builder for chaining.
     */
    public Builder setTotalSize(int value) {

      totalSize_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 total_size = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearTotalSize() {
      bitField0_ = (bitField0_ & ~0x00000010);
      totalSize_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.ByteString checksum_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes checksum = 6;</code>
     * @return The checksum.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getChecksum() {
      return checksum_;
    }
    /**
     * <code>bytes checksum = 6;</code>
     * @param value The checksum to set.
     * @return This builder for chaining.
     */
    public Builder setChecksum(com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checksum_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <code>bytes checksum = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearChecksum() {
      bitField0_ = (bitField0_ & ~0x00000020);
      checksum_ = getDefaultInstance().getChecksum();
      onChanged();
      return this;
    }

    private java.lang.Object url_ = "";
    /**
     * <code>string url = 7;</code>
     * @return The url.
     */
    public java.lang.String getUrl() {
      java.lang.Object ref = url_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        url_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <code>string url = 7;</code>
     * @return The bytes for url.
     */
    public com.google.protobuf.ByteString
        getUrlBytes() {
      java.lang.Object ref = url_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        url_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <code>string url = 7;</code>
     * @param value The url to set.
     * @return This builder for chaining.
     */
    public Builder setUrl(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      url_ = value;
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <code>string url = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearUrl() {
      url_ = getDefaultInstance().getUrl();
      bitField0_ = (bitField0_ & ~0x00000040);
      onChanged();
      return this;
    }
    /**
     * <code>string url = 7;</code>
     * @param value The bytes for url to set.
     * @return This builder for chaining.
     */
    public Builder setUrlBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      url_ = value;
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }

    private boolean beta_ ;
    /**
     * <code>bool beta = 8;</code>
     * @return The beta.
     */
    @java.lang.Override
    public boolean getBeta() {
      return beta_;
    }
    /**
     * <code>bool beta = 8;</code>
     * @param value The beta to set.
     * @return This builder for chaining.
     */
    public Builder setBeta(boolean value) {

      beta_ = value;
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <code>bool beta = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearBeta() {
      bitField0_ = (bitField0_ & ~0x00000080);
      beta_ = false;
      onChanged();
      return this;
    }

    private java.lang.Object note_ = "";
    /**
     * <code>string note = 9;</code>
     * @return The note.
     */
    public java.lang.String getNote() {
      java.lang.Object ref = note_;
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        note_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <code>string note = 9;</code>
     * @return The bytes for note.
     */
    public com.google.protobuf.ByteString
        getNoteBytes() {
      java.lang.Object ref = note_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        note_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <code>string note = 9;</code>
     * @param value The note to set.
     * @return This builder for chaining.
     */
    public Builder setNote(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      note_ = value;
      bitField0_ |= 0x00000100;
      onChanged();
      return this;
    }
    /**
     * <code>string note = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearNote() {
      note_ = getDefaultInstance().getNote();
      bitField0_ = (bitField0_ & ~0x00000100);
      onChanged();
      return this;
    }
    /**
     * <code>string note = 9;</code>
     * @param value The bytes for note to set.
     * @return This builder for chaining.
     */
    public Builder setNoteBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      note_ = value;
      bitField0_ |= 0x00000100;
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:io.obdavia.sdk.mqtt.v1.FirmwareUpdateResponse)
  }

  // @@protoc_insertion_point(class_scope:io.obdavia.sdk.mqtt.v1.FirmwareUpdateResponse)
  private static final io.obdavia.FirmwareUpdateResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new io.obdavia.FirmwareUpdateResponse();
  }

  public static io.obdavia.FirmwareUpdateResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<FirmwareUpdateResponse>
      PARSER = new com.google.protobuf.AbstractParser<FirmwareUpdateResponse>() {
    @java.lang.Override
    public FirmwareUpdateResponse parsePartialFrom(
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

  public static com.google.protobuf.Parser<FirmwareUpdateResponse> parser() {
    return PARSER;
  }

  @java.lang.Override
  public com.google.protobuf.Parser<FirmwareUpdateResponse> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public io.obdavia.FirmwareUpdateResponse getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}

