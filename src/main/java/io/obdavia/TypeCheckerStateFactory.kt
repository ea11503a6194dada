/*
 * Builds a ClassicTypeCheckerState from the given flags and helpers; stub types equal anything by
 * default, the default context, preparator and refiner are used, and the third constructor
 * argument is always true.
 */
package io.obdavia

fun createClassicState(
    isErrorTypeEqualsToAnything: Boolean,
    isStubTypeEqualsToAnything: Boolean = true,
    typeSystemContext: TypeSystemContext = DefaultTypeSystemContext,
    kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default,
): ClassicTypeCheckerState {
    return ClassicTypeCheckerState(isErrorTypeEqualsToAnything, isStubTypeEqualsToAnything, true, typeSystemContext, kotlinTypePreparator, kotlinTypeRefiner)
}
