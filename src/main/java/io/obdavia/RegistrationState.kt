package io.obdavia

/**
 * Where a device stands with the server's push channel (SSE over web socket): it has to be registered, its
 * registration was sent, or it is registered.
 */
enum class RegistrationState {
    NEEDS_REGISTRATION,
    PENDING_REGISTRATION,
    REGISTERED,
}
