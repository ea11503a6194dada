package io.obdavia

/** A transaction with the device, known by its id and named by its type (e.g. "pairing"). */
abstract class NukiTransaction(val transactionId: Int) {

    abstract fun transactionType(): String
}
