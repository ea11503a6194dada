package io.obdavia

/**
 * Whether the user has asked for the club registration: set when the registration is requested
 * (from the warnings), cleared once the registration page closes.
 */
object NukiClubRegistration {

    @Volatile
    var isRequested: Boolean = false
        private set

    @JvmStatic
    fun onRegistrationRequested() {
        isRequested = true
    }

    @JvmStatic
    fun reset() {
        isRequested = false
    }
}
