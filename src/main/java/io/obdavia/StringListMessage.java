/*
 * A protobuf message with a repeated string field (number 1) and a bool field with presence
 * (number 2), plus its builder, parser, serialization, equality and hashing. Data enters through
 * StringListBuilder, either by setters, by merging another message, or by reading a
 * CodedInputStream as PARSER does. buildPartial then hands the builder's list, made immutable and
 * shared, and its flag to a new message. The builder and the message use different bit layouts for
 * presence, and buildPartialFields maps one onto the other. The message's size and hash are
 * memoized on first use.
 */
package io.obdavia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.Descriptors;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RuntimeVersion;

public final class StringListMessage extends
        com.google.protobuf.GeneratedMessage implements MessageOrBuilder {

  public static final StringListMessage DEFAULT_INSTANCE;
  public static final com.google.protobuf.Parser<StringListMessage> PARSER;

  static {
    // The version check runs before DEFAULT_INSTANCE is built, and DEFAULT_INSTANCE must exist
    // before PARSER runs, because parsing starts from DEFAULT_INSTANCE.toBuilder().
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "MessageOneofRule");
    DEFAULT_INSTANCE = new StringListMessage();
    PARSER = new com.google.protobuf.AbstractParser<StringListMessage>() {
      @Override
      public StringListMessage parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        StringListMessage.StringListBuilder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Each failure path attaches what was read so far as the unfinished message, so callers
          // can inspect the partial result.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial skips the initialization check, which is why the parser is called
        // parsePartialFrom.
        return builder.buildPartial();
      }
    };
  }

  /**
   * In the message, only bit 0x1 is used, and it records that the flag was explicitly set; the
   * builder's bits differ.
   */
  public int bitField;
  public LazyStringArrayList strings_ = LazyStringArrayList.emptyList();
  public boolean flag_ = false;
  /**
   * -1 means not yet computed, 1 means initialized and 0 means not initialized.
   */
  public byte memoizedIsInitialized = -1;

  /**
   * The tag argument is ignored; it only selects this overload.
   */
  public StringListMessage(com.google.protobuf.GeneratedMessage.Builder builder, StringListMessageTag tag) {
    this(builder);
  }

  public StringListMessage(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  /**
   * Used for DEFAULT_INSTANCE: empty list, flag false and no presence bits.
   */
  public StringListMessage() {
    strings_ = LazyStringArrayList.emptyList();
  }

  // Accessors used by the builder to fill in a message.
  public static int getBitField(StringListMessage message) {
    return message.bitField;
  }

  public static LazyStringArrayList getStrings(StringListMessage message) {
    return message.strings_;
  }

  /**
   * buildPartialFields passes the message's existing bits ORed with the new ones, so this setter
   * overwrites rather than merges.
   */
  public static void setBitField(StringListMessage message, int bitField) {
    message.bitField = bitField;
  }

  public static void setStrings(StringListMessage message, LazyStringArrayList strings) {
    message.strings_ = strings;
  }

  public static void setFlag(StringListMessage message, boolean flag) {
    message.flag_ = flag;
  }

  public static StringListMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final Descriptors.Descriptor getDescriptor() {
      return DescriptorHolder.stringListMessageDescriptor;
  }

  public static StringListBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static com.google.protobuf.Parser<StringListMessage> parser() {
    return PARSER;
  }

  @Override
  public FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds the reflective accessor table to this class and its builder on first use.
      return DescriptorHolder.stringListMessageFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            StringListMessage.class, io.obdavia.StringListMessage.StringListBuilder.class);
  }

  public com.google.protobuf.ProtocolStringList
      getStringsList() {
    return strings_;
  }
  /**
   * Counts the strings, not the fields of the message.
   */
  public int getFieldsCount() {
    return strings_.size();
  }

  public boolean hasFlag() {
    // Separates an explicit false from an unset flag, since getFlag returns false in both cases.
    return ((bitField & 0x00000001) != 0);
  }
  public boolean getFlag() {
    return flag_;
  }

  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field is required, so the first computation caches 1.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Each element is written as field 1, length-delimited; getRaw passes the stored String or
    // ByteString form without converting it.
    for (int i = 0; i < strings_.size(); i++) {
      com.google.protobuf.GeneratedMessage.writeString(output, 1, strings_.getRaw(i));
    }
    // The flag is written whenever its presence bit is set, so an explicit false still goes on the
    // wire.
    if (((bitField & 0x00000001) != 0)) {
      output.writeBool(2, flag_);
    }
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not computed; a built message does not change, so the cached size stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    {
      int dataSize = 0;
      for (int i = 0; i < strings_.size(); i++) {
        dataSize += computeStringSizeNoTag(strings_.getRaw(i));
      }
      size += dataSize;
      // Field 1 with the length-delimited wire type gives tag 10, which fits in one byte, hence
      // one byte per element. Example: ["ab","c"] gives data (1+2)+(1+1)=5 plus 2 tag bytes = 7,
      // and a present flag adds computeBoolSize(2, …) = 2, for a total of 9.
      size += 1 * getStringsList().size();
    }
    if (((bitField & 0x00000001) != 0)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(2, flag_);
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
    if (!(obj instanceof StringListMessage)) {
      // Other Message types are compared by the inherited reflective equals.
      return super.equals(obj);
    }
    io.obdavia.StringListMessage other = (io.obdavia.StringListMessage) obj;

    if (!getStringsList()
        .equals(other.getStringsList())) return false;
    // Presence is compared first, so an unset flag is not equal to an explicit false.
    if (hasFlag() != other.hasFlag()) return false;
    if (hasFlag()) {
      if (getFlag()
          != other.getFlag()) return false;
    }
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not computed; a hash that really is 0 is recomputed on each call, which still gives
    // the right result.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Each field number is mixed in before its value so equal values in different fields hash
    // differently; an empty list is skipped, as it is in writeTo.
    if (getFieldsCount() > 0) {
      hash = (37 * hash) + 1;
      hash = (53 * hash) + getStringsList().hashCode();
    }
    if (hasFlag()) {
      hash = (37 * hash) + 2;
      hash = (53 * hash)
          + com.google.protobuf.Internal.hashBoolean(getFlag());
    }
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  @Override
  public StringListBuilder newBuilderForType() {
    return newBuilder();
  }
  @Override
  public StringListBuilder toBuilder() {
    // The default instance has nothing to copy, so a bare builder is returned without a merge.
    return this == DEFAULT_INSTANCE
        ? new StringListBuilder() : new StringListBuilder().mergeFrom(this);
  }

  @Override
  public StringListBuilder newBuilderForType(
      AbstractMessage.BuilderParent parent) {
    // A builder with a parent notifies that parent through onChanged when it is edited.
    StringListBuilder builder = new StringListBuilder(parent);
    return builder;
  }

  @Override
  public com.google.protobuf.Parser<StringListMessage> getParserForType() {
    return PARSER;
  }

  @Override
  public StringListMessage getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public static final class StringListBuilder extends
      com.google.protobuf.GeneratedMessage.Builder<StringListMessage.StringListBuilder> implements
        MessageOrBuilder {

      /**
       * Builder bits: 0x1 means strings_ should be carried into the built message, 0x2 means flag_
       * was set.
       */
      public int bitField;
      public boolean flag_;
      public LazyStringArrayList strings_ = LazyStringArrayList.emptyList();

      public StringListBuilder() {
      }

      public StringListBuilder(StringListMessageTag tag) {
        this();
      }

      public StringListBuilder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
      }

      public StringListBuilder(AbstractMessage.BuilderParent parent, StringListMessageTag tag) {
        this(parent);
      }

      @Override
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return DescriptorHolder.stringListMessageFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                io.obdavia.StringListMessage.class, io.obdavia.StringListMessage.StringListBuilder.class);
      }

      /**
       * Copy-on-write: a list adopted from another message, or frozen by buildPartial, is not
       * modifiable, so it is copied before any edit. The bit is set so that buildPartial carries
       * the list over.
       */
      public final void ensureFieldsIsMutable() {
        if (!strings_.isModifiable()) {
          strings_ = new LazyStringArrayList(strings_);
        }
        bitField |= 0x00000001;
      }

      @Override
      public StringListBuilder clear() {
        super.clear();
        // Both bits are cleared and the list is reset to the shared empty list, so a later build
        // yields the same fields as the default instance.
        bitField = (bitField & ~0x00000001);
        strings_ = LazyStringArrayList.emptyList();
        flag_ = false;
        bitField = (bitField & ~0x00000002);
        return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return DescriptorHolder.stringListMessageDescriptor;
      }

      @Override
      public StringListMessage getDefaultInstanceForType() {
        return StringListMessage.getDefaultInstance();
      }

      @Override
      public StringListMessage build() {
        StringListMessage result = buildPartial();
        // As shown, isInitialized returns true whenever it computes the value, so this throw is
        // reached only if memoizedIsInitialized holds 0.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public StringListMessage buildPartial() {
        // Unknown fields pass through the super constructor; the other fields are copied only if
        // some bit is set, so an untouched builder yields an empty list and an unset flag.
        StringListMessage result = new StringListMessage(this);
        if (bitField != 0) {
          buildPartialFields(result);
        }
        onBuilt();
        return result;
      }

      public final void buildPartialFields(StringListMessage result) {
        // Builder bit 0x2 (flag) becomes message bit 0x1. Builder bit 0x1 has no message
        // counterpart, because repeated fields carry no presence.
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) != 0)) {
          // The same list instance now belongs to both the builder and the message; freezing it
          // forces ensureFieldsIsMutable to copy it before the builder edits it again.
          strings_.makeImmutable();
          StringListMessage.setStrings(result, strings_);
        }
        if (((from_bitField & 0x00000002) != 0)) {
          StringListMessage.setFlag(result, flag_);
          to_bitField |= 0x00000001;
        }
        StringListMessage.setBitField(result, to_bitField | StringListMessage.getBitField(result));
      }

      @Override
      public StringListBuilder mergeFrom(com.google.protobuf.Message other) {
        // Messages of other types are merged field by field through reflection in the superclass.
        if (other instanceof StringListMessage) {
          return mergeFrom((io.obdavia.StringListMessage)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public StringListBuilder mergeFrom(io.obdavia.StringListMessage other) {
        // The default instance holds nothing to merge, so an identity check is enough.
        if (other == StringListMessage.getDefaultInstance()) return this;
        if (!StringListMessage.getStrings(other).isEmpty()) {
          // An empty builder adopts the other message's list by reference and only copies it when
          // it is later edited. Example: merging ["a"] into an empty builder shares that list;
          // merging ["b"] next copies it, giving ["a","b"].
          if (strings_.isEmpty()) {
            strings_ = StringListMessage.getStrings(other);
            bitField |= 0x00000001;
          } else {
            ensureFieldsIsMutable();
            strings_.addAll(StringListMessage.getStrings(other));
          }
          onChanged();
        }
        // The flag is scalar: it is overwritten only when the other message has it set, and the
        // last writer wins.
        if (other.hasFlag()) {
          setFlag(other.getFlag());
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
      public StringListBuilder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // A null registry is rejected before any input is consumed.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of input; tag 10 is field 1 length-delimited and tag 16
            // is field 2 varint.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                // Raw bytes are stored, and LazyStringArrayList turns them into String only when
                // an element is read as text.
                com.google.protobuf.ByteString bs = input.readBytes();
                ensureFieldsIsMutable();
                strings_.add(bs);
                break;
              } // case 10
              case 16: {
                flag_ = input.readBool();
                // Reading the flag sets its presence bit, so a false read from the wire is kept as
                // explicitly set.
                bitField |= 0x00000002;
                break;
              } // case 16
              default: {
                // Unrecognized fields are kept as unknown fields; a false return means an
                // end-group tag was read, which ends this message.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // If the protobuf exception wraps an IOException, that underlying exception is thrown
          // instead.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails, because fields may already have been filled partway and
          // a parent builder must still be notified.
          onChanged();
        } // finally
        return this;
      }

      /**
       * Any value, false included, marks the flag present, so it will be serialized and will count
       * in equals and hashCode.
       */
      public StringListBuilder setFlag(boolean value) {

        flag_ = value;
        bitField |= 0x00000002;
        onChanged();
        return this;
      }

  }

}
