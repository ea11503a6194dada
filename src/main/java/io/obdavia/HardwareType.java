/*
 * Maps the hardware type numbers of a protobuf message to Java enum constants and back. Each
 * constant holds its wire number, forNumber turns a number into a constant, and the descriptor
 * methods tie the constants to the enum described in HardwareTypeProto. UNRECOGNIZED stands for
 * numbers this enum does not list, so getNumber and getValueDescriptor refuse it. The int
 * constants ending in _VALUE repeat the same numbers as compile-time constants for switch cases.
 */
package io.obdavia;

/** Protobuf enum {@code HardwareType} (the enum of the MQTT hardware type file, see HardwareTypeProto) */
public enum HardwareType implements com.google.protobuf.ProtocolMessageEnum {
  /** <code>HARDWARE_TYPE_UNSPECIFIED = 0;</code> */
  HARDWARE_TYPE_UNSPECIFIED(0),
  /** <code>HARDWARE_TYPE_SMARTLOCK_1 = 1;</code> */
  HARDWARE_TYPE_SMARTLOCK_1(1),
  /** <code>HARDWARE_TYPE_SMARTLOCK_2 = 2;</code> */
  HARDWARE_TYPE_SMARTLOCK_2(2),
  /** <code>HARDWARE_TYPE_SMARTLOCK_3_BASIC = 3;</code> */
  HARDWARE_TYPE_SMARTLOCK_3_BASIC(3),
  /** <code>HARDWARE_TYPE_SMARTLOCK_3_PRO = 4;</code> */
  HARDWARE_TYPE_SMARTLOCK_3_PRO(4),
  /** <code>HARDWARE_TYPE_SMARTLOCK_4_BASIC = 5;</code> */
  HARDWARE_TYPE_SMARTLOCK_4_BASIC(5),
  /** <code>HARDWARE_TYPE_SMARTLOCK_4_PRO = 6;</code> */
  HARDWARE_TYPE_SMARTLOCK_4_PRO(6),
  /** <code>HARDWARE_TYPE_SMARTLOCK_5_GO = 7;</code> */
  HARDWARE_TYPE_SMARTLOCK_5_GO(7),
  /** <code>HARDWARE_TYPE_SMARTLOCK_5_PRO = 8;</code> */
  HARDWARE_TYPE_SMARTLOCK_5_PRO(8),
  /** <code>HARDWARE_TYPE_SMARTLOCK_5_ULTRA = 9;</code> */
  HARDWARE_TYPE_SMARTLOCK_5_ULTRA(9),
  /** <code>HARDWARE_TYPE_OPENER_1 = 10;</code> */
  HARDWARE_TYPE_OPENER_1(10),
  /** <code>HARDWARE_TYPE_SMARTDOOR_1 = 11;</code> */
  HARDWARE_TYPE_SMARTDOOR_1(11),
  /** <code>HARDWARE_TYPE_BOX_1 = 12;</code> */
  HARDWARE_TYPE_BOX_1(12),
  /** <code>HARDWARE_TYPE_KEYPAD_1 = 13;</code> */
  HARDWARE_TYPE_KEYPAD_1(13),
  /** <code>HARDWARE_TYPE_KEYPAD_2 = 14;</code> */
  HARDWARE_TYPE_KEYPAD_2(14),
  /** <code>HARDWARE_TYPE_KEYPAD_2_PRO = 15;</code> */
  HARDWARE_TYPE_KEYPAD_2_PRO(15),
  /** <code>HARDWARE_TYPE_KEYPAD_2_NFC = 16;</code> */
  HARDWARE_TYPE_KEYPAD_2_NFC(16),
  /** <code>HARDWARE_TYPE_DOORSENSOR_1 = 17;</code> */
  HARDWARE_TYPE_DOORSENSOR_1(17),
  /** <code>HARDWARE_TYPE_FOB_1 = 18;</code> */
  HARDWARE_TYPE_FOB_1(18),
  /** <code>HARDWARE_TYPE_BRIDGE_1 = 19;</code> */
  HARDWARE_TYPE_BRIDGE_1(19),
  /** <code>HARDWARE_TYPE_BRIDGE_2 = 20;</code> */
  HARDWARE_TYPE_BRIDGE_2(20),
  /** Sentinel for wire numbers this enum does not list. */
  UNRECOGNIZED(-1),
  /**
   * Declaration order matters: getValueDescriptor uses ordinal() and valueOf(descriptor) uses the
   * descriptor index as positions into the same list, so constants must stay in the descriptor's
   * order.
   */
  ;

