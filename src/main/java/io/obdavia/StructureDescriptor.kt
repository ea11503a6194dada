/*
 * Describes a structure's elements by index: name lookup, count, per-element annotations,
 * optionality and nested descriptors, plus its kind and serial name.
 */
package io.obdavia

public interface StructureDescriptor {

    /**
     * By default a descriptor is non-nullable, non-inline and has no annotations.
     */
    val isNullable: Boolean
        get() = false

    public fun getElementIndex(name: String): Int

    public fun getElementsCount(): Int

    public fun getElementName(index: Int): String

    public fun getElementAnnotations(index: Int): List<Annotation>

    public fun getElementDescriptor(index: Int): StructureDescriptor

    public fun isElementOptional(index: Int): Boolean

    val annotations: List<Annotation>
        get() = CacheUtils.emptyList

    val kind: SingletonObjectBase

    val serialName: String

    val isInline: Boolean
        get() = false
}
