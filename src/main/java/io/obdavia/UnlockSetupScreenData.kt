package io.obdavia

/**
 * A setup guide screen: title and subtitle, an illustration, the numbered steps under their own
 * title, an information card and the buttons.
 */
data class UnlockSetupScreenData(
    val title: TextResource,
    val subtitle: TextResource?,
    val illustration: Illustration?,
    val stepsTitle: TextResource?,
    val steps: List<TextResource>,
    val infoCard: InfoCard?,
    val buttonState: ButtonsData,
) : ScreenData3
