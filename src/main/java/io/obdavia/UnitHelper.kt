package io.obdavia

import java.util.Locale
import kotlin.math.roundToInt

/** Distances in the units of the user's locale: metres, or feet where imperial units are used. */
object UnitHelper {

    /** Countries that measure distances in feet. */
    private val IMPERIAL_COUNTRIES = setOf("US", "LR", "MM")

    private const val FEET_PER_METRE = 3.28084

    /** Whether the default locale uses metric units. */
    @JvmStatic
    fun isMetric(): Boolean = Locale.getDefault().country.uppercase(Locale.ROOT) !in IMPERIAL_COUNTRIES

    /** A distance given in metres, as text in the locale's unit, for example "200 m" or "656 ft". */
    @JvmStatic
    fun convert(metres: Int): String =
        if (isMetric()) {
            String.format(Locale.getDefault(), "%d m", metres)
        } else {
            String.format(Locale.getDefault(), "%d ft", (metres * FEET_PER_METRE).roundToInt())
        }
}
