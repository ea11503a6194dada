/*
 * Describes a dialog's texts and button actions. Only the message and positive text are required,
 * and unset actions default to lambdas that do nothing.
 */
package io.obdavia

data class DialogData(
    val title: TextValue?,
    val message: TextStyleSpec,
    val positiveButtonText: TextStyleSpec,
    val negativeButtonText: TextStyleSpec? = null,
    val neutralButton: TextStyleSpec? = null,
    val actionCallback: DialogActionCallback? = null,
    val actionPositiveFunction: () -> Unit = {},
    val actionNegativeFunction: () -> Unit = {},
    val actionNeutralFunction: () -> Unit = {}
)
