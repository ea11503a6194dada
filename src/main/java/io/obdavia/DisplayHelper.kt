/*
 * Maps fixed size values to pixels and checks whether the region's country is the US.
 */
package io.obdavia

import java.util.Locale

object DisplayHelper {

    /**
     * Each listed size maps to 3.2 times itself; any other size gives 0.
     */
    fun mapSizeToPixels(size: Int) = when (size) {
        100 -> 320
        200 -> 640
        300 -> 960
        400 -> 1280
        500 -> 1600
        1000 -> 3200
        else -> 0
    }

    fun isUsLocale() = RegionProvider.Companion
        .instance()
        .country() == Locale.US.country
}
