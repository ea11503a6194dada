/*
 * Holds one set of rules as a protobuf message: a list of CelRule entries, an optional skipped
 * flag, an optional ignore enum, and at most one type-specific rules message in a oneof, whose
 * active field number sits in typeCase_ and whose value sits in type_. A Builder gathers these
 * fields from setters, merge calls or tagged wire data read in its mergeFrom, and buildPartial
 * copies its state into a new FieldRules, renumbering the presence bits on the way. The built
 * message writes itself back with writeTo and caches its size, hash code and initialization
 * result. Its fields should therefore stay fixed after build, since a change would leave those
 * caches stale. PARSER drives the builder's parsing and attaches the partial message to any parse
 * error.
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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Message side of the pair; instances come from Builder.buildPartial or from DEFAULT_INSTANCE, and
 * every getter reads the public fields below without checking or copying them.
 */
public final class FieldRules extends GeneratedMessage implements MessageOrBuilder {
  /**
   * Presence bits of the built message: 0x1 marks skipped_ as set and 0x2 marks ignore_ as set.
   * The Builder uses a different layout (0x1 for a mutable cel_ list, 0x2 for skipped, 0x4 for
   * ignore), which buildPartial0 translates.
   */
  public int bitField0_;
  /**
   * Field number of the active oneof member, or 0 when none is set; every hasX, getX, writeTo and
   * equals branch keys on this number rather than on the runtime type of type_.
   */
  public int typeCase_ = 0;
  /**
   * Value of the active oneof member; each getter casts it to the rules type that matches
   * typeCase_, so the two fields must always be set together.
   */
  public Object type_;
  /**
   * Names each oneof member by its field number; there is no member for 17, so forNumber(17)
   * returns null like any other unlisted number.
   */
  public enum TypeCase
      implements Internal.EnumLite, AbstractMessageLite.InternalOneOfEnum {
    FLOAT(1),
    DOUBLE(2),
    INT32(3),
    INT64(4),
    UINT32(5),
    UINT64(6),
    SINT32(7),
    SINT64(8),
    FIXED32(9),
    FIXED64(10),
    SFIXED32(11),
    SFIXED64(12),
    BOOL(13),
    STRING(14),
    BYTES(15),
    ENUM(16),
    REPEATED(18),
    MAP(19),
    ANY(20),
    DURATION(21),
    TIMESTAMP(22),
    TYPE_NOT_SET(0);
    /**
     * Field number returned by getNumber, fixed per constant at class load.
     */
    private final int value;
    private TypeCase(int value) {
      this.value = value;
    }
    /**
     * Kept only as an alias that forwards to forNumber, so it returns null for the same unlisted
     * numbers.
     */
    @Deprecated
    public static TypeCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Looks up the case for a stored number, with 0 giving TYPE_NOT_SET; for example 14 gives
     * STRING, while 17, 23 or a negative number give null, so callers must handle null.
     */
    public static TypeCase forNumber(int value) {
      switch (value) {
        case 1: return FLOAT;
        case 2: return DOUBLE;
        case 3: return INT32;
        case 4: return INT64;
        case 5: return UINT32;
        case 6: return UINT64;
        case 7: return SINT32;
        case 8: return SINT64;
        case 9: return FIXED32;
        case 10: return FIXED64;
        case 11: return SFIXED32;
        case 12: return SFIXED64;
        case 13: return BOOL;
        case 14: return STRING;
        case 15: return BYTES;
        case 16: return ENUM;
        case 18: return REPEATED;
        case 19: return MAP;
        case 20: return ANY;
        case 21: return DURATION;
        case 22: return TIMESTAMP;
        case 0: return TYPE_NOT_SET;
        default: return null;
      }
    }
    /**
     * Returns the same number that forNumber accepts, so forNumber(c.getNumber()) gives back c for
     * every constant.
     */
    @Override
    public int getNumber() {
      return this.value;
    }
  };

  /**
   * Translates typeCase_ through forNumber; a typeCase_ holding an unlisted value such as 17 would
   * yield null here, and equals would then fail when it calls equals on that result.
   */
  public TypeCase
  getTypeCase() {
    return TypeCase.forNumber(
        typeCase_);
  }

  /**
   * Field numbers serve as wire tags and as salts in hashCode; with wire type 2 the tag for 23 is
   * 23*8+2 = 186, the value matched in Builder.mergeFrom.
   */
  public static final int CEL_FIELD_NUMBER = 23;
  /**
   * Rule list; the no-arg constructor sets it to an empty list, and a built message receives the
   * builder's list or the list built by celBuilder_, which may be shared, so nothing here modifies
   * it.
   */
  @SuppressWarnings("serial")
  public List<CelRule> cel_;

  /**
   * With wire type 0 (varint) this field is read under tag 25*8+0 = 200.
   */
  public static final int SKIPPED_FIELD_NUMBER = 25;
  /**
   * Meaningful only while bit 0x1 of bitField0_ is set; otherwise it stays false and writeTo skips
   * it.
   */
  public boolean skipped_ = false;

  /**
   * With wire type 0 this enum is read under tag 27*8+0 = 216.
   */
  public static final int IGNORE_FIELD_NUMBER = 27;
  /**
   * Raw enum number; kept as an int so equals and hashCode compare numbers, and getIgnore maps it
   * back to a constant.
   */
  public int ignore_ = 0;

  /**
   * The oneof field numbers 1 to 22 equal the TypeCase numbers and the values stored in typeCase_,
   * which is why the switches below can use bare literals.
   */
  public static final int FLOAT_FIELD_NUMBER = 1;

  public static final int DOUBLE_FIELD_NUMBER = 2;

  public static final int INT32_FIELD_NUMBER = 3;

  public static final int INT64_FIELD_NUMBER = 4;

  public static final int UINT32_FIELD_NUMBER = 5;

  public static final int UINT64_FIELD_NUMBER = 6;

  public static final int SINT32_FIELD_NUMBER = 7;

  public static final int SINT64_FIELD_NUMBER = 8;

  public static final int FIXED32_FIELD_NUMBER = 9;

  public static final int FIXED64_FIELD_NUMBER = 10;

  public static final int SFIXED32_FIELD_NUMBER = 11;

  public static final int SFIXED64_FIELD_NUMBER = 12;

  public static final int BOOL_FIELD_NUMBER = 13;

  public static final int STRING_FIELD_NUMBER = 14;

  public static final int BYTES_FIELD_NUMBER = 15;

  public static final int ENUM_FIELD_NUMBER = 16;

  public static final int REPEATED_FIELD_NUMBER = 18;

  public static final int MAP_FIELD_NUMBER = 19;

  public static final int ANY_FIELD_NUMBER = 20;

  public static final int DURATION_FIELD_NUMBER = 21;

  public static final int TIMESTAMP_FIELD_NUMBER = 22;

  /**
   * Returns the stored list itself, not a copy; callers must not modify it because it can be
   * shared with the builder that produced it.
   */
  public List<CelRule> getCelList() {
    return cel_;
  }

  /**
   * Size of the stored list; 0 both for the default instance and for a message whose list was
   * built empty.
   */
  public int getCelCount() {
    return cel_.size();
  }

  /**
   * True only when skipped was set explicitly, even if to false, which is how equals tells an
   * explicit false apart from unset.
   */
  public boolean hasSkipped() {
    return ((bitField0_ & 0x00000001) != 0);
  }

  /**
   * Returns false when unset, so combine with hasSkipped when the difference matters.
   */
  public boolean getSkipped() {
    return skipped_;
  }

  /**
   * Presence is tracked apart from the value, since ignore_ is 0 both when unset and when set to
   * the number 0.
   */
  public boolean hasIgnore() {
    return ((bitField0_ & 0x00000002) != 0);
  }

  /**
   * Maps the raw number back to IgnoreEnum and falls back to IGNORE_UNSPECIFIED when forNumber
   * finds no constant for it.
   */
  public IgnoreEnum getIgnore() {
    IgnoreEnum result = IgnoreEnum.forNumber(ignore_);
    return result == null ? IgnoreEnum.IGNORE_UNSPECIFIED : result;
  }

  /**
   * True only when typeCase_ is 1; at most one hasX in this class can be true at a time.
   */
  public boolean hasFloat() {
    return typeCase_ == 1;
  }