  static {
    // Runs once at class load and checks that the protobuf runtime on the classpath accepts this
    // enum's code; if it does not, the check throws and the class fails to load.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        4,
        33,
        0,
        "",
        "HardwareType");
  }

  /** <code>HARDWARE_TYPE_UNSPECIFIED = 0;</code> */
  public static final int HARDWARE_TYPE_UNSPECIFIED_VALUE = 0;
  /** <code>HARDWARE_TYPE_SMARTLOCK_1 = 1;</code> */
  public static final int HARDWARE_TYPE_SMARTLOCK_1_VALUE = 1;
  /** <code>HARDWARE_TYPE_SMARTLOCK_2 = 2;</code> */
  public static final int HARDWARE_TYPE_SMARTLOCK_2_VALUE = 2;
  /** <code>HARDWARE_TYPE_SMARTLOCK_3_BASIC = 3;</code> */
  public static final int HARDWARE_TYPE_SMARTLOCK_3_BASIC_VALUE = 3;
  /** <code>HARDWARE_TYPE_SMARTLOCK_3_PRO = 4;</code> */
  public static final int HARDWARE_TYPE_SMARTLOCK_3_PRO_VALUE = 4;
  /** <code>HARDWARE_TYPE_SMARTLOCK_4_BASIC = 5;</code> */
  public static final int HARDWARE_TYPE_SMARTLOCK_4_BASIC_VALUE = 5;
  /** <code>HARDWARE_TYPE_SMARTLOCK_4_PRO = 6;</code> */
  public static final int HARDWARE_TYPE_SMARTLOCK_4_PRO_VALUE = 6;
  /** <code>HARDWARE_TYPE_SMARTLOCK_5_GO = 7;</code> */
  public static final int HARDWARE_TYPE_SMARTLOCK_5_GO_VALUE = 7;
  /** <code>HARDWARE_TYPE_SMARTLOCK_5_PRO = 8;</code> */
  public static final int HARDWARE_TYPE_SMARTLOCK_5_PRO_VALUE = 8;
  /** <code>HARDWARE_TYPE_SMARTLOCK_5_ULTRA = 9;</code> */
  public static final int HARDWARE_TYPE_SMARTLOCK_5_ULTRA_VALUE = 9;
  /** <code>HARDWARE_TYPE_OPENER_1 = 10;</code> */
  public static final int HARDWARE_TYPE_OPENER_1_VALUE = 10;
  /** <code>HARDWARE_TYPE_SMARTDOOR_1 = 11;</code> */
  public static final int HARDWARE_TYPE_SMARTDOOR_1_VALUE = 11;
  /** <code>HARDWARE_TYPE_BOX_1 = 12;</code> */
  public static final int HARDWARE_TYPE_BOX_1_VALUE = 12;
  /** <code>HARDWARE_TYPE_KEYPAD_1 = 13;</code> */
  public static final int HARDWARE_TYPE_KEYPAD_1_VALUE = 13;
  /** <code>HARDWARE_TYPE_KEYPAD_2 = 14;</code> */
  public static final int HARDWARE_TYPE_KEYPAD_2_VALUE = 14;
  /** <code>HARDWARE_TYPE_KEYPAD_2_PRO = 15;</code> */
  public static final int HARDWARE_TYPE_KEYPAD_2_PRO_VALUE = 15;
  /** <code>HARDWARE_TYPE_KEYPAD_2_NFC = 16;</code> */
  public static final int HARDWARE_TYPE_KEYPAD_2_NFC_VALUE = 16;
  /** <code>HARDWARE_TYPE_DOORSENSOR_1 = 17;</code> */
  public static final int HARDWARE_TYPE_DOORSENSOR_1_VALUE = 17;
  /** <code>HARDWARE_TYPE_FOB_1 = 18;</code> */
  public static final int HARDWARE_TYPE_FOB_1_VALUE = 18;
  /** <code>HARDWARE_TYPE_BRIDGE_1 = 19;</code> */
  public static final int HARDWARE_TYPE_BRIDGE_1_VALUE = 19;
  /** <code>HARDWARE_TYPE_BRIDGE_2 = 20;</code> */
  public static final int HARDWARE_TYPE_BRIDGE_2_VALUE = 20;

  /**
   * Wire number of the constant, e.g. 10 for HARDWARE_TYPE_OPENER_1; UNRECOGNIZED holds -1, which
   * is no real number, so it throws instead.
   */
  public final int getNumber() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * Inverse of getNumber: 7 gives HARDWARE_TYPE_SMARTLOCK_5_GO, while 21, -1 or any other unlisted
   * number gives null rather than UNRECOGNIZED, so callers must check for null.
   */
  public static HardwareType forNumber(int value) {
    switch (value) {
      case 0: return HARDWARE_TYPE_UNSPECIFIED;
      case 1: return HARDWARE_TYPE_SMARTLOCK_1;
      case 2: return HARDWARE_TYPE_SMARTLOCK_2;
      case 3: return HARDWARE_TYPE_SMARTLOCK_3_BASIC;
      case 4: return HARDWARE_TYPE_SMARTLOCK_3_PRO;
      case 5: return HARDWARE_TYPE_SMARTLOCK_4_BASIC;
      case 6: return HARDWARE_TYPE_SMARTLOCK_4_PRO;
      case 7: return HARDWARE_TYPE_SMARTLOCK_5_GO;
      case 8: return HARDWARE_TYPE_SMARTLOCK_5_PRO;
      case 9: return HARDWARE_TYPE_SMARTLOCK_5_ULTRA;
      case 10: return HARDWARE_TYPE_OPENER_1;
      case 11: return HARDWARE_TYPE_SMARTDOOR_1;
      case 12: return HARDWARE_TYPE_BOX_1;
      case 13: return HARDWARE_TYPE_KEYPAD_1;
      case 14: return HARDWARE_TYPE_KEYPAD_2;
      case 15: return HARDWARE_TYPE_KEYPAD_2_PRO;
      case 16: return HARDWARE_TYPE_KEYPAD_2_NFC;
      case 17: return HARDWARE_TYPE_DOORSENSOR_1;
      case 18: return HARDWARE_TYPE_FOB_1;
      case 19: return HARDWARE_TYPE_BRIDGE_1;
      case 20: return HARDWARE_TYPE_BRIDGE_2;
      default: return null;
    }
  }

  /**
   * Number-to-constant lookup handed to the protobuf runtime; it delegates to forNumber, so
   * unlisted numbers also yield null here.
   */
  public static com.google.protobuf.Internal.EnumLiteMap<HardwareType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      HardwareType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<HardwareType>() {
          public HardwareType findValueByNumber(int number) {
            return HardwareType.forNumber(number);
          }
        };

  /**
   * Finds this constant's descriptor by ordinal in the enum descriptor's value list, e.g. ordinal
   * 0 gives the entry for HARDWARE_TYPE_UNSPECIFIED.
   */
  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalStateException(
          "Can't get the descriptor of an unrecognized enum value.");
    }
    return getDescriptor().getValues().get(ordinal());
  }
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  /**
   * The enum descriptor is the first enum type (index 0) declared in HardwareTypeProto's file
   * descriptor.
   */
  public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    return io.obdavia.HardwareTypeProto.getDescriptor().getEnumTypes().get(0);
  }

  /**
   * Cached once because values() returns a new array copy on every call.
   */
  private static final HardwareType[] VALUES = values();

  /**
   * A descriptor of another enum type throws; index -1 maps to UNRECOGNIZED; any other index picks
   * from VALUES, e.g. index 9 gives HARDWARE_TYPE_SMARTLOCK_5_ULTRA.
   */
  public static HardwareType valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    return VALUES[desc.getIndex()];
  }

  /**
   * Wire number set by the constructor; -1 only for UNRECOGNIZED.
   */
  private final int value;

  private HardwareType(int value) {
    this.value = value;
  }
}
