/*
 * A protobuf message holding an optional sfixed64 base value (field 1), a less-than oneof (fields
 * 2 lt, 3 lte), a greater-than oneof (fields 4 gt, 5 gte), three repeated sfixed64 lists (fields 6
 * to 8) and extensions. A Builder collects values from setters, merges or wire parsing. Its
 * buildPartial then hands the scalars, lists and oneof state to a new message through the static
 * assign helpers. Lists are shared rather than copied: the builder freezes a list when building
 * and copies it again before its next change. Built messages memoize their initialization state,
 * size and hash.
 */
package io.obdavia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.util.List;

/**
 * Extendable, so fields other than 1 to 8 can travel as extensions: parsing passes them to
 * parseUnknownField, and writeTo emits them after field 8.
 */
public final class SFixed64Rules extends GeneratedMessage.ExtendableMessage<SFixed64Rules> implements GeneratedMessage.ExtendableMessageOrBuilder {
    /**
     * Bit 1 marks that baseValue_ was set. hasBaseValue, writeTo, getSerializedSize and equals
     * test only this bit, so an explicitly set base value of 0 is still serialized.
     */
    public int bitField0_;
    public long baseValue_;
    public Internal.LongList sixValues_ = emptyLongList();
    public Internal.LongList sevenValues_ = emptyLongList();
    public Internal.LongList eightValues_ = emptyLongList();
    /**
     * 0 means no less-than value. 2 means lessThanValue_ holds lt and 3 means it holds lte; these
     * numbers match the wire field numbers and LessThanCase.
     */
    public int lessThanCase_ = 0;
    /**
     * A boxed Long while lessThanCase_ is 2 or 3. getLt and getLte cast it only after checking the
     * case.
     */
    public Object lessThanValue_;
    /**
     * Same scheme as lessThanCase_, with 4 for gt and 5 for gte.
     */
    public int greaterThanCase_ = 0;
    public Object greaterThanValue_;
    /**
     * -1 means not yet computed, 1 means initialized and 0 means not initialized; isInitialized
     * fills it on its first call.
     */
    public byte memoizedIsInitialized = (byte) -1;
    /**
     * Shared empty message created in the static block. mergeFrom and toBuilder compare against it
     * by identity to skip work.
     */
    public static final SFixed64Rules DEFAULT_INSTANCE;
    public static final Parser<SFixed64Rules> PARSER;

    /**
     * Maps greaterThanCase_ numbers to constants. Declaration order gives ordinals 0 GT, 1 GTE and
     * 2 not set, which the ordinal switch in Builder.mergeFrom relies on.
     */
    public enum GreaterThanCase implements Internal.EnumLite, AbstractMessageLite.InternalOneOfEnum {
        GT(4),
        GTE(5),
        GREATERTHAN_NOT_SET(0);
        
        private final int value;

        private GreaterThanCase(int value) {
            this.value = value;
        }

