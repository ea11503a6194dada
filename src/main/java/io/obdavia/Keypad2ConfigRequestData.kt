package io.obdavia

/**
 * Operation data for reading an opener's keypad 2 config: the authorization the request goes out
 * under.
 */
class Keypad2ConfigRequestData(transactionId: Int) : SecureCommand(transactionId) {
    var authorizationId: Int = 0
}
