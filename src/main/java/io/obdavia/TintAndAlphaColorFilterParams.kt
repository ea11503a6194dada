/*
 * Glance color filter parameters that hold only a color provider.
 */
package io.obdavia

import androidx.glance.ColorFilterParams

class TintAndAlphaColorFilterParams(val colorProvider: DurationProvider) : ColorFilterParams {
    override fun toString(): String {
        return "TintAndAlphaColorFilterParams(colorProvider=$colorProvider))"
    }
}
