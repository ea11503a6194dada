/*
 * Carries a fingerprint id and security pin in a fixed-type command.
 */
package io.obdavia

class FingerprintCommand (
  transactionId: Int,
  val fingerprintId: ByteArray,
  val securityPin: Int
) : FixedTypeCommand(transactionId)
