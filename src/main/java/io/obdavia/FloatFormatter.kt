package io.obdavia

// Rounds half up at the given number of decimal digits; no decimals are shown for digits <= 0.
@Suppress("SameParameterValue")
fun Float.formatFloat(digits: Int): String {
    if (java.lang.Float.isNaN(this))
        return "NaN"
    if (java.lang.Float.isInfinite(this))
        return if (this < 0.0f) "-Infinity" else "Infinity"
    // Negative digits use a multiplier of 1, so the value rounds to a whole number.
    val multiplier = Math.pow(10.0, Math.max(digits, 0).toDouble()).toFloat()
    val scaledValue = this * multiplier
    val truncatedValue = Math.floor(scaledValue.toDouble()).toInt()
    // Example: 1.25f with digits 1 scales to 12.5. The truncated value is 12 and the remainder is
    // 0.5, so the result is 13 / 10 = 1.3.
    val formattedValue = (if (scaledValue - truncatedValue >= 0.5f)
        truncatedValue + 1
    else
        truncatedValue) / multiplier
    // With digits 0 or less, the result is printed as an integer, without ".0".
    return if (digits > 0) formattedValue.toString() else formattedValue.toInt().toString()
}
