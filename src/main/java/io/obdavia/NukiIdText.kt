package io.obdavia

/** A device id written in hex, as the app shows it ("1A2B3C4D"); throws when it is none. */
fun String.parseNukiId(): Int = java.lang.Long.parseLong(trim(), 16).toInt()
