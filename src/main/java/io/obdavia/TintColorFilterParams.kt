/*
 * Glance color filter parameters that hold a single ColorProvider, which toString includes.
 */
package io.obdavia

import androidx.glance.ColorFilterParams
import androidx.glance.unit.ColorProvider

class TintColorFilterParams(val colorProvider: ColorProvider) : ColorFilterParams {
    override fun toString(): String {
        return "TintColorFilterParams(colorProvider=" + colorProvider + "))"
    }
}
