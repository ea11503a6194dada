/*
 * Applies to work requiring battery-not-low and treats it as constrained whenever the tracker
 * reports false.
 */
package io.obdavia

class InvertedConstraintController(tracker: ConstraintTracker) :
    ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow()
    }

    // Constrained while the tracked value is false.
    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }
}