  /**
   * Returns the shared default FloatRules instead of null when another member or none is active,
   * so hasFloat is needed to tell unset from empty.
   */
  public io.obdavia.FloatRules getFloat() {
    if (typeCase_ == 1) {
       return (io.obdavia.FloatRules) type_;
    }
    return io.obdavia.FloatRules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 2.
   */
  public boolean hasDouble() {
    return typeCase_ == 2;
  }

  /**
   * Casts type_ only when case 2 is active; otherwise it hands back the default DoubleRules
   * instance.
   */
  public io.obdavia.DoubleRules getDouble() {
    if (typeCase_ == 2) {
       return (io.obdavia.DoubleRules) type_;
    }
    return io.obdavia.DoubleRules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 3.
   */
  public boolean hasInt32() {
    return typeCase_ == 3;
  }

  /**
   * For case 3 the cast to Int32Rules is valid only because the builder stored that type together
   * with typeCase_ 3.
   */
  public io.obdavia.Int32Rules getInt32() {
    if (typeCase_ == 3) {
       return (io.obdavia.Int32Rules) type_;
    }
    return io.obdavia.Int32Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 4.
   */
  public boolean hasInt64() {
    return typeCase_ == 4;
  }

  /**
   * Returns the default Int64Rules whenever case 4 is not active.
   */
  public io.obdavia.Int64Rules getInt64() {
    if (typeCase_ == 4) {
       return (io.obdavia.Int64Rules) type_;
    }
    return io.obdavia.Int64Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 5.
   */
  public boolean hasUint32() {
    return typeCase_ == 5;
  }

  /**
   * Returns the stored UInt32Rules for case 5, else the default instance.
   */
  public io.obdavia.UInt32Rules getUint32() {
    if (typeCase_ == 5) {
       return (io.obdavia.UInt32Rules) type_;
    }
    return io.obdavia.UInt32Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 6.
   */
  public boolean hasUint64() {
    return typeCase_ == 6;
  }

  /**
   * Returns the stored UInt64Rules for case 6, else the default instance.
   */
  public io.obdavia.UInt64Rules getUint64() {
    if (typeCase_ == 6) {
       return (io.obdavia.UInt64Rules) type_;
    }
    return io.obdavia.UInt64Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 7.
   */
  public boolean hasSint32() {
    return typeCase_ == 7;
  }

  /**
   * Returns the stored SInt32Rules for case 7, else the default instance.
   */
  public io.obdavia.SInt32Rules getSint32() {
    if (typeCase_ == 7) {
       return (io.obdavia.SInt32Rules) type_;
    }
    return io.obdavia.SInt32Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 8.
   */
  public boolean hasSint64() {
    return typeCase_ == 8;
  }

  /**
   * Returns the stored SInt64Rules for case 8, else the default instance.
   */
  public io.obdavia.SInt64Rules getSint64() {
    if (typeCase_ == 8) {
       return (io.obdavia.SInt64Rules) type_;
    }
    return io.obdavia.SInt64Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 9.
   */
  public boolean hasFixed32() {
    return typeCase_ == 9;
  }

  /**
   * Returns the stored Fixed32Rules for case 9, else the default instance.
   */
  public io.obdavia.Fixed32Rules getFixed32() {
    if (typeCase_ == 9) {
       return (io.obdavia.Fixed32Rules) type_;
    }
    return io.obdavia.Fixed32Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 10.
   */
  public boolean hasFixed64() {
    return typeCase_ == 10;
  }

  /**
   * Returns the stored Fixed64Rules for case 10, else the default instance.
   */
  public io.obdavia.Fixed64Rules getFixed64() {
    if (typeCase_ == 10) {
       return (io.obdavia.Fixed64Rules) type_;
    }
    return io.obdavia.Fixed64Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 11.
   */
  public boolean hasSfixed32() {
    return typeCase_ == 11;
  }

  /**
   * Returns the stored SFixed32Rules for case 11, else the default instance.
   */
  public io.obdavia.SFixed32Rules getSfixed32() {
    if (typeCase_ == 11) {
       return (io.obdavia.SFixed32Rules) type_;
    }
    return io.obdavia.SFixed32Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 12.
   */
  public boolean hasSfixed64() {
    return typeCase_ == 12;
  }

  /**
   * Returns the stored SFixed64Rules for case 12, else the default instance.
   */
  public io.obdavia.SFixed64Rules getSfixed64() {
    if (typeCase_ == 12) {
       return (io.obdavia.SFixed64Rules) type_;
    }
    return io.obdavia.SFixed64Rules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 13.
   */
  public boolean hasBool() {
    return typeCase_ == 13;
  }

  /**
   * Returns the stored BoolRules for case 13, else the default instance.
   */
  public io.obdavia.BoolRules getBool() {
    if (typeCase_ == 13) {
       return (io.obdavia.BoolRules) type_;
    }
    return io.obdavia.BoolRules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 14.
   */
  public boolean hasString() {
    return typeCase_ == 14;
  }

  /**
   * Returns the stored StringRules for case 14, else the default instance.
   */
  public io.obdavia.StringRules getString() {
    if (typeCase_ == 14) {
       return (io.obdavia.StringRules) type_;
    }
    return io.obdavia.StringRules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 15.
   */
  public boolean hasBytes() {
    return typeCase_ == 15;
  }

  /**
   * Returns the stored BytesRules for case 15, else the default instance.
   */
  public io.obdavia.BytesRules getBytes() {
    if (typeCase_ == 15) {
       return (io.obdavia.BytesRules) type_;
    }
    return io.obdavia.BytesRules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 16.
   */
  public boolean hasEnum() {
    return typeCase_ == 16;
  }

  /**
   * Returns the stored EnumRules for case 16, else the default instance.
   */
  public io.obdavia.EnumRules getEnum() {
    if (typeCase_ == 16) {
       return (io.obdavia.EnumRules) type_;
    }
    return io.obdavia.EnumRules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 18; 17 is skipped in this numbering.
   */
  public boolean hasRepeated() {
    return typeCase_ == 18;
  }

  /**
   * Returns the stored RepeatedRules for case 18, else the default instance.
   */
  public io.obdavia.RepeatedRules getRepeated() {
    if (typeCase_ == 18) {
       return (io.obdavia.RepeatedRules) type_;
    }
    return io.obdavia.RepeatedRules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 19.
   */
  public boolean hasMap() {
    return typeCase_ == 19;
  }

  /**
   * Returns the stored MapRules for case 19, else the default instance.
   */
  public io.obdavia.MapRules getMap() {
    if (typeCase_ == 19) {
       return (io.obdavia.MapRules) type_;
    }
    return io.obdavia.MapRules.getDefaultInstance();
  }

  /**
   * Active when typeCase_ is 20; in every other case it returns the default AnyRules instance.
   */
  public io.obdavia.AnyRules getAny() {
    if (typeCase_ == 20) {
       return (io.obdavia.AnyRules) type_;
    }
    return io.obdavia.AnyRules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 21.
   */
  public boolean hasDuration() {
    return typeCase_ == 21;
  }

  /**
   * Returns the stored DurationRules for case 21, else the default instance.
   */
  public io.obdavia.DurationRules getDuration() {
    if (typeCase_ == 21) {
       return (io.obdavia.DurationRules) type_;
    }
    return io.obdavia.DurationRules.getDefaultInstance();
  }

  /**
   * True only when typeCase_ is 22.
   */
  public boolean hasTimestamp() {
    return typeCase_ == 22;
  }

  /**
   * Returns the stored TimestampRules for case 22, else the default instance.
   */
  public io.obdavia.TimestampRules getTimestamp() {
    if (typeCase_ == 22) {
       return (io.obdavia.TimestampRules) type_;
    }
    return io.obdavia.TimestampRules.getDefaultInstance();
  }

  /**
   * Memo for isInitialized: -1 means not yet computed, 0 means a nested message failed, 1 means
   * all checks passed.
   */
  public byte initializedState = -1;

  /**
   * Used by Builder.buildPartial; the fields are filled afterwards by the buildPartial helpers,
   * not by this constructor, so cel_ is null until buildPartialRepeatedFields runs.
   */
  public FieldRules(GeneratedMessage.Builder<?> builder) {
    super(builder);
  }

  /**
   * Builds the empty state used for DEFAULT_INSTANCE: an empty rule list, ignore number 0, no
   * presence bits and typeCase_ 0.
   */
  public FieldRules() {
    cel_ = Collections.emptyList();
    ignore_ = 0;
  }

  /**
   * Static access to this message's descriptor, which hashCode also mixes into every hash.
   */
  public static final Descriptors.Descriptor getDescriptor() {
    return DescriptorHolder.fieldRulesDescriptor;
  }

  /**
   * Binds the shared accessor table to this class and its Builder on first use, so reflective
   * field access works for both.
   */
  @Override
  public FieldAccessorTable internalGetFieldAccessorTable() {
    return DescriptorHolder.fieldRulesAccessorTable
        .ensureFieldAccessorsInitialized(FieldRules.class, Builder.class);
  }

  /**
   * Walks the oneof checks once and stores the outcome in initializedState; later calls return the
   * cached 0 or 1 without touching nested messages.
   */
  @Override
  public final boolean isInitialized() {
    byte isInitialized = initializedState;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The hasX tests all compare the single typeCase_, so at most one branch below ever runs its
    // nested isInitialized check.
    if (hasFloat()) {
      if (!getFloat().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasDouble()) {
      if (!getDouble().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasInt32()) {
      if (!getInt32().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasInt64()) {
      if (!getInt64().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasUint32()) {
      if (!getUint32().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasUint64()) {
      if (!getUint64().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasSint32()) {
      if (!getSint32().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasSint64()) {
      if (!getSint64().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasFixed32()) {
      if (!getFixed32().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasFixed64()) {
      if (!getFixed64().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasSfixed32()) {
      if (!getSfixed32().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasSfixed64()) {
      if (!getSfixed64().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasBool()) {
      if (!getBool().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasString()) {
      if (!getString().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasBytes()) {
      if (!getBytes().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasEnum()) {
      if (!getEnum().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasRepeated()) {
      if (!getRepeated().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasMap()) {
      if (!getMap().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasDuration()) {
      if (!getDuration().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    if (hasTimestamp()) {
      if (!getTimestamp().isInitialized()) {
        initializedState = 0;
        return false;
      }
    }
    // Reached only when no active member failed, including when no member is set at all.
    initializedState = 1;
    return true;
  }

  /**
   * Writes the active oneof member first, then each rule under field 23, then skipped and ignore
   * when present, then preserved unknown fields; getSerializedSize must count exactly the same
   * records.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (typeCase_ == 1) {
      output.writeMessage(1, (io.obdavia.FloatRules) type_);
    }
    if (typeCase_ == 2) {
      output.writeMessage(2, (io.obdavia.DoubleRules) type_);
    }
    if (typeCase_ == 3) {
      output.writeMessage(3, (io.obdavia.Int32Rules) type_);
    }
    if (typeCase_ == 4) {
      output.writeMessage(4, (io.obdavia.Int64Rules) type_);
    }
    if (typeCase_ == 5) {
      output.writeMessage(5, (io.obdavia.UInt32Rules) type_);
    }
    if (typeCase_ == 6) {
      output.writeMessage(6, (io.obdavia.UInt64Rules) type_);
    }
    if (typeCase_ == 7) {
      output.writeMessage(7, (io.obdavia.SInt32Rules) type_);
    }
    if (typeCase_ == 8) {
      output.writeMessage(8, (io.obdavia.SInt64Rules) type_);
    }
    if (typeCase_ == 9) {
      output.writeMessage(9, (io.obdavia.Fixed32Rules) type_);
    }
    if (typeCase_ == 10) {
      output.writeMessage(10, (io.obdavia.Fixed64Rules) type_);
    }
    if (typeCase_ == 11) {
      output.writeMessage(11, (io.obdavia.SFixed32Rules) type_);
    }
    if (typeCase_ == 12) {
      output.writeMessage(12, (io.obdavia.SFixed64Rules) type_);
    }
    if (typeCase_ == 13) {
      output.writeMessage(13, (io.obdavia.BoolRules) type_);
    }
    if (typeCase_ == 14) {
      output.writeMessage(14, (io.obdavia.StringRules) type_);
    }
    if (typeCase_ == 15) {
      output.writeMessage(15, (io.obdavia.BytesRules) type_);
    }
    if (typeCase_ == 16) {
      output.writeMessage(16, (io.obdavia.EnumRules) type_);
    }
    if (typeCase_ == 18) {
      output.writeMessage(18, (io.obdavia.RepeatedRules) type_);
    }
    if (typeCase_ == 19) {
      output.writeMessage(19, (io.obdavia.MapRules) type_);
    }
    if (typeCase_ == 20) {
      output.writeMessage(20, (io.obdavia.AnyRules) type_);
    }
    if (typeCase_ == 21) {
      output.writeMessage(21, (io.obdavia.DurationRules) type_);
    }
    if (typeCase_ == 22) {
      output.writeMessage(22, (io.obdavia.TimestampRules) type_);
    }
    // One length-delimited record per list element, in list order; an empty list writes nothing.
    for (int i = 0; i < cel_.size(); i++) {
      output.writeMessage(23, cel_.get(i));
    }
    // Written only when explicitly set, so a stored false still reaches the output while an unset
    // flag does not.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeBool(25, skipped_);
    }
    // Writes the raw number; unknown numbers read by the builder never reach ignore_, since they
    // are kept among the unknown fields instead.
    if (((bitField0_ & 0x00000002) != 0)) {
      output.writeEnum(27, ignore_);
    }
    // Re-emits fields the parser did not recognize, including ignore values outside IgnoreEnum, so
    // they survive a round trip.
    getUnknownFields().writeTo(output);
  }

  /**
   * Size in bytes of what writeTo emits, cached in memoizedSize where -1 means not yet computed.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    // Same branch order and conditions as writeTo; for example an unset message with one empty
    // CelRule adds computeMessageSize(23, ...) = 1 tag byte + 1 length byte = 2.
    size = 0;
    if (typeCase_ == 1) {
      size += CodedOutputStream.computeMessageSize(1, (io.obdavia.FloatRules) type_);
    }
    if (typeCase_ == 2) {
      size += CodedOutputStream.computeMessageSize(2, (io.obdavia.DoubleRules) type_);
    }
    if (typeCase_ == 3) {
      size += CodedOutputStream.computeMessageSize(3, (io.obdavia.Int32Rules) type_);
    }
    if (typeCase_ == 4) {
      size += CodedOutputStream.computeMessageSize(4, (io.obdavia.Int64Rules) type_);
    }
    if (typeCase_ == 5) {
      size += CodedOutputStream.computeMessageSize(5, (io.obdavia.UInt32Rules) type_);
    }
    if (typeCase_ == 6) {
      size += CodedOutputStream.computeMessageSize(6, (io.obdavia.UInt64Rules) type_);
    }
    if (typeCase_ == 7) {
      size += CodedOutputStream.computeMessageSize(7, (io.obdavia.SInt32Rules) type_);
    }
    if (typeCase_ == 8) {
      size += CodedOutputStream.computeMessageSize(8, (io.obdavia.SInt64Rules) type_);
    }
    if (typeCase_ == 9) {
      size += CodedOutputStream.computeMessageSize(9, (io.obdavia.Fixed32Rules) type_);
    }
    if (typeCase_ == 10) {
      size += CodedOutputStream.computeMessageSize(10, (io.obdavia.Fixed64Rules) type_);
    }
    if (typeCase_ == 11) {
      size += CodedOutputStream.computeMessageSize(11, (io.obdavia.SFixed32Rules) type_);
    }
    if (typeCase_ == 12) {
      size += CodedOutputStream.computeMessageSize(12, (io.obdavia.SFixed64Rules) type_);
    }
    if (typeCase_ == 13) {
      size += CodedOutputStream.computeMessageSize(13, (io.obdavia.BoolRules) type_);
    }
    if (typeCase_ == 14) {
      size += CodedOutputStream.computeMessageSize(14, (io.obdavia.StringRules) type_);
    }
    if (typeCase_ == 15) {
      size += CodedOutputStream.computeMessageSize(15, (io.obdavia.BytesRules) type_);
    }
    if (typeCase_ == 16) {
      size += CodedOutputStream.computeMessageSize(16, (io.obdavia.EnumRules) type_);
    }
    if (typeCase_ == 18) {
      size += CodedOutputStream.computeMessageSize(18, (io.obdavia.RepeatedRules) type_);
    }
    if (typeCase_ == 19) {
      size += CodedOutputStream.computeMessageSize(19, (io.obdavia.MapRules) type_);
    }
    if (typeCase_ == 20) {
      size += CodedOutputStream.computeMessageSize(20, (io.obdavia.AnyRules) type_);
    }
    if (typeCase_ == 21) {
      size += CodedOutputStream.computeMessageSize(21, (io.obdavia.DurationRules) type_);
    }
    if (typeCase_ == 22) {
      size += CodedOutputStream.computeMessageSize(22, (io.obdavia.TimestampRules) type_);
    }
    // Each element contributes its tag, length prefix and body, so the total grows linearly with
    // the list.
    for (int i = 0; i < cel_.size(); i++) {
      size += CodedOutputStream.computeMessageSize(23, cel_.get(i));
    }
    if (((bitField0_ & 0x00000001) != 0)) {
      size += CodedOutputStream.computeBoolSize(25, skipped_);
    }
    if (((bitField0_ & 0x00000002) != 0)) {
      size += CodedOutputStream.computeEnumSize(27, ignore_);
    }
    // Unknown fields count too, matching their re-emission in writeTo.
    size += getUnknownFields().getSerializedSize();
    // Stored only after the full sum, so a partial total is never cached.
    memoizedSize = size;
    return size;
  }

  /**
   * Two messages are equal when lists, presence and values of skipped and ignore, the oneof case
   * and its value, and unknown fields all match.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    // For any other type the decision goes to the superclass equals.
    if (!(obj instanceof FieldRules)) {
      return super.equals(obj);
    }
    FieldRules other = (FieldRules) obj;

    // Uses List.equals, so order matters and duplicates count: [a, b] differs from [b, a].
    if (!getCelList()
        .equals(other.getCelList())) return false;
    // Presence must match before values: skipped set to false is not equal to skipped unset.
    if (hasSkipped() != other.hasSkipped()) return false;
    if (hasSkipped()) {
      if (getSkipped()
          != other.getSkipped()) return false;
    }
    if (hasIgnore() != other.hasIgnore()) return false;
    if (hasIgnore()) {
      // Compares raw numbers, not mapped constants, so two numbers that both map to the fallback
      // in getIgnore stay distinct here.
      if (ignore_ != other.ignore_) return false;
    }
    // Case must match first; only then is the one active member compared, and values of inactive
    // members are never looked at.
    if (!getTypeCase().equals(other.getTypeCase())) return false;
    switch (typeCase_) {
      case 1:
        if (!getFloat()
            .equals(other.getFloat())) return false;
        break;
      case 2:
        if (!getDouble()
            .equals(other.getDouble())) return false;
        break;
      case 3:
        if (!getInt32()
            .equals(other.getInt32())) return false;
        break;
      case 4:
        if (!getInt64()
            .equals(other.getInt64())) return false;
        break;
      case 5:
        if (!getUint32()
            .equals(other.getUint32())) return false;
        break;
      case 6:
        if (!getUint64()
            .equals(other.getUint64())) return false;
        break;
      case 7:
        if (!getSint32()
            .equals(other.getSint32())) return false;
        break;
      case 8:
        if (!getSint64()
            .equals(other.getSint64())) return false;
        break;
      case 9:
        if (!getFixed32()
            .equals(other.getFixed32())) return false;
        break;
      case 10:
        if (!getFixed64()
            .equals(other.getFixed64())) return false;
        break;
      case 11:
        if (!getSfixed32()
            .equals(other.getSfixed32())) return false;
        break;
      case 12:
        if (!getSfixed64()
            .equals(other.getSfixed64())) return false;
        break;
      case 13:
        if (!getBool()
            .equals(other.getBool())) return false;
        break;
      case 14:
        if (!getString()
            .equals(other.getString())) return false;
        break;
      case 15:
        if (!getBytes()
            .equals(other.getBytes())) return false;
        break;
      case 16:
        if (!getEnum()
            .equals(other.getEnum())) return false;
        break;
      case 18:
        if (!getRepeated()
            .equals(other.getRepeated())) return false;
        break;
      case 19:
        if (!getMap()
            .equals(other.getMap())) return false;
        break;
      case 20:
        if (!getAny()
            .equals(other.getAny())) return false;
        break;
      case 21:
        if (!getDuration()
            .equals(other.getDuration())) return false;
        break;
      case 22:
        if (!getTimestamp()
            .equals(other.getTimestamp())) return false;
        break;
      // With no member set there is nothing more to compare in the oneof.
      case 0:
      default:
    }
    // Messages that differ only in preserved unknown fields are not equal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  /**
   * Cached in memoizedHashCode where 0 means not computed; a hash that happens to be 0 is simply
   * recomputed on each call.
   */
  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Seed 41 mixed with the descriptor hash, then each present field adds 37*hash + field number
    // and 53*hash + value hash, which keeps equal messages with equal hashes.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // An empty list adds nothing, matching equals, where two empty lists compare equal.
    if (getCelCount() > 0) {
      hash = (37 * hash) + CEL_FIELD_NUMBER;
      hash = (53 * hash) + getCelList().hashCode();
    }
    if (hasSkipped()) {
      hash = (37 * hash) + SKIPPED_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getSkipped());
    }
    if (hasIgnore()) {
      hash = (37 * hash) + IGNORE_FIELD_NUMBER;
      hash = (53 * hash) + ignore_;
    }
    // Only the active member is hashed, salted with its field number so that equal nested values
    // in different members still hash differently.
    switch (typeCase_) {
      case 1:
        hash = (37 * hash) + FLOAT_FIELD_NUMBER;
        hash = (53 * hash) + getFloat().hashCode();
        break;
      case 2:
        hash = (37 * hash) + DOUBLE_FIELD_NUMBER;
        hash = (53 * hash) + getDouble().hashCode();
        break;
      case 3:
        hash = (37 * hash) + INT32_FIELD_NUMBER;
        hash = (53 * hash) + getInt32().hashCode();
        break;
      case 4:
        hash = (37 * hash) + INT64_FIELD_NUMBER;
        hash = (53 * hash) + getInt64().hashCode();
        break;
      case 5:
        hash = (37 * hash) + UINT32_FIELD_NUMBER;
        hash = (53 * hash) + getUint32().hashCode();
        break;
      case 6:
        hash = (37 * hash) + UINT64_FIELD_NUMBER;
        hash = (53 * hash) + getUint64().hashCode();
        break;
      case 7:
        hash = (37 * hash) + SINT32_FIELD_NUMBER;
        hash = (53 * hash) + getSint32().hashCode();
        break;
      case 8:
        hash = (37 * hash) + SINT64_FIELD_NUMBER;
        hash = (53 * hash) + getSint64().hashCode();
        break;
      case 9:
        hash = (37 * hash) + FIXED32_FIELD_NUMBER;
        hash = (53 * hash) + getFixed32().hashCode();
        break;
      case 10:
        hash = (37 * hash) + FIXED64_FIELD_NUMBER;
        hash = (53 * hash) + getFixed64().hashCode();
        break;
      case 11:
        hash = (37 * hash) + SFIXED32_FIELD_NUMBER;
        hash = (53 * hash) + getSfixed32().hashCode();
        break;
      case 12:
        hash = (37 * hash) + SFIXED64_FIELD_NUMBER;
        hash = (53 * hash) + getSfixed64().hashCode();
        break;
      case 13:
        hash = (37 * hash) + BOOL_FIELD_NUMBER;
        hash = (53 * hash) + getBool().hashCode();
        break;
      case 14:
        hash = (37 * hash) + STRING_FIELD_NUMBER;
        hash = (53 * hash) + getString().hashCode();
        break;
      case 15:
        hash = (37 * hash) + BYTES_FIELD_NUMBER;
        hash = (53 * hash) + getBytes().hashCode();
        break;
      case 16:
        hash = (37 * hash) + ENUM_FIELD_NUMBER;
        hash = (53 * hash) + getEnum().hashCode();
        break;
      case 18:
        hash = (37 * hash) + REPEATED_FIELD_NUMBER;
        hash = (53 * hash) + getRepeated().hashCode();
        break;
      case 19:
        hash = (37 * hash) + MAP_FIELD_NUMBER;
        hash = (53 * hash) + getMap().hashCode();
        break;
      case 20:
        hash = (37 * hash) + ANY_FIELD_NUMBER;
        hash = (53 * hash) + getAny().hashCode();
        break;
      case 21:
        hash = (37 * hash) + DURATION_FIELD_NUMBER;
        hash = (53 * hash) + getDuration().hashCode();
        break;
      case 22:
        hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
        hash = (53 * hash) + getTimestamp().hashCode();
        break;
      case 0:
      default:
    }
    // Unknown fields are mixed last with factor 29, mirroring their part in equals.
    hash = (29 * hash) + getUnknownFields().hashCode();
    // Stored so later calls return at once; the message must not change afterwards.
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Any instance can start an empty Builder of this type.
   */
  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Goes through DEFAULT_INSTANCE.toBuilder, which takes the fresh-Builder branch below.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * The default instance yields a new empty Builder; any other message is merged into a fresh one,
   * so the builder starts with the same lists, flags and oneof.
   */
  @Override
  public Builder toBuilder() {
    if (this == DEFAULT_INSTANCE) {
      return new Builder();
    }
    return new Builder().mergeFrom(this);
  }

  /**
   * Builder whose changes are reported to the given parent, for use as a nested message builder.
   */
  @Override
  public Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
    return new Builder(parent);
  }
  /**
   * Mutable counterpart that collects fields and produces FieldRules; it shares rule lists with
   * messages by copy-on-write and holds the oneof either as a plain value in type_ or inside a
   * per-member SingleFieldBuilder.
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements
      MessageOrBuilder {

    /**
     * Same table binding as in the message, so reflection works on either side.
     */
    @Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return DescriptorHolder.fieldRulesAccessorTable
          .ensureFieldAccessorsInitialized(FieldRules.class, Builder.class);
    }

    /**
     * Starts empty: no rules, no flags, no oneof member.
     */
    public Builder() {
    }

    /**
     * Parent receives change notifications from onChanged.
     */
    public Builder(
        BuilderParent parent) {
      super(parent);
    }

    /**
     * Resets every field to the default while keeping any field builders already created, so their
     * listeners stay wired.
     */
    @Override
    public Builder clear() {
      super.clear();
      bitField0_ = 0;
      // When celBuilder_ owns the list, cel_ stays null and the builder's own list is emptied
      // instead.
      if (celBuilder_ == null) {
        cel_ = Collections.emptyList();
      } else {
        cel_ = null;
        celBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000001);
      skipped_ = false;
      ignore_ = 0;
      // The nested builders are emptied but kept; setting typeCase_ to 0 below makes every getter
      // ignore them until a member is chosen again.
      if (floatBuilder_ != null) {
        floatBuilder_.clear();
      }
      if (doubleBuilder_ != null) {
        doubleBuilder_.clear();
      }
      if (int32Builder_ != null) {
        int32Builder_.clear();
      }
      if (int64Builder_ != null) {
        int64Builder_.clear();
      }
      if (uint32Builder_ != null) {
        uint32Builder_.clear();
      }
      if (uint64Builder_ != null) {
        uint64Builder_.clear();
      }
      if (sint32Builder_ != null) {
        sint32Builder_.clear();
      }
      if (sint64Builder_ != null) {
        sint64Builder_.clear();
      }
      if (fixed32Builder_ != null) {
        fixed32Builder_.clear();
      }
      if (fixed64Builder_ != null) {
        fixed64Builder_.clear();
      }
      if (sfixed32Builder_ != null) {
        sfixed32Builder_.clear();
      }
      if (sfixed64Builder_ != null) {
        sfixed64Builder_.clear();
      }
      if (boolBuilder_ != null) {
        boolBuilder_.clear();
      }
      if (stringBuilder_ != null) {
        stringBuilder_.clear();
      }
      if (bytesBuilder_ != null) {
        bytesBuilder_.clear();
      }
      if (enumBuilder_ != null) {
        enumBuilder_.clear();
      }
      if (repeatedBuilder_ != null) {
        repeatedBuilder_.clear();
      }
      if (mapBuilder_ != null) {
        mapBuilder_.clear();
      }
      if (anyBuilder_ != null) {
        anyBuilder_.clear();
      }
      if (durationBuilder_ != null) {
        durationBuilder_.clear();
      }
      if (timestampBuilder_ != null) {
        timestampBuilder_.clear();
      }
      // Dropping type_ with the case leaves no stale value behind a later getter.
      typeCase_ = 0;
      type_ = null;
      return this;
    }

    /**
     * Same descriptor as the message's static getDescriptor.
     */
    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return DescriptorHolder.fieldRulesDescriptor;
    }

    /**
     * Shared empty message of this type, used as the baseline by protobuf helpers.
     */
    @Override
    public FieldRules getDefaultInstanceForType() {
      return FieldRules.getDefaultInstance();
    }

    /**
     * Like buildPartial but throws if an active nested rules message reports itself uninitialized.
     */
    @Override
    public FieldRules build() {
      FieldRules result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Rules go first, then flags, then the oneof; onBuilt afterwards lets nested builders know a
     * message was taken from them.
     */
    @Override
    public FieldRules buildPartial() {
      FieldRules result = new FieldRules(this);
      buildPartialRepeatedFields(result);
      // The list step has already cleared bit 0x1, so when only that bit was set bitField0_ is 0
      // here and the flag copy is skipped.
      if (bitField0_ != 0) { buildPartial0(result); }
      buildPartialOneofs(result);
      onBuilt();
      return result;
    }

    /**
     * Hands the rule list to the message without copying it.
     */
    public final void buildPartialRepeatedFields(FieldRules result) {
      if (celBuilder_ == null) {
        if (((bitField0_ & 0x00000001) != 0)) {
          // Freezes a list this builder had been changing, so the message cannot see later edits.
          cel_ = Collections.unmodifiableList(cel_);
          // Clearing the mutable bit makes the next add copy the list first, leaving the message's
          // list untouched.
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.cel_ = cel_;
      } else {
        // With a field builder the message gets the list that celBuilder_.build produces.
        result.cel_ = celBuilder_.build();
      }
    }

    /**
     * Translates builder bits to message bits: builder 0x2 becomes 0x1 and 0x4 becomes 0x2, so
     * builder bits 0x6 give message bits 0x3.
     */
    public final void buildPartial0(FieldRules result) {
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.skipped_ = skipped_;
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.ignore_ = ignore_;
        to_bitField0_ |= 0x00000002;
      }
      // OR keeps any bits already on the result; a fresh result starts at 0.
      result.bitField0_ |= to_bitField0_;
    }

    /**
     * Copies the case and plain value, then replaces the value with a built message when a field
     * builder exists for the active member.
     */
    public final void buildPartialOneofs(FieldRules result) {
      result.typeCase_ = typeCase_;
      // After getXFieldBuilder runs, type_ is null, so this plain copy is overwritten by the
      // matching branch below.
      result.type_ = this.type_;
      if (typeCase_ == 1
          && floatBuilder_ != null) {
        result.type_ = floatBuilder_.build();
      }
      if (typeCase_ == 2
          && doubleBuilder_ != null) {
        result.type_ = doubleBuilder_.build();
      }
      if (typeCase_ == 3
          && int32Builder_ != null) {
        result.type_ = int32Builder_.build();
      }
      if (typeCase_ == 4
          && int64Builder_ != null) {
        result.type_ = int64Builder_.build();
      }
      if (typeCase_ == 5
          && uint32Builder_ != null) {
        result.type_ = uint32Builder_.build();
      }
      if (typeCase_ == 6
          && uint64Builder_ != null) {
        result.type_ = uint64Builder_.build();
      }
      if (typeCase_ == 7
          && sint32Builder_ != null) {
        result.type_ = sint32Builder_.build();
      }
      if (typeCase_ == 8
          && sint64Builder_ != null) {
        result.type_ = sint64Builder_.build();
      }
      if (typeCase_ == 9
          && fixed32Builder_ != null) {
        result.type_ = fixed32Builder_.build();
      }
      if (typeCase_ == 10
          && fixed64Builder_ != null) {
        result.type_ = fixed64Builder_.build();
      }
      if (typeCase_ == 11
          && sfixed32Builder_ != null) {
        result.type_ = sfixed32Builder_.build();
      }
      if (typeCase_ == 12
          && sfixed64Builder_ != null) {
        result.type_ = sfixed64Builder_.build();
      }
      if (typeCase_ == 13
          && boolBuilder_ != null) {
        result.type_ = boolBuilder_.build();
      }
      if (typeCase_ == 14
          && stringBuilder_ != null) {
        result.type_ = stringBuilder_.build();
      }
      if (typeCase_ == 15
          && bytesBuilder_ != null) {
        result.type_ = bytesBuilder_.build();
      }
      if (typeCase_ == 16
          && enumBuilder_ != null) {
        result.type_ = enumBuilder_.build();
      }
      if (typeCase_ == 18
          && repeatedBuilder_ != null) {
        result.type_ = repeatedBuilder_.build();
      }
      if (typeCase_ == 19
          && mapBuilder_ != null) {
        result.type_ = mapBuilder_.build();
      }
      if (typeCase_ == 20
          && anyBuilder_ != null) {
        result.type_ = anyBuilder_.build();
      }
      if (typeCase_ == 21
          && durationBuilder_ != null) {
        result.type_ = durationBuilder_.build();
      }
      if (typeCase_ == 22
          && timestampBuilder_ != null) {
        result.type_ = timestampBuilder_.build();
      }
    }

    /**
     * Routes FieldRules to the typed merge below; any other message goes through the superclass
     * merge.
     */
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof FieldRules) {
        return mergeFrom((FieldRules)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Appends rules, overwrites flags that other has set, and merges the oneof member into a
     * matching active one or replaces a different one.
     */
    public Builder mergeFrom(FieldRules other) {
      // The default instance has nothing set, so the builder is returned unchanged and no change
      // is reported.
      if (other == FieldRules.getDefaultInstance()) return this;
      if (celBuilder_ == null) {
        if (!other.cel_.isEmpty()) {
          // An empty builder list adopts other's list without copying; clearing bit 0x1 marks it
          // read-only, so a later add copies it through ensureCelIsMutable.
          if (cel_.isEmpty()) {
            cel_ = other.cel_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            // Both lists have rules: copy ours if still shared, then append, giving [a] + [b, c] =
            // [a, b, c].
            ensureCelIsMutable();
            cel_.addAll(other.cel_);
          }
          onChanged();
        }
      } else {
        if (!other.cel_.isEmpty()) {
          // An empty field builder is dropped so the incoming list can be adopted without copying.
          if (celBuilder_.isEmpty()) {
            celBuilder_.dispose();
            celBuilder_ = null;
            cel_ = other.cel_;
            bitField0_ = (bitField0_ & ~0x00000001);
            // A new field builder is created around the adopted list only when field builders are
            // forced on globally; otherwise the plain list is kept.
            celBuilder_ =
              GeneratedMessage.alwaysUseFieldBuilders ?
                 getCelFieldBuilder() : null;
          } else {
            // A non-empty field builder takes copies of the incoming messages at its end.
            celBuilder_.addAllMessages(other.cel_);
          }
        }
      }
      // Flags set on other win over values here; unset flags leave ours as they were.
      if (other.hasSkipped()) {
        setSkipped(other.getSkipped());
      }
      if (other.hasIgnore()) {
        setIgnore(other.getIgnore());
      }
      // A member active on both sides is merged field by field; a different member replaces ours,
      // as the mergeX methods decide.
      switch (other.getTypeCase()) {
        case FLOAT: {
          mergeFloat(other.getFloat());
          break;
        }
        case DOUBLE: {
          mergeDouble(other.getDouble());
          break;
        }
        case INT32: {
          mergeInt32(other.getInt32());
          break;
        }
        case INT64: {
          mergeInt64(other.getInt64());
          break;
        }
        case UINT32: {
          mergeUint32(other.getUint32());
          break;
        }
        case UINT64: {
          mergeUint64(other.getUint64());
          break;
        }
        case SINT32: {
          mergeSint32(other.getSint32());
          break;
        }
        case SINT64: {
          mergeSint64(other.getSint64());
          break;
        }
        case FIXED32: {
          mergeFixed32(other.getFixed32());
          break;
        }
        case FIXED64: {
          mergeFixed64(other.getFixed64());
          break;
        }
        case SFIXED32: {
          mergeSfixed32(other.getSfixed32());
          break;
        }
        case SFIXED64: {
          mergeSfixed64(other.getSfixed64());
          break;
        }
        case BOOL: {
          mergeBool(other.getBool());
          break;
        }
        case STRING: {
          mergeString(other.getString());
          break;
        }
        case BYTES: {
          mergeBytes(other.getBytes());
          break;
        }
        case ENUM: {
          mergeEnum(other.getEnum());
          break;
        }
        case REPEATED: {
          mergeRepeated(other.getRepeated());
          break;
        }
        case MAP: {
          mergeMap(other.getMap());
          break;
        }
        case ANY: {
          mergeAny(other.getAny());
          break;
        }
        case DURATION: {
          mergeDuration(other.getDuration());
          break;
        }
        case TIMESTAMP: {
          mergeTimestamp(other.getTimestamp());
          break;
        }
        case TYPE_NOT_SET: {
          break;
        }
      }
      // Unknown fields from other are added, not replaced.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    /**
     * Same checks as the message's version but not cached, because the builder can still change
     * between calls.
     */
    @Override
    public final boolean isInitialized() {
      if (hasFloat()) {
        if (!getFloat().isInitialized()) {
          return false;
        }
      }
      if (hasDouble()) {
        if (!getDouble().isInitialized()) {
          return false;
        }
      }
      if (hasInt32()) {
        if (!getInt32().isInitialized()) {
          return false;
        }
      }
      if (hasInt64()) {
        if (!getInt64().isInitialized()) {
          return false;
        }
      }
      if (hasUint32()) {
        if (!getUint32().isInitialized()) {
          return false;
        }
      }
      if (hasUint64()) {
        if (!getUint64().isInitialized()) {
          return false;
        }
      }
      if (hasSint32()) {
        if (!getSint32().isInitialized()) {
          return false;
        }
      }
      if (hasSint64()) {
        if (!getSint64().isInitialized()) {
          return false;
        }
      }
      if (hasFixed32()) {
        if (!getFixed32().isInitialized()) {
          return false;
        }
      }
      if (hasFixed64()) {
        if (!getFixed64().isInitialized()) {
          return false;
        }
      }
      if (hasSfixed32()) {
        if (!getSfixed32().isInitialized()) {
          return false;
        }
      }
      if (hasSfixed64()) {
        if (!getSfixed64().isInitialized()) {
          return false;
        }
      }
      if (hasBool()) {
        if (!getBool().isInitialized()) {
          return false;
        }
      }
      if (hasString()) {
        if (!getString().isInitialized()) {
          return false;
        }
      }
      if (hasBytes()) {
        if (!getBytes().isInitialized()) {
          return false;
        }
      }
      if (hasEnum()) {
        if (!getEnum().isInitialized()) {
          return false;
        }
      }
      if (hasRepeated()) {
        if (!getRepeated().isInitialized()) {
          return false;
        }
      }
      if (hasMap()) {
        if (!getMap().isInitialized()) {
          return false;
        }
      }
      if (hasDuration()) {
        if (!getDuration().isInitialized()) {
          return false;
        }
      }
      if (hasTimestamp()) {
        if (!getTimestamp().isInitialized()) {
          return false;
        }
      }
      return true;
    }

    /**
     * Reads tagged records until end of input or an end-group tag, merging each into the current
     * state, so parsing into a filled builder acts like mergeFrom.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // A registry is required even when empty.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // Each tag is field number * 8 + wire type; a tag of 0 means the input is used up.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 with wire type 2; reading into the field builder merges repeated
            // occurrences of field 1, and the case is set after the read succeeds.
            case 10: {
              input.readMessage(
                  getFloatFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 1;
              break;
            } // case 10
            // Tag 18 = 2*8+2 selects the DoubleRules member; a later record for a different member
            // switches the case and drops this one from view.
            case 18: {
              input.readMessage(
                  getDoubleFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 2;
              break;
            } // case 18
            // Tag 26 = 3*8+2 reads Int32Rules into its field builder.
            case 26: {
              input.readMessage(
                  getInt32FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 3;
              break;
            } // case 26
            // Tag 34 = 4*8+2 reads Int64Rules.
            case 34: {
              input.readMessage(
                  getInt64FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 4;
              break;
            } // case 34
            // Tag 42 = 5*8+2 reads UInt32Rules.
            case 42: {
              input.readMessage(
                  getUint32FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 5;
              break;
            } // case 42
            // Tag 50 = 6*8+2 reads UInt64Rules.
            case 50: {
              input.readMessage(
                  getUint64FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 6;
              break;
            } // case 50
            // Tag 58 = 7*8+2 reads SInt32Rules.
            case 58: {
              input.readMessage(
                  getSint32FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 7;
              break;
            } // case 58
            // Tag 66 = 8*8+2 reads SInt64Rules.
            case 66: {
              input.readMessage(
                  getSint64FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 8;
              break;
            } // case 66
            // Tag 74 = 9*8+2 reads Fixed32Rules.
            case 74: {
              input.readMessage(
                  getFixed32FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 9;
              break;
            } // case 74
            // Tag 82 = 10*8+2 reads Fixed64Rules.
            case 82: {
              input.readMessage(
                  getFixed64FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 10;
              break;
            } // case 82
            // Tag 90 = 11*8+2 reads SFixed32Rules.
            case 90: {
              input.readMessage(
                  getSfixed32FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 11;
              break;
            } // case 90
            // Tag 98 = 12*8+2 reads SFixed64Rules.
            case 98: {
              input.readMessage(
                  getSfixed64FieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 12;
              break;
            } // case 98
            // Tag 106 = 13*8+2 reads BoolRules.
            case 106: {
              input.readMessage(
                  getBoolFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 13;
              break;
            } // case 106
            // Tag 114 = 14*8+2 reads StringRules.
            case 114: {
              input.readMessage(
                  getStringFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 14;
              break;
            } // case 114
            // Tag 122 = 15*8+2 reads BytesRules.
            case 122: {
              input.readMessage(
                  getBytesFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 15;
              break;
            } // case 122
            // Tag 130 = 16*8+2 reads EnumRules; from field 16 up the tag needs two varint bytes.
            case 130: {
              input.readMessage(
                  getEnumFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 16;
              break;
            } // case 130
            // Tag 146 = 18*8+2 reads RepeatedRules; there is no tag 138, as field 17 has no
            // member.
            case 146: {
              input.readMessage(
                  getRepeatedFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 18;
              break;
            } // case 146
            // Tag 154 = 19*8+2 reads MapRules.
            case 154: {
              input.readMessage(
                  getMapFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 19;
              break;
            } // case 154
            // Tag 162 = 20*8+2 reads AnyRules.
            case 162: {
              input.readMessage(
                  getAnyFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 20;
              break;
            } // case 162
            // Tag 170 = 21*8+2 reads DurationRules.
            case 170: {
              input.readMessage(
                  getDurationFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 21;
              break;
            } // case 170
            // Tag 178 = 22*8+2 reads TimestampRules.
            case 178: {
              input.readMessage(
                  getTimestampFieldBuilder().getBuilder(),
                  extensionRegistry);
              typeCase_ = 22;
              break;
            } // case 178
            // Tag 186 = 23*8+2 parses one CelRule per record; each record appends, so duplicates
            // are kept in input order.
            case 186: {
              CelRule m =
                  input.readMessage(
                      CelRule.parser(),
                      extensionRegistry);
              // Without a field builder the plain list is copied first if it is still shared, then
              // extended.
              if (celBuilder_ == null) {
                ensureCelIsMutable();
                cel_.add(m);
              } else {
                celBuilder_.addMessage(m);
              }
              break;
            } // case 186
            // Tag 200 = 25*8+0 is a varint bool; bit 0x2 is the builder's skipped bit, which
            // buildPartial0 turns into 0x1.
            case 200: {
              skipped_ = input.readBool();
              bitField0_ |= 0x00000002;
              break;
            } // case 200
            // Tag 216 = 27*8+0 is a varint enum number.
            case 216: {
              int tmpRaw = input.readEnum();
              IgnoreEnum tmpValue =
                  IgnoreEnum.forNumber(tmpRaw);
              // Numbers IgnoreEnum does not know are kept as unknown varint field 27 and ignore_
              // keeps its old value, so writeTo still emits them.
              if (tmpValue == null) {
                mergeUnknownVarintField(27, tmpRaw);
              } else {
                ignore_ = tmpRaw;
                bitField0_ |= 0x00000004;
              }
              break;
            } // case 216
            // Unrecognized tags are stored as unknown fields; a false result, as for an end-group
            // tag, stops the loop.
            default: {
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // Rethrows the wrapped IOException when the parse error only wraps one, so callers see the
        // original I/O failure.
        throw e.unwrapIOException();
      } finally {
        // Reports the change even after a failure, since some fields may already have been merged.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Active oneof field number for the builder; getXFieldBuilder and mergeX set it, and clear
     * resets it to 0.
     */
    public int typeCase_ = 0;
    /**
     * Plain value of the active member, or null once a field builder has taken ownership of it.
     */
    public Object type_;

    /**
     * Builder layout: 0x1 means cel_ is a private mutable copy, 0x2 means skipped was set, 0x4
     * means ignore was set.
     */
    public int bitField0_;

    /**
     * Starts as the shared empty list and is replaced by a private copy on the first add.
     */
    public List<CelRule> cel_ =
      Collections.emptyList();
    /**
     * Copy-on-write: when bit 0x1 is clear, cel_ may be shared with a message or be immutable, so
     * it is copied into a new ArrayList and marked mutable; a second call makes no copy.
     */
    public final void ensureCelIsMutable() {
      if (!((bitField0_ & 0x00000001) != 0)) {
        cel_ = new ArrayList<CelRule>(cel_);
        bitField0_ |= 0x00000001;
       }
    }

    /**
     * When non-null, this owns the rule list and cel_ is null.
     */
    public RepeatedFieldBuilder<
        CelRule, CelRule.Builder, MessageOrBuilder> celBuilder_;

    /**
     * Moves the plain list into a new RepeatedFieldBuilder, telling it whether the list is already
     * a private mutable copy so it knows when it must copy.
     */
    public final RepeatedFieldBuilder<
        CelRule, CelRule.Builder, MessageOrBuilder>
        getCelFieldBuilder() {
      if (celBuilder_ == null) {
        celBuilder_ = new RepeatedFieldBuilder<
            CelRule, CelRule.Builder, MessageOrBuilder>(
                cel_,
                ((bitField0_ & 0x00000001) != 0),
                getParentForChildren(),
                isClean());
        // Ownership has moved; from here every list access must go through celBuilder_.
        cel_ = null;
      }
      return celBuilder_;
    }

    /**
     * Builder's skipped value; its presence lives in bit 0x2 of the builder's bitField0_.
     */
    public boolean skipped_ ;

    /**
     * Sets the flag and its presence bit, so even false is written and counted in equals.
     */
    public Builder setSkipped(boolean value) {

      skipped_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }

    /**
     * Raw enum number; presence lives in bit 0x4 of the builder's bitField0_.
     */
    public int ignore_ = 0;

    /**
     * Stores the constant's number and rejects null with a NullPointerException before any state
     * changes.
     */
    public Builder setIgnore(IgnoreEnum value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      ignore_ = value.getNumber();
      onChanged();
      return this;
    }

    /**
     * Holds the FloatRules member once getFloatFieldBuilder creates it; while null, the value
     * lives in type_.
     */
    public SingleFieldBuilder<
        io.obdavia.FloatRules, io.obdavia.FloatRules.Builder, MessageOrBuilder> floatBuilder_;

    /**
     * Reads the shared case number, so it turns false as soon as another member is chosen.
     */
    public boolean hasFloat() {
      return typeCase_ == 1;
    }

    /**
     * Reads from the field builder when one exists, else from type_, and returns the default
     * instance when case 1 is not active.
     */
    public io.obdavia.FloatRules getFloat() {
      if (floatBuilder_ == null) {
        if (typeCase_ == 1) {
          return (io.obdavia.FloatRules) type_;
        }
        return io.obdavia.FloatRules.getDefaultInstance();
      } else {
        if (typeCase_ == 1) {
          return floatBuilder_.getMessage();
        }
        return io.obdavia.FloatRules.getDefaultInstance();
      }
    }

    /**
     * With case 1 active and a non-default value, the two are merged into a new message; otherwise
     * value replaces type_, since merging into the empty default gives the same result.
     */
    public Builder mergeFloat(io.obdavia.FloatRules value) {
      if (floatBuilder_ == null) {
        if (typeCase_ == 1 &&
            type_ != io.obdavia.FloatRules.getDefaultInstance()) {
          type_ = io.obdavia.FloatRules.newBuilder((io.obdavia.FloatRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 1) {
          floatBuilder_.mergeFrom(value);
        } else {
          floatBuilder_.setMessage(value);
        }
      }
      typeCase_ = 1;
      return this;
    }

    /**
     * Seeds the builder with the current value when case 1 is active, else with the default, moves
     * ownership out of type_, and selects case 1 even if nothing is written.
     */
    public final SingleFieldBuilder<
        io.obdavia.FloatRules, io.obdavia.FloatRules.Builder, MessageOrBuilder>
        getFloatFieldBuilder() {
      if (floatBuilder_ == null) {
        if (!(typeCase_ == 1)) {
          type_ = io.obdavia.FloatRules.getDefaultInstance();
        }
        floatBuilder_ = new SingleFieldBuilder<
            io.obdavia.FloatRules, io.obdavia.FloatRules.Builder, MessageOrBuilder>(
                (io.obdavia.FloatRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 1;
      onChanged();
      return floatBuilder_;
    }

    /**
     * DoubleRules member builder; null until getDoubleFieldBuilder runs.
     */
    public SingleFieldBuilder<
        io.obdavia.DoubleRules, io.obdavia.DoubleRules.Builder, MessageOrBuilder> doubleBuilder_;

    /**
     * Case number 2 marks this member active.
     */
    public boolean hasDouble() {
      return typeCase_ == 2;
    }

    /**
     * Builder value when present, else type_, else the default instance when case 2 is inactive.
     */
    public io.obdavia.DoubleRules getDouble() {
      if (doubleBuilder_ == null) {
        if (typeCase_ == 2) {
          return (io.obdavia.DoubleRules) type_;
        }
        return io.obdavia.DoubleRules.getDefaultInstance();
      } else {
        if (typeCase_ == 2) {
          return doubleBuilder_.getMessage();
        }
        return io.obdavia.DoubleRules.getDefaultInstance();
      }
    }

    /**
     * Merges into an active non-default DoubleRules, otherwise replaces, then selects case 2.
     */
    public Builder mergeDouble(io.obdavia.DoubleRules value) {
      if (doubleBuilder_ == null) {
        if (typeCase_ == 2 &&
            type_ != io.obdavia.DoubleRules.getDefaultInstance()) {
          type_ = io.obdavia.DoubleRules.newBuilder((io.obdavia.DoubleRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 2) {
          doubleBuilder_.mergeFrom(value);
        } else {
          doubleBuilder_.setMessage(value);
        }
      }
      typeCase_ = 2;
      return this;
    }

    /**
     * Creating the builder switches the oneof to case 2; a value held for another member is
     * replaced by the default first.
     */
    public final SingleFieldBuilder<
        io.obdavia.DoubleRules, io.obdavia.DoubleRules.Builder, MessageOrBuilder>
        getDoubleFieldBuilder() {
      if (doubleBuilder_ == null) {
        if (!(typeCase_ == 2)) {
          type_ = io.obdavia.DoubleRules.getDefaultInstance();
        }
        doubleBuilder_ = new SingleFieldBuilder<
            io.obdavia.DoubleRules, io.obdavia.DoubleRules.Builder, MessageOrBuilder>(
                (io.obdavia.DoubleRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 2;
      onChanged();
      return doubleBuilder_;
    }

    /**
     * Int32Rules member builder; null until first requested.
     */
    public SingleFieldBuilder<
        io.obdavia.Int32Rules, io.obdavia.Int32Rules.Builder, MessageOrBuilder> int32Builder_;

    /**
     * Case number 3 marks this member active.
     */
    public boolean hasInt32() {
      return typeCase_ == 3;
    }

    /**
     * Prefers the builder's current message over type_ for case 3.
     */
    public io.obdavia.Int32Rules getInt32() {
      if (int32Builder_ == null) {
        if (typeCase_ == 3) {
          return (io.obdavia.Int32Rules) type_;
        }
        return io.obdavia.Int32Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 3) {
          return int32Builder_.getMessage();
        }
        return io.obdavia.Int32Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 3, by the same rule as mergeFloat.
     */
    public Builder mergeInt32(io.obdavia.Int32Rules value) {
      if (int32Builder_ == null) {
        if (typeCase_ == 3 &&
            type_ != io.obdavia.Int32Rules.getDefaultInstance()) {
          type_ = io.obdavia.Int32Rules.newBuilder((io.obdavia.Int32Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 3) {
          int32Builder_.mergeFrom(value);
        } else {
          int32Builder_.setMessage(value);
        }
      }
      typeCase_ = 3;
      return this;
    }

    /**
     * Used by parsing for tag 26; it leaves typeCase_ at 3 and type_ null.
     */
    public final SingleFieldBuilder<
        io.obdavia.Int32Rules, io.obdavia.Int32Rules.Builder, MessageOrBuilder>
        getInt32FieldBuilder() {
      if (int32Builder_ == null) {
        if (!(typeCase_ == 3)) {
          type_ = io.obdavia.Int32Rules.getDefaultInstance();
        }
        int32Builder_ = new SingleFieldBuilder<
            io.obdavia.Int32Rules, io.obdavia.Int32Rules.Builder, MessageOrBuilder>(
                (io.obdavia.Int32Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 3;
      onChanged();
      return int32Builder_;
    }

    /**
     * Int64Rules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.Int64Rules, io.obdavia.Int64Rules.Builder, MessageOrBuilder> int64Builder_;

    /**
     * Case number 4 marks this member active.
     */
    public boolean hasInt64() {
      return typeCase_ == 4;
    }

    /**
     * Prefers the builder's current message over type_ for case 4.
     */
    public io.obdavia.Int64Rules getInt64() {
      if (int64Builder_ == null) {
        if (typeCase_ == 4) {
          return (io.obdavia.Int64Rules) type_;
        }
        return io.obdavia.Int64Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 4) {
          return int64Builder_.getMessage();
        }
        return io.obdavia.Int64Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 4; with a field builder, setMessage discards what another member
     * held.
     */
    public Builder mergeInt64(io.obdavia.Int64Rules value) {
      if (int64Builder_ == null) {
        if (typeCase_ == 4 &&
            type_ != io.obdavia.Int64Rules.getDefaultInstance()) {
          type_ = io.obdavia.Int64Rules.newBuilder((io.obdavia.Int64Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 4) {
          int64Builder_.mergeFrom(value);
        } else {
          int64Builder_.setMessage(value);
        }
      }
      typeCase_ = 4;
      return this;
    }

    /**
     * Used by parsing for tag 34; selects case 4.
     */
    public final SingleFieldBuilder<
        io.obdavia.Int64Rules, io.obdavia.Int64Rules.Builder, MessageOrBuilder>
        getInt64FieldBuilder() {
      if (int64Builder_ == null) {
        if (!(typeCase_ == 4)) {
          type_ = io.obdavia.Int64Rules.getDefaultInstance();
        }
        int64Builder_ = new SingleFieldBuilder<
            io.obdavia.Int64Rules, io.obdavia.Int64Rules.Builder, MessageOrBuilder>(
                (io.obdavia.Int64Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 4;
      onChanged();
      return int64Builder_;
    }

    /**
     * UInt32Rules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.UInt32Rules, io.obdavia.UInt32Rules.Builder, MessageOrBuilder> uint32Builder_;

    /**
     * Case number 5 marks this member active.
     */
    public boolean hasUint32() {
      return typeCase_ == 5;
    }

    /**
     * Prefers the builder's current message over type_ for case 5.
     */
    public io.obdavia.UInt32Rules getUint32() {
      if (uint32Builder_ == null) {
        if (typeCase_ == 5) {
          return (io.obdavia.UInt32Rules) type_;
        }
        return io.obdavia.UInt32Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 5) {
          return uint32Builder_.getMessage();
        }
        return io.obdavia.UInt32Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 5.
     */
    public Builder mergeUint32(io.obdavia.UInt32Rules value) {
      if (uint32Builder_ == null) {
        if (typeCase_ == 5 &&
            type_ != io.obdavia.UInt32Rules.getDefaultInstance()) {
          type_ = io.obdavia.UInt32Rules.newBuilder((io.obdavia.UInt32Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 5) {
          uint32Builder_.mergeFrom(value);
        } else {
          uint32Builder_.setMessage(value);
        }
      }
      typeCase_ = 5;
      return this;
    }

    /**
     * Used by parsing for tag 42; selects case 5.
     */
    public final SingleFieldBuilder<
        io.obdavia.UInt32Rules, io.obdavia.UInt32Rules.Builder, MessageOrBuilder>
        getUint32FieldBuilder() {
      if (uint32Builder_ == null) {
        if (!(typeCase_ == 5)) {
          type_ = io.obdavia.UInt32Rules.getDefaultInstance();
        }
        uint32Builder_ = new SingleFieldBuilder<
            io.obdavia.UInt32Rules, io.obdavia.UInt32Rules.Builder, MessageOrBuilder>(
                (io.obdavia.UInt32Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 5;
      onChanged();
      return uint32Builder_;
    }

    /**
     * UInt64Rules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.UInt64Rules, io.obdavia.UInt64Rules.Builder, MessageOrBuilder> uint64Builder_;

    /**
     * Case number 6 marks this member active.
     */
    public boolean hasUint64() {
      return typeCase_ == 6;
    }

    /**
     * Prefers the builder's current message over type_ for case 6.
     */
    public io.obdavia.UInt64Rules getUint64() {
      if (uint64Builder_ == null) {
        if (typeCase_ == 6) {
          return (io.obdavia.UInt64Rules) type_;
        }
        return io.obdavia.UInt64Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 6) {
          return uint64Builder_.getMessage();
        }
        return io.obdavia.UInt64Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 6.
     */
    public Builder mergeUint64(io.obdavia.UInt64Rules value) {
      if (uint64Builder_ == null) {
        if (typeCase_ == 6 &&
            type_ != io.obdavia.UInt64Rules.getDefaultInstance()) {
          type_ = io.obdavia.UInt64Rules.newBuilder((io.obdavia.UInt64Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 6) {
          uint64Builder_.mergeFrom(value);
        } else {
          uint64Builder_.setMessage(value);
        }
      }
      typeCase_ = 6;
      return this;
    }

    /**
     * Used by parsing for tag 50; selects case 6.
     */
    public final SingleFieldBuilder<
        io.obdavia.UInt64Rules, io.obdavia.UInt64Rules.Builder, MessageOrBuilder>
        getUint64FieldBuilder() {
      if (uint64Builder_ == null) {
        if (!(typeCase_ == 6)) {
          type_ = io.obdavia.UInt64Rules.getDefaultInstance();
        }
        uint64Builder_ = new SingleFieldBuilder<
            io.obdavia.UInt64Rules, io.obdavia.UInt64Rules.Builder, MessageOrBuilder>(
                (io.obdavia.UInt64Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 6;
      onChanged();
      return uint64Builder_;
    }

    /**
     * SInt32Rules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.SInt32Rules, io.obdavia.SInt32Rules.Builder, MessageOrBuilder> sint32Builder_;

    /**
     * Case number 7 marks this member active.
     */
    public boolean hasSint32() {
      return typeCase_ == 7;
    }

    /**
     * Prefers the builder's current message over type_ for case 7.
     */
    public io.obdavia.SInt32Rules getSint32() {
      if (sint32Builder_ == null) {
        if (typeCase_ == 7) {
          return (io.obdavia.SInt32Rules) type_;
        }
        return io.obdavia.SInt32Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 7) {
          return sint32Builder_.getMessage();
        }
        return io.obdavia.SInt32Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 7.
     */
    public Builder mergeSint32(io.obdavia.SInt32Rules value) {
      if (sint32Builder_ == null) {
        if (typeCase_ == 7 &&
            type_ != io.obdavia.SInt32Rules.getDefaultInstance()) {
          type_ = io.obdavia.SInt32Rules.newBuilder((io.obdavia.SInt32Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 7) {
          sint32Builder_.mergeFrom(value);
        } else {
          sint32Builder_.setMessage(value);
        }
      }
      typeCase_ = 7;
      return this;
    }

    /**
     * Used by parsing for tag 58; selects case 7.
     */
    public final SingleFieldBuilder<
        io.obdavia.SInt32Rules, io.obdavia.SInt32Rules.Builder, MessageOrBuilder>
        getSint32FieldBuilder() {
      if (sint32Builder_ == null) {
        if (!(typeCase_ == 7)) {
          type_ = io.obdavia.SInt32Rules.getDefaultInstance();
        }
        sint32Builder_ = new SingleFieldBuilder<
            io.obdavia.SInt32Rules, io.obdavia.SInt32Rules.Builder, MessageOrBuilder>(
                (io.obdavia.SInt32Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 7;
      onChanged();
      return sint32Builder_;
    }

    /**
     * SInt64Rules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.SInt64Rules, io.obdavia.SInt64Rules.Builder, MessageOrBuilder> sint64Builder_;

    /**
     * Case number 8 marks this member active.
     */
    public boolean hasSint64() {
      return typeCase_ == 8;
    }

    /**
     * Prefers the builder's current message over type_ for case 8.
     */
    public io.obdavia.SInt64Rules getSint64() {
      if (sint64Builder_ == null) {
        if (typeCase_ == 8) {
          return (io.obdavia.SInt64Rules) type_;
        }
        return io.obdavia.SInt64Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 8) {
          return sint64Builder_.getMessage();
        }
        return io.obdavia.SInt64Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 8.
     */
    public Builder mergeSint64(io.obdavia.SInt64Rules value) {
      if (sint64Builder_ == null) {
        if (typeCase_ == 8 &&
            type_ != io.obdavia.SInt64Rules.getDefaultInstance()) {
          type_ = io.obdavia.SInt64Rules.newBuilder((io.obdavia.SInt64Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 8) {
          sint64Builder_.mergeFrom(value);
        } else {
          sint64Builder_.setMessage(value);
        }
      }
      typeCase_ = 8;
      return this;
    }

    /**
     * Used by parsing for tag 66; selects case 8.
     */
    public final SingleFieldBuilder<
        io.obdavia.SInt64Rules, io.obdavia.SInt64Rules.Builder, MessageOrBuilder>
        getSint64FieldBuilder() {
      if (sint64Builder_ == null) {
        if (!(typeCase_ == 8)) {
          type_ = io.obdavia.SInt64Rules.getDefaultInstance();
        }
        sint64Builder_ = new SingleFieldBuilder<
            io.obdavia.SInt64Rules, io.obdavia.SInt64Rules.Builder, MessageOrBuilder>(
                (io.obdavia.SInt64Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 8;
      onChanged();
      return sint64Builder_;
    }

    /**
     * Fixed32Rules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.Fixed32Rules, io.obdavia.Fixed32Rules.Builder, MessageOrBuilder> fixed32Builder_;

    /**
     * Case number 9 marks this member active.
     */
    public boolean hasFixed32() {
      return typeCase_ == 9;
    }

    /**
     * Prefers the builder's current message over type_ for case 9.
     */
    public io.obdavia.Fixed32Rules getFixed32() {
      if (fixed32Builder_ == null) {
        if (typeCase_ == 9) {
          return (io.obdavia.Fixed32Rules) type_;
        }
        return io.obdavia.Fixed32Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 9) {
          return fixed32Builder_.getMessage();
        }
        return io.obdavia.Fixed32Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 9.
     */
    public Builder mergeFixed32(io.obdavia.Fixed32Rules value) {
      if (fixed32Builder_ == null) {
        if (typeCase_ == 9 &&
            type_ != io.obdavia.Fixed32Rules.getDefaultInstance()) {
          type_ = io.obdavia.Fixed32Rules.newBuilder((io.obdavia.Fixed32Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 9) {
          fixed32Builder_.mergeFrom(value);
        } else {
          fixed32Builder_.setMessage(value);
        }
      }
      typeCase_ = 9;
      return this;
    }

    /**
     * Used by parsing for tag 74; selects case 9.
     */
    public final SingleFieldBuilder<
        io.obdavia.Fixed32Rules, io.obdavia.Fixed32Rules.Builder, MessageOrBuilder>
        getFixed32FieldBuilder() {
      if (fixed32Builder_ == null) {
        if (!(typeCase_ == 9)) {
          type_ = io.obdavia.Fixed32Rules.getDefaultInstance();
        }
        fixed32Builder_ = new SingleFieldBuilder<
            io.obdavia.Fixed32Rules, io.obdavia.Fixed32Rules.Builder, MessageOrBuilder>(
                (io.obdavia.Fixed32Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 9;
      onChanged();
      return fixed32Builder_;
    }

    /**
     * Fixed64Rules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.Fixed64Rules, io.obdavia.Fixed64Rules.Builder, MessageOrBuilder> fixed64Builder_;

    /**
     * Case number 10 marks this member active.
     */
    public boolean hasFixed64() {
      return typeCase_ == 10;
    }

    /**
     * Prefers the builder's current message over type_ for case 10.
     */
    public io.obdavia.Fixed64Rules getFixed64() {
      if (fixed64Builder_ == null) {
        if (typeCase_ == 10) {
          return (io.obdavia.Fixed64Rules) type_;
        }
        return io.obdavia.Fixed64Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 10) {
          return fixed64Builder_.getMessage();
        }
        return io.obdavia.Fixed64Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 10.
     */
    public Builder mergeFixed64(io.obdavia.Fixed64Rules value) {
      if (fixed64Builder_ == null) {
        if (typeCase_ == 10 &&
            type_ != io.obdavia.Fixed64Rules.getDefaultInstance()) {
          type_ = io.obdavia.Fixed64Rules.newBuilder((io.obdavia.Fixed64Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 10) {
          fixed64Builder_.mergeFrom(value);
        } else {
          fixed64Builder_.setMessage(value);
        }
      }
      typeCase_ = 10;
      return this;
    }

    /**
     * Used by parsing for tag 82; selects case 10.
     */
    public final SingleFieldBuilder<
        io.obdavia.Fixed64Rules, io.obdavia.Fixed64Rules.Builder, MessageOrBuilder>
        getFixed64FieldBuilder() {
      if (fixed64Builder_ == null) {
        if (!(typeCase_ == 10)) {
          type_ = io.obdavia.Fixed64Rules.getDefaultInstance();
        }
        fixed64Builder_ = new SingleFieldBuilder<
            io.obdavia.Fixed64Rules, io.obdavia.Fixed64Rules.Builder, MessageOrBuilder>(
                (io.obdavia.Fixed64Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 10;
      onChanged();
      return fixed64Builder_;
    }

    /**
     * SFixed32Rules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.SFixed32Rules, io.obdavia.SFixed32Rules.Builder, MessageOrBuilder> sfixed32Builder_;

    /**
     * Case number 11 marks this member active.
     */
    public boolean hasSfixed32() {
      return typeCase_ == 11;
    }

    /**
     * Prefers the builder's current message over type_ for case 11.
     */
    public io.obdavia.SFixed32Rules getSfixed32() {
      if (sfixed32Builder_ == null) {
        if (typeCase_ == 11) {
          return (io.obdavia.SFixed32Rules) type_;
        }
        return io.obdavia.SFixed32Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 11) {
          return sfixed32Builder_.getMessage();
        }
        return io.obdavia.SFixed32Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 11.
     */
    public Builder mergeSfixed32(io.obdavia.SFixed32Rules value) {
      if (sfixed32Builder_ == null) {
        if (typeCase_ == 11 &&
            type_ != io.obdavia.SFixed32Rules.getDefaultInstance()) {
          type_ = io.obdavia.SFixed32Rules.newBuilder((io.obdavia.SFixed32Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 11) {
          sfixed32Builder_.mergeFrom(value);
        } else {
          sfixed32Builder_.setMessage(value);
        }
      }
      typeCase_ = 11;
      return this;
    }

    /**
     * Used by parsing for tag 90; selects case 11.
     */
    public final SingleFieldBuilder<
        io.obdavia.SFixed32Rules, io.obdavia.SFixed32Rules.Builder, MessageOrBuilder>
        getSfixed32FieldBuilder() {
      if (sfixed32Builder_ == null) {
        if (!(typeCase_ == 11)) {
          type_ = io.obdavia.SFixed32Rules.getDefaultInstance();
        }
        sfixed32Builder_ = new SingleFieldBuilder<
            io.obdavia.SFixed32Rules, io.obdavia.SFixed32Rules.Builder, MessageOrBuilder>(
                (io.obdavia.SFixed32Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 11;
      onChanged();
      return sfixed32Builder_;
    }

    /**
     * SFixed64Rules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.SFixed64Rules, io.obdavia.SFixed64Rules.Builder, MessageOrBuilder> sfixed64Builder_;

    /**
     * Case number 12 marks this member active.
     */
    public boolean hasSfixed64() {
      return typeCase_ == 12;
    }

    /**
     * Prefers the builder's current message over type_ for case 12.
     */
    public io.obdavia.SFixed64Rules getSfixed64() {
      if (sfixed64Builder_ == null) {
        if (typeCase_ == 12) {
          return (io.obdavia.SFixed64Rules) type_;
        }
        return io.obdavia.SFixed64Rules.getDefaultInstance();
      } else {
        if (typeCase_ == 12) {
          return sfixed64Builder_.getMessage();
        }
        return io.obdavia.SFixed64Rules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 12.
     */
    public Builder mergeSfixed64(io.obdavia.SFixed64Rules value) {
      if (sfixed64Builder_ == null) {
        if (typeCase_ == 12 &&
            type_ != io.obdavia.SFixed64Rules.getDefaultInstance()) {
          type_ = io.obdavia.SFixed64Rules.newBuilder((io.obdavia.SFixed64Rules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 12) {
          sfixed64Builder_.mergeFrom(value);
        } else {
          sfixed64Builder_.setMessage(value);
        }
      }
      typeCase_ = 12;
      return this;
    }

    /**
     * Used by parsing for tag 98; selects case 12.
     */
    public final SingleFieldBuilder<
        io.obdavia.SFixed64Rules, io.obdavia.SFixed64Rules.Builder, MessageOrBuilder>
        getSfixed64FieldBuilder() {
      if (sfixed64Builder_ == null) {
        if (!(typeCase_ == 12)) {
          type_ = io.obdavia.SFixed64Rules.getDefaultInstance();
        }
        sfixed64Builder_ = new SingleFieldBuilder<
            io.obdavia.SFixed64Rules, io.obdavia.SFixed64Rules.Builder, MessageOrBuilder>(
                (io.obdavia.SFixed64Rules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 12;
      onChanged();
      return sfixed64Builder_;
    }

    /**
     * BoolRules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.BoolRules, io.obdavia.BoolRules.Builder, MessageOrBuilder> boolBuilder_;

    /**
     * Case number 13 marks this member active.
     */
    public boolean hasBool() {
      return typeCase_ == 13;
    }

    /**
     * Prefers the builder's current message over type_ for case 13.
     */
    public io.obdavia.BoolRules getBool() {
      if (boolBuilder_ == null) {
        if (typeCase_ == 13) {
          return (io.obdavia.BoolRules) type_;
        }
        return io.obdavia.BoolRules.getDefaultInstance();
      } else {
        if (typeCase_ == 13) {
          return boolBuilder_.getMessage();
        }
        return io.obdavia.BoolRules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 13.
     */
    public Builder mergeBool(io.obdavia.BoolRules value) {
      if (boolBuilder_ == null) {
        if (typeCase_ == 13 &&
            type_ != io.obdavia.BoolRules.getDefaultInstance()) {
          type_ = io.obdavia.BoolRules.newBuilder((io.obdavia.BoolRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 13) {
          boolBuilder_.mergeFrom(value);
        } else {
          boolBuilder_.setMessage(value);
        }
      }
      typeCase_ = 13;
      return this;
    }

    /**
     * Used by parsing for tag 106; selects case 13.
     */
    public final SingleFieldBuilder<
        io.obdavia.BoolRules, io.obdavia.BoolRules.Builder, MessageOrBuilder>
        getBoolFieldBuilder() {
      if (boolBuilder_ == null) {
        if (!(typeCase_ == 13)) {
          type_ = io.obdavia.BoolRules.getDefaultInstance();
        }
        boolBuilder_ = new SingleFieldBuilder<
            io.obdavia.BoolRules, io.obdavia.BoolRules.Builder, MessageOrBuilder>(
                (io.obdavia.BoolRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 13;
      onChanged();
      return boolBuilder_;
    }

    /**
     * StringRules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.StringRules, io.obdavia.StringRules.Builder, MessageOrBuilder> stringBuilder_;

    /**
     * Case number 14 marks this member active.
     */
    public boolean hasString() {
      return typeCase_ == 14;
    }

    /**
     * Prefers the builder's current message over type_ for case 14.
     */
    public io.obdavia.StringRules getString() {
      if (stringBuilder_ == null) {
        if (typeCase_ == 14) {
          return (io.obdavia.StringRules) type_;
        }
        return io.obdavia.StringRules.getDefaultInstance();
      } else {
        if (typeCase_ == 14) {
          return stringBuilder_.getMessage();
        }
        return io.obdavia.StringRules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 14.
     */
    public Builder mergeString(io.obdavia.StringRules value) {
      if (stringBuilder_ == null) {
        if (typeCase_ == 14 &&
            type_ != io.obdavia.StringRules.getDefaultInstance()) {
          type_ = io.obdavia.StringRules.newBuilder((io.obdavia.StringRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 14) {
          stringBuilder_.mergeFrom(value);
        } else {
          stringBuilder_.setMessage(value);
        }
      }
      typeCase_ = 14;
      return this;
    }

    /**
     * Used by parsing for tag 114; selects case 14.
     */
    public final SingleFieldBuilder<
        io.obdavia.StringRules, io.obdavia.StringRules.Builder, MessageOrBuilder>
        getStringFieldBuilder() {
      if (stringBuilder_ == null) {
        if (!(typeCase_ == 14)) {
          type_ = io.obdavia.StringRules.getDefaultInstance();
        }
        stringBuilder_ = new SingleFieldBuilder<
            io.obdavia.StringRules, io.obdavia.StringRules.Builder, MessageOrBuilder>(
                (io.obdavia.StringRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 14;
      onChanged();
      return stringBuilder_;
    }

    /**
     * BytesRules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.BytesRules, io.obdavia.BytesRules.Builder, MessageOrBuilder> bytesBuilder_;

    /**
     * Case number 15 marks this member active.
     */
    public boolean hasBytes() {
      return typeCase_ == 15;
    }

    /**
     * Prefers the builder's current message over type_ for case 15.
     */
    public io.obdavia.BytesRules getBytes() {
      if (bytesBuilder_ == null) {
        if (typeCase_ == 15) {
          return (io.obdavia.BytesRules) type_;
        }
        return io.obdavia.BytesRules.getDefaultInstance();
      } else {
        if (typeCase_ == 15) {
          return bytesBuilder_.getMessage();
        }
        return io.obdavia.BytesRules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 15.
     */
    public Builder mergeBytes(io.obdavia.BytesRules value) {
      if (bytesBuilder_ == null) {
        if (typeCase_ == 15 &&
            type_ != io.obdavia.BytesRules.getDefaultInstance()) {
          type_ = io.obdavia.BytesRules.newBuilder((io.obdavia.BytesRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 15) {
          bytesBuilder_.mergeFrom(value);
        } else {
          bytesBuilder_.setMessage(value);
        }
      }
      typeCase_ = 15;
      return this;
    }

    /**
     * Used by parsing for tag 122; selects case 15.
     */
    public final SingleFieldBuilder<
        io.obdavia.BytesRules, io.obdavia.BytesRules.Builder, MessageOrBuilder>
        getBytesFieldBuilder() {
      if (bytesBuilder_ == null) {
        if (!(typeCase_ == 15)) {
          type_ = io.obdavia.BytesRules.getDefaultInstance();
        }
        bytesBuilder_ = new SingleFieldBuilder<
            io.obdavia.BytesRules, io.obdavia.BytesRules.Builder, MessageOrBuilder>(
                (io.obdavia.BytesRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 15;
      onChanged();
      return bytesBuilder_;
    }

    /**
     * EnumRules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.EnumRules, io.obdavia.EnumRules.Builder, MessageOrBuilder> enumBuilder_;

    /**
     * Case number 16 marks this member active.
     */
    public boolean hasEnum() {
      return typeCase_ == 16;
    }

    /**
     * Prefers the builder's current message over type_ for case 16.
     */
    public io.obdavia.EnumRules getEnum() {
      if (enumBuilder_ == null) {
        if (typeCase_ == 16) {
          return (io.obdavia.EnumRules) type_;
        }
        return io.obdavia.EnumRules.getDefaultInstance();
      } else {
        if (typeCase_ == 16) {
          return enumBuilder_.getMessage();
        }
        return io.obdavia.EnumRules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 16.
     */
    public Builder mergeEnum(io.obdavia.EnumRules value) {
      if (enumBuilder_ == null) {
        if (typeCase_ == 16 &&
            type_ != io.obdavia.EnumRules.getDefaultInstance()) {
          type_ = io.obdavia.EnumRules.newBuilder((io.obdavia.EnumRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 16) {
          enumBuilder_.mergeFrom(value);
        } else {
          enumBuilder_.setMessage(value);
        }
      }
      typeCase_ = 16;
      return this;
    }

    /**
     * Used by parsing for tag 130; selects case 16.
     */
    public final SingleFieldBuilder<
        io.obdavia.EnumRules, io.obdavia.EnumRules.Builder, MessageOrBuilder>
        getEnumFieldBuilder() {
      if (enumBuilder_ == null) {
        if (!(typeCase_ == 16)) {
          type_ = io.obdavia.EnumRules.getDefaultInstance();
        }
        enumBuilder_ = new SingleFieldBuilder<
            io.obdavia.EnumRules, io.obdavia.EnumRules.Builder, MessageOrBuilder>(
                (io.obdavia.EnumRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 16;
      onChanged();
      return enumBuilder_;
    }

    /**
     * RepeatedRules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.RepeatedRules, io.obdavia.RepeatedRules.Builder, MessageOrBuilder> repeatedBuilder_;

    /**
     * Case number 18 marks this member active.
     */
    public boolean hasRepeated() {
      return typeCase_ == 18;
    }

    /**
     * Prefers the builder's current message over type_ for case 18.
     */
    public io.obdavia.RepeatedRules getRepeated() {
      if (repeatedBuilder_ == null) {
        if (typeCase_ == 18) {
          return (io.obdavia.RepeatedRules) type_;
        }
        return io.obdavia.RepeatedRules.getDefaultInstance();
      } else {
        if (typeCase_ == 18) {
          return repeatedBuilder_.getMessage();
        }
        return io.obdavia.RepeatedRules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 18.
     */
    public Builder mergeRepeated(io.obdavia.RepeatedRules value) {
      if (repeatedBuilder_ == null) {
        if (typeCase_ == 18 &&
            type_ != io.obdavia.RepeatedRules.getDefaultInstance()) {
          type_ = io.obdavia.RepeatedRules.newBuilder((io.obdavia.RepeatedRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 18) {
          repeatedBuilder_.mergeFrom(value);
        } else {
          repeatedBuilder_.setMessage(value);
        }
      }
      typeCase_ = 18;
      return this;
    }

    /**
     * Used by parsing for tag 146; selects case 18.
     */
    public final SingleFieldBuilder<
        io.obdavia.RepeatedRules, io.obdavia.RepeatedRules.Builder, MessageOrBuilder>
        getRepeatedFieldBuilder() {
      if (repeatedBuilder_ == null) {
        if (!(typeCase_ == 18)) {
          type_ = io.obdavia.RepeatedRules.getDefaultInstance();
        }
        repeatedBuilder_ = new SingleFieldBuilder<
            io.obdavia.RepeatedRules, io.obdavia.RepeatedRules.Builder, MessageOrBuilder>(
                (io.obdavia.RepeatedRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 18;
      onChanged();
      return repeatedBuilder_;
    }

    /**
     * MapRules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.MapRules, io.obdavia.MapRules.Builder, MessageOrBuilder> mapBuilder_;

    /**
     * Case number 19 marks this member active.
     */
    public boolean hasMap() {
      return typeCase_ == 19;
    }

    /**
     * Prefers the builder's current message over type_ for case 19.
     */
    public io.obdavia.MapRules getMap() {
      if (mapBuilder_ == null) {
        if (typeCase_ == 19) {
          return (io.obdavia.MapRules) type_;
        }
        return io.obdavia.MapRules.getDefaultInstance();
      } else {
        if (typeCase_ == 19) {
          return mapBuilder_.getMessage();
        }
        return io.obdavia.MapRules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 19.
     */
    public Builder mergeMap(io.obdavia.MapRules value) {
      if (mapBuilder_ == null) {
        if (typeCase_ == 19 &&
            type_ != io.obdavia.MapRules.getDefaultInstance()) {
          type_ = io.obdavia.MapRules.newBuilder((io.obdavia.MapRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 19) {
          mapBuilder_.mergeFrom(value);
        } else {
          mapBuilder_.setMessage(value);
        }
      }
      typeCase_ = 19;
      return this;
    }

    /**
     * Used by parsing for tag 154; selects case 19.
     */
    public final SingleFieldBuilder<
        io.obdavia.MapRules, io.obdavia.MapRules.Builder, MessageOrBuilder>
        getMapFieldBuilder() {
      if (mapBuilder_ == null) {
        if (!(typeCase_ == 19)) {
          type_ = io.obdavia.MapRules.getDefaultInstance();
        }
        mapBuilder_ = new SingleFieldBuilder<
            io.obdavia.MapRules, io.obdavia.MapRules.Builder, MessageOrBuilder>(
                (io.obdavia.MapRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 19;
      onChanged();
      return mapBuilder_;
    }

    /**
     * AnyRules member builder; buildPartialOneofs reads it for case 20.
     */
    public SingleFieldBuilder<
        io.obdavia.AnyRules, io.obdavia.AnyRules.Builder, MessageOrBuilder> anyBuilder_;

    /**
     * Merge or replace for case 20, called by mergeFrom when other holds the ANY member.
     */
    public Builder mergeAny(io.obdavia.AnyRules value) {
      if (anyBuilder_ == null) {
        if (typeCase_ == 20 &&
            type_ != io.obdavia.AnyRules.getDefaultInstance()) {
          type_ = io.obdavia.AnyRules.newBuilder((io.obdavia.AnyRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 20) {
          anyBuilder_.mergeFrom(value);
        } else {
          anyBuilder_.setMessage(value);
        }
      }
      typeCase_ = 20;
      return this;
    }

    /**
     * Used by parsing for tag 162; selects case 20.
     */
    public final SingleFieldBuilder<
        io.obdavia.AnyRules, io.obdavia.AnyRules.Builder, MessageOrBuilder>
        getAnyFieldBuilder() {
      if (anyBuilder_ == null) {
        if (!(typeCase_ == 20)) {
          type_ = io.obdavia.AnyRules.getDefaultInstance();
        }
        anyBuilder_ = new SingleFieldBuilder<
            io.obdavia.AnyRules, io.obdavia.AnyRules.Builder, MessageOrBuilder>(
                (io.obdavia.AnyRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 20;
      onChanged();
      return anyBuilder_;
    }

    /**
     * DurationRules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.DurationRules, io.obdavia.DurationRules.Builder, MessageOrBuilder> durationBuilder_;

    /**
     * Case number 21 marks this member active.
     */
    public boolean hasDuration() {
      return typeCase_ == 21;
    }

    /**
     * Prefers the builder's current message over type_ for case 21.
     */
    public io.obdavia.DurationRules getDuration() {
      if (durationBuilder_ == null) {
        if (typeCase_ == 21) {
          return (io.obdavia.DurationRules) type_;
        }
        return io.obdavia.DurationRules.getDefaultInstance();
      } else {
        if (typeCase_ == 21) {
          return durationBuilder_.getMessage();
        }
        return io.obdavia.DurationRules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 21.
     */
    public Builder mergeDuration(io.obdavia.DurationRules value) {
      if (durationBuilder_ == null) {
        if (typeCase_ == 21 &&
            type_ != io.obdavia.DurationRules.getDefaultInstance()) {
          type_ = io.obdavia.DurationRules.newBuilder((io.obdavia.DurationRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 21) {
          durationBuilder_.mergeFrom(value);
        } else {
          durationBuilder_.setMessage(value);
        }
      }
      typeCase_ = 21;
      return this;
    }

    /**
     * Used by parsing for tag 170; selects case 21.
     */
    public final SingleFieldBuilder<
        io.obdavia.DurationRules, io.obdavia.DurationRules.Builder, MessageOrBuilder>
        getDurationFieldBuilder() {
      if (durationBuilder_ == null) {
        if (!(typeCase_ == 21)) {
          type_ = io.obdavia.DurationRules.getDefaultInstance();
        }
        durationBuilder_ = new SingleFieldBuilder<
            io.obdavia.DurationRules, io.obdavia.DurationRules.Builder, MessageOrBuilder>(
                (io.obdavia.DurationRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 21;
      onChanged();
      return durationBuilder_;
    }

    /**
     * TimestampRules member builder.
     */
    public SingleFieldBuilder<
        io.obdavia.TimestampRules, io.obdavia.TimestampRules.Builder, MessageOrBuilder> timestampBuilder_;

    /**
     * Case number 22 marks this member active.
     */
    public boolean hasTimestamp() {
      return typeCase_ == 22;
    }

    /**
     * Prefers the builder's current message over type_ for case 22.
     */
    public io.obdavia.TimestampRules getTimestamp() {
      if (timestampBuilder_ == null) {
        if (typeCase_ == 22) {
          return (io.obdavia.TimestampRules) type_;
        }
        return io.obdavia.TimestampRules.getDefaultInstance();
      } else {
        if (typeCase_ == 22) {
          return timestampBuilder_.getMessage();
        }
        return io.obdavia.TimestampRules.getDefaultInstance();
      }
    }

    /**
     * Merge or replace for case 22.
     */
    public Builder mergeTimestamp(io.obdavia.TimestampRules value) {
      if (timestampBuilder_ == null) {
        if (typeCase_ == 22 &&
            type_ != io.obdavia.TimestampRules.getDefaultInstance()) {
          type_ = io.obdavia.TimestampRules.newBuilder((io.obdavia.TimestampRules) type_)
              .mergeFrom(value).buildPartial();
        } else {
          type_ = value;
        }
        onChanged();
      } else {
        if (typeCase_ == 22) {
          timestampBuilder_.mergeFrom(value);
        } else {
          timestampBuilder_.setMessage(value);
        }
      }
      typeCase_ = 22;
      return this;
    }

    /**
     * Used by parsing for tag 178; selects case 22.
     */
    public final SingleFieldBuilder<
        io.obdavia.TimestampRules, io.obdavia.TimestampRules.Builder, MessageOrBuilder>
        getTimestampFieldBuilder() {
      if (timestampBuilder_ == null) {
        if (!(typeCase_ == 22)) {
          type_ = io.obdavia.TimestampRules.getDefaultInstance();
        }
        timestampBuilder_ = new SingleFieldBuilder<
            io.obdavia.TimestampRules, io.obdavia.TimestampRules.Builder, MessageOrBuilder>(
                (io.obdavia.TimestampRules) type_,
                getParentForChildren(),
                isClean());
        type_ = null;
      }
      typeCase_ = 22;
      onChanged();
      return timestampBuilder_;
    }

  }

  /**
   * Shared empty message; newBuilder and toBuilder compare against it by identity, and mergeFrom
   * returns early when handed it.
   */
  public static final FieldRules DEFAULT_INSTANCE;
  static {
    // Checks the protobuf runtime against the version this class declares before the default
    // instance is built, so a mismatch shows up at class load.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "FieldRules");
    // Built last in the static block so the version check runs first.
    DEFAULT_INSTANCE = new FieldRules();
  }

  /**
   * The same object on every call, so identity checks against it work.
   */
  public static FieldRules getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Parses by merging into a fresh builder and returning buildPartial, so a missing nested
   * initialization does not fail the parse.
   */
  public static final Parser<FieldRules>
      PARSER = new AbstractParser<FieldRules>() {
    @Override
    public FieldRules parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      Builder builder = newBuilder();
      try {
        // Any failure still hands the caller what was read so far, through setUnfinishedMessage.
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // Turns an initialization failure into a protocol error that carries the partial message.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Other I/O failures are wrapped the same way, so callers catch a single exception type.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // No isInitialized check here, unlike Builder.build.
      return builder.buildPartial();
    }
  };

  /**
   * The single static parser, used for every instance of this type.
   */
  @Override
  public Parser<FieldRules> getParserForType() {
    return PARSER;
  }

  /**
   * Same object as getDefaultInstance, reachable from an instance.
   */
  @Override
  public FieldRules getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
