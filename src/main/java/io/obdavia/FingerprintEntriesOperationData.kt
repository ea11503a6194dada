package io.obdavia

/**
 * Operation data for reading a smart lock's fingerprint entries: the security PIN the request is
 * sent with (the lock is addressed through nukiId and the device type).
 */
class FingerprintEntriesOperationData(transactionId: Int) : SecureCommand(transactionId) {
    var pinCode: Int = 0
}
