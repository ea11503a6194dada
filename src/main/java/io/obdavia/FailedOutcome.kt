/*
 * An outcome whose state is always ERROR, keeping its AnnotationContext target.
 */
package io.obdavia

class FailedOutcome(val target: AnnotationContext): Outcome() {

    override fun getState(): OutcomeState {
        return OutcomeState.ERROR
    }

}
