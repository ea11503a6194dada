/*
 * Wraps an annotation list as a type attribute whose equality and hash depend only on that list,
 * so holders with equal lists are interchangeable.
 */
package io.obdavia

import kotlin.reflect.KClass

internal class AnnotationsHolder(val annotations: AnnotationList) : TypeAttribute<AnnotationsHolder>() {

    override val kClass: KClass<out AnnotationsHolder>
        get() = AnnotationsHolder::class

    /**
     * A null other returns this holder as is; otherwise a new holder carries the merged list.
     */
    override fun merge(other: AnnotationsHolder?): AnnotationsHolder? {
        if (other == null) return this

        return AnnotationsHolder(AnnotationUtils.merge(annotations, other.annotations))
    }

    /**
     * Returns this only when other holds an equal list, else null.
     */
    override fun takeIfEqual(other: AnnotationsHolder): AnnotationsHolder? {
        return if (other == this) this else null
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AnnotationsHolder) return false

        return other.annotations == this.annotations
    }

    override fun hashCode(): Int = annotations.hashCode()

}
