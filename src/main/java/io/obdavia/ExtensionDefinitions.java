/*
 * Declares extension fields that attach extra data to several message types, and
 * registerAllExtensions adds all twelve of them to a ProtoExtensionRegistry. Each constant names
 * its containing type, a prototype instance, a field number, a wire kind and a Java class. Ten are
 * repeated lists of ListEntry messages; one is a single int and one is a single nested message.
 */
package io.obdavia;

import java.util.List;

public final class ExtensionDefinitions {

    /**
     * Singular INT32 extension numbered 151 on IntExtensionTarget, with default 0.
     */
    public static final ProtoMessage.Extension<IntExtensionTarget, Integer> intExtension = ProtoMessage.newSingularExtension(
            IntExtensionTarget.getDefaultInstance(),
            0,
            null,
            null,
            151,
            ProtoWire.ValueKind.INT32,
            Integer.class
    );

    /**
     * Repeated ListEntry extension. The repeated factory takes the element prototype but no
     * default value, and the flag before the class is false for all ten repeated constants.
     */
    public static final ProtoMessage.Extension<FirstListTarget, List<ListEntry>> firstListExtension = ProtoMessage.newRepeatedExtension(
            FirstListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            150,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    public static final ProtoMessage.Extension<SecondListTarget, List<ListEntry>> secondListExtension = ProtoMessage.newRepeatedExtension(
            SecondListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            150,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    public static final ProtoMessage.Extension<ThirdListTarget, List<ListEntry>> thirdListExtension = ProtoMessage.newRepeatedExtension(
            ThirdListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            150,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    /**
     * SharedListTarget carries four extensions, numbered 150, 151, 152 and 153, each used once.
     * Other targets reuse 150 because extension numbers are scoped to the type they extend.
     */
    public static final ProtoMessage.Extension<SharedListTarget, List<ListEntry>> fourthListExtension = ProtoMessage.newRepeatedExtension(
            SharedListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            150,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    public static final ProtoMessage.Extension<SharedListTarget, List<ListEntry>> fifthListExtension = ProtoMessage.newRepeatedExtension(
            SharedListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            152,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    public static final ProtoMessage.Extension<SharedListTarget, List<ListEntry>> sixthListExtension = ProtoMessage.newRepeatedExtension(
            SharedListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            153,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    /**
     * Singular message extension numbered 151 on SharedListTarget. ListEntry.Group.Value's default
     * instance serves as both the prototype and the default.
     */
    public static final ProtoMessage.Extension<SharedListTarget, ListEntry.Group.Value> nestedMessageExtension = ProtoMessage.newSingularExtension(
            SharedListTarget.getDefaultInstance(),
            ListEntry.Group.Value.getDefaultInstance(),
            ListEntry.Group.Value.getDefaultInstance(),
            null,
            151,
            ProtoWire.ValueKind.MESSAGE,
            ListEntry.Group.Value.class
    );

    /**
     * The seventh to tenth constants follow the same pattern, each on its own target type with
     * number 150.
     */
    public static final ProtoMessage.Extension<SeventhListTarget, List<ListEntry>> seventhListExtension = ProtoMessage.newRepeatedExtension(
            SeventhListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            150,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    public static final ProtoMessage.Extension<EighthListTarget, List<ListEntry>> eighthListExtension = ProtoMessage.newRepeatedExtension(
            EighthListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            150,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    public static final ProtoMessage.Extension<NinthListTarget, List<ListEntry>> ninthListExtension = ProtoMessage.newRepeatedExtension(
            NinthListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            150,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    public static final ProtoMessage.Extension<TenthListTarget, List<ListEntry>> tenthListExtension = ProtoMessage.newRepeatedExtension(
            TenthListTarget.getDefaultInstance(),
            ListEntry.getDefaultInstance(),
            null,
            150,
            ProtoWire.ValueKind.MESSAGE,
            false,
            ListEntry.class
    );

    /**
     * Adds each constant declared above once, in declaration order, twelve in all.
     */
    public static void registerAllExtensions(ProtoExtensionRegistry registry) {
        registry.add(intExtension);
        registry.add(ExtensionDefinitions.firstListExtension);
        registry.add(ExtensionDefinitions.secondListExtension);
        registry.add(thirdListExtension);
        registry.add(ExtensionDefinitions.fourthListExtension);
        registry.add(ExtensionDefinitions.fifthListExtension);
        registry.add(ExtensionDefinitions.sixthListExtension);
        registry.add(ExtensionDefinitions.nestedMessageExtension);
        registry.add(ExtensionDefinitions.seventhListExtension);
        registry.add(ExtensionDefinitions.eighthListExtension);
        registry.add(ExtensionDefinitions.ninthListExtension);
        registry.add(ExtensionDefinitions.tenthListExtension);
    }
}
