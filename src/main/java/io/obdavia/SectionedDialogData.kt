package io.obdavia

/**
 * A dialog screen of a title, an optional subtitle, sections of buttons and an optional footer
 * text, shown as one screen of the service-ticket flow.
 */
class SectionedDialogData(
    val title: TextResource,
    val subtitle: TextResource? = null,
    val sections: ArrayList<SectionData>,
    val footer: TextResource? = null,
) : ScreenData
