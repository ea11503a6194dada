/*
 * Exposes a DeviceState annotation's value arguments through a storage-manager lazy value: the
 * mapped first argument becomes one entry, or an empty map when null.
 */
package io.obdavia

class LazyAnnotationDescriptor(
    annotation: DeviceState,
    c: AnnotationResolveContext
) : AnnotationDescriptorBase(c, annotation, AnnotationNames.Predefined.handledAnnotation) {

    override val allValueArguments: Map<DeviceType, ArgumentValue<*>> by c.storageManager().createLazyValue {
        val c = ArgumentValueMapper.map(firstArgument())

        c?.let { mapOf(AnnotationArgumentNames.Companion.valueArgumentName() to it) } ?: emptyMap()
    }
}
