/*
 * Adapts annotation descriptors to the signature enhancer by giving an annotation's name, its
 * class, that class's own annotations, and its argument values flattened into strings.
 */
package io.obdavia

internal class AnnotationEnhancer(javaTypeEnhancementState: JavaTypeEnhancementState) :
    SignatureEnhancerBase<AnnotationDescriptor>(javaTypeEnhancementState) {

    /**
     * With isDefault set, only the argument under the default key is read; for arguments {default,
     * other}, only default's strings are returned.
     */
    override fun AnnotationDescriptor.getAnnotationValues(isDefault: Boolean): Iterable<String> {
        return allValueArguments.flatMap { x ->
            if (!isDefault || x.key == JvmAnnotationNames.DEFAULT_ANNOTATION_KEY) getValueStrings(
                x.value
            )
            else emptyList()
        }
    }

    override fun AnnotationDescriptor.getFqName(): FqName? = fqName

    /**
     * The !! makes a missing class throw, whereas getAnnotations falls back to an empty list.
     */
    override fun AnnotationDescriptor.getClassDescriptor(): ClassDescriptor =
        DescriptorUtils.findClassDescriptor(this)!!

    override fun AnnotationDescriptor.getAnnotations() : Iterable<AnnotationDescriptor> =
        DescriptorUtils.findClassDescriptor(this)?.annotations ?: emptyList()

    /**
     * Computed-type values are flattened recursively and enums give their entry name; any other
     * constant yields nothing.
     */
    private fun getValueStrings(value: ConstantValue<*>) : List<String> {
        return when(value) {
            is ComputedTypeValue -> value.computeType.flatMap { item -> getValueStrings(item) }
            is EnumConstantValue -> listOf(value.enumValue.entryName)
            else -> emptyList()
        }
    }
}
