package io.obdavia

/** The value, or false when it is null (a result not reported yet). */
fun Boolean?.orFalse(): Boolean = this ?: false
