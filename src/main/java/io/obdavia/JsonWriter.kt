/*
 * Builds JSON text in a growable char array taken from CharArrayPool, appending raw text, numbers
 * and quoted strings with escaping. Every write first reserves room through reserve, which may
 * swap in a larger copy, and then advances position. toString reads only the first position chars,
 * and releaseBuffer hands the array currently held back to the pool.
 */
package io.obdavia

class JsonWriter : TextWriter {
  private var buffer: CharArray
  private var position: Int

  init {
    buffer = CharArrayPool.take()
    position = 0
  }

  override fun writeChar(c: Char) {
    ensureCapacity(1)
    buffer[position++] = c
  }

  override fun writeLine(text: String) {
    val length = text.length
    if (length == 0) return
    ensureCapacity(length)
    // Room for length chars was reserved just above, so the copy cannot run past the array.
    text.toCharArray(buffer, position, 0, text.length)
    position += length
  }

  override fun writeLong(value: Long) {
    writeLine(value.toString())
  }

  /**
   * Copies the whole string after the opening quote and scans that copy; at the first char with a
   * non-zero escapeTable entry it hands over to writeEscapedString, which rewrites from that spot.
   * For 5 plain chars at position 10, the quote lands at 10, the text at 11..15, the closing quote
   * at 16, and position ends at 17.
   */
  override fun writeString(text: String) {
    ensureCapacity(text.length + 2)
    val b = buffer
    var p = position
    b[p] = '"'
    text.toCharArray(b, ++p, 0, text.length)
    val textEnd = p + text.length
    val start = p
    while (p < textEnd) {
      val ch = b[p]
      if (ch.toInt() < escapeTable.size && escapeTable[ch.toInt()].toInt() != 0) {
        writeEscapedString(p - start, p, text)
        return
      }
      p++
    }
    b[textEnd] = '"'
    position = textEnd + 1
  }

  /**
   * @param firstEscapedChar - index in [string] of the first character that needs escaping
   * @param currentSize - end of output position in [buffer]
   */
  private fun writeEscapedString(firstEscapedChar: Int, currentSize: Int, string: String) {
    val length = string.length
    var size = currentSize
    for (idx in firstEscapedChar until length) {
      size = reserve(size, 2)
      val ch = string[idx]
      val escapedChar: Char
      // An escaped char becomes a backslash plus the table's char, except for an entry of 1, which
      // takes its whole replacement from escapeStrings.
      if (ch.toInt() < escapeTable.size && escapeTable[ch.toInt()].toInt() != 0) {
        escapedChar = escapeTable[ch.toInt()].toChar()
        if (escapedChar.toInt() == 1) {
          val lookup = escapeStrings[ch.toInt()]!!
          size = reserve(size, lookup.length)
          lookup.toCharArray(buffer, size, 0, lookup.length)
          size += lookup.length
          position = size
          continue
        }
        buffer[size++] = '\\'
        buffer[size++] = escapedChar
        position = size
      } else {
        buffer[size++] = ch
      }
    }
    size = reserve(size, 1)
    buffer[size++] = '"'
    position = size
  }

  private fun ensureCapacity(expected: Int) {
    reserve(position, expected)
  }

  /**
   * Grows when the array can't hold past desiredSize, to at least twice oldSize: with 16 slots,
   * oldSize 15 and 1 more, 16 <= 16 copies to 30 slots. Returns oldSize unchanged so callers keep
   * their write index.
   */
  private fun reserve(oldSize: Int, additional: Int): Int {
    val desiredSize = oldSize + additional
    if (buffer.size <= desiredSize) {
      val newCapacity = maxOf(desiredSize, oldSize * 2)
      buffer = buffer.copyOf(newCapacity)
    }
    return oldSize
  }

  /**
   * After any growth this is the enlarged copy, not the array taken in init.
   */
  fun releaseBuffer() {
    CharArrayPool.release(buffer)
  }

  override fun toString(): String {
    return String(buffer, 0, position)
  }
}
