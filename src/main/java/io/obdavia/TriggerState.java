/*
 * Protobuf enum for what triggered a state change. It maps each constant to its wire number and to
 * its entry in the descriptor's enum list. Numbers 4 and 5 have no constant, so forNumber returns
 * null for them, as it does for any other unknown number. UNRECOGNIZED represents values it cannot
 * map and rejects both getNumber and getValueDescriptor.
 */
package io.obdavia;

import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RuntimeVersion;

public enum TriggerState implements ProtocolMessageEnum {
    STATE_TRIGGER_SYSTEM(0),
    STATE_TRIGGER_MANUAL(1),
    STATE_TRIGGER_BUTTON(2),
    STATE_TRIGGER_AUTOMATIC(3),
    STATE_TRIGGER_AUTOLOCK(6),
    UNRECOGNIZED(-1),
    ;

    static {
        // Class initialization fails if the linked protobuf runtime does not accept the gencode
        // version numbers given here.
        RuntimeVersion.validateProtobufGencodeVersion(
                RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "StateTrigger");
    }

    /**
     * Wire numbers are exposed as compile-time constants; note that AUTOLOCK is 6, not 4.
     */
    public static final int STATE_TRIGGER_SYSTEM_VALUE = 0;
    public static final int STATE_TRIGGER_MANUAL_VALUE = 1;
    public static final int STATE_TRIGGER_BUTTON_VALUE = 2;
    public static final int STATE_TRIGGER_AUTOMATIC_VALUE = 3;
    public static final int STATE_TRIGGER_AUTOLOCK_VALUE = 6;

    @Override
    public final int getNumber() {
        // UNRECOGNIZED holds -1 internally but exposes no number.
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static TriggerState valueOf(int value) {
        return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static TriggerState forNumber(int value) {
        // For example, forNumber(6) returns STATE_TRIGGER_AUTOLOCK, while forNumber(4) and
        // forNumber(-1) return null; UNRECOGNIZED is never returned from here.
        switch (value) {
            case 0:
                return STATE_TRIGGER_SYSTEM;
            case 1:
                return STATE_TRIGGER_MANUAL;
            case 2:
                return STATE_TRIGGER_BUTTON;
            case 3:
                return STATE_TRIGGER_AUTOMATIC;
            case 6:
                return STATE_TRIGGER_AUTOLOCK;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<TriggerState>
    internalGetValueMap() {
        return internalValueMap;
    }

    ;
    /**
     * Lets protobuf look up constants by wire number through forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            TriggerState> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<TriggerState>() {
                @Override
                public TriggerState findValueByNumber(int number) {
                    return TriggerState.forNumber(number);
                }
            };

    @Override
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalStateException(
                    "Can't get the descriptor of an unrecognized enum value.");
        }
        // Descriptor values are looked up by ordinal, so the order of the constants must match the
        // order of the descriptor's values; UNRECOGNIZED is excluded by the check above.
        return getDescriptor().getValues().get(ordinal());
    }

    @Override
    public final com.google.protobuf.Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
    getDescriptor() {
        // This enum is the fifth enum type, at index 4, of the ProtoDescriptors file descriptor.
        return ProtoDescriptors.getDescriptor().getEnumTypes().get(4);
    }

    private static final TriggerState[] VALUES = values();

    public static TriggerState valueOf(
            com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        // Only descriptors that belong to this enum type are accepted.
        if (desc.getType() != getDescriptor()) {
            throw new java.lang.IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 maps to UNRECOGNIZED, and any other index selects by ordinal; for
        // example, index 4 returns STATE_TRIGGER_AUTOLOCK, whose wire number is 6.
        if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
    }

    private final int value;

    private TriggerState(int value) {
        this.value = value;
    }
}
