/*
 * Maps door sensor states to their protobuf wire numbers and back, and ties each constant to its
 * entry in the enum descriptor held by ProtoDescriptors. forNumber is the one numeric lookup, used
 * by valueOf(int) and by the EnumLiteMap. valueOf(descriptor) goes the other way, by descriptor
 * index. The wire numbers are sparse (0, 2, 3, 16, 240, 255), so numeric lookup switches on the
 * value rather than indexing by ordinal.
 */
package io.obdavia;

/** Protobuf enum {@code DoorSensorState} */
public enum DoorSensorState implements com.google.protobuf.ProtocolMessageEnum {
  /** <code>DOOR_SENSOR_STATE_UNAVAILABLE = 0;</code> */
  DOOR_SENSOR_STATE_UNAVAILABLE(0),
  /** <code>DOOR_SENSOR_STATE_DOOR_CLOSED = 2;</code> */
  DOOR_SENSOR_STATE_DOOR_CLOSED(2),
  /** <code>DOOR_SENSOR_STATE_DOOR_OPENED = 3;</code> */
  DOOR_SENSOR_STATE_DOOR_OPENED(3),
  /** <code>DOOR_SENSOR_STATE_UNCALIBRATED = 16;</code> */
  DOOR_SENSOR_STATE_UNCALIBRATED(16),
  /** <code>DOOR_SENSOR_STATE_TAMPERED = 240;</code> */
  DOOR_SENSOR_STATE_TAMPERED(240),
  /** <code>DOOR_SENSOR_STATE_UNKNOWN = 255;</code> */
  DOOR_SENSOR_STATE_UNKNOWN(255),
  /**
   * UNRECOGNIZED holds -1 but forNumber(-1) yields null, so this constant comes back only from a
   * descriptor index of -1; getNumber and getValueDescriptor both reject it.
   */
  UNRECOGNIZED(-1),
  ;

  static {
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        4,
        33,
        0,
        "",
        "DoorSensorState");
  }

  /** <code>DOOR_SENSOR_STATE_UNAVAILABLE = 0;</code> */
  public static final int DOOR_SENSOR_STATE_UNAVAILABLE_VALUE = 0;
  /** <code>DOOR_SENSOR_STATE_DOOR_CLOSED = 2;</code> */
  public static final int DOOR_SENSOR_STATE_DOOR_CLOSED_VALUE = 2;
  /** <code>DOOR_SENSOR_STATE_DOOR_OPENED = 3;</code> */
  public static final int DOOR_SENSOR_STATE_DOOR_OPENED_VALUE = 3;
  /** <code>DOOR_SENSOR_STATE_UNCALIBRATED = 16;</code> */
  public static final int DOOR_SENSOR_STATE_UNCALIBRATED_VALUE = 16;
  /** <code>DOOR_SENSOR_STATE_TAMPERED = 240;</code> */
  public static final int DOOR_SENSOR_STATE_TAMPERED_VALUE = 240;
  /** <code>DOOR_SENSOR_STATE_UNKNOWN = 255;</code> */
  public static final int DOOR_SENSOR_STATE_UNKNOWN_VALUE = 255;


  public final int getNumber() {
    // Throwing here keeps -1 from ever being returned as a wire number.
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
  @Deprecated
  public static DoorSensorState valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static DoorSensorState forNumber(int value) {
    switch (value) {
      case 0: return DOOR_SENSOR_STATE_UNAVAILABLE;
      case 2: return DOOR_SENSOR_STATE_DOOR_CLOSED;
      case 3: return DOOR_SENSOR_STATE_DOOR_OPENED;
      case 16: return DOOR_SENSOR_STATE_UNCALIBRATED;
      case 240: return DOOR_SENSOR_STATE_TAMPERED;
      case 255: return DOOR_SENSOR_STATE_UNKNOWN;
      // Unlisted numbers, e.g. 1 or 17, give null rather than UNRECOGNIZED, so callers must handle
      // null.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<DoorSensorState>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Delegates to forNumber, so protobuf lookups through this map also get null for unknown
   * numbers.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      DoorSensorState> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<DoorSensorState>() {
          public DoorSensorState findValueByNumber(int number) {
            return DoorSensorState.forNumber(number);
          }
        };

  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalStateException(
          "Can't get the descriptor of an unrecognized enum value.");
    }
    // Uses ordinal as the descriptor index, so the first six constants must stay in the same order
    // as the descriptor's values.
    return getDescriptor().getValues().get(ordinal());
  }
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    // This enum's descriptor is the entry at index 1 of the file's enum types.
    return io.obdavia.ProtoDescriptors.getDescriptor().getEnumTypes().get(1);
  }

  /**
   * Cached once because values() builds a new array on every call.
   */
  private static final DoorSensorState[] VALUES = values();

  public static DoorSensorState valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    // Identity comparison: only this enum's own descriptor instance is accepted.
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    // The index is a position, not a wire number: index 2 gives DOOR_SENSOR_STATE_DOOR_OPENED,
    // whose number is 3.
    return VALUES[desc.getIndex()];
  }

  private final int value;

  private DoorSensorState(int value) {
    this.value = value;
  }
}
