/*
 * Open Substitution that forwards each of its five overrides to the wrapped substitution, so a
 * subclass can override only the calls it needs to change and keep pass-through behaviour for the
 * rest.
 */
package io.obdavia

open class DelegatingSubstitution(private val substitution: Substitution) : Substitution() {

    override fun approximateCapturedTypes(): Boolean {
        return substitution.approximateCapturedTypes()
    }

    override fun filterAnnotations(annotations: AnnotationList): AnnotationList {
        return substitution.filterAnnotations(annotations)
    }

    override fun get(key: Item): Projection? {
        return substitution.get(key)
    }

    override fun isEmpty(): Boolean {
        return substitution.isEmpty()
    }

    override fun prepareTopLevelType(topLevelType: Item, position: TypePosition): Item {
        return substitution.prepareTopLevelType(topLevelType, position)
    }
}
