package io.obdavia;

/**
 * The app's own field-option extensions that the MQTT spec file (ProtoDescriptors) imports as
 * "_common/nukiextensions.proto": a type name (option 51000, a string such as
 * "nuki_date_time_t" or "nuki_firmware_version_t" on the bytes fields it describes) and a flag
 * (option 51001, a bool). Only what the spec's descriptor needs: the file descriptor and the two
 * extensions, which ProtoDescriptors registers to read those options as typed values.
 */
public final class NukiExtensionsProto extends com.google.protobuf.GeneratedFile {
  static {
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 33,
        /* patch= */ 0,
        /* suffix= */ "",
        "NukiExtensionsProto");
  }

  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static final int TYPE_NAME_OPTION_FIELD_NUMBER = 51000;
  /** The type name of a field, as a string option on google.protobuf.FieldOptions. */
  public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<
      com.google.protobuf.DescriptorProtos.FieldOptions, java.lang.String> typeNameOption =
      com.google.protobuf.GeneratedMessage.newFileScopedGeneratedExtension(
          java.lang.String.class, null);

  public static final int FLAG_OPTION_FIELD_NUMBER = 51001;
  /** A flag on a field, as a bool option on google.protobuf.FieldOptions. */
  public static final com.google.protobuf.GeneratedMessage.GeneratedExtension<
      com.google.protobuf.DescriptorProtos.FieldOptions, java.lang.Boolean> flagOption =
      com.google.protobuf.GeneratedMessage.newFileScopedGeneratedExtension(
          java.lang.Boolean.class, null);

  private static final com.google.protobuf.Descriptors.FileDescriptor descriptor;

  static {
    com.google.protobuf.DescriptorProtos.FileDescriptorProto proto =
        com.google.protobuf.DescriptorProtos.FileDescriptorProto.newBuilder()
            .setName("_common/nukiextensions.proto")
            .setPackage("io.obdavia.sdk.mqtt.v1")
            .setSyntax("proto3")
            .addDependency("google/protobuf/descriptor.proto")
            .addExtension(option("type_name_option", TYPE_NAME_OPTION_FIELD_NUMBER,
                com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_STRING))
            .addExtension(option("flag_option", FLAG_OPTION_FIELD_NUMBER,
                com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type.TYPE_BOOL))
            .build();
    try {
      descriptor = com.google.protobuf.Descriptors.FileDescriptor.buildFrom(proto,
          new com.google.protobuf.Descriptors.FileDescriptor[] {
            com.google.protobuf.DescriptorProtos.getDescriptor(),
          });
    } catch (com.google.protobuf.Descriptors.DescriptorValidationException e) {
      throw new IllegalStateException(e);
    }
    typeNameOption.internalInit(descriptor.getExtensions().get(0));
    flagOption.internalInit(descriptor.getExtensions().get(1));
  }

  private static com.google.protobuf.DescriptorProtos.FieldDescriptorProto option(
      String name, int number, com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Type type) {
    return com.google.protobuf.DescriptorProtos.FieldDescriptorProto.newBuilder()
        .setName(name)
        .setNumber(number)
        .setLabel(com.google.protobuf.DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL)
        .setType(type)
        .setExtendee(".google.protobuf.FieldOptions")
        .build();
  }

  private NukiExtensionsProto() {}
}
