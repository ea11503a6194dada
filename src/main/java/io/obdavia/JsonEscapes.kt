/*
 * Builds lookup tables for escaping JSON strings and appends quoted, escaped text. A character is
 * replaced only if its code is below 93 and it has a table entry. Runs of characters between
 * escapes are copied through in one append.
 */
package io.obdavia

val escapeReplacements: Array<String?> = arrayOfNulls<String>(93).also { a ->
    for (i in 0..31) {
        a[i] = "\\u" +
                hexDigit(i shr 12) +
                hexDigit(i shr 8) +
                hexDigit(i shr 4) +
                hexDigit(i)
    }
    a[34] = "\\\""
    a[92] = "\\\\"
    a[9] = "\\t"
    a[8] = "\\b"
    a[10] = "\\n"
    a[13] = "\\r"
    a[12] = "\\f"
}

// Escape character for each code point; 1 marks a unicode escape
val escapeFlags: ByteArray = ByteArray(93).also { a ->
    for (i in 0..31) {
        a[i] = 1
    }
    a[34] = 34
    a[92] = 92
    a[9] = 116
    a[8] = 98
    a[10] = 110
    a[13] = 114
    a[12] = 102
}

fun hexDigit(i: Int): Char {
    val j = i and 15
    // Digits 0–9 map to '0'–'9' (offset 48), and 10–15 map to 'a'–'f' (10+87 = 97).
    return (if (j < 10) j + 48 else j + 87).toChar()
}

fun appendQuoted(sb: StringBuilder, value: String) {
    sb.append('"')
    var last = 0
    for (i in value.indices) {
        val c = value[i]
        if (
            c.code < escapeReplacements.size &&
            escapeReplacements[c.code] != null
        ) {
            // The unescaped run is flushed before the escape is appended.
            sb.append(value, last, i)
            sb.append(escapeReplacements[c.code])
            last = i + 1
        }
    }
    // last stays 0 only when nothing was escaped, and then the whole value is appended in one
    // call.
    if (last != 0) {
        sb.append(value, last, value.length)
    } else {
        sb.append(value)
    }
    sb.append('"')
}

/**
 * The match ignores case; any other text returns null.
 */
fun parseBoolean(value: String): Boolean? {
    return when {
        value.equals("true", ignoreCase = true) ->
            true
        value.equals("false", ignoreCase = true) ->
            false
        else ->
            null
    }
}
