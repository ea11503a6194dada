/*
 * Checks a WorkSpec through its constraints' isNotRequired flag and negates tracked Boolean
 * values.
 */
package io.obdavia

class NotConstraint(tracker: ConstraintTracker<Boolean>) : Constraint<Boolean>(tracker) {
    override fun isConstraintMet(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.isNotRequired
    }

    override fun isNegatedMet(value: Boolean): Boolean {
        return !value
    }
}
