/*
 * A numeric version with a 1.0.7 minimum check and a reader for count-prefixed version numbers.
 */
package io.obdavia

import java.io.DataInputStream
import java.io.InputStream

class ProtocolVersion(vararg numbers: Int) : BaseVersion(*numbers) {
  val isAtLeastMinimumVersion: Boolean
    get() = isAtLeast(VERSION_1_0_7)

  companion object {
    val VERSION_1_0_7 = ProtocolVersion(1, 0, 7)
    val EMPTY = ProtocolVersion()

    fun readFrom(stream: InputStream): ProtocolVersion {
      val dataInputStream = DataInputStream(stream)
      // A negative count is clamped to zero, which yields an empty version; DataInputStream reads
      // each int as four big-endian bytes.
      val count = dataInputStream.readInt().coerceAtLeast(0)
      val numbers = ArrayList<Int>()
      for (i in 0 until count) {
        numbers.add(dataInputStream.readInt())
      }
      return ProtocolVersion(*numbers.toIntArray())
    }
  }
}
