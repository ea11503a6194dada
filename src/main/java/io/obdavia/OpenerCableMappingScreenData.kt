/*
 * Screen content for cable mapping: texts, cable entries and buttons, with the swap-cable icon
 * hidden by default.
 */
package io.obdavia

data class OpenerCableMappingScreenData(
    val title: TextResource,
    val subtitle: TextResource,
    val cableData: List<CableData>,
    val bottomText: TextResource,
    val buttonsData: ButtonsData,
    val showSwapCableIcon: Boolean = false
) : ScreenData
