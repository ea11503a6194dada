package io.obdavia

/** The mode an authorization runs in, from its mode id (0 default, 1 primary, 2 secondary, 3 tertiary). */
sealed class AuthorizationMode {
    /** The mode's name, as logs show it. */
    val label: String get() = javaClass.simpleName
}

object DefaultMode : AuthorizationMode()

object PrimaryMode : AuthorizationMode()

object SecondaryMode : AuthorizationMode()

object TertiaryMode : AuthorizationMode()
