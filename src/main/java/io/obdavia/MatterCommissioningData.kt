package io.obdavia

/**
 * Operation data for opening a smart lock's Matter commissioning window: how long it stays open
 * (command) and the security PIN the request is sent with.
 */
class MatterCommissioningData(transactionId: Int) : SecureCommand(transactionId) {
    var command: Short = 0
    var pin: Int = 0
}
