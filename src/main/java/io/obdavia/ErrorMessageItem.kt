/*
 * A message item that shows error text, an optional button and a text-click action.
 */
package io.obdavia

open class ErrorMessageItem(
    open val text: TextResource,
    open val errorButton: ButtonData?,
    open val textClickAction: () -> Unit = {}
) : MessageItem()
