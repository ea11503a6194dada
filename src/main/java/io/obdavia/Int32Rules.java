/*
 * Holds int32 validation bounds as a protobuf message with extensions. Field 1 is kept in const_
 * with a presence bit. Two oneofs (condition for fields 2 and 3, range for fields 4 and 5) are
 * each stored as a case number plus a boxed Integer. Fields 6, 7 and 8 are three repeated int32
 * lists. Messages come from the nested Builder, filled by setters, by merging another message or
 * by parsing through PARSER. Building shares the builder's lists once they are frozen. writeTo and
 * getSerializedSize walk fields in number order, then extensions, then unknown fields, and both
 * size and hash are cached.
 */
package io.obdavia;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.RuntimeVersion;

public final class Int32Rules extends GeneratedMessage.ExtendableMessage<
    Int32Rules> implements GeneratedMessage.ExtendableMessageOrBuilder {
  static {
    // Runs once when the class loads and checks the protobuf runtime on the classpath against the
    // generated-code version recorded here, so an incompatible runtime fails at class
    // initialization rather than during later parsing or serialization.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 33,
        /* patch= */ 0,
        /* suffix= */ "",
        "Int32Rules");
  }
  // Use Int32Rules.newBuilder() to construct.
  public Int32Rules(GeneratedMessage.ExtendableBuilder<Int32Rules, ?> builder) {
    super(builder);
  }
  /**
   * Used for DEFAULT_INSTANCE: field 1 unset, both oneof cases 0 and all three lists empty.
   */
  public Int32Rules() {
    exactValues_ = emptyIntList();
    rangeValues_ = emptyIntList();
    otherValues_ = emptyIntList();
  }

  public static final Descriptors.Descriptor
      getDescriptor() {
    return ValidationRulesProto.int32RulesDescriptor;
  }

  @java.lang.Override
  public GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ValidationRulesProto.int32RulesFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Int32Rules.class, Builder.class);
  }

  /**
   * Presence bits; the message code here sets only 0x1, marking that field 1 was explicitly
   * assigned, so a stored 0 can be told apart from an absent field.
   */
  public int bitField0_;
  public int const_ = 0;
  /**
   * True only when field 1 was set; getStart returns 0 both for an unset field and for an explicit
   * 0, so check this first.
   */
  public boolean hasStart() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  public int getStart() {
    return const_;
  }

  /**
   * <code>int32 lt = 2;</code>
   * @return The lt.
   */
  public int getLt() {
    // Reads the condition oneof only when its case is 2; after setLte(7) the case is 3, so this
    // returns 0 rather than 7.
    if (conditionCase_ == 2) {
      return (java.lang.Integer) condition_;
    }
    return 0;
  }

  /**
   * <code>int32 lte = 3;</code>
   * @return The lte.
   */
  public int getLte() {
    if (conditionCase_ == 3) {
      return (java.lang.Integer) condition_;
    }
    return 0;
  }

  /**
   * <code>int32 gt = 4;</code>
   * @return The gt.
   */
  public int getGt() {
    // Same pattern on the range oneof: the value is returned only while rangeCase_ is 4, otherwise
    // 0.
    if (rangeCase_ == 4) {
      return (java.lang.Integer) range_;
    }
    return 0;
  }

  /**
   * <code>int32 gte = 5;</code>
   * @return The gte.
   */
  public int getGte() {
    if (rangeCase_ == 5) {
      return (java.lang.Integer) range_;
    }
    return 0;
  }

  /**
   * Field 6 values. After build this list is frozen and may be the same object a builder or a
   * merged message holds, so the builder copies it before appending rather than changing it in
   * place.
   */
  public Internal.IntList
      exactValues_ = emptyIntList();
  public java.util.List<java.lang.Integer>
      getExactValuesList() {
    return exactValues_;
  }
  public int getExactValuesCount() {
    return exactValues_.size();
  }

  public Internal.IntList
      rangeValues_ = emptyIntList();
  public java.util.List<java.lang.Integer>
      getRangeValuesList() {
    return rangeValues_;
  }
  public int getRangeValuesCount() {
    return rangeValues_.size();
  }

  public Internal.IntList
      otherValues_ = emptyIntList();
  public java.util.List<java.lang.Integer>
                                  getOtherValuesList() {
    return otherValues_;
  }
  public int getOtherValuesCount() {
    return otherValues_.size();
  }

  /**
   * Case numbers select what condition_ and range_ hold: 0 means unset, 2 or 3 for condition, 4 or
   * 5 for range; the Object fields then hold a boxed Integer that the getters cast back.
   */
  public int conditionCase_ = 0;
  @SuppressWarnings("serial")
  public java.lang.Object condition_;
  public int rangeCase_ = 0;
  @SuppressWarnings("serial")
  public java.lang.Object range_;

  public enum LessThanCondition
      implements com.google.protobuf.Internal.EnumLite,
      com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
    LT(2),
    LTE(3),
    LESSTHAN_NOT_SET(0);
    private final int value;
    private LessThanCondition(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static LessThanCondition valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a stored case number back to its constant; any number other than 2, 3 or 0 gives null.
     */
    public static LessThanCondition forNumber(int value) {
      switch (value) {
        case 2: return LT;
        case 3: return LTE;
        case 0: return LESSTHAN_NOT_SET;
        default: return null;
      }
    }

    public int getNumber() {
      return this.value;
    }
  };

  public LessThanCondition
      getConditionCase() {
    return LessThanCondition.forNumber(
        conditionCase_);
  }

  public enum GreaterThanCondition
      implements com.google.protobuf.Internal.EnumLite,
      com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
    GT(4),
    GTE(5),
    GREATERTHAN_NOT_SET(0);
    private final int value;
    private GreaterThanCondition(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static GreaterThanCondition valueOf(int value) {
      return forNumber(value);
    }

    public static GreaterThanCondition forNumber(int value) {
      switch (value) {
        case 4: return GT;
        case 5: return GTE;
        case 0: return GREATERTHAN_NOT_SET;
        default: return null;
      }
    }

    public int getNumber() {
      return this.value;
    }
  };

  public GreaterThanCondition
      getRangeCase() {
    return GreaterThanCondition.forNumber(
        rangeCase_);
  }

  /**
   * Tri-state cache for isInitialized: -1 not yet computed, 0 false, 1 true.
   */
  public byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No required fields are declared, so only the extensions can make the message uninitialized.
    if (!extensionsAreInitialized()) {
      memoizedIsInitialized = 0;
      return false;
    }

    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // The serializer walks extensions in field-number order so they could be interleaved with
    // regular fields; here every regular field is written first.
    com.google.protobuf.GeneratedMessage
      .ExtendableMessage<Int32Rules>.ExtensionSerializer extensionWriter =
        newExtensionSerializer();
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeInt32(1, const_);
    }
    if (conditionCase_ == 2) {
      output.writeInt32(
          2, (int)((java.lang.Integer) condition_));
    }
    if (conditionCase_ == 3) {
      output.writeInt32(
          3, (int)((java.lang.Integer) condition_));
    }
    if (rangeCase_ == 4) {
      output.writeInt32(
          4, (int)((java.lang.Integer) range_));
    }
    if (rangeCase_ == 5) {
      output.writeInt32(
          5, (int)((java.lang.Integer) range_));
    }
    // Repeated fields are written unpacked, one tag per element, which is why getSerializedSize
    // adds one tag byte per element.
    for (int i = 0; i < exactValues_.size(); i++) {
      output.writeInt32(6, exactValues_.getInt(i));
    }
    for (int i = 0; i < rangeValues_.size(); i++) {
      output.writeInt32(7, rangeValues_.getInt(i));
    }
    for (int i = 0; i < otherValues_.size(); i++) {
      output.writeInt32(8, otherValues_.getInt(i));
    }
    // 536870912 lies above the largest legal protobuf field number, so every remaining extension
    // is written before the unknown fields.
    extensionWriter.writeUntil(536870912, output);
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means not yet computed; the size is cached once because the built message's fields are
    // not changed by this class afterwards.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) != 0)) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(1, const_);
    }
    if (conditionCase_ == 2) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(
            2, (int)((java.lang.Integer) condition_));
    }
    if (conditionCase_ == 3) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(
            3, (int)((java.lang.Integer) condition_));
    }
    if (rangeCase_ == 4) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(
            4, (int)((java.lang.Integer) range_));
    }
    if (rangeCase_ == 5) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(
            5, (int)((java.lang.Integer) range_));
    }
    {
      int dataSize = 0;
      for (int i = 0; i < exactValues_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeInt32SizeNoTag(exactValues_.getInt(i));
      }
      size += dataSize;
      // Each element carries a one-byte tag (field 6 as a varint is tag 48). For values [1, 300]
      // the data takes 1 + 2 bytes and the tags add 2, giving 5; a negative value costs 10 data
      // bytes because int32 is sign-extended to 64 bits on the wire.
      size += 1 * getExactValuesList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < rangeValues_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeInt32SizeNoTag(rangeValues_.getInt(i));
      }
      size += dataSize;
      size += 1 * getRangeValuesList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < otherValues_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeInt32SizeNoTag(otherValues_.getInt(i));
      }
      size += dataSize;
      size += 1 * getOtherValuesList().size();
    }
    // Extensions and unknown fields are counted last, matching the order writeTo emits them.
    size += extensionsSerializedSize();
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public boolean equals(final java.lang.Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof Int32Rules)) {
      // An argument that is not an Int32Rules is left to the superclass comparison instead of
      // returning false here.
      return super.equals(obj);
    }
    Int32Rules other = (Int32Rules) obj;

    // Presence of field 1 is compared first, so an unset field and an explicit 0 are unequal even
    // though getStart returns 0 for both.
    if (hasStart() != other.hasStart()) return false;
    if (hasStart()) {
      if (getStart()
          != other.getStart()) return false;
    }
    if (!getExactValuesList()
        .equals(other.getExactValuesList())) return false;
    if (!getRangeValuesList()
        .equals(other.getRangeValuesList())) return false;
    if (!getOtherValuesList()
        .equals(other.getOtherValuesList())) return false;
    // Cases are compared before values because the getters return 0 for an inactive member; lt=0
    // and an unset condition would otherwise look equal.
    if (!getConditionCase().equals(other.getConditionCase())) return false;
    switch (conditionCase_) {
      case 2:
        if (getLt()
            != other.getLt()) return false;
        break;
      case 3:
        if (getLte()
            != other.getLte()) return false;
        break;
      default:
    }
    if (!getRangeCase().equals(other.getRangeCase())) return false;
    switch (rangeCase_) {
      case 4:
        if (getGt()
            != other.getGt()) return false;
        break;
      case 5:
        if (getGte()
            != other.getGte()) return false;
        break;
      default:
    }
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    if (!getExtensionFields().equals(other.getExtensionFields()))
      return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 marks the hash as not yet computed; a hash that happens to come out as 0 is recomputed on
    // each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Each present field mixes in its field number before its value, so lt=5 and gt=5 mix in 2 and
    // 4 and hash differently.
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasStart()) {
      hash = (37 * hash) + 1;
      hash = (53 * hash) + getStart();
    }
    // Empty lists are skipped, consistent with equals treating any two empty lists as equal.
    if (getExactValuesCount() > 0) {
      hash = (37 * hash) + 6;
      hash = (53 * hash) + getExactValuesList().hashCode();
    }
    if (getRangeValuesCount() > 0) {
      hash = (37 * hash) + 7;
      hash = (53 * hash) + getRangeValuesList().hashCode();
    }
    if (getOtherValuesCount() > 0) {
      hash = (37 * hash) + 8;
      hash = (53 * hash) + getOtherValuesList().hashCode();
    }
    switch (conditionCase_) {
      case 2:
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getLt();
        break;
      case 3:
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getLte();
        break;
      default:
    }
    switch (rangeCase_) {
      case 4:
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getGt();
        break;
      case 5:
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getGte();
        break;
      default:
    }
    // Extensions and unknown fields are folded in last so messages that differ only there still
    // tend to hash apart.
    hash = hashFields(hash, getExtensionFields());
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // The default instance's toBuilder returns a fresh empty Builder, so nothing is copied here.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilderFrom(Int32Rules prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // Any other instance is copied by merging into a new Builder, which shares its non-empty lists
    // until the builder next appends.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  public Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Mutable counterpart of Int32Rules with its own field copies; setters, merges and parsing
   * record presence in bitField0_ (0x1 for field 1; 0x20, 0x40 and 0x80 for the three lists), and
   * buildPartial transfers only what those bits mark.
   */
  public static final class Builder extends
      GeneratedMessage.ExtendableBuilder<
      Int32Rules, Builder> implements
      GeneratedMessage.ExtendableMessageOrBuilder {
    @java.lang.Override
    public GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ValidationRulesProto.int32RulesFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Int32Rules.class, Builder.class);
    }

    // Construct using Int32Rules.newBuilder()
    public Builder() {

    }

    public Builder(
        BuilderParent parent) {
      super(parent);

    }
    @java.lang.Override
    public Builder clear() {
      // Resets every field, bit and oneof case, dropping any list the builder held so later
      // appends start from a new list.
      super.clear();
      bitField0_ = 0;
      const_ = 0;
      exactValues_ = emptyIntList();
      rangeValues_ = emptyIntList();
      otherValues_ = emptyIntList();
      conditionCase_ = 0;
      condition_ = null;
      rangeCase_ = 0;
      range_ = null;
      return this;
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return ValidationRulesProto.int32RulesDescriptor;
    }

    public Int32Rules getDefaultInstanceForType() {
      return Int32Rules.getDefaultInstance();
    }

    /**
     * build throws when extensions are not initialized; buildPartial returns the message
     * regardless.
     */
    public Int32Rules build() {
      Int32Rules result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public Int32Rules buildPartial() {
      Int32Rules result = new Int32Rules(this);
      // With no bits set the message keeps its own defaults: field 1 unset and empty lists.
      if (bitField0_ != 0) { buildPartial0(result); }
      // Oneofs are copied unconditionally because their case number alone says whether a value is
      // present.
      buildPartialOneofs(result);
      onBuilt();
      return result;
    }

    public final void buildPartial0(Int32Rules result) {
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.const_ = const_;
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        // The list is frozen and then shared with the message; since isModifiable is now false,
        // the next append through ensureExactValuesIsMutable copies it first.
        exactValues_.makeImmutable();
        result.exactValues_ = exactValues_;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        rangeValues_.makeImmutable();
        result.rangeValues_ = rangeValues_;
      }
      if (((from_bitField0_ & 0x00000080) != 0)) {
        otherValues_.makeImmutable();
        result.otherValues_ = otherValues_;
      }
      // Only the field-1 presence bit carries over; the list bits have meaning only inside the
      // builder.
      result.bitField0_ |= to_bitField0_;
    }

    public final void buildPartialOneofs(Int32Rules result) {
      result.conditionCase_ = conditionCase_;
      result.condition_ = this.condition_;
      result.rangeCase_ = rangeCase_;
      result.range_ = this.range_;
    }

    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof Int32Rules) {
        return mergeFrom((Int32Rules)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(Int32Rules other) {
      // Merging the default instance changes nothing and skips the onChanged notifications.
      if (other == Int32Rules.getDefaultInstance()) return this;
      if (other.hasStart()) {
        setStart(other.getStart());
      }
      // Empty source lists are ignored; when this builder's list is empty it adopts the source
      // list after freezing it, avoiding a copy, and otherwise appends to a private mutable copy.
      if (!other.exactValues_.isEmpty()) {
        if (exactValues_.isEmpty()) {
          exactValues_ = other.exactValues_;
          exactValues_.makeImmutable();
          bitField0_ |= 0x00000020;
        } else {
          ensureExactValuesIsMutable();
          exactValues_.addAll(other.exactValues_);
        }
        onChanged();
      }
      if (!other.rangeValues_.isEmpty()) {
        if (rangeValues_.isEmpty()) {
          rangeValues_ = other.rangeValues_;
          rangeValues_.makeImmutable();
          bitField0_ |= 0x00000040;
        } else {
          ensureRangeValuesIsMutable();
          rangeValues_.addAll(other.rangeValues_);
        }
        onChanged();
      }
      if (!other.otherValues_.isEmpty()) {
        if (otherValues_.isEmpty()) {
          otherValues_ = other.otherValues_;
          otherValues_.makeImmutable();
          bitField0_ |= 0x00000080;
        } else {
          ensureOtherValuesIsMutable();
          otherValues_.addAll(other.otherValues_);
        }
        onChanged();
      }
      // A set oneof in other replaces ours even if it names the other member: merging lte=7 into a
      // builder holding lt=5 leaves only lte=7; an unset oneof in other leaves ours alone.
      switch (other.getConditionCase()) {
        case LT: {
          setLt(other.getLt());
          break;
        }
        case LTE: {
          setLte(other.getLte());
          break;
        }
        case LESSTHAN_NOT_SET: {
          break;
        }
      }
      switch (other.getRangeCase()) {
        case GT: {
          setGt(other.getGt());
          break;
        }
        case GTE: {
          setGte(other.getGte());
          break;
        }
        case GREATERTHAN_NOT_SET: {
          break;
        }
      }
      // Extensions and unknown fields are merged after the regular fields.
      this.mergeExtensionFields(other);
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    public final boolean isInitialized() {
      if (!extensionsAreInitialized()) {
        return false;
      }
      return true;
    }

    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // A null registry is rejected up front; callers without extensions still pass an empty
      // registry.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Each tag is the field number shifted left three bits plus the wire type, so 8 is field
          // 1 as a varint and 50 is field 6 length-delimited.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 signals the end of input.
            case 0:
              done = true;
              break;
            case 8: {
              const_ = input.readInt32();
              bitField0_ |= 0x00000001;
              break;
            } // case 8
            // A later oneof tag overwrites an earlier one; if both 16 and 24 appear, the last one
            // read decides the case and the value.
            case 16: {
              condition_ = input.readInt32();
              conditionCase_ = 2;
              break;
            } // case 16
            case 24: {
              condition_ = input.readInt32();
              conditionCase_ = 3;
              break;
            } // case 24
            case 32: {
              range_ = input.readInt32();
              rangeCase_ = 4;
              break;
            } // case 32
            case 40: {
              range_ = input.readInt32();
              rangeCase_ = 5;
              break;
            } // case 40
            // Repeated fields are accepted both unpacked (this case) and packed (the next case),
            // so either encoding of the same list parses to the same values.
            case 48: {
              int v = input.readInt32();
              ensureExactValuesIsMutable();
              exactValues_.addInt(v);
              break;
            } // case 48
            // Packed form: a byte length, then varints read until that limit is reached; popLimit
            // restores the outer limit so the rest of the message keeps parsing.
            case 50: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureExactValuesIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                exactValues_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 50
            case 56: {
              int v = input.readInt32();
              ensureRangeValuesIsMutable();
              rangeValues_.addInt(v);
              break;
            } // case 56
            case 58: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureRangeValuesIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                rangeValues_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 58
            case 64: {
              int v = input.readInt32();
              ensureOtherValuesIsMutable();
              otherValues_.addInt(v);
              break;
            } // case 64
            case 66: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureOtherValuesIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                otherValues_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 66
            // Unrecognized tags and extensions go to the superclass; a false return ends the read
            // loop.
            default: {
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Rethrows the IOException wrapped in the parse error when there is one, otherwise the
        // parse error itself.
        throw e.unwrapIOException();
      } finally {
        // Runs even on failure, since fields read before the error stay in the builder.
        onChanged();
      }
      return this;
    }
    public int bitField0_;

    public int const_;
    /**
     * Sets field 1 together with its presence bit, so an explicit 0 is still serialized and makes
     * hasStart true.
     */
    public Builder setStart(int value) {

      const_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    /**
     * <code>int32 lt = 2;</code>
     * @param value The lt to set.
     * @return This builder for chaining.
     */
    public Builder setLt(int value) {

      // Setting either condition member replaces whichever one was set before; setGt and setGte do
      // the same on the range oneof.
      conditionCase_ = 2;
      condition_ = value;
      onChanged();
      return this;
    }

    /**
     * <code>int32 lte = 3;</code>
     * @param value The lte to set.
     * @return This builder for chaining.
     */
    public Builder setLte(int value) {

      conditionCase_ = 3;
      condition_ = value;
      onChanged();
      return this;
    }

    /**
     * <code>int32 gt = 4;</code>
     * @param value The gt to set.
     * @return This builder for chaining.
     */
    public Builder setGt(int value) {

      rangeCase_ = 4;
      range_ = value;
      onChanged();
      return this;
    }

    /**
     * <code>int32 gte = 5;</code>
     * @param value The gte to set.
     * @return This builder for chaining.
     */
    public Builder setGte(int value) {

      rangeCase_ = 5;
      range_ = value;
      onChanged();
      return this;
    }

    public Internal.IntList exactValues_ = emptyIntList();
    /**
     * Copy-on-write: a list frozen by build or adopted during a merge is copied before mutation,
     * so the message sharing it is not altered by this builder.
     */
    private void ensureExactValuesIsMutable() {
      if (!exactValues_.isModifiable()) {
        exactValues_ = makeMutableCopy(exactValues_);
       }
      // The bit tells buildPartial0 to hand this list to the message.
      bitField0_ |= 0x00000020;
    }

    public Internal.IntList rangeValues_ = emptyIntList();
    private void ensureRangeValuesIsMutable() {
      if (!rangeValues_.isModifiable()) {
        rangeValues_ = makeMutableCopy(rangeValues_);
       }
      bitField0_ |= 0x00000040;
    }

    public Internal.IntList otherValues_ = emptyIntList();
    private void ensureOtherValuesIsMutable() {
      if (!otherValues_.isModifiable()) {
        otherValues_ = makeMutableCopy(otherValues_);
       }
      bitField0_ |= 0x00000080;
    }

    public int conditionCase_ = 0;
    public java.lang.Object condition_;

    public int rangeCase_ = 0;
    public java.lang.Object range_;
  }

  /**
   * Single shared empty instance; newBuilder, toBuilder and the identity check in mergeFrom all
   * compare against this one object.
   */
  public static final Int32Rules DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Int32Rules();
  }

  public static Int32Rules getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final com.google.protobuf.Parser<Int32Rules>
      PARSER = new com.google.protobuf.AbstractParser<Int32Rules>() {
    @java.lang.Override
    public Int32Rules parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // On failure the exception carries whatever had been parsed so far, built without the
        // initialization check.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial skips isInitialized, so a parse succeeds even when extensions are
      // uninitialized.
      return builder.buildPartial();
    }
  };

  @java.lang.Override
  public com.google.protobuf.Parser<Int32Rules> getParserForType() {
    return PARSER;
  }

  public Int32Rules getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
