/*
 * Holds an immutable message with four fields, data, nonce, enabled and verified, and converts it
 * to and from the protocol buffer wire format. A Builder collects field values and records in a
 * bit mask which ones were set; buildPartial copies only those fields into a new Welcome. Parsing
 * goes through PARSER, which feeds a stream into the builder's tag loop and attaches the partly
 * built message to any error. Serialized size and hash code are computed once and cached on the
 * instance.
 */
package io.obdavia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

/**
 * Protobuf type {@code Welcome}
 */
public final class Welcome extends
    GeneratedMessage implements
    // @@protoc_insertion_point(message_implements:Welcome)
    MessageOrBuilder {
  static {
    // Checks at class load that the protobuf runtime present can serve this message; a mismatch
    // fails class initialization.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "Welcome");
  }
  // Use Welcome.newBuilder() to construct.
  public Welcome(GeneratedMessage.Builder<?> builder) {
    // Field values are copied from the builder afterwards by buildPartial0, not by this
    // constructor.
    super(builder);
  }
  /**
   * Every field starts at its proto default: empty bytes and false.
   */
  public Welcome() {
    data_ = com.google.protobuf.ByteString.EMPTY;
    nonce_ = com.google.protobuf.ByteString.EMPTY;
    enabled_ = false;
    verified_ = false;
  }

  public static final Descriptors.Descriptor
  getDescriptor() {
    return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_Welcome_descriptor;
  }

  @Override
  public FieldAccessorTable
  internalGetFieldAccessorTable() {
    // Field accessors are set up lazily, the first time reflection needs them.
    return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_Welcome_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Welcome.class, Builder.class);
  }

  public com.google.protobuf.ByteString data_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes data = 1;</code>
   * @return The data.
   */
  public com.google.protobuf.ByteString getData() {
    return data_;
  }

  public com.google.protobuf.ByteString nonce_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes nonce = 2;</code>
   * @return The nonce.
   */
  public com.google.protobuf.ByteString getNonce() {
    return nonce_;
  }

  public boolean enabled_ = false;
  /**
   * <code>bool enabled = 3;</code>
   * @return The enabled.
   */
  public boolean isEnabled() {
    return enabled_;
  }

  public boolean verified_ = false;
  /**
   * <code>bool verified = 4;</code>
   * @return The verified.
   */
  public boolean isVerified() {
    return verified_;
  }

  /**
   * -1 means not yet checked, 1 means initialized and 0 means not. This type only ever stores 1.
   */
  public byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields at their default value are not written. A message with all defaults and no unknown
    // fields therefore serializes to zero bytes.
    if (!data_.isEmpty()) {
      output.writeBytes(1, data_);
    }
    if (!nonce_.isEmpty()) {
      output.writeBytes(2, nonce_);
    }
    if (enabled_ != false) {
      output.writeBool(3, enabled_);
    }
    if (verified_ != false) {
      output.writeBool(4, verified_);
    }
    // Unknown fields kept from parsing are written back, so fields this type does not declare
    // survive a round trip.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 marks the size as not yet computed. The message is immutable, so the cached value stays
    // valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (!data_.isEmpty()) {
      // For example, a 3-byte data value costs 1 tag byte, 1 length byte and 3 payload bytes, 5 in
      // all.
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(1, data_);
    }
    if (!nonce_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(2, nonce_);
    }
    if (enabled_ != false) {
      // A true bool costs 2 bytes: one tag byte and one value byte.
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(3, enabled_);
    }
    if (verified_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(4, verified_);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof Welcome)) {
      // An object that is not a Welcome falls back to the superclass comparison rather than
      // returning false at once.
      return super.equals(obj);
    }
    Welcome other = (Welcome) obj;

    if (!getData()
        .equals(other.getData())) return false;
    if (!getNonce()
        .equals(other.getNonce())) return false;
    if (isEnabled()
        != other.isEnabled()) return false;
    if (isVerified()
        != other.isVerified()) return false;
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not computed, so a hash that really is 0 is recomputed on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Each field mixes in its field number before its value, so the same value in different fields
    // hashes differently.
    hash = (37 * hash) + 1;
    hash = (53 * hash) + getData().hashCode();
    hash = (37 * hash) + 2;
    hash = (53 * hash) + getNonce().hashCode();
    hash = (37 * hash) + 3;
    hash = (53 * hash) + Internal.hashBoolean(
        isEnabled());
    hash = (37 * hash) + 4;
    hash = (53 * hash) + Internal.hashBoolean(
        isVerified());
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // The default instance yields a fresh empty builder, so this is the same as new Builder().
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Welcome prototype) {
    // Only the prototype's non-default fields are copied into the empty builder.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  public Builder newBuilderForType(
      AbstractMessage.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code Welcome}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:Welcome)
      MessageOrBuilder {
    @Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_Welcome_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Welcome.class, Builder.class);
    }

    public Builder() {

    }

    public Builder(
        AbstractMessage.BuilderParent parent) {
      super(parent);

    }
    @Override
    public Builder clear() {
      super.clear();
      // Clearing the mask also means buildPartial0 will copy no field until a setter runs again.
      bitField0_ = 0;
      data_ = com.google.protobuf.ByteString.EMPTY;
      nonce_ = com.google.protobuf.ByteString.EMPTY;
      enabled_ = false;
      verified_ = false;
      return this;
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_Welcome_descriptor;
    }

    @Override
    public Welcome getDefaultInstanceForType() {
      return Welcome.getDefaultInstance();
    }

    @Override
    public Welcome build() {
      Welcome result = buildPartial();
      // Welcome.isInitialized only ever returns true, so build does not throw here.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public Welcome buildPartial() {
      Welcome result = new Welcome(this);
      // With no field set, the new message keeps its constructor defaults and the copy is skipped.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    public final void buildPartial0(Welcome result) {
      int from_bitField0_ = bitField0_;
      // Bits 0x1, 0x2, 0x4 and 0x8 stand for fields 1 to 4. They match the masks set by the
      // setters and the parse loop.
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.data_ = data_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.nonce_ = nonce_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.enabled_ = enabled_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.verified_ = verified_;
      }
    }

    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof Welcome) {
        return mergeFrom((Welcome)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(Welcome other) {
      // The identity check is a fast path. Any other all-default message still goes through the
      // checks below and changes nothing but unknown fields.
      if (other == Welcome.getDefaultInstance()) return this;
      // Only non-default values are copied, so merging can never reset a field here to empty or
      // false.
      if (!other.getData().isEmpty()) {
        setData(other.getData());
      }
      if (!other.getNonce().isEmpty()) {
        setNonce(other.getNonce());
      }
      if (other.isEnabled() != false) {
        setEnabled(other.isEnabled());
      }
      if (other.isVerified() != false) {
        setVerified(other.isVerified());
      }
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // The registry must not be null, even though this type reads no extensions.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Each tag is the field number shifted left by 3, plus the wire type. For example, field
          // 1 as length-delimited bytes is (1 << 3) | 2 = 10, and field 3 as a varint is (3 << 3)
          // | 0 = 24. A tag of 0 means the end of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              // If a field repeats in the stream, the last value read wins.
              data_ = input.readBytes();
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            case 18: {
              nonce_ = input.readBytes();
              bitField0_ |= 0x00000002;
              break;
            } // case 18
            case 24: {
              enabled_ = input.readBool();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 32: {
              verified_ = input.readBool();
              bitField0_ |= 0x00000008;
              break;
            } // case 32
            default: {
              // Unrecognized fields are kept as unknown fields. A false result means an end-group
              // tag closed this message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        throw e.unwrapIOException();
      } finally {
        // Runs whether the loop finished or threw. Fields read before an error stay set in the
        // builder, and the parser uses them for its partial message.
        onChanged();
      } // finally
      return this;
    }
    /**
     * One bit per field set on this builder; buildPartial0 reads it to decide what to copy.
     */
    public int bitField0_;

    public com.google.protobuf.ByteString data_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes data = 1;</code>
     * @param value The data to set.
     * @return This builder for chaining.
     */
    public Builder setData(com.google.protobuf.ByteString value) {
      // Null is refused; to empty the field, pass ByteString.EMPTY or call clear.
      if (value == null) { throw new NullPointerException(); }
      data_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    public com.google.protobuf.ByteString nonce_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes nonce = 2;</code>
     * @param value The nonce to set.
     * @return This builder for chaining.
     */
    public Builder setNonce(com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      nonce_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }

    public boolean verified_;
    /**
     * <code>bool verified = 4;</code>
     * @param value The verified to set.
     * @return This builder for chaining.
     */
    public Builder setVerified(boolean value) {

      // An explicit false still sets the bit, so buildPartial0 copies it.
      verified_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }

    public boolean enabled_;
    /**
     * <code>bool enabled = 3;</code>
     * @param value The enabled to set.
     * @return This builder for chaining.
     */
    public Builder setEnabled(boolean value) {

      // As with setVerified, passing false still marks the field as set.
      enabled_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:Welcome)
  }

  // @@protoc_insertion_point(class_scope:Welcome)
  public static final Welcome DEFAULT_INSTANCE;
  static {
    // Built with the no-argument constructor, so all fields are empty or false. toBuilder and
    // mergeFrom test for this object by identity.
    DEFAULT_INSTANCE = new Welcome();
  }

  public static Welcome getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final Parser<Welcome>
      PARSER = new AbstractParser<Welcome>() {
    @Override
    public Welcome parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Each failure carries the message built so far, so callers can inspect what was parsed
        // before the error.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException()
            .setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial skips the initialization check, which for this type would always pass anyway.
      return builder.buildPartial();
    }
  };

  @Override
  public Parser<Welcome> getParserForType() {
    // The one shared parser instance; it holds no state between calls.
    return PARSER;
  }

  @Override
  public Welcome getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
