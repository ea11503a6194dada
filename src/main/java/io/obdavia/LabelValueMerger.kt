/*
 * Merges a new LabeledAction into the last one field by field: label and action each come from the
 * new value when it is non-null, else from the last one.
 */
package io.obdavia

object LabelValueMerger :
    (LabeledAction<Action<Boolean>>?, LabeledAction<Action<Boolean>>) -> LabeledAction<Action<Boolean>> {

    override operator fun invoke(
        newLabelValue: LabeledAction<Action<Boolean>>?,
        lastLabelValue: LabeledAction<Action<Boolean>>
    ): LabeledAction<Action<Boolean>> {
        val messToDisplay = newLabelValue?.label ?: lastLabelValue.label
        val uiStatus = newLabelValue?.action ?: lastLabelValue.action
        return LabeledAction(messToDisplay, uiStatus)
    }

}
