/*
 * Protocol buffer message for signed 64-bit rules: an optional value, at most one upper bound (lt
 * or lte) and at most one lower bound (gt or gte) held as oneofs, and three repeated lists, all
 * encoded as ZigZag sint64. Messages are made through the nested Builder, which is filled by
 * setters, by merging another message or by parsing a stream, and then passes its state to a new
 * message in buildPartial. Serialization writes declared fields in field-number order, then
 * extensions, then unknown fields. Size, hash and the initialization check are computed once and
 * cached on the message. PARSER and DEFAULT_INSTANCE are the entry points for decoding and for
 * starting fresh builders.
 */
package io.obdavia;

public final  class SInt64Rules extends
    com.google.protobuf.GeneratedMessage.ExtendableMessage<
      SInt64Rules> implements
    com.google.protobuf.GeneratedMessage.ExtendableMessageOrBuilder<
      SInt64Rules> {

  static {
    // Runs once at class load; the check throws, failing class initialization, if the linked
    // protobuf runtime cannot serve code generated for the stated version.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 33,
        /* patch= */ 0,
        /* suffix= */ "",
        "SInt64Rules");
  }

  // Use SInt64Rules.newBuilder() to construct.
  public SInt64Rules(com.google.protobuf.GeneratedMessage.ExtendableBuilder<io.obdavia.SInt64Rules, ?> builder) {
    // The list fields keep their empty initial lists until buildPartial0 copies the builder's
    // lists in.
    super(builder);
  }
  /**
   * Used for DEFAULT_INSTANCE: every list is empty, the value bit is clear and both oneof cases
   * are 0.
   */
  public SInt64Rules() {
    firstValues_ = emptyLongList();
    secondValues_ = emptyLongList();
    thirdValues_ = emptyLongList();
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return DescriptorHolder.sInt64RulesDescriptor;
  }

  @java.lang.Override
  public com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table is shared and filled on first use; it backs reflection-style field access
    // for this class and its Builder.
    return DescriptorHolder.sInt64RulesFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.obdavia.SInt64Rules.class, io.obdavia.SInt64Rules.Builder.class);
  }

  /**
   * On a built message, buildPartial0 sets only bit 0x1 here, and that bit marks the value as
   * present.
   */
  public int bitField0_;
  // Oneof holding the upper bound: field 2 or field 3, 0 when unset.
  public int lessThanCase_ = 0;
  /**
   * Holds a boxed Long for whichever of lt or lte lessThanCase_ names; it is only read when that
   * case is 2 or 3.
   */
  @SuppressWarnings("serial")
  public java.lang.Object lessThan_;
  /**
   * The case numbers are the field numbers of lt and lte, so the stored int can be mapped straight
   * back to a name.
   */
  public enum LessThanCase
      implements com.google.protobuf.Internal.EnumLite,
          com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
    LT(2),
    LTE(3),
    LESSTHAN_NOT_SET(0);
    private final int value;
    private LessThanCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static LessThanCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Any number other than 2, 3 or 0 gives null.
     */
    public static LessThanCase forNumber(int value) {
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

  public LessThanCase
  getLessThanCase() {
    return LessThanCase.forNumber(
        lessThanCase_);
  }

  // Oneof holding the lower bound: field 4 or field 5, 0 when unset.
  public int greaterThanCase_ = 0;
  @SuppressWarnings("serial")
  public java.lang.Object greaterThan_;
  /**
   * Same scheme for the lower bound: 4 stands for gt, 5 for gte and 0 for unset.
   */
  public enum GreaterThanCase
      implements com.google.protobuf.Internal.EnumLite,
          com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
    GT(4),
    GTE(5),
    GREATERTHAN_NOT_SET(0);
    private final int value;
    private GreaterThanCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static GreaterThanCase valueOf(int value) {
      return forNumber(value);
    }

    public static GreaterThanCase forNumber(int value) {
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

  public GreaterThanCase
  getGreaterThanCase() {
    return GreaterThanCase.forNumber(
        greaterThanCase_);
  }

  /**
   * An unset value reads as 0, and hasValue is the only way to tell it apart from an explicit 0.
   */
  public long value_ = 0L;
  public boolean hasValue() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  public long getValue() {
    return value_;
  }

  /**
   * Returns 0 both when no upper bound is set and when lte holds it, so check getLessThanCase
   * before trusting a 0.
   */
  public long getLt() {
    if (lessThanCase_ == 2) {
      return (java.lang.Long) lessThan_;
    }
    return 0L;
  }

  public long getLte() {
    if (lessThanCase_ == 3) {
      return (java.lang.Long) lessThan_;
    }
    return 0L;
  }

  /**
   * Returns 0 when the lower bound is unset or held by gte; getGreaterThanCase tells which
   * applies.
   */
  public long getGt() {
    if (greaterThanCase_ == 4) {
      return (java.lang.Long) greaterThan_;
    }
    return 0L;
  }

  public long getGte() {
    if (greaterThanCase_ == 5) {
      return (java.lang.Long) greaterThan_;
    }
    return 0L;
  }

  /**
   * Repeated field 6; a list handed over by the builder has been made immutable first.
   */
  public com.google.protobuf.Internal.LongList firstValues_ =
      emptyLongList();
  public java.util.List<java.lang.Long>
  getFirstValuesList() {
    return firstValues_;
  }
  public int getFirstValuesCount() {
    return firstValues_.size();
  }

  public com.google.protobuf.Internal.LongList secondValues_ =
      emptyLongList();
  public java.util.List<java.lang.Long>
  getSecondValuesList() {
    return secondValues_;
  }
  public int getSecondValuesCount() {
    return secondValues_.size();
  }

  public com.google.protobuf.Internal.LongList thirdValues_ =
      emptyLongList();
  public java.util.List<java.lang.Long>
  getThirdValuesList() {
    return thirdValues_;
  }
  public int getThirdValuesCount() {
    return thirdValues_.size();
  }

  /**
   * Three-state cache: -1 not yet checked, 0 false, 1 true.
   */
  public byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No declared field is required, so only extensions can make the message uninitialized.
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
    // Fields are written in field-number order, 1 through 8, before the extensions and unknown
    // fields.
    com.google.protobuf.GeneratedMessage
      .ExtendableMessage<SInt64Rules>.ExtensionSerializer
        extensionWriter = newExtensionSerializer();
    if (((bitField0_ & 0x00000001) != 0)) {
      // sint64 uses ZigZag encoding, so small negative numbers stay short: -1 becomes 1 and takes
      // one byte after the tag.
      output.writeSInt64(1, value_);
    }
    if (lessThanCase_ == 2) {
      output.writeSInt64(
          2, (long)((java.lang.Long) lessThan_));
    }
    if (lessThanCase_ == 3) {
      output.writeSInt64(
          3, (long)((java.lang.Long) lessThan_));
    }
    if (greaterThanCase_ == 4) {
      output.writeSInt64(
          4, (long)((java.lang.Long) greaterThan_));
    }
    if (greaterThanCase_ == 5) {
      output.writeSInt64(
          5, (long)((java.lang.Long) greaterThan_));
    }
    // Each list element gets its own tag (unpacked form), which is why getSerializedSize counts
    // one tag byte per element.
    for (int i = 0; i < firstValues_.size(); i++) {
      output.writeSInt64(6, firstValues_.getLong(i));
    }
    for (int i = 0; i < secondValues_.size(); i++) {
      output.writeSInt64(7, secondValues_.getLong(i));
    }
    for (int i = 0; i < thirdValues_.size(); i++) {
      output.writeSInt64(8, thirdValues_.getLong(i));
    }
    extensionWriter.writeUntil(536870912, output);
    getUnknownFields().writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSize holds -1 until the first computation; afterwards the cached total is returned.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) != 0)) {
      size += com.google.protobuf.CodedOutputStream
        .computeSInt64Size(1, value_);
    }
    if (lessThanCase_ == 2) {
      size += com.google.protobuf.CodedOutputStream
        .computeSInt64Size(
            2, (long)((java.lang.Long) lessThan_));
    }
    if (lessThanCase_ == 3) {
      size += com.google.protobuf.CodedOutputStream
        .computeSInt64Size(
            3, (long)((java.lang.Long) lessThan_));
    }
    if (greaterThanCase_ == 4) {
      size += com.google.protobuf.CodedOutputStream
        .computeSInt64Size(
            4, (long)((java.lang.Long) greaterThan_));
    }
    if (greaterThanCase_ == 5) {
      size += com.google.protobuf.CodedOutputStream
        .computeSInt64Size(
            5, (long)((java.lang.Long) greaterThan_));
    }
    {
      // Tags for fields 6 to 8 fit in one byte, hence one extra byte per element. Example:
      // firstValues_ holding -1 and 64 ZigZag to 1 and 128, taking 1 and 2 bytes, so dataSize is 3
      // and this block adds 5.
      int dataSize = 0;
      for (int i = 0; i < firstValues_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeSInt64SizeNoTag(firstValues_.getLong(i));
      }
      size += dataSize;
      size += 1 * getFirstValuesList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < secondValues_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeSInt64SizeNoTag(secondValues_.getLong(i));
      }
      size += dataSize;
      size += 1 * getSecondValuesList().size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < thirdValues_.size(); i++) {
        dataSize += com.google.protobuf.CodedOutputStream
          .computeSInt64SizeNoTag(thirdValues_.getLong(i));
      }
      size += dataSize;
      size += 1 * getThirdValuesList().size();
    }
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
    // An object of another type is handed to the superclass comparison instead of returning false
    // here.
    if (!(obj instanceof io.obdavia.SInt64Rules)) {
      return super.equals(obj);
    }
    io.obdavia.SInt64Rules other = (io.obdavia.SInt64Rules) obj;

    // Presence must match before the values are compared, so an unset value and an explicit 0 are
    // not equal.
    if (hasValue() != other.hasValue()) return false;
    if (hasValue()) {
      if (getValue()
          != other.getValue()) return false;
    }
    // Lists are compared element by element, so the same values in another order are not equal.
    if (!getFirstValuesList()
        .equals(other.getFirstValuesList())) return false;
    if (!getSecondValuesList()
        .equals(other.getSecondValuesList())) return false;
    if (!getThirdValuesList()
        .equals(other.getThirdValuesList())) return false;
    // The case must match first; then only the value under that case is compared, since the
    // getters for the other arm return 0.
    if (!getLessThanCase().equals(other.getLessThanCase())) return false;
    switch (lessThanCase_) {
      case 2:
        if (getLt()
            != other.getLt()) return false;
        break;
      case 3:
        if (getLte()
            != other.getLte()) return false;
        break;
      case 0:
      default:
    }
    if (!getGreaterThanCase().equals(other.getGreaterThanCase())) return false;
    switch (greaterThanCase_) {
      case 4:
        if (getGt()
            != other.getGt()) return false;
        break;
      case 5:
        if (getGte()
            != other.getGte()) return false;
        break;
      case 0:
      default:
    }
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    if (!getExtensionFields().equals(other.getExtensionFields()))
      return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // 0 means not yet computed, so a hash that happens to come out as 0 is recomputed on every
    // call.
    int hash = memoizedHashCode;
    if (hash != 0) {
      return hash;
    }
    hash = 41;
    // Each present field mixes in its field number times 37 and then its value times 53, so the
    // same number under lt and under lte hashes differently.
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasValue()) {
      hash = (37 * hash) + 1;
      hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
          getValue());
    }
    // Empty lists add nothing, which agrees with equals treating two empty lists as equal.
    if (getFirstValuesCount() > 0) {
      hash = (37 * hash) + 6;
      hash = (53 * hash) + getFirstValuesList().hashCode();
    }
    if (getSecondValuesCount() > 0) {
      hash = (37 * hash) + 7;
      hash = (53 * hash) + getSecondValuesList().hashCode();
    }
    if (getThirdValuesCount() > 0) {
      hash = (37 * hash) + 8;
      hash = (53 * hash) + getThirdValuesList().hashCode();
    }
    switch (lessThanCase_) {
      case 2:
        hash = (37 * hash) + 2;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getLt());
        break;
      case 3:
        hash = (37 * hash) + 3;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getLte());
        break;
      case 0:
      default:
    }
    switch (greaterThanCase_) {
      case 4:
        hash = (37 * hash) + 4;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getGt());
        break;
      case 5:
        hash = (37 * hash) + 5;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getGte());
        break;
      case 0:
      default:
    }
    hash = hashFields(hash, getExtensionFields());
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  @java.lang.Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance takes its short branch and returns an empty Builder
    // without merging.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(io.obdavia.SInt64Rules prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @java.lang.Override
  public Builder toBuilder() {
    // Any other message has its fields copied into the new Builder through mergeFrom.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  public Builder newBuilderForType(
      com.google.protobuf.AbstractMessage.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  /**
   * Mutable counterpart of the message; alongside bit 0x1 for value, bits 0x20, 0x40 and 0x80 in
   * bitField0_ mark the three lists that buildPartial0 must hand over.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.ExtendableBuilder<
        io.obdavia.SInt64Rules, Builder> implements
      com.google.protobuf.GeneratedMessage.ExtendableMessageOrBuilder<
        io.obdavia.SInt64Rules> {
    public int bitField0_;
    public long value_;
    public int lessThanCase_ = 0;
    public java.lang.Object lessThan_;
    public int greaterThanCase_ = 0;
    public java.lang.Object greaterThan_;
    public com.google.protobuf.Internal.LongList firstValues_ = emptyLongList();
    public com.google.protobuf.Internal.LongList secondValues_ = emptyLongList();
    public com.google.protobuf.Internal.LongList thirdValues_ = emptyLongList();

    public Builder() {
    }

    public Builder(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
      super(parent);
    }

    /**
     * Copy-on-write: a list shared with a built message or taken from a merge source is immutable,
     * so it is copied before the first change, and the bit marks it for buildPartial0.
     */
    private void ensureFirstValuesIsMutable() {
      if (!firstValues_.isModifiable()) {
        firstValues_ = makeMutableCopy(firstValues_);
      }
      bitField0_ |= 0x00000020;
    }

    private void ensureSecondValuesIsMutable() {
      if (!secondValues_.isModifiable()) {
        secondValues_ = makeMutableCopy(secondValues_);
      }
      bitField0_ |= 0x00000040;
    }

    private void ensureThirdValuesIsMutable() {
      if (!thirdValues_.isModifiable()) {
        thirdValues_ = makeMutableCopy(thirdValues_);
      }
      bitField0_ |= 0x00000080;
    }

    @java.lang.Override
    public Builder clear() {
      // Returns every field, both oneofs included, to the state of a fresh Builder.
      super.clear();
      bitField0_ = 0;
      value_ = 0L;
      firstValues_ = emptyLongList();
      secondValues_ = emptyLongList();
      thirdValues_ = emptyLongList();
      lessThanCase_ = 0;
      lessThan_ = null;
      greaterThanCase_ = 0;
      greaterThan_ = null;
      return this;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return DescriptorHolder.sInt64RulesDescriptor;
    }

    @java.lang.Override
    public io.obdavia.SInt64Rules getDefaultInstanceForType() {
      return io.obdavia.SInt64Rules.getDefaultInstance();
    }

    @java.lang.Override
    public com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return DescriptorHolder.sInt64RulesFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.obdavia.SInt64Rules.class, io.obdavia.SInt64Rules.Builder.class);
    }

    @java.lang.Override
    public io.obdavia.SInt64Rules build() {
      // Only extensions can make this check fail.
      io.obdavia.SInt64Rules result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public io.obdavia.SInt64Rules buildPartial() {
      io.obdavia.SInt64Rules result = new io.obdavia.SInt64Rules(this);
      // Copying the value and lists is skipped when no presence bit is set; the oneofs have no bit
      // and are copied every time.
      if (bitField0_ != 0) { buildPartial0(result); }
      buildPartialOneofs(result);
      onBuilt();
      return result;
    }

    // Copies the set value and the repeated lists into the result.
    public final void buildPartial0(io.obdavia.SInt64Rules result) {
      // Only the value bit is passed on; on the message, list presence is read from the lists'
      // contents.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.value_ = value_;
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        // The builder's list is frozen and shared with the result instead of copied; a later
        // change to the builder copies it first through ensureFirstValuesIsMutable, so the built
        // message does not change.
        firstValues_.makeImmutable();
        result.firstValues_ = firstValues_;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        secondValues_.makeImmutable();
        result.secondValues_ = secondValues_;
      }
      if (((from_bitField0_ & 0x00000080) != 0)) {
        thirdValues_.makeImmutable();
        result.thirdValues_ = thirdValues_;
      }
      result.bitField0_ |= to_bitField0_;
    }

    public final void buildPartialOneofs(io.obdavia.SInt64Rules result) {
      // Case numbers and boxed values travel together, so the result never has a case without its
      // matching object.
      result.lessThanCase_ = lessThanCase_;
      result.lessThan_ = this.lessThan_;
      result.greaterThanCase_ = greaterThanCase_;
      result.greaterThan_ = this.greaterThan_;
    }

    @java.lang.Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // Messages of other types fall back to the superclass merge, which works through the
      // descriptor.
      if (other instanceof io.obdavia.SInt64Rules) {
        return mergeFrom((io.obdavia.SInt64Rules)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.obdavia.SInt64Rules other) {
      // Merging the default instance would change nothing, so it returns early.
      if (other == io.obdavia.SInt64Rules.getDefaultInstance()) return this;
      // Set values from other overwrite this builder's, while the lists are appended.
      if (other.hasValue()) {
        setValue(other.getValue());
      }
      if (!other.firstValues_.isEmpty()) {
        // When this list is empty, other's list is frozen and shared instead of copied. Example:
        // merging [1, 2] into an empty builder shares that list; merging [3] afterwards copies it
        // and gives [1, 2, 3].
        if (firstValues_.isEmpty()) {
          firstValues_ = other.firstValues_;
          firstValues_.makeImmutable();
          bitField0_ |= 0x00000020;
        } else {
          ensureFirstValuesIsMutable();
          firstValues_.addAll(other.firstValues_);
        }
        onChanged();
      }
      if (!other.secondValues_.isEmpty()) {
        if (secondValues_.isEmpty()) {
          secondValues_ = other.secondValues_;
          secondValues_.makeImmutable();
          bitField0_ |= 0x00000040;
        } else {
          ensureSecondValuesIsMutable();
          secondValues_.addAll(other.secondValues_);
        }
        onChanged();
      }
      if (!other.thirdValues_.isEmpty()) {
        if (thirdValues_.isEmpty()) {
          thirdValues_ = other.thirdValues_;
          thirdValues_.makeImmutable();
          bitField0_ |= 0x00000080;
        } else {
          ensureThirdValuesIsMutable();
          thirdValues_.addAll(other.thirdValues_);
        }
        onChanged();
      }
      // A set case in other replaces this builder's case even when it is the other arm: a builder
      // holding lt 10 merged with lte 5 ends up with lte 5.
      switch (other.getLessThanCase()) {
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
      switch (other.getGreaterThanCase()) {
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
      this.mergeExtensionFields(other);
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      // Matches the message's check: only extensions can leave the builder uninitialized.
      if (!extensionsAreInitialized()) {
        return false;
      }
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // A null registry is rejected before any input is read.
      if (extensionRegistry == null) {
        throw new java.lang.NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number times 8 plus the wire type: 8 is field 1 as a varint and 50
          // is field 6 length-delimited. Tag 0 marks the end of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              value_ = input.readSInt64();
              bitField0_ |= 0x00000001;
              break;
            }
            // Each read overwrites the shared slot, so when both lt and lte appear the one read
            // last wins.
            case 16: {
              lessThan_ = input.readSInt64();
              lessThanCase_ = 2;
              break;
            }
            case 24: {
              lessThan_ = input.readSInt64();
              lessThanCase_ = 3;
              break;
            }
            case 32: {
              greaterThan_ = input.readSInt64();
              greaterThanCase_ = 4;
              break;
            }
            case 40: {
              greaterThan_ = input.readSInt64();
              greaterThanCase_ = 5;
              break;
            }
            case 48: {
              long v = input.readSInt64();
              ensureFirstValuesIsMutable();
              firstValues_.addLong(v);
              break;
            }
            case 50: {
              // Packed encoding of field 6.
              int limit = input.pushLimit(input.readRawVarint32());
              // The length prefix bounds a sub-region; values are read until it is used up, then
              // popLimit restores the outer limit. Packed and unpacked forms both append to the
              // same list.
              ensureFirstValuesIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                firstValues_.addLong(input.readSInt64());
              }
              input.popLimit(limit);
              break;
            }
            case 56: {
              long v = input.readSInt64();
              ensureSecondValuesIsMutable();
              secondValues_.addLong(v);
              break;
            }
            case 58: {
              // Packed encoding of field 7.
              int limit = input.pushLimit(input.readRawVarint32());
              ensureSecondValuesIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                secondValues_.addLong(input.readSInt64());
              }
              input.popLimit(limit);
              break;
            }
            case 64: {
              long v = input.readSInt64();
              ensureThirdValuesIsMutable();
              thirdValues_.addLong(v);
              break;
            }
            case 66: {
              // Packed encoding of field 8.
              int limit = input.pushLimit(input.readRawVarint32());
              ensureThirdValuesIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                thirdValues_.addLong(input.readSInt64());
              }
              input.popLimit(limit);
              break;
            }
            default: {
              // Extensions and unknown fields are kept by the superclass; a false return ends the
              // loop.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // An IOException wrapped inside the protobuf exception is rethrown as itself.
        throw e.unwrapIOException();
      } finally {
        // Runs on failure too, so fields already read stay in the builder and the change is still
        // signalled.
        onChanged();
      }
      return this;
    }

    /**
     * Sets the presence bit as well, so a value of 0 set here counts as present.
     */
    public Builder setValue(long value) {
      value_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    /**
     * Choosing gt replaces any gte value, since both share greaterThan_; the long is boxed to a
     * Long.
     */
    public Builder setGt(long value) {
      greaterThanCase_ = 4;
      greaterThan_ = value;
      onChanged();
      return this;
    }

    public Builder setGte(long value) {
      greaterThanCase_ = 5;
      greaterThan_ = value;
      onChanged();
      return this;
    }

    /**
     * Choosing lt replaces any lte value in the shared lessThan_ slot.
     */
    public Builder setLt(long value) {
      lessThanCase_ = 2;
      lessThan_ = value;
      onChanged();
      return this;
    }

    public Builder setLte(long value) {
      lessThanCase_ = 3;
      lessThan_ = value;
      onChanged();
      return this;
    }
  }

  /**
   * Shared empty message: newBuilder starts from it and mergeFrom treats it as a source with
   * nothing to merge.
   */
  public static final io.obdavia.SInt64Rules DEFAULT_INSTANCE = new io.obdavia.SInt64Rules();

  public static io.obdavia.SInt64Rules getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static final com.google.protobuf.Parser<SInt64Rules>
      PARSER = new com.google.protobuf.AbstractParser<SInt64Rules>() {
    @java.lang.Override
    public SInt64Rules parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parsing always goes through a fresh Builder; each failure carries the message built from
      // the fields read so far.
      io.obdavia.SInt64Rules.Builder builder = newBuilder();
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
      // buildPartial skips the isInitialized check, so a message with uninitialized extensions is
      // still returned.
      return builder.buildPartial();
    }
  };

  @java.lang.Override
  public com.google.protobuf.Parser<SInt64Rules> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public io.obdavia.SInt64Rules getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
