package io.obdavia

import android.content.res.Configuration
import android.content.res.Resources

/**
 * Color for system bar scrims.
 * @param lightScrim which color to use when the navigation bar requires a light scrim.
 * @param darkScrim which color to use when the navigation bar requires a dark scrim.
 * @param nightMode night mode setting; 0 makes [getScrimWithNightMode] return 0.
 * @param detectDarkMode tells from the resources whether dark mode is on.
 */
public class SystemBarScrim private constructor(
    public val lightScrim: Int,
    public val darkScrim: Int,
    internal val nightMode: Int,
    internal val detectDarkMode: (Resources) -> Boolean
) {
    /**
     * nightMode is ignored here.
     */
    public fun getScrim(isDark: Boolean): Int {
        return if (isDark) {
            darkScrim
        } else {
            lightScrim
        }
    }

    /**
     * Returns 0 when [nightMode] is 0, otherwise the scrim for [isDark].
     */
    public fun getScrimWithNightMode(isDark: Boolean): Int {
        return when (nightMode) {
            0 -> 0
            else -> if (isDark) {
                darkScrim
            } else {
                lightScrim
            }
        }
    }

    internal companion object {
        /**
         * Create a SystemBarScrim with the given [lightScrim] and [darkScrim].
         */
        fun create(
            lightScrim: Int,
            darkScrim: Int,
            detectDarkMode: (Resources) -> Boolean = { resources ->
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }
        ): SystemBarScrim {
            return SystemBarScrim(
                lightScrim,
                darkScrim,
                0,
                detectDarkMode
            )
        }

        /**
         * Create a SystemBarScrim with given [scrim] applied all the time.
         */
        fun createUniform(
            scrim: Int
        ): SystemBarScrim {
            return SystemBarScrim(
                scrim,
                scrim,
                2,
                { _ -> true }
            )
        }
    }

}
