/*
 * Holds a firmware image with its version, checksum, offset, MTU, delay and pin as a secure
 * command.
 */
package io.obdavia

class FirmwareUpdateRequest (
  val firmware: ByteArray,
  val firmwareVersion: String,
  val checksum: ByteArray,
  val transferOffset: Int,
  val mtuSize: Short,
  val firmwareTransferVersion: Int,
  val transferDelayMillis: Long,
  val securityPin: Int,
  transactionId: Int
) : SecureCommand(transactionId)
