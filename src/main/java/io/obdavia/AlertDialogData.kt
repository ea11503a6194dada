/*
 * Holds an alert dialog's nullable integer texts along with its button and dismiss callbacks.
 */
package io.obdavia

/**
 * Each callback defaults to an empty lambda, so an omitted action does nothing when invoked.
 */
data class AlertDialogData(val title: Int?, val description: Int?, val positiveButtonText: Int? = null, val negativeButtonText: Int? = null, val positiveButtonFunction:() -> Unit = {}, val negativeButtonFunction:() -> Unit = {}, val onDismissFunction:() -> Unit = {}):DefaultsBase()
