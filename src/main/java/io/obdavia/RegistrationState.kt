package io.obdavia

/** Where a lock stands in its registration with the web server's remote channel. */
enum class RegistrationState { NEEDS_REGISTRATION, PENDING_REGISTRATION, REGISTERED }
