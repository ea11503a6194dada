/*
 * Decides for each class and function descriptor pair whether to accept the function:
 * AllowAllFilter accepts every pair, and NotAnnotatedFilter rejects functions carrying
 * SkipAnnotation.
 */
package io.obdavia

interface DescriptorFilter {
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor): Boolean

    object AllowAllFilter : DescriptorFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor) = true
    }

    object NotAnnotatedFilter : DescriptorFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: FunctionDescriptor): Boolean =
            !functionDescriptor.annotations.hasAnnotation(SkipAnnotation.fqName)
    }
}
