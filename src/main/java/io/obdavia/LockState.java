/*
 * Maps lock states between their numeric protobuf wire values and Java enum constants. The known
 * numbers are 0 through 7 and 252 through 255. forNumber returns null for any other number, while
 * UNRECOGNIZED has no usable number at all. The descriptor methods link each constant to the third
 * enum type in ProtoDescriptors by declaration position, so ordinal, descriptor index and the
 * VALUES array must stay aligned.
 */
package io.obdavia;

import com.google.protobuf.RuntimeVersion;

/**
 * Protobuf enum {@code LockState}
 */
public enum LockState
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <code>LOCK_STATE_UNCALIBRATED = 0;</code>
   */
  LOCK_STATE_UNCALIBRATED(0),
  /**
   * <code>LOCK_STATE_LOCKED = 1;</code>
   */
  LOCK_STATE_LOCKED(1),
  /**
   * <code>LOCK_STATE_UNLOCKING = 2;</code>
   */
  LOCK_STATE_UNLOCKING(2),
  /**
   * <code>LOCK_STATE_UNLOCKED = 3;</code>
   */
  LOCK_STATE_UNLOCKED(3),
  /**
   * <code>LOCK_STATE_LOCKING = 4;</code>
   */
  LOCK_STATE_LOCKING(4),
  /**
   * <code>LOCK_STATE_UNLATCHED = 5;</code>
   */
  LOCK_STATE_UNLATCHED(5),
  /**
   * <code>LOCK_STATE_UNLOCKED_LOCKNGO_ACTIVE = 6;</code>
   */
  LOCK_STATE_UNLOCKED_LOCKNGO_ACTIVE(6),
  /**
   * <code>LOCK_STATE_UNLATCHING = 7;</code>
   */
  LOCK_STATE_UNLATCHING(7),
  /**
   * <code>LOCK_STATE_CALIBRATION = 252;</code>
   */
  LOCK_STATE_CALIBRATION(252),
  /**
   * <code>LOCK_STATE_BOOT_RUN = 253;</code>
   */
  LOCK_STATE_BOOT_RUN(253),
  /**
   * <code>LOCK_STATE_MOTOR_BLOCKED = 254;</code>
   */
  LOCK_STATE_MOTOR_BLOCKED(254),
  /**
   * <code>LOCK_STATE_UNDEFINED = 255;</code>
   */
  LOCK_STATE_UNDEFINED(255),
  /**
   * The -1 is never handed out, because getNumber and getValueDescriptor both throw for this
   * constant.
   */
  UNRECOGNIZED(-1),
  ;

  static {
    // Runs once at class load and checks the protobuf runtime against gencode version 4.33.0. A
    // mismatch throws during class initialization, so the enum becomes unusable.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "LockState");
  }

  /**
   * <code>LOCK_STATE_UNCALIBRATED = 0;</code>
   */
  public static final int LOCK_STATE_UNCALIBRATED_VALUE = 0;
  /**
   * <code>LOCK_STATE_LOCKED = 1;</code>
   */
  public static final int LOCK_STATE_LOCKED_VALUE = 1;
  /**
   * <code>LOCK_STATE_UNLOCKING = 2;</code>
   */
  public static final int LOCK_STATE_UNLOCKING_VALUE = 2;
  /**
   * <code>LOCK_STATE_UNLOCKED = 3;</code>
   */
  public static final int LOCK_STATE_UNLOCKED_VALUE = 3;
  /**
   * <code>LOCK_STATE_LOCKING = 4;</code>
   */
  public static final int LOCK_STATE_LOCKING_VALUE = 4;
  /**
   * <code>LOCK_STATE_UNLATCHED = 5;</code>
   */
  public static final int LOCK_STATE_UNLATCHED_VALUE = 5;
  /**
   * <code>LOCK_STATE_UNLOCKED_LOCKNGO_ACTIVE = 6;</code>
   */
  public static final int LOCK_STATE_UNLOCKED_LOCKNGO_ACTIVE_VALUE = 6;
  /**
   * <code>LOCK_STATE_UNLATCHING = 7;</code>
   */
  public static final int LOCK_STATE_UNLATCHING_VALUE = 7;
  /**
   * <code>LOCK_STATE_CALIBRATION = 252;</code>
   */
  public static final int LOCK_STATE_CALIBRATION_VALUE = 252;
  /**
   * <code>LOCK_STATE_BOOT_RUN = 253;</code>
   */
  public static final int LOCK_STATE_BOOT_RUN_VALUE = 253;
  /**
   * <code>LOCK_STATE_MOTOR_BLOCKED = 254;</code>
   */
  public static final int LOCK_STATE_MOTOR_BLOCKED_VALUE = 254;
  /**
   * <code>LOCK_STATE_UNDEFINED = 255;</code>
   */
  public static final int LOCK_STATE_UNDEFINED_VALUE = 255;


  /**
   * For example, LOCK_STATE_MOTOR_BLOCKED returns 254, while UNRECOGNIZED throws
   * IllegalArgumentException instead of returning -1.
   */
  public final int getNumber() {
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
  public static LockState valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static LockState forNumber(int value) {
    // The switch is sparse, so 8 through 251, negatives and anything above 255 all reach default.
    // For example, 100 returns null rather than UNRECOGNIZED, so callers must handle null.
    switch (value) {
      case 0: return LOCK_STATE_UNCALIBRATED;
      case 1: return LOCK_STATE_LOCKED;
      case 2: return LOCK_STATE_UNLOCKING;
      case 3: return LOCK_STATE_UNLOCKED;
      case 4: return LOCK_STATE_LOCKING;
      case 5: return LOCK_STATE_UNLATCHED;
      case 6: return LOCK_STATE_UNLOCKED_LOCKNGO_ACTIVE;
      case 7: return LOCK_STATE_UNLATCHING;
      case 252: return LOCK_STATE_CALIBRATION;
      case 253: return LOCK_STATE_BOOT_RUN;
      case 254: return LOCK_STATE_MOTOR_BLOCKED;
      case 255: return LOCK_STATE_UNDEFINED;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<LockState>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lets protobuf runtime code resolve numbers through forNumber, which gives the same null result
   * for unknown numbers.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      LockState> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<LockState>() {
          public LockState findValueByNumber(int number) {
            return LockState.forNumber(number);
          }
        };

  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalStateException(
          "Can't get the descriptor of an unrecognized enum value.");
    }
    // Relies on declaration order matching the descriptor's value order. With UNRECOGNIZED
    // excluded above, ordinal 11 (LOCK_STATE_UNDEFINED) is the highest index looked up.
    return getDescriptor().getValues().get(ordinal());
  }
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    // Index 2 selects the third enum in ProtoDescriptors; reordering the enums there would attach
    // this type to the wrong descriptor.
    return io.obdavia.ProtoDescriptors.getDescriptor().getEnumTypes().get(2);
  }

  /**
   * Cached once because values() returns a fresh array on every call. It is indexed by descriptor
   * index, which equals ordinal.
   */
  private static final LockState[] VALUES = values();

  public static LockState valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // A descriptor index of -1 maps to UNRECOGNIZED rather than being used as an array index.
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    // For example, index 8 returns LOCK_STATE_CALIBRATION, whose wire number is 252, so index and
    // number differ.
    return VALUES[desc.getIndex()];
  }

  /**
   * Wire number of each constant, read only through getNumber.
   */
  private final int value;

  private LockState(int value) {
    this.value = value;
  }
}
