/*
 * Distinguishes a sheet without upgrade devices from one showing a discount promo and link.
 */
package io.obdavia

sealed interface SheetMode {

    data object NoUpgradeDevicesAvailable : SheetMode

    data class UpgradeDevicesAvailable(
        val discountLabelRes: Int,
        val promoCardTitle: TextResource,
        val linkAction: () -> Unit,
    ) : SheetMode
}
