package io.obdavia

/**
 * A notice with a text, an optional button under it and what a tap on the text does (nothing unless given),
 * as the device sheet shows it.
 */
open class BaseErrorState(
    open val text: TextResource,
    open val errorButton: ButtonData?,
    open val textClickAction: () -> Unit = {},
) : ErrorState()
