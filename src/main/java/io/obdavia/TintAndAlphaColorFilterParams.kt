package io.obdavia

/**
 * Color filter parameters whose color comes from colorProvider.
 */
class TintAndAlphaColorFilterParams(val colorProvider: DurationProvider) : ColorFilterParams {
    override fun toString(): String {
        return "TintAndAlphaColorFilterParams(colorProvider=$colorProvider))"
    }
}
