/*
 * Holds the protobuf file descriptor for the hardwareType proto. The static initializer builds the
 * descriptor once, when the class initializes. It first checks the runtime version, then parses
 * the serialized descriptor strings, and finally resolves features. getDescriptor exposes the
 * result.
 */
package io.obdavia;

public final class HardwareTypeProto extends com.google.protobuf.GeneratedFile {

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return DESCRIPTOR;
  }
  /**
   * Set by the static block below, which runs when the class initializes.
   */
  public static  com.google.protobuf.Descriptors.FileDescriptor
      DESCRIPTOR;
  static {
    // Serialized descriptor bytes split across string literals. The literals join into the single
    // element that the runtime parses.
    java.lang.String[] descriptorData = {
      "\n\032_common/hardwareType.proto\022\023io.nuki.sd" +
      "k.mqtt.v1*\242\005\n\014HardwareType\022\035\n\031HARDWARE_" +
      "TYPE_UNSPECIFIED\020\000\022\035\n\031HARDWARE_TYPE_SMAR" +
      "TLOCK_1\020\001\022\035\n\031HARDWARE_TYPE_SMARTLOCK_2\020" +
      "\002\022#\n\037HARDWARE_TYPE_SMARTLOCK_3_BASIC\020\003\022!" +
      "\n\035HARDWARE_TYPE_SMARTLOCK_3_PRO\020\004\022#\n\037HAR" +
      "DWARE_TYPE_SMARTLOCK_4_BASIC\020\005\022!\n\035HARDWA" +
      "RE_TYPE_SMARTLOCK_4_PRO\020\006\022 \n\034HARDWARE_TY" +
      "PE_SMARTLOCK_5_GO\020\007\022!\n\035HARDWARE_TYPE_SMA" +
      "RTLOCK_5_PRO\020\010\022#\n\037HARDWARE_TYPE_SMARTLOC" +
      "K_5_ULTRA\020\t\022\032\n\026HARDWARE_TYPE_OPENER_1\020\n\022" +
      "\035\n\031HARDWARE_TYPE_SMARTDOOR_1\020\013\022\027\n\023HARDWA" +
      "RE_TYPE_BOX_1\020\014\022\032\n\026HARDWARE_TYPE_KEYPAD_" +
      "1\020\r\022\032\n\026HARDWARE_TYPE_KEYPAD_2\020\016\022\036\n\032HARDW" +
      "ARE_TYPE_KEYPAD_2_PRO\020\017\022\036\n\032HARDWARE_TYPE" +
      "_KEYPAD_2_NFC\020\020\022\036\n\032HARDWARE_TYPE_DOORSENS" +
      "OR_1\020\021\022\027\n\023HARDWARE_TYPE_FOB_1\020\022\022\032\n\026HARDW" +
      "ARE_TYPE_BRIDGE_1\020\023\022\032\n\026HARDWARE_TYPE_BRID" +
      "GE_2\020\024B\231\001\n\023io.nuki.sdk.mqtt.v1B\021Hardware" +
      "TypeProtoP\001\242\002\004INSM\252\002\023Io.Nuki.Sdk.Mqtt.V1" +
      "\312\002\023Io\\Nuki\\Sdk\\Mqtt\\V1\342\002\037Io\\Nuki\\Sdk\\Mqt" +
      "t\\V1\\GPBMetadata\352\002\027Io::Nuki::Sdk::Mqtt::V" +
      "1b\006proto3"
    };
    com.google.protobuf.RuntimeVersion.RuntimeDomain publicDomain = com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC;
    // Checks the protobuf runtime on the classpath against the generated-code version given here.
    // If the two are incompatible, class initialization fails.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        publicDomain,
        /* major= */ 4,
        /* minor= */ 33,
        /* patch= */ 0,
        /* suffix= */ "",
        "HardwareTypeProto");
    // Builds the descriptor with no dependency files, as the empty array lists none.
    DESCRIPTOR = com.google.protobuf.Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new com.google.protobuf.Descriptors.FileDescriptor[] {
          });
    // Resolves feature settings across the whole descriptor, so later lookups need no further
    // resolution.
    DESCRIPTOR.resolveAllFeaturesImmutable();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
