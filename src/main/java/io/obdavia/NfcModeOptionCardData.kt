package io.obdavia

/**
 * One selectable card of the keypad's NFC mode choice: its title, a short label shown under a
 * divider, an optional description, its icon and whether it can be chosen.
 */
data class NfcModeOptionCardData(
    val title: TextResource,
    val label: TextResource,
    val description: TextResource?,
    val icon: ImageComponent,
    val enabled: Boolean = true,
) {
    /** The card draws the label below its divider under this name. */
    val subtitle: TextResource? get() = label

    val isEnabled: Boolean get() = enabled
}
