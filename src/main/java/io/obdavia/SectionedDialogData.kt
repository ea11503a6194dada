package io.obdavia

import io.obdavia.ButtonsData

/**
 * Redeclares the DialogData properties as overrides and forwards the same values to the parent
 * constructor, with subtitle optional.
 */
internal class SectionedDialogData(
    override val title: TextResource,
    override val subtitle: TextResource? = null,
    override val sections: ArrayList<Section>,
    override val buttonsData: ButtonsData?
) : DialogData(
    title = title,
    subtitle = subtitle,
    sections = sections,
    buttonsData = buttonsData
)
