package io.obdavia

/**
 * A one-off request from a view model to its screen.
 */
sealed class UiEvent {
    /**
     * The device refused the admin PIN: the screen asks for a new one for [authorization] and
     * passes the entered PIN to [onPinEntered].
     */
    data class RequestAdminPin(
        val authorization: Authorization,
        val onPinEntered: (Int) -> Unit,
    ) : UiEvent()
}
