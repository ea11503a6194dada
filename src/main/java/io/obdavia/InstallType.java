/*
 * Enumerates install types with wire numbers 0 through 5, plus UNRECOGNIZED for numbers outside
 * that set. forNumber maps a number to its constant and returns null for any other number;
 * internalValueMap exposes the same lookup to the protobuf runtime. Descriptor access goes through
 * ProtoDescriptors, and valueOf(descriptor) maps a descriptor index back to a constant using the
 * cached VALUES array. A static block checks the protobuf runtime version when the class loads.
 */
package io.obdavia;

import com.google.protobuf.RuntimeVersion;

/**
 * Protobuf enum of install types.
 */
public enum InstallType
    implements com.google.protobuf.ProtocolMessageEnum {
  INSTALL_TYPE_MANUAL(0),
  INSTALL_TYPE_OVERNIGHT(1),
  INSTALL_TYPE_IMMEDIATELY(2),
  INSTALL_TYPE_OVERNIGHT_FORCED(3),
  INSTALL_TYPE_IMMEDIATELY_FORCED(4),
  INSTALL_TYPE_IMMEDIATELY_FORCED_POSITIONRUN(5),
  /**
   * Sentinel with number -1. getNumber and getValueDescriptor throw for it, and forNumber never
   * returns it.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int INSTALL_TYPE_MANUAL_VALUE = 0;

  public static final int INSTALL_TYPE_OVERNIGHT_VALUE = 1;

  public static final int INSTALL_TYPE_IMMEDIATELY_VALUE = 2;

  public static final int INSTALL_TYPE_OVERNIGHT_FORCED_VALUE = 3;

  public static final int INSTALL_TYPE_IMMEDIATELY_FORCED_VALUE = 4;

  public static final int INSTALL_TYPE_IMMEDIATELY_FORCED_POSITIONRUN_VALUE = 5;

  static {
    // Runs once at class load. If the runtime rejects the stated gencode version, this throws, and
    // the enum fails to initialize.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "InstallType");
  }

  @java.lang.Override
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
  public static InstallType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static InstallType forNumber(int value) {
    switch (value) {
      case 0: return INSTALL_TYPE_MANUAL;
      case 1: return INSTALL_TYPE_OVERNIGHT;
      case 2: return INSTALL_TYPE_IMMEDIATELY;
      case 3: return INSTALL_TYPE_OVERNIGHT_FORCED;
      case 4: return INSTALL_TYPE_IMMEDIATELY_FORCED;
      case 5: return INSTALL_TYPE_IMMEDIATELY_FORCED_POSITIONRUN;
      // Unknown numbers give null, not UNRECOGNIZED. For example, forNumber(6) and forNumber(-1)
      // both return null, so callers must handle null.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<InstallType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Lets the protobuf runtime resolve numbers through the same switch as forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      InstallType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<InstallType>() {
          @java.lang.Override
          public InstallType findValueByNumber(int number) {
            return InstallType.forNumber(number);
          }
        };

  @java.lang.Override
  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalStateException(
          "Can't get the descriptor of an unrecognized enum value.");
    }
    // Uses the ordinal as the descriptor position. For example, INSTALL_TYPE_IMMEDIATELY has
    // ordinal 2 and picks the descriptor's third value.
    return getDescriptor().getValues().get(ordinal());
  }
  @java.lang.Override
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    // Takes the enum type at index 3 from the file descriptor supplied by ProtoDescriptors.
    return ProtoDescriptors.getDescriptor().getEnumTypes().get(3);
  }

  /**
   * Cached once because values() returns a new array copy on every call.
   */
  private static final InstallType[] VALUES = values();

  public static InstallType valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // A descriptor index of -1 maps to UNRECOGNIZED, which keeps the negative index away from the
    // array lookup.
    if (desc.getIndex() == -1) {
      return UNRECOGNIZED;
    }
    // Maps descriptor position to constant. For example, index 4 returns
    // INSTALL_TYPE_IMMEDIATELY_FORCED.
    return VALUES[desc.getIndex()];
  }

  private final int value;

  private InstallType(int value) {
    this.value = value;
  }
}
