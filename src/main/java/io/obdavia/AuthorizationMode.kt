package io.obdavia

/** The mode an authorization runs in, from its mode id (0 default, 1 primary, 2 secondary, 3 tertiary). */
sealed class AuthorizationMode

object DefaultMode : AuthorizationMode()

object PrimaryMode : AuthorizationMode()

object SecondaryMode : AuthorizationMode()

object TertiaryMode : AuthorizationMode()
