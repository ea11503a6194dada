/*
 * Sealed base for type values whose self is the instance itself, with abstract nullability,
 * attribute and substitution transformations.
 */
package io.obdavia

sealed class KotlinTypeBase : Item() {
    final override val self = this

    abstract fun withNullability(nullable: Boolean): KotlinTypeBase

    abstract fun withAttributes(newAttributes: TypeAttributeSet): KotlinTypeBase

    abstract fun withSubstitution(substitutor: ResolvedAnnotations): KotlinTypeBase
}
