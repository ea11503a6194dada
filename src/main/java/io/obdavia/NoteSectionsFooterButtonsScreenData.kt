package io.obdavia

/**
 * A screen of a header text, sections of action rows and optional buttons at the bottom.
 */
data class NoteSectionsFooterButtonsScreenData(
    val header: TextValue?,
    val sections: List<ActionSection>,
    val buttons: ButtonsData? = null,
) : ScreenData
