package io.obdavia

/** The bytes as lowercase hex, two digits each: {0x01, 0xAB} gives "01ab". */
fun ByteArray.toHex(): String = HashUtils.toHex(this)
