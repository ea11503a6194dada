package io.obdavia

/** A fingerprint as a migration keeps it: its id on the keypad, its name and its type. */
data class FingerprintItem(val fingerprintId: Int, val name: String, val fingerprintType: Int)
