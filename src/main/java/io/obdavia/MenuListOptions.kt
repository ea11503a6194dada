/*
 * Value object pairing a StartupMode with three platform-support flags; equality compares all
 * four.
 */
package io.obdavia

data class MenuListOptions(
    val menuListType: StartupMode,

    val hasGarminSupport: Boolean,

    val hasHarmonyWearSupport: Boolean,

    val hasTizenSupport: Boolean
) {
}
