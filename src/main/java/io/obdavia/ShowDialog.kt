package io.obdavia

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows [data] as an alert dialog: its title and message (HTML allowed), the positive button and,
 * when given, the negative and neutral buttons, each running its action from [data].
 */
fun showDialog(context: Context, data: DialogData, cancelable: Boolean = true) {
    val builder = MaterialAlertDialogBuilder(context)
        .setCancelable(cancelable)
        .setMessage(HtmlTextHelper.toSpanned(context, data.message))
        .setPositiveButton(HtmlTextHelper.resolve(context, data.positiveButtonText)) { _, _ -> data.actionPositiveFunction() }
    data.title?.let { builder.setTitle(HtmlTextHelper.toSpanned(context, it)) }
    data.negativeButtonText?.let {
        builder.setNegativeButton(HtmlTextHelper.resolve(context, it)) { _, _ -> data.actionNegativeFunction() }
    }
    data.neutralButton?.let {
        builder.setNeutralButton(HtmlTextHelper.resolve(context, it)) { _, _ -> data.actionNeutralFunction() }
    }
    builder.show()
}
