/*
 * Holds validation rules for an unsigned 32-bit value as an extendable protobuf message. The rules
 * are an exact value, a lower bound (greater-than or greater-or-equal), an upper bound (less-than
 * or less-or-equal), and lists of in, not-in and allowed values. The Builder gathers fields by
 * parsing wire data or through setters and merges. buildPartial then hands them to a new message,
 * which shares the repeated lists after they are frozen. The message writes itself with writeTo
 * and also sizes, hashes and compares itself field by field, caching its size, hash and
 * initialization state on first use.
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

public final class UInt32Rules extends GeneratedMessage.ExtendableMessage<UInt32Rules> implements GeneratedMessage.ExtendableMessageOrBuilder {
    /**
     * Shared empty instance. toBuilder and mergeFromRules compare against it by identity to skip
     * work.
     */
    public static final UInt32Rules defaultInstance;
    /**
     * Parses by feeding the stream into a fresh Builder. On failure, the exception carries
     * whatever was read so far as a partial message.
     */
    public static final Parser<UInt32Rules> parser;

    /**
     * Only bit 1 is used here: it marks that value was set, so a present zero can be told apart
     * from an unset one.
     */
    public int bitField;
    public Internal.IntList allowedValues = GeneratedMessage.emptyIntList();
    /**
     * Oneof case for the lower bound: 0 when unset, 4 for greater-than and 5 for greater-or-equal.
     * greaterThanValue then holds a boxed Integer.
     */
    public int greaterThanCase = 0;
    public Object greaterThanValue;
    /**
     * Repeated fields 6, 7 and 8 are kept as primitive int lists, and the getters expose them as
     * List<Integer> views.
     */
    public Internal.IntList inValues = GeneratedMessage.emptyIntList();
    /**
     * Oneof case for the upper bound: 0 when unset, 2 for less-than and 3 for less-or-equal.
     * lessThanValue then holds a boxed Integer.
     */
    public int lessThanCase = 0;
    public Object lessThanValue;
    public Internal.IntList notInValues = GeneratedMessage.emptyIntList();
    public int value = 0;
    /**
     * Cached isInitialized answer: -1 means not yet computed, 0 means false and 1 means true.
     */
    public byte memoizedIsInitialized = -1;

    static {
        // Fails class loading if the protobuf runtime does not accept code generated for the
        // stated gencode version.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "UInt32Rules");
        // Must exist before newBuilder is called, because newBuilder goes through
        // defaultInstance.toBuilder().
        defaultInstance = new UInt32Rules();
        parser = new AbstractParser<UInt32Rules>() {
            @Override
            public UInt32Rules parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                Builder builder = UInt32Rules.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Each failure type is turned into an InvalidProtocolBufferException with the
                    // fields parsed so far attached.
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }
                // Uses buildPartial rather than build, so uninitialized extensions do not fail
                // here and the initialization check is left to the caller.
                return builder.buildPartial();
            }
        };
    }

    /**
     * Mutable counterpart that collects fields until buildPartial copies them into a new message.
     */
    public static final class Builder extends GeneratedMessage.ExtendableBuilder<UInt32Rules, Builder> implements GeneratedMessage.ExtendableMessageOrBuilder {
        /**
         * Bit 1 marks value as set. Bits 32, 64 and 128 mark inValues, notInValues and
         * allowedValues as assigned in this builder and due for transfer on build.
         */
        public int bitField;
        public Internal.IntList allowedValues = UInt32Rules.defaultAllowedValues();
        public int greaterThanCase = 0;
        public Object greaterThanValue;
        public Internal.IntList inValues = UInt32Rules.defaultInValues();
        public int lessThanCase = 0;
        public Object lessThanValue;
        public Internal.IntList notInValues = UInt32Rules.defaultNotInValues();
        public int value;

        /**
         * Copy-on-write: a list shared with a built message, or adopted from a merged one, is
         * frozen, so it is copied before the first edit. The bit is set in both cases.
         */
        private void ensureAllowedValuesMutable() {
            if (!allowedValues.isModifiable()) {
                this.allowedValues = (Internal.IntList) makeMutableAllowedValues(allowedValues);
            }
            this.bitField = 128 | this.bitField;
        }

        /**
         * Same copy-on-write step for inValues, marked with bit 32.
         */
        private void ensureInValuesMutable() {
            if (!inValues.isModifiable()) {
                this.inValues = (Internal.IntList) makeMutableInValues(inValues);
            }
            this.bitField = 32 | this.bitField;
        }

        /**
         * Same copy-on-write step for notInValues, marked with bit 64.
         */
        private void ensureNotInValuesMutable() {
            if (!notInValues.isModifiable()) {
                this.notInValues = (Internal.IntList) makeMutableNotInValues(notInValues);
            }
            this.bitField = 64 | this.bitField;
        }

        /**
         * The marker argument only selects this overload and is not stored.
         */
        public Builder(AbstractMessage.BuilderParent parent, UInt32RulesAccessor marker) {
            this(parent);
        }

        public Builder(UInt32RulesAccessor marker) {
            this();
        }

        public Builder() {
        }

        public Builder(AbstractMessage.BuilderParent parent) {
            super(parent);
        }

        /**
         * Merges another message into this builder. A set value overwrites this one, lists are
         * appended, and a set bound replaces this builder's bound in the same oneof, whatever kind
         * that bound was. Merging the default instance does nothing.
         */
        public Builder mergeFromRules(UInt32Rules rules) {
            if (rules == UInt32Rules.getDefaultInstance())
                return this;
            if (rules.hasValue())
                setValue(rules.getValue());
            if (!UInt32Rules.getInValues(rules).isEmpty()) {
                // With no entries of its own, the builder adopts the other message's list instead
                // of copying it. Freezing the list means a later edit goes through
                // ensureInValuesMutable and copies first. For example, merging [5, 9] into an
                // empty builder shares that list, and adding 7 then produces a new [5, 9, 7] while
                // the other message keeps [5, 9].
                if (inValues.isEmpty()) {
                    inValues = UInt32Rules.getInValues(rules);
                    inValues.makeImmutable();
                    bitField = 32 | bitField;
                } else {
                    // Otherwise the other entries go after this builder's own, so [1] merged with
                    // [2, 3] gives [1, 2, 3].
                    ensureInValuesMutable();
                    inValues.addAll(UInt32Rules.getInValues(rules));
                }
                onChanged();
            }
            if (!UInt32Rules.getNotInValues(rules).isEmpty()) {
                if (notInValues.isEmpty()) {
                    notInValues = UInt32Rules.getNotInValues(rules);
                    notInValues.makeImmutable();
                    bitField = 64 | bitField;
                } else {
                    ensureNotInValuesMutable();
                    notInValues.addAll(UInt32Rules.getNotInValues(rules));
                }
                onChanged();
            }
            if (!UInt32Rules.getAllowedValues(rules).isEmpty()) {
                if (allowedValues.isEmpty()) {
                    allowedValues = UInt32Rules.getAllowedValues(rules);
                    allowedValues.makeImmutable();
                    bitField = 128 | bitField;
                } else {
                    ensureAllowedValuesMutable();
                    allowedValues.addAll(UInt32Rules.getAllowedValues(rules));
                }
                onChanged();
            }
            // Only a set case is copied, so NOT_SET in the other message leaves this builder's
            // bound alone.
            switch (rules.getGreaterThanCase()) {
                case GT:
                    setGreaterThanValue(rules.getGreaterThanValue());
                    break;
                case GTE:
                    setGreaterThanOrEqualValue(rules.getGreaterThanOrEqualValue());
                    break;
            }
            switch (rules.getLessThanCase()) {
                case LT:
                    setLessThanValue(rules.getLessThanValue());
                    break;
                case LTE:
                    setLessThanOrEqualValue(rules.getLessThanOrEqualValue());
                    break;
            }
            // Extensions and unknown fields from the other message are merged as well.
            mergeExtensionFields(rules);
            mergeUnknownFields(rules.getUnknownFields());
            onChanged();
            return this;
        }

        /**
         * Like buildPartial, but throws if isInitialized fails, which here depends only on the
         * extensions.
         */
        public UInt32Rules build() {
            UInt32Rules rules = buildPartial();
            if (!rules.isInitialized()) {
                throw newUninitializedMessageException(rules);
            }
            return rules;
        }

        public UInt32Rules buildPartial() {
            UInt32Rules rules = new UInt32Rules(this);
            // With no bits set, nothing was assigned, so the copy is skipped and the message keeps
            // its empty lists and zero value.
            if (bitField != 0)
                copyBitFieldsTo(rules);
            // Oneof cases and values are always copied, because the case fields, not the bits,
            // record their presence.
            copyOneofFieldsTo(rules);
            onBuilt();
            return rules;
        }

        /**
         * Only bit 1 is carried into the message's bitField, since the list bits matter only to
         * the builder. Each transferred list is frozen first, so the builder and the message can
         * share it, and a later builder edit copies it through the ensure...Mutable methods.
         */
        public final void copyBitFieldsTo(UInt32Rules rules) {
            int i = bitField;
            int j = 0;
            if ((i & 1) == 1) {
                UInt32Rules.setValue(rules, value);
                j |= 1;
            }
            if ((i & 32) == 32) {
                inValues.makeImmutable();
                UInt32Rules.setInValues(rules, inValues);
            }
            if ((i & 64) == 64) {
                notInValues.makeImmutable();
                UInt32Rules.setNotInValues(rules, notInValues);
            }
            if ((i & 128) == 128) {
                allowedValues.makeImmutable();
                UInt32Rules.setAllowedValues(rules, allowedValues);
            }
            UInt32Rules.setBitField(rules, j | UInt32Rules.getBitField(rules));
        }

        public final void copyOneofFieldsTo(UInt32Rules rules) {
            UInt32Rules.setLessThanCase(rules, lessThanCase);
            UInt32Rules.setLessThanValue(rules, lessThanValue);
            UInt32Rules.setGreaterThanCase(rules, greaterThanCase);
            UInt32Rules.setGreaterThanValue(rules, greaterThanValue);
        }

        /**
         * Resets every field to unset and points the lists at the shared empty list, so the next
         * add goes through copy-on-write.
         */
        public Builder clear() {
            super.clear();
            bitField = 0;
            value = 0;
            inValues = UInt32Rules.emptyInValues();
            notInValues = UInt32Rules.emptyNotInValues();
            allowedValues = UInt32Rules.emptyAllowedValues();
            lessThanCase = 0;
            lessThanValue = null;
            greaterThanCase = 0;
            greaterThanValue = null;
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return UInt32Rules.getDescriptor();
        }

        public UInt32Rules getDefaultInstanceForType() {
            return UInt32Rules.getDefaultInstance();
        }

        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return DescriptorHolder.uInt32RulesFieldAccessorTable.ensureFieldAccessorsInitialized(UInt32Rules.class, Builder.class);
        }

        /**
         * Only extensions can make this false, because the message's own fields impose no
         * requirement.
         */
        public final boolean isInitialized() {
            return extensionsAreInitialized();
        }

        /**
         * Reads tags until the input ends (tag 0) or parseUnknownField returns false at an
         * end-group tag. Each tag is the field number shifted left by 3 bits, joined with the wire
         * type: 8 is field 1 as a varint, and 50 is field 6 length-delimited.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry raises NullPointerException at once through throw null.
            if (extensionRegistry == null)
                throw null;
            boolean done = false;
            do {
                if (done)
                    break;
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // Unrecognized tags, including extensions, are kept as unknown fields
                            // or registered extensions by the superclass.
                            default:
                                if (!super.parseUnknownField(input, extensionRegistry, tag))
                                    done = true;
                                break;
                            case 0:
                                done = true;
                                break;
                            // Setting bit 1 records presence, so a 0 read from the wire still
                            // counts as set.
                            case 8:
                                value = input.readUInt32();
                                bitField = 1 | bitField;
                                break;
                            // Fields 2 and 3 share one oneof slot, so whichever is read last wins.
                            // Fields 4 and 5 below work the same way.
                            case 16:
                                lessThanValue = Integer.valueOf(input.readUInt32());
                                lessThanCase = 2;
                                break;
                            case 24:
                                lessThanValue = Integer.valueOf(input.readUInt32());
                                lessThanCase = 3;
                                break;
                            case 32:
                                greaterThanValue = Integer.valueOf(input.readUInt32());
                                greaterThanCase = 4;
                                break;
                            case 40:
                                greaterThanValue = Integer.valueOf(input.readUInt32());
                                greaterThanCase = 5;
                                break;
                            // Field 6 arrives either one element per tag (wire type 0, tag 48) or
                            // packed (wire type 2, tag 50). Both forms append to the same list.
                            case 48:
                                int inValue = input.readUInt32();
                                ensureInValuesMutable();
                                inValues.addInt(inValue);
                                break;
                            case 50:
                                // The length prefix bounds the packed run: pushLimit stops reads
                                // at its end, the loop drains it, and popLimit restores the outer
                                // limit. For example, length 3 followed by the bytes 01 AC 02
                                // yields 1 and 300.
                                int inLimit = input.pushLimit(input.readRawVarint32());
                                ensureInValuesMutable();
                                while (input.getBytesUntilLimit() > 0) {
                                    inValues.addInt(input.readUInt32());
                                }
                                input.popLimit(inLimit);
                                break;
                            case 56:
                                int notInValue = input.readUInt32();
                                ensureNotInValuesMutable();
                                notInValues.addInt(notInValue);
                                break;
                            case 58:
                                int notInLimit = input.pushLimit(input.readRawVarint32());
                                ensureNotInValuesMutable();
                                while (input.getBytesUntilLimit() > 0) {
                                    notInValues.addInt(input.readUInt32());
                                }
                                input.popLimit(notInLimit);
                                break;
                            case 64:
                                int allowedValue = input.readUInt32();
                                ensureAllowedValuesMutable();
                                allowedValues.addInt(allowedValue);
                                break;
                            case 66:
                                int allowedLimit = input.pushLimit(input.readRawVarint32());
                                ensureAllowedValuesMutable();
                                while (input.getBytesUntilLimit() > 0) {
                                    allowedValues.addInt(input.readUInt32());
                                }
                                input.popLimit(allowedLimit);
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.unwrapIOException();
                    }
                } catch (Throwable e) {
                    onChanged();
                    throw e;
                }
            } while (true);
            onChanged();
            return this;
        }

        /**
         * Another UInt32Rules takes the field-by-field path. Any other message falls back to the
         * superclass's generic merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof UInt32Rules) {
                return mergeFromRules((UInt32Rules) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Sets the presence bit along with the value, so hasValue becomes true even for 0.
         */
        public Builder setValue(int i) {
            bitField = 1 | bitField;
            value = i;
            onChanged();
            return this;
        }

        /**
         * Replaces whatever upper bound was set before, because less-than and less-or-equal share
         * lessThanValue.
         */
        public Builder setLessThanValue(int i) {
            lessThanCase = 2;
            lessThanValue = Integer.valueOf(i);
            onChanged();
            return this;
        }

        public Builder setLessThanOrEqualValue(int i) {
            lessThanCase = 3;
            lessThanValue = Integer.valueOf(i);
            onChanged();
            return this;
        }

        /**
         * Replaces whatever lower bound was set before, because greater-than and greater-or-equal
         * share greaterThanValue.
         */
        public Builder setGreaterThanValue(int i) {
            greaterThanCase = 4;
            greaterThanValue = Integer.valueOf(i);
            onChanged();
            return this;
        }

        public Builder setGreaterThanOrEqualValue(int i) {
            greaterThanCase = 5;
            greaterThanValue = Integer.valueOf(i);
            onChanged();
            return this;
        }
    }

    /**
     * Names the set upper bound by its field number, with 0 meaning none is set.
     */
    public enum LessThanCase implements Internal.EnumLite, AbstractMessageLite.InternalOneOfEnum {
        LT(2),
        LTE(3),
        LESSTHAN_NOT_SET(0);

        private final int value;

        private LessThanCase(int i) {
            value = i;
        }

        /**
         * Maps a stored case number back to its constant. Numbers without a constant, such as 1,
         * give null.
         */
        public static LessThanCase forNumber(int i) {
            switch (i) {
                case 0:
                    return LESSTHAN_NOT_SET;
                case 2:
                    return LT;
                case 3:
                    return LTE;
                case 1:
                default:
                    return null;
            }
        }

        public int getNumber() {
            return value;
        }

        @Deprecated
        public static LessThanCase valueOf(int i) {
            return forNumber(i);
        }
    }

    /**
     * Names the set lower bound by its field number, with 0 meaning none is set.
     */
    public enum GreaterThanCase implements Internal.EnumLite, AbstractMessageLite.InternalOneOfEnum {
        GT(4),
        GTE(5),
        GREATERTHAN_NOT_SET(0);

        private final int value;

        private GreaterThanCase(int i) {
            value = i;
        }

        /**
         * Only 0, 4 and 5 map to constants. Any other number, including 1 to 3, gives null.
         */
        public static GreaterThanCase forNumber(int i) {
            switch (i) {
                case 0:
                    return GREATERTHAN_NOT_SET;
                case 4:
                    return GT;
                case 5:
                    return GTE;
                case 1:
                case 2:
                case 3:
                default:
                    return null;
            }
        }

        public int getNumber() {
            return value;
        }

        @Deprecated
        public static GreaterThanCase valueOf(int i) {
            return forNumber(i);
        }
    }


    /**
     * Used for the default instance: the lists are the shared empty list and value is 0 with no
     * presence bit.
     */
    public UInt32Rules() {
        inValues = GeneratedMessage.emptyIntList();
        notInValues = GeneratedMessage.emptyIntList();
        allowedValues = GeneratedMessage.emptyIntList();
    }

    /**
     * Used by buildPartial, which then fills the fields through the static setters below.
     */
    public UInt32Rules(GeneratedMessage.ExtendableBuilder<UInt32Rules, ?> builder) {
        super(builder);
    }


    /**
     * These static accessors let the Builder read and write this message's fields during build and
     * merge.
     */
    public static void setBitField(UInt32Rules rules, int i) {
        rules.bitField = i;
    }

    public static void setInValues(UInt32Rules rules, Internal.IntList list) {
        rules.inValues = list;
    }

    public static void setNotInValues(UInt32Rules rules, Internal.IntList list) {
        rules.notInValues = list;
    }

    public static void setAllowedValues(UInt32Rules rules, Internal.IntList list) {
        rules.allowedValues = list;
    }

    public static void setValue(UInt32Rules rules, int i) {
        rules.value = i;
    }

    public static Internal.IntList emptyInValues() {
        return GeneratedMessage.emptyIntList();
    }

    public static Internal.IntList emptyNotInValues() {
        return GeneratedMessage.emptyIntList();
    }

    public static Internal.IntList defaultNotInValues() {
        return GeneratedMessage.emptyIntList();
    }

    /**
     * Returns a modifiable copy, which callers put in place of their frozen list before adding to
     * it.
     */
    public static Internal.ProtobufList makeMutableInValues(Internal.ProtobufList list) {
        return GeneratedMessage.makeMutableCopy(list);
    }

    public static int getBitField(UInt32Rules rules) {
        return rules.bitField;
    }

    public static Internal.IntList getInValues(UInt32Rules rules) {
        return rules.inValues;
    }

    public static Internal.IntList getNotInValues(UInt32Rules rules) {
        return rules.notInValues;
    }

    public static Internal.IntList getAllowedValues(UInt32Rules rules) {
        return rules.allowedValues;
    }


    public static Internal.IntList defaultAllowedValues() {
        return GeneratedMessage.emptyIntList();
    }

    public static Internal.ProtobufList makeMutableNotInValues(Internal.ProtobufList list) {
        return GeneratedMessage.makeMutableCopy(list);
    }

    public static Internal.IntList emptyAllowedValues() {
        return GeneratedMessage.emptyIntList();
    }

    public static Internal.IntList defaultInValues() {
        return GeneratedMessage.emptyIntList();
    }

    public static Internal.ProtobufList makeMutableAllowedValues(Internal.ProtobufList list) {
        return GeneratedMessage.makeMutableCopy(list);
    }

    public static void setGreaterThanValue(UInt32Rules rules, Object value) {
        rules.greaterThanValue = value;
    }

    public static void setLessThanValue(UInt32Rules rules, Object value) {
        rules.lessThanValue = value;
    }

    public static void setGreaterThanCase(UInt32Rules rules, int i) {
        rules.greaterThanCase = i;
    }

    public static void setLessThanCase(UInt32Rules rules, int i) {
        rules.lessThanCase = i;
    }

    public static UInt32Rules getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return DescriptorHolder.uInt32RulesDescriptor;
    }

    /**
     * Called on the default instance, so toBuilder returns a fresh, empty Builder.
     */
    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Starts empty and merges in every set field of rules.
     */
    public static Builder newBuilderFrom(UInt32Rules rules) {
        return defaultInstance.toBuilder().mergeFromRules(rules);
    }

    public List<Integer> getAllowedValuesList() {
        return allowedValues;
    }

    public GreaterThanCase getGreaterThanCase() {
        return GreaterThanCase.forNumber(greaterThanCase);
    }

    /**
     * Returns the stored bound only while the oneof holds greater-than. If greater-or-equal or
     * nothing is set, it returns 0.
     */
    public int getGreaterThanValue() {
        if (greaterThanCase == 4) {
            return ((Integer) greaterThanValue).intValue();
        } else {
            return 0;
        }
    }

    public int getGreaterThanOrEqualValue() {
        if (greaterThanCase == 5) {
            return ((Integer) greaterThanValue).intValue();
        } else {
            return 0;
        }
    }

    public int getInValuesCount() {
        return inValues.size();
    }

    public List<Integer> getInValuesList() {
        return inValues;
    }

    public LessThanCase getLessThanCase() {
        return LessThanCase.forNumber(lessThanCase);
    }

    /**
     * Returns 0 unless less-than is the set case, even when a less-or-equal bound is stored.
     */
    public int getLessThanValue() {
        if (lessThanCase == 2) {
            return ((Integer) lessThanValue).intValue();
        } else {
            return 0;
        }
    }

    public int getLessThanOrEqualValue() {
        if (lessThanCase == 3) {
            return ((Integer) lessThanValue).intValue();
        } else {
            return 0;
        }
    }

    public int getNotInValuesCount() {
        return notInValues.size();
    }

    public List<Integer> getNotInValuesList() {
        return notInValues;
    }

    public int getAllowedValuesCount() {
        return allowedValues.size();
    }

    /**
     * True once value was set by a setter, merge or parse, even if the value is 0.
     */
    public boolean hasValue() {
        return (bitField & 1) == 1;
    }

    public Parser<UInt32Rules> getParserForType() {
        return parser;
    }

    public UInt32Rules getDefaultInstanceForType() {
        return defaultInstance;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * The default instance gives an empty builder without a merge. Any other instance has its set
     * fields copied in.
     */
    public Builder toBuilder() {
        if (this == defaultInstance)
            return new Builder();
        else
            return (new Builder()).mergeFromRules(this);
    }

    public int getValue() {
        return value;
    }

    /**
     * Compares value only when both sides have it. It then compares the lists in order, each
     * oneof's case and, for a set case, its value, and finally the unknown fields and extensions.
     * A greater-than 5 and a greater-or-equal 5 differ because the cases differ.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof UInt32Rules)) {
            UInt32Rules rules = (UInt32Rules) other;
            boolean equal;
            boolean valueEqual;
            if (hasValue() == rules.hasValue()) {
                equal = true;
            } else {
                equal = false;
            }
            if (equal) {
                if (!hasValue()) {
                    valueEqual = true;
                } else {
                    if (getValue() == rules.getValue()) {
                        valueEqual = true;
                    } else {
                        valueEqual = false;
                    }
                }
                equal &= valueEqual;
            }
            equal &= getInValuesList().equals(rules.getInValuesList());
            equal &= getNotInValuesList().equals(rules.getNotInValuesList());
            equal &= getAllowedValuesList().equals(rules.getAllowedValuesList());
            equal &= getLessThanCase().equals(rules.getLessThanCase());
            boolean caseEqual;
            // A case mismatch has already cleared equal, so the value is compared only under this
            // side's case.
            switch (lessThanCase) {
                case 3: // '\003'
                    if (getLessThanOrEqualValue() == rules.getLessThanOrEqualValue())
                        caseEqual = true;
                    else
                        caseEqual = false;
                    equal &= caseEqual;
                    break;
                case 0:
                case 1:
                default:
                    break;

                case 2:
                    if (getLessThanValue() == rules.getLessThanValue())
                        caseEqual = true;
                    else
                        caseEqual = false;
                    equal &= caseEqual;
                    break;
            }

            equal &= getGreaterThanCase().equals(rules.getGreaterThanCase());
            switch (greaterThanCase) {
                case 5: // '\005'
                    if (getGreaterThanOrEqualValue() == rules.getGreaterThanOrEqualValue())
                        caseEqual = true;
                    else
                        caseEqual = false;
                    equal &= caseEqual;
                    break;

                case 0:
                case 1:
                default:
                    break;

                case 4:
                    if (getGreaterThanValue() == rules.getGreaterThanValue())
                        caseEqual = true;
                    else
                        caseEqual = false;
                    equal &= caseEqual;
                    break;
            }

            equal &= getUnknownFields().equals(rules.getUnknownFields());
            equal &= getExtensionFields().equals(rules.getExtensionFields());
            return equal;
        } else {
            return super.equals(other);
        }
    }

    /**
     * Cached in memoizedSize, where -1 means not computed. Each scalar adds its tag plus its
     * varint size. Each list adds its elements' varint sizes plus one tag byte per element,
     * matching the unpacked form that writeTo uses. For example, inValues [1, 300] adds 1 + 2
     * value bytes and 2 tag bytes, 5 in all.
     */
    public int getSerializedSize() {
        int i;
        int j = memoizedSize;
        if (j != -1) {
            return j;
        }
        j = 1 & bitField;
        i = 0;
        if (j == 1) {
            i = 0 + CodedOutputStream.computeUInt32Size(1, value);
        }
        if (lessThanCase == 2) {
            i += CodedOutputStream.computeUInt32Size(2, ((Integer) lessThanValue).intValue());
        }
        if (lessThanCase == 3) {
            i += CodedOutputStream.computeUInt32Size(3, ((Integer) lessThanValue).intValue());
        }
        if (greaterThanCase == 4) {
            i += CodedOutputStream.computeUInt32Size(4, ((Integer) greaterThanValue).intValue());
        }
        if (greaterThanCase == 5) {
            i += CodedOutputStream.computeUInt32Size(5, ((Integer) greaterThanValue).intValue());
        }
        j = 0;
        int index;
        for (index = 0; index < inValues.size(); index++) {
            j += CodedOutputStream.computeUInt32SizeNoTag(inValues.getInt(index));
        }

        // One tag byte per element, because fields 6 to 8 with wire type 0 fit in a single-byte
        // tag.
        i = i + j + getInValuesList().size();
        j = 0;
        for (index = 0; index < notInValues.size(); index++) {
            j += CodedOutputStream.computeUInt32SizeNoTag(notInValues.getInt(index));
        }

        i = i + j + getNotInValuesList().size();
        j = 0;
        for (index = 0; index < allowedValues.size(); index++) {
            j += CodedOutputStream.computeUInt32SizeNoTag(allowedValues.getInt(index));
        }

        i = i + j + getAllowedValuesList().size();
        // Extensions and unknown fields are counted last, in the same order writeTo emits them.
        i += extensionsSerializedSize();
        i += getUnknownFields().getSerializedSize();
        memoizedSize = i;
        return i;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed. Each present field mixes in its
     * field number before its value, so the same number in different fields hashes differently.
     * Unset values, empty lists and unset oneofs add nothing.
     */
    public int hashCode() {
        int i = memoizedHashCode;
        if (i != 0) {
            return i;
        }
        i = 779 + getDescriptor().hashCode();
        if (hasValue()) {
            i = (i * 37 + 1) * 53 + getValue();
        }
        if (getInValuesCount() > 0) {
            i = (i * 37 + 6) * 53 + getInValuesList().hashCode();
        }
        if (getNotInValuesCount() > 0) {
            i = (i * 37 + 7) * 53 + getNotInValuesList().hashCode();
        }
        if (getAllowedValuesCount() > 0) {
            i = (i * 37 + 8) * 53 + getAllowedValuesList().hashCode();
        }
        switch (lessThanCase) {
            case 3: // '\003'
                i = (i * 37 + 3) * 53 + getLessThanOrEqualValue();
                break;
            case 0:
            case 1:
            default:
                break;
            case 2: // '\002'
                i = (i * 37 + 2) * 53 + getLessThanValue();
                break;

        }

        switch (greaterThanCase) {
            case 5: // '\005'
                i = (i * 37 + 5) * 53 + getGreaterThanOrEqualValue();
                break;
            case 0:
            case 1:
            default:
                break;

            case 4: // '\004'
                i = (i * 37 + 4) * 53 + getGreaterThanValue();
                break;
        }
        // Extensions and unknown fields are folded in last.
        i = AbstractMessage.hashFields(i, getExtensionFields()) * 29 + getUnknownFields().hashCode();
        memoizedHashCode = i;
        return i;
    }

    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return DescriptorHolder.uInt32RulesFieldAccessorTable.ensureFieldAccessorsInitialized(UInt32Rules.class, Builder.class);
    }

    /**
     * Caches the result in memoizedIsInitialized, so the extension check runs only once.
     */
    public final boolean isInitialized() {
        byte initializedState = memoizedIsInitialized;
        if (initializedState == 1)
            return true;
        if (initializedState == 0) {
            return false;
        } else {
            boolean initialized = extensionsAreInitialized();
            initializedState = ((byte) (initialized ? 1 : 0));
            memoizedIsInitialized = initializedState;
            return initialized;
        }
    }

    /**
     * Writes the fields in field-number order: value if present, the set bound of each oneof, then
     * each list element under its own tag (unpacked), then extensions and unknown fields.
     * getSerializedSize must count exactly these bytes.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        GeneratedMessage.ExtendableMessage.ExtensionSerializer extensionSerializer = newExtensionSerializer();
        int i = 0;
        if ((1 & bitField) == 1) {
            output.writeUInt32(1, value);
        }
        if (lessThanCase == 2) {
            output.writeUInt32(2, ((Integer) lessThanValue).intValue());
        }
        if (lessThanCase == 3) {
            output.writeUInt32(3, ((Integer) lessThanValue).intValue());
        }
        if (greaterThanCase == 4) {
            output.writeUInt32(4, ((Integer) greaterThanValue).intValue());
        }
        if (greaterThanCase == 5) {
            output.writeUInt32(5, ((Integer) greaterThanValue).intValue());
        }
        for (int j = 0; j < inValues.size(); j++) {
            output.writeUInt32(6, inValues.getInt(j));
        }

        for (int k = 0; k < notInValues.size(); k++) {
            output.writeUInt32(7, notInValues.getInt(k));
        }

        for (int l = i; l < allowedValues.size(); l++) {
            output.writeUInt32(8, allowedValues.getInt(l));
        }

        // Writes the extensions whose field numbers fall below the given bound, after all regular
        // fields.
        extensionSerializer.writeUntil(0x20000000, output);
        getUnknownFields().writeTo(output);
    }

    // synthetic constructor
    public UInt32Rules(GeneratedMessage.ExtendableBuilder builder, UInt32RulesAccessor marker) {
        // The marker argument is ignored, so this builds the message exactly like the one-argument
        // form.
        this(builder);
    }
}
