/*
 * Decodes a transfer-status reply with command id 288 from raw bytes into fields exposed through
 * getters. The constructor hands the array to parse, and readPayload fills every field in a fixed
 * order from a ByteBuffer. The getters return only what was last read; until then the numbers stay
 * zero and the dates null.
 */
package io.obdavia

import java.nio.ByteBuffer

class MultiPurposeTransferStatusResponse : BleResponse {

  private var multiPurposeTransferVersion: Byte = 0

  private var mtuSize: Short = 0

  private var partiallyReceivedDataChunkType: Byte = 0

  private var partiallyReceivedOffset = 0

  private var lastDacUpdateDate: DateTimeValue? = null

  private var lastPaiUpdateDate: DateTimeValue? = null

  private var lastCdUpdateDate: DateTimeValue? = null

  constructor(byteArray: ByteArray) {
    parse(byteArray)
  }

  override fun getCommandId(): Short = 288

  /**
   * Field order is the wire layout: one byte, a short, one byte and an int (8 bytes, in the
   * buffer's byte order), then three date-times through readDateTime. A buffer too short for the
   * fixed part throws BufferUnderflowException.
   */
  override fun readPayload(data: ByteBuffer) {
    multiPurposeTransferVersion = data.get()
    mtuSize = data.short
    partiallyReceivedDataChunkType = data.get()
    partiallyReceivedOffset = data.int
    lastDacUpdateDate = readDateTime(data)
    lastPaiUpdateDate = readDateTime(data)
    lastCdUpdateDate = readDateTime(data)
  }

  fun getMultiPurposeTransferVersion(): Byte {
    return multiPurposeTransferVersion
  }

  fun getMtuSize(): Short {
    return mtuSize
  }

  fun getPartiallyReceivedDataChunkType(): Byte {
    return partiallyReceivedDataChunkType
  }

  fun getPartiallyReceivedOffset(): Int {
    return partiallyReceivedOffset
  }

  fun getLastDacUpdateDate(): DateTimeValue? {
    return lastDacUpdateDate
  }

  fun getLastPaiUpdateDate(): DateTimeValue? {
    return lastPaiUpdateDate
  }

  fun getLastCdUpdateDate(): DateTimeValue? {
    return lastCdUpdateDate
  }

  override fun toString(): String {
    return "SmartLockReadMultiPurposeTransferStatusResponse(" +
        "multiPurposeTransferVersion=$multiPurposeTransferVersion, " +
        "mtuSize: $mtuSize, " +
        "partiallyReceivedDataChunkType: $partiallyReceivedDataChunkType," +
        "partiallyReceivedOffset: $partiallyReceivedOffset, " +
        "lastDacUpdateDate: $lastDacUpdateDate, " +
        "lastPaiUpdateDate: $lastPaiUpdateDate, " +
        "lastCdUpdateDate: $lastCdUpdateDate)"
  }

  companion object
}
