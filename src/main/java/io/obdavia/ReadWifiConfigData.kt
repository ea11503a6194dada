package io.obdavia

/**
 * Operation data for reading a smart lock's Wi-Fi config: the lock (nukiId) and the
 * authorization the request is made under.
 */
class ReadWifiConfigData(transactionId: Int) : SecureCommand(transactionId) {
    var authorizationId: Int = 0
}