        /**
         * Deprecated alias that returns exactly what forNumber returns.
         */
        @Deprecated
        public static GreaterThanCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number other than 0, 4 or 5, so getGreaterThanCase yields null if
         * greaterThanCase_ ever held such a value.
         */
        public static GreaterThanCase forNumber(int value) {
            switch (value) {
                case 0:
                    return GREATERTHAN_NOT_SET;
                case 4:
                    return GT;
                case 5:
                    return GTE;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    /**
     * Same scheme as GreaterThanCase for lessThanCase_, with ordinals 0 LT, 1 LTE and 2 not set.
     */
    public enum LessThanCase implements Internal.EnumLite, AbstractMessageLite.InternalOneOfEnum {
        LT(2),
        LTE(3),
        LESSTHAN_NOT_SET(0);
        
        private final int value;

        private LessThanCase(int value) {
            this.value = value;
        }

        @Deprecated
        public static LessThanCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for anything but 0, 2 and 3.
         */
        public static LessThanCase forNumber(int value) {
            switch (value) {
                case 0:
                    return LESSTHAN_NOT_SET;
                case 2:
                    return LT;
                case 3:
                    return LTE;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    /**
     * Mutable counterpart of the message with the same fields. Besides bit 1 for the base value,
     * bitField0_ records which lists the builder owns (32 for six, 64 for seven, 128 for eight),
     * so buildPartial0 knows which lists to hand over.
     */
    public static final class Builder extends GeneratedMessage.ExtendableBuilder<SFixed64Rules, Builder> implements GeneratedMessage.ExtendableMessageOrBuilder {
        public int bitField0_;
        public long baseValue_;
        public int greaterThanCase_ = 0;
        public Object greaterThanValue_;
        /**
         * Starts as the shared empty list, which is not modifiable, so the first add goes through
         * ensureSixValuesIsMutable and gets a copy.
         */
        public Internal.LongList sixValues_ = SFixed64Rules.initialSixValues();
        public Internal.LongList sevenValues_ = SFixed64Rules.initialSevenValues();
        public Internal.LongList eightValues_ = SFixed64Rules.initialEightValues();
        public int lessThanCase_ = 0;
        public Object lessThanValue_;

        /**
         * The tag argument is ignored; this simply delegates to the parent constructor.
         */
        public Builder(AbstractMessage.BuilderParent parent, SFixed64RulesAccessTag tag) {
            this(parent);
        }

        /**
         * Copy-on-write: a list shared from another message, or frozen by an earlier build, is
         * replaced by a mutable copy before it changes. Bit 32 is set either way, so the list
         * reaches the next built message.
         */
        private void ensureSixValuesIsMutable() {
            if (!this.sixValues_.isModifiable()) {
                this.sixValues_ = (Internal.LongList) SFixed64Rules.copySixValues(this.sixValues_);
            }
            this.bitField0_ |= 32;
        }

        /**
         * Same as the no-argument form, but the copy is sized for capacity elements; the packed
         * parser passes an estimated element count.
         */
        private void ensureSixValuesIsMutable(int capacity) {
            if (!this.sixValues_.isModifiable()) {
                this.sixValues_ = (Internal.LongList) SFixed64Rules.copySixValues(this.sixValues_, capacity);
            }
            this.bitField0_ |= 32;
        }

        private void ensureSevenValuesIsMutable() {
            if (!this.sevenValues_.isModifiable()) {
                this.sevenValues_ = (Internal.LongList) SFixed64Rules.copySevenValues(this.sevenValues_);
            }
            this.bitField0_ |= 64;
        }

        private void ensureSevenValuesIsMutable(int capacity) {
            if (!this.sevenValues_.isModifiable()) {
                this.sevenValues_ = (Internal.LongList) SFixed64Rules.copySevenValues(this.sevenValues_, capacity);
            }
            this.bitField0_ |= 64;
        }

        private void ensureEightValuesIsMutable() {
            if (!this.eightValues_.isModifiable()) {
                this.eightValues_ = (Internal.LongList) SFixed64Rules.copyEightValues(this.eightValues_);
            }
            this.bitField0_ |= 128;
        }

        private void ensureEightValuesIsMutable(int capacity) {
            if (!this.eightValues_.isModifiable()) {
                this.eightValues_ = (Internal.LongList) SFixed64Rules.copyEightValues(this.eightValues_, capacity);
            }
            this.bitField0_ |= 128;
        }

        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return DescriptorHolder.sFixed64RulesAccessorTable.ensureFieldAccessorsInitialized(SFixed64Rules.class, Builder.class);
        }

        public Builder() {
        }

        public Builder(AbstractMessage.BuilderParent parent) {
            super(parent);
        }

        public Builder(SFixed64RulesAccessTag tag) {
            this();
        }

        /**
         * Lists go back to the shared empty list instead of being emptied in place, so a message
         * built earlier that shares the old list is unaffected. Both oneof cases return to 0,
         * meaning not set.
         */
        public Builder clear() {
            super.clear();
            this.bitField0_ = 0;
            this.baseValue_ = 0;
            this.sixValues_ = SFixed64Rules.clearedSixValues();
            this.sevenValues_ = SFixed64Rules.clearedSevenValues();
            this.eightValues_ = SFixed64Rules.clearedEightValues();
            this.lessThanCase_ = 0;
            this.lessThanValue_ = null;
            this.greaterThanCase_ = 0;
            this.greaterThanValue_ = null;
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return DescriptorHolder.sFixed64RulesDescriptor;
        }

        public SFixed64Rules getDefaultInstanceForType() {
            return SFixed64Rules.getDefaultInstance();
        }

        /**
         * Differs from buildPartial only by throwing when isInitialized is false, which for this
         * builder depends on extensions alone.
         */
        public SFixed64Rules build() {
            SFixed64Rules result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw Builder.newUninitializedMessageException(result);
        }

        /**
         * Skips buildPartial0 when no bit is set, because the new message already holds zero and
         * empty lists. Oneof state is copied unconditionally.
         */
        public SFixed64Rules buildPartial() {
            SFixed64Rules result = new SFixed64Rules(this, null);
            if (this.bitField0_ != 0) {
                buildPartial0(result);
            }
            buildPartialOneofs(result);
            onBuilt();
            return result;
        }

        /**
         * Freezes each owned list and then shares it with the result, so builder and message hold
         * the same list object; any later builder change copies it first through
         * ensure...IsMutable. Only bit 1 is carried into the result, because the message tests
         * bitField0_ only for the base value. For example, builder bits 33 (1|32) give result bit
         * 1, and result.sixValues_ becomes the builder's frozen list.
         */
        public final void buildPartial0(SFixed64Rules result) {
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) != 0) {
                SFixed64Rules.assignBaseValue(result, this.baseValue_);
                to_bitField0_ = 0 | 1;
            }
            if ((from_bitField0_ & 32) != 0) {
                this.sixValues_.makeImmutable();
                SFixed64Rules.assignSixValues(result, this.sixValues_);
            }
            if ((from_bitField0_ & 64) != 0) {
                this.sevenValues_.makeImmutable();
                SFixed64Rules.assignSevenValues(result, this.sevenValues_);
            }
            if ((from_bitField0_ & 128) != 0) {
                this.eightValues_.makeImmutable();
                SFixed64Rules.assignEightValues(result, this.eightValues_);
            }
            // ORs rather than assigns, so any bits already set on result are kept.
            SFixed64Rules.assignBitField0(result, SFixed64Rules.bitField0Of(result) | to_bitField0_);
        }

        /**
         * Copies case and value together. With a case of 0 the value may be null or stale, which
         * is harmless because every getter checks the case first.
         */
        public final void buildPartialOneofs(SFixed64Rules result) {
            SFixed64Rules.assignLessThanCase(result, this.lessThanCase_);
            SFixed64Rules.assignLessThanValue(result, this.lessThanValue_);
            SFixed64Rules.assignGreaterThanCase(result, this.greaterThanCase_);
            SFixed64Rules.assignGreaterThanValue(result, this.greaterThanValue_);
        }

        /**
         * Messages of any other type go through the superclass's generic merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof SFixed64Rules) {
                return mergeFrom((SFixed64Rules) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Field-wise merge: a set base value in other overwrites ours, and list contents are
         * appended. A set oneof case in other replaces ours, while an unset one leaves ours alone.
         */
        public Builder mergeFrom(SFixed64Rules other) {
            // Identity check: the default instance has nothing set, so merging it changes nothing.
            if (other == SFixed64Rules.getDefaultInstance()) {
                return this;
            }
            if (other.hasBaseValue()) {
                setBaseValue(other.getBaseValue());
            }
            if (!other.sixValues_.isEmpty()) {
                // When our list is empty, other's list is adopted without copying and frozen, so
                // it stays shared until a later change copies it. The bit is set so the list is
                // handed to the built message.
                if (this.sixValues_.isEmpty()) {
                    this.sixValues_ = other.sixValues_;
                    this.sixValues_.makeImmutable();
                    this.bitField0_ |= 32;
                } else {
                    // Otherwise our list is made mutable if needed and other's values are appended
                    // after ours; for example, [1,2] merged with [3] gives [1,2,3].
                    ensureSixValuesIsMutable();
                    this.sixValues_.addAll(other.sixValues_);
                }
                onChanged();
            }
            if (!other.sevenValues_.isEmpty()) {
                if (this.sevenValues_.isEmpty()) {
                    this.sevenValues_ = other.sevenValues_;
                    this.sevenValues_.makeImmutable();
                    this.bitField0_ |= 64;
                } else {
                    ensureSevenValuesIsMutable();
                    this.sevenValues_.addAll(other.sevenValues_);
                }
                onChanged();
            }
            if (!other.eightValues_.isEmpty()) {
                if (this.eightValues_.isEmpty()) {
                    this.eightValues_ = other.eightValues_;
                    this.eightValues_.makeImmutable();
                    this.bitField0_ |= 128;
                } else {
                    ensureEightValuesIsMutable();
                    this.eightValues_.addAll(other.eightValues_);
                }
                onChanged();
            }
            // ordinal 0 is LT, ordinal 1 is LTE
            switch (other.getLessThanCase().ordinal()) {
                case 0:
                    setLt(other.getLt());
                    break;
                case 1:
                    setLte(other.getLte());
                    break;
            }
            // ordinal 0 is GT, ordinal 1 is GTE
            switch (other.getGreaterThanCase().ordinal()) {
                case 0:
                    setGt(other.getGt());
                    break;
                case 1:
                    setGte(other.getGte());
                    break;
            }
            // Extensions and unknown fields merge after the known fields; the final onChanged
            // notifies any parent builder for the merge as a whole.
            mergeExtensionFields(other);
            mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        /**
         * Only extensions can leave this builder uninitialized; it has no required fields of its
         * own.
         */
        public final boolean isInitialized() {
            if (extensionsAreInitialized()) {
                return true;
            }
            return false;
        }

        /**
         * Reads tags until end of input (tag 0) or until parseUnknownField returns false. Each tag
         * is (field << 3) | wireType. So 9 is field 1 with wire type 1 (64-bit), 17 to 41 are
         * fields 2 to 5, and 49, 57 and 65 are single values of fields 6 to 8. Tags 50, 58 and 66
         * are the same list fields in packed form, wire type 2. A later oneof value overwrites an
         * earlier one.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // A null registry is rejected before any input is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        int length;
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 9:
                                this.baseValue_ = input.readSFixed64();
                                this.bitField0_ |= 1;
                                break;
                            // lt and lte share lessThanValue_, so whichever arrives last wins; lte
                            // 5 followed by lt 3 leaves case 2 with value 3.
                            case 17:
                                this.lessThanValue_ = Long.valueOf(input.readSFixed64());
                                this.lessThanCase_ = 2;
                                break;
                            case 25:
                                this.lessThanValue_ = Long.valueOf(input.readSFixed64());
                                this.lessThanCase_ = 3;
                                break;
                            case 33:
                                this.greaterThanValue_ = Long.valueOf(input.readSFixed64());
                                this.greaterThanCase_ = 4;
                                break;
                            case 41:
                                this.greaterThanValue_ = Long.valueOf(input.readSFixed64());
                                this.greaterThanCase_ = 5;
                                break;
                            case 49:
                                long sixValue = input.readSFixed64();
                                ensureSixValuesIsMutable();
                                this.sixValues_.addLong(sixValue);
                                break;
                            // Packed form: a byte length, then that many bytes of 8-byte values.
                            // The initial capacity is capped so a large declared length cannot
                            // force a large allocation. For example, 80 bytes reserve 10 slots,
                            // while 1,000,000 bytes reserve 4096/8 = 512 and the list grows as
                            // values are read.
                            case 50:
                                length = input.readRawVarint32();
                                int sixLimit = input.pushLimit(length);
                                int sixAlloc = length > 4096 ? 4096 : length;
                                ensureSixValuesIsMutable(sixAlloc / 8);
                                // Reads until the pushed limit is used up; popLimit then restores
                                // the enclosing limit.
                                while (input.getBytesUntilLimit() > 0) {
                                    this.sixValues_.addLong(input.readSFixed64());
                                }
                                input.popLimit(sixLimit);
                                break;
                            case 57:
                                long sevenValue = input.readSFixed64();
                                ensureSevenValuesIsMutable();
                                this.sevenValues_.addLong(sevenValue);
                                break;
                            case 58:
                                length = input.readRawVarint32();
                                int sevenLimit = input.pushLimit(length);
                                int sevenAlloc = length > 4096 ? 4096 : length;
                                ensureSevenValuesIsMutable(sevenAlloc / 8);
                                while (input.getBytesUntilLimit() > 0) {
                                    this.sevenValues_.addLong(input.readSFixed64());
                                }
                                input.popLimit(sevenLimit);
                                break;
                            case 65:
                                long eightValue = input.readSFixed64();
                                ensureEightValuesIsMutable();
                                this.eightValues_.addLong(eightValue);
                                break;
                            case 66:
                                length = input.readRawVarint32();
                                int eightLimit = input.pushLimit(length);
                                int eightAlloc = length > 4096 ? 4096 : length;
                                ensureEightValuesIsMutable(eightAlloc / 8);
                                while (input.getBytesUntilLimit() > 0) {
                                    this.eightValues_.addLong(input.readSFixed64());
                                }
                                input.popLimit(eightLimit);
                                break;
                            // Unrecognized tags are stored as extensions or unknown fields; a
                            // false return ends parsing.
                            default:
                                if (parseUnknownField(input, extensionRegistry, tag)) {
                                    break;
                                }
                                done = true;
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // Notifies the parent of values already merged before the failure propagates.
                    onChanged();
                    throw th;
                }
            }
            onChanged();
            return this;
        }

        public Builder setBaseValue(long value) {
            this.baseValue_ = value;
            this.bitField0_ |= 1;
            onChanged();
            return this;
        }

        /**
         * Replaces whichever less-than option was set; case 2 matches field 2.
         */
        public Builder setLt(long value) {
            this.lessThanCase_ = 2;
            this.lessThanValue_ = Long.valueOf(value);
            onChanged();
            return this;
        }

        public Builder setLte(long value) {
            this.lessThanCase_ = 3;
            this.lessThanValue_ = Long.valueOf(value);
            onChanged();
            return this;
        }

        /**
         * Replaces whichever greater-than option was set; case 4 matches field 4.
         */
        public Builder setGt(long value) {
            this.greaterThanCase_ = 4;
            this.greaterThanValue_ = Long.valueOf(value);
            onChanged();
            return this;
        }

        public Builder setGte(long value) {
            this.greaterThanCase_ = 5;
            this.greaterThanValue_ = Long.valueOf(value);
            onChanged();
            return this;
        }
    }

    public SFixed64Rules(GeneratedMessage.ExtendableBuilder builder, SFixed64RulesAccessTag tag) {
        this(builder);
    }

    /**
     * The static Of and assign helpers let Builder read and write the message's fields during
     * buildPartial.
     */
    public static int bitField0Of(SFixed64Rules message) {
        return message.bitField0_;
    }

    public static Internal.LongList eightValuesOf(SFixed64Rules message) {
        return message.eightValues_;
    }

    public static Internal.LongList sixValuesOf(SFixed64Rules message) {
        return message.sixValues_;
    }

    public static Internal.LongList sevenValuesOf(SFixed64Rules message) {
        return message.sevenValues_;
    }

    public static void assignBitField0(SFixed64Rules message, int value) {
        message.bitField0_ = value;
    }

    public static void assignBaseValue(SFixed64Rules message, long value) {
        message.baseValue_ = value;
    }

    public static void assignEightValues(SFixed64Rules message, Internal.LongList value) {
        message.eightValues_ = value;
    }

    public static void assignGreaterThanCase(SFixed64Rules message, int value) {
        message.greaterThanCase_ = value;
    }

    public static void assignGreaterThanValue(SFixed64Rules message, Object value) {
        message.greaterThanValue_ = value;
    }

    public static void assignSixValues(SFixed64Rules message, Internal.LongList value) {
        message.sixValues_ = value;
    }

    public static void assignLessThanCase(SFixed64Rules message, int value) {
        message.lessThanCase_ = value;
    }

    public static void assignLessThanValue(SFixed64Rules message, Object value) {
        message.lessThanValue_ = value;
    }

    public static void assignSevenValues(SFixed64Rules message, Internal.LongList value) {
        message.sevenValues_ = value;
    }

    /**
     * Factories for the shared empty list, used by the builder when it is created and cleared.
     */
    public static Internal.LongList clearedSixValues() {
        return emptyLongList();
    }

    public static Internal.LongList clearedSevenValues() {
        return emptyLongList();
    }

    public static Internal.LongList initialEightValues() {
        return emptyLongList();
    }

    /**
     * Returns a mutable copy of list for the builder's copy-on-write; the capacity overload
     * reserves room for that many elements.
     */
    public static Internal.ProtobufList copyEightValues(Internal.ProtobufList list) {
        return makeMutableCopy(list);
    }

    public static Internal.ProtobufList copyEightValues(Internal.ProtobufList list, int capacity) {
        return makeMutableCopy(list, capacity);
    }

    public static Internal.LongList clearedEightValues() {
        return emptyLongList();
    }

    public static Internal.LongList initialSixValues() {
        return emptyLongList();
    }

    public static Internal.ProtobufList copySixValues(Internal.ProtobufList list) {
        return makeMutableCopy(list);
    }

    public static Internal.ProtobufList copySixValues(Internal.ProtobufList list, int capacity) {
        return makeMutableCopy(list, capacity);
    }

    public static Internal.LongList initialSevenValues() {
        return emptyLongList();
    }

    public static Internal.ProtobufList copySevenValues(Internal.ProtobufList list) {
        return makeMutableCopy(list);
    }

    public static Internal.ProtobufList copySevenValues(Internal.ProtobufList list, int capacity) {
        return makeMutableCopy(list, capacity);
    }

    static {
        // Fails class initialization if the protobuf runtime on the classpath is older than the
        // one this class was generated for.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "SFixed64Rules");
        DEFAULT_INSTANCE = new SFixed64Rules();
        // Parses by merging into a fresh builder. On any failure the thrown exception carries the
        // partly built message, so callers can inspect what was read before the error.
        PARSER = new AbstractParser<SFixed64Rules>() {
            public SFixed64Rules parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = SFixed64Rules.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    // Converted so every parse failure surfaces as InvalidProtocolBufferException.
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };
    }

    /**
     * Used for DEFAULT_INSTANCE; all three lists start empty.
     */
    public SFixed64Rules() {
        this.sixValues_ = emptyLongList();
        this.sevenValues_ = emptyLongList();
        this.eightValues_ = emptyLongList();
    }

    /**
     * Built messages start here with default field values; buildPartial then fills them through
     * the assign helpers.
     */
    public SFixed64Rules(GeneratedMessage.ExtendableBuilder<SFixed64Rules, ?> builder) {
        super(builder);
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return DescriptorHolder.sFixed64RulesDescriptor;
    }

    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return DescriptorHolder.sFixed64RulesAccessorTable.ensureFieldAccessorsInitialized(SFixed64Rules.class, Builder.class);
    }

    /**
     * Returns null if the stored number is not 0, 2 or 3.
     */
    public LessThanCase getLessThanCase() {
        return LessThanCase.forNumber(this.lessThanCase_);
    }

    public GreaterThanCase getGreaterThanCase() {
        return GreaterThanCase.forNumber(this.greaterThanCase_);
    }

    public boolean hasBaseValue() {
        return (this.bitField0_ & 1) != 0;
    }

    public long getBaseValue() {
        return this.baseValue_;
    }

    /**
     * Returns 0 when lte or nothing is set, so a result of 0 is ambiguous; check getLessThanCase
     * to tell an explicit lt of 0 from no lt.
     */
    public long getLt() {
        if (this.lessThanCase_ == 2) {
            return ((Long) this.lessThanValue_).longValue();
        }
        return 0;
    }

    public long getLte() {
        if (this.lessThanCase_ == 3) {
            return ((Long) this.lessThanValue_).longValue();
        }
        return 0;
    }

    /**
     * Returns the internal list itself. In a built message it was frozen by buildPartial0, or it
     * is the shared empty list.
     */
    public List<Long> getSixValuesList() {
        return this.sixValues_;
    }

    public int getSixValuesCount() {
        return this.sixValues_.size();
    }

    public List<Long> getSevenValuesList() {
        return this.sevenValues_;
    }

    public int getSevenValuesCount() {
        return this.sevenValues_.size();
    }

    public List<Long> getEightValuesList() {
        return this.eightValues_;
    }

    public int getEightValuesCount() {
        return this.eightValues_.size();
    }

    /**
     * Returns 0 unless gt is the active case, so use getGreaterThanCase to tell an explicit 0 from
     * no gt.
     */
    public long getGt() {
        if (this.greaterThanCase_ == 4) {
            return ((Long) this.greaterThanValue_).longValue();
        }
        return 0;
    }

    public long getGte() {
        if (this.greaterThanCase_ == 5) {
            return ((Long) this.greaterThanValue_).longValue();
        }
        return 0;
    }

    /**
     * Only extensions decide the answer, and the result is cached after the first call.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) 1) {
            return true;
        }
        if (isInitialized == (byte) 0) {
            return false;
        }
        if (extensionsAreInitialized()) {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
        this.memoizedIsInitialized = (byte) 0;
        return false;
    }

    /**
     * Writes in field-number order. The base value is written only if its bit is set, each oneof
     * only for its active case, and each list element with its own tag (unpacked), followed by
     * extensions and unknown fields.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        GeneratedMessage.ExtendableMessage.ExtensionSerializer extensionWriter = newExtensionSerializer();
        if ((this.bitField0_ & 1) != 0) {
            output.writeSFixed64(1, this.baseValue_);
        }
        if (this.lessThanCase_ == 2) {
            output.writeSFixed64(2, ((Long) this.lessThanValue_).longValue());
        }
        if (this.lessThanCase_ == 3) {
            output.writeSFixed64(3, ((Long) this.lessThanValue_).longValue());
        }
        if (this.greaterThanCase_ == 4) {
            output.writeSFixed64(4, ((Long) this.greaterThanValue_).longValue());
        }
        if (this.greaterThanCase_ == 5) {
            output.writeSFixed64(5, ((Long) this.greaterThanValue_).longValue());
        }
        for (int i = 0; i < this.sixValues_.size(); i++) {
            output.writeSFixed64(6, this.sixValues_.getLong(i));
        }
        for (int i = 0; i < this.sevenValues_.size(); i++) {
            output.writeSFixed64(7, this.sevenValues_.getLong(i));
        }
        for (int i = 0; i < this.eightValues_.size(); i++) {
            output.writeSFixed64(8, this.eightValues_.getLong(i));
        }
        // 536870912 is 2^29, above any valid protobuf field number, so every extension is written.
        extensionWriter.writeUntil(536870912, output);
        getUnknownFields().writeTo(output);
    }

    /**
     * A memoizedSize of -1 means not yet computed; otherwise the cached total is returned.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) != 0) {
            // Each singular sfixed64 with a one-byte tag costs 9 bytes: 1 tag byte plus 8 data
            // bytes.
            size = 0 + CodedOutputStream.computeSFixed64Size(1, this.baseValue_);
        }
        if (this.lessThanCase_ == 2) {
            size += CodedOutputStream.computeSFixed64Size(2, ((Long) this.lessThanValue_).longValue());
        }
        if (this.lessThanCase_ == 3) {
            size += CodedOutputStream.computeSFixed64Size(3, ((Long) this.lessThanValue_).longValue());
        }
        if (this.greaterThanCase_ == 4) {
            size += CodedOutputStream.computeSFixed64Size(4, ((Long) this.greaterThanValue_).longValue());
        }
        if (this.greaterThanCase_ == 5) {
            size += CodedOutputStream.computeSFixed64Size(5, ((Long) this.greaterThanValue_).longValue());
        }
        int sixSize = 0;
        for (int i = 0; i < this.sixValues_.size(); i++) {
            sixSize += CodedOutputStream.computeSFixed64SizeNoTag(this.sixValues_.getLong(i));
        }
        // List elements are written unpacked, so each adds 8 data bytes plus a one-byte tag; 3
        // values add 3*8 + 3 = 27 bytes.
        size = (size + sixSize) + (getSixValuesList().size() * 1);
        int sevenSize = 0;
        for (int i = 0; i < this.sevenValues_.size(); i++) {
            sevenSize += CodedOutputStream.computeSFixed64SizeNoTag(this.sevenValues_.getLong(i));
        }
        size = (size + sevenSize) + (getSevenValuesList().size() * 1);
        // Same total for field 8, computed directly as 8 bytes per element.
        size = (size + (this.eightValues_.size() * 8)) + (getEightValuesList().size() * 1);
        size = (size + extensionsSerializedSize()) + getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    /**
     * Compares the base value's presence and value, list contents in order, each oneof's active
     * case and value, then unknown and extension fields. Any other object type falls back to
     * super.equals.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SFixed64Rules)) {
            return super.equals(obj);
        }
        SFixed64Rules other = (SFixed64Rules) obj;
        if (hasBaseValue() != other.hasBaseValue()) {
            return false;
        }
        if (hasBaseValue() && getBaseValue() != other.getBaseValue()) {
            return false;
        }
        if (!getSixValuesList().equals(other.getSixValuesList())) {
            return false;
        }
        if (!getSevenValuesList().equals(other.getSevenValuesList())) {
            return false;
        }
        if (!getEightValuesList().equals(other.getEightValuesList())) {
            return false;
        }
        // Cases are compared first, so the switch below needs to compare only one getter; with no
        // case set it compares nothing.
        if (!getLessThanCase().equals(other.getLessThanCase())) {
            return false;
        }
        switch (this.lessThanCase_) {
            case 2:
                if (getLt() != other.getLt()) {
                    return false;
                }
                break;
            case 3:
                if (getLte() != other.getLte()) {
                    return false;
                }
                break;
        }
        if (!getGreaterThanCase().equals(other.getGreaterThanCase())) {
            return false;
        }
        switch (this.greaterThanCase_) {
            case 4:
                if (getGt() != other.getGt()) {
                    return false;
                }
                break;
            case 5:
                if (getGte() != other.getGte()) {
                    return false;
                }
                break;
        }
        if (getUnknownFields().equals(other.getUnknownFields()) && getExtensionFields().equals(other.getExtensionFields())) {
            return true;
        }
        return false;
    }

    /**
     * Memoized in memoizedHashCode, where 0 means not yet computed, so a hash that comes out as 0
     * is recomputed on each call. It starts from 779 plus the descriptor's hash. Each present
     * field folds in (hash*37 + fieldNumber)*53 + valueHash, so equal values in different fields
     * hash differently.
     */
    public int hashCode() {
        int hash;
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int initialHash = 779 + getDescriptor().hashCode();
        if (hasBaseValue()) {
            hash = (((initialHash * 37) + 1) * 53) + Internal.hashLong(getBaseValue());
        } else {
            hash = initialHash;
        }
        if (getSixValuesCount() > 0) {
            hash = (((hash * 37) + 6) * 53) + getSixValuesList().hashCode();
        }
        if (getSevenValuesCount() > 0) {
            hash = (((hash * 37) + 7) * 53) + getSevenValuesList().hashCode();
        }
        if (getEightValuesCount() > 0) {
            hash = (((hash * 37) + 8) * 53) + getEightValuesList().hashCode();
        }
        switch (this.lessThanCase_) {
            case 2:
                hash = (((hash * 37) + 2) * 53) + Internal.hashLong(getLt());
                break;
            case 3:
                hash = (((hash * 37) + 3) * 53) + Internal.hashLong(getLte());
                break;
        }
        switch (this.greaterThanCase_) {
            case 4:
                hash = (((hash * 37) + 4) * 53) + Internal.hashLong(getGt());
                break;
            case 5:
                hash = (((hash * 37) + 5) * 53) + Internal.hashLong(getGte());
                break;
        }
        hash = (hashFields(hash, getExtensionFields()) * 29) + getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Builders come from DEFAULT_INSTANCE.toBuilder, which returns an empty Builder without
     * merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(SFixed64Rules prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        // Any other message is copied in through mergeFrom, so the new builder shares the
        // message's lists until it changes them.
        return this == DEFAULT_INSTANCE ? new Builder((SFixed64RulesAccessTag) null) : new Builder((SFixed64RulesAccessTag) null).mergeFrom(this);
    }

    /**
     * Creates a builder tied to parent, so its changes reach the parent through onChanged.
     */
    public Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
        return new Builder(parent, null);
    }

    public static SFixed64Rules getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public Parser<SFixed64Rules> getParserForType() {
        return PARSER;
    }

    public SFixed64Rules getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
