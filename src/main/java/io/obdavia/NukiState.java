/*
 * Lists the device states the MQTT spec defines, keyed by their wire numbers, which skip 3.
 * forNumber and the value map turn a number into a constant. valueOf and getValueDescriptor go
 * between constants and the enum descriptor from ProtoDescriptors. UNRECOGNIZED stands for numbers
 * read from the wire that this list lacks.
 */
package io.obdavia;

/** Protobuf enum {@code NukiState} (the first enum of the MQTT file, see ProtoDescriptors) */
public enum NukiState implements com.google.protobuf.ProtocolMessageEnum {
  /** <code>NUKI_STATE_UNINITIALIZED = 0;</code> */
  NUKI_STATE_UNINITIALIZED(0),
  /** <code>NUKI_STATE_PAIRING_MODE = 1;</code> */
  NUKI_STATE_PAIRING_MODE(1),
  /** <code>NUKI_STATE_DOOR_MODE = 2;</code> */
  NUKI_STATE_DOOR_MODE(2),
  /** <code>NUKI_STATE_MAINTENANCE_MODE = 4;</code> */
  NUKI_STATE_MAINTENANCE_MODE(4),
  /** <code>NUKI_STATE_OFF_DOOR_CHARGING = 5;</code> */
  NUKI_STATE_OFF_DOOR_CHARGING(5),
  /** Sentinel for wire numbers this enum does not list. */
  UNRECOGNIZED(-1),
  ;

  static {
    // Runs once on class load. A protobuf runtime that does not accept code built for 4.33.0 makes
    // it throw, so the first use of NukiState fails.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        4,
        33,
        0,
        "",
        "NukiState");
  }

  /** <code>NUKI_STATE_UNINITIALIZED = 0;</code> */
  public static final int NUKI_STATE_UNINITIALIZED_VALUE = 0;
  /** <code>NUKI_STATE_PAIRING_MODE = 1;</code> */
  public static final int NUKI_STATE_PAIRING_MODE_VALUE = 1;
  /** <code>NUKI_STATE_DOOR_MODE = 2;</code> */
  public static final int NUKI_STATE_DOOR_MODE_VALUE = 2;
  /** <code>NUKI_STATE_MAINTENANCE_MODE = 4;</code> */
  public static final int NUKI_STATE_MAINTENANCE_MODE_VALUE = 4;
  /** <code>NUKI_STATE_OFF_DOOR_CHARGING = 5;</code> */
  public static final int NUKI_STATE_OFF_DOOR_CHARGING_VALUE = 5;

  public final int getNumber() {
    // UNRECOGNIZED has no wire number, so its -1 is never returned.
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  public static NukiState forNumber(int value) {
    switch (value) {
      case 0: return NUKI_STATE_UNINITIALIZED;
      case 1: return NUKI_STATE_PAIRING_MODE;
      case 2: return NUKI_STATE_DOOR_MODE;
      case 4: return NUKI_STATE_MAINTENANCE_MODE;
      case 5: return NUKI_STATE_OFF_DOOR_CHARGING;
      // Unlisted numbers, including 3, give null rather than UNRECOGNIZED.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<NukiState>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * The runtime asks this map for the constant of a wire number; it defers to forNumber, so
   * unknown numbers give null here too.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      NukiState> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<NukiState>() {
          public NukiState findValueByNumber(int number) {
            return NukiState.forNumber(number);
          }
        };

  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalStateException(
          "Can't get the descriptor of an unrecognized enum value.");
    }
    // Relies on the declaration order matching the descriptor's value order, with UNRECOGNIZED
    // last. For example, NUKI_STATE_MAINTENANCE_MODE has ordinal 3 and so takes value index 3,
    // although its number is 4.
    return getDescriptor().getValues().get(ordinal());
  }
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    return io.obdavia.ProtoDescriptors.getDescriptor().getEnumTypes().get(0);
  }

  private static final NukiState[] VALUES = values();

  public static NukiState valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // An index of -1 marks a value descriptor outside the declared list.
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    // The inverse of getValueDescriptor: index i is the i-th declared constant.
    return VALUES[desc.getIndex()];
  }

  private final int value;

  private NukiState(int value) {
    this.value = value;
  }
}
