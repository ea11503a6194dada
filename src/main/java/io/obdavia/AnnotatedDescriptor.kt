/*
 * Contract for annotated elements: an optional flag plus annotation lookup by FqName.
 */
package io.obdavia

interface AnnotatedDescriptor : Annotated {
    fun isOptional(): Boolean

    fun findAnnotation(fqName: FqName): DeviceState?

    fun getAnnotations(): Collection<DeviceState>
}
