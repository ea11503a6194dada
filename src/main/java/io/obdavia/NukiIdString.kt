package io.obdavia

import java.util.Locale

/** The nuki id as the device shows it: eight upper-case hex digits. */
fun Int.toNukiIdString(): String = String.format(Locale.US, "%08X", this)
