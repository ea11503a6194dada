package io.obdavia

/**
 * A screen of a title, an optional subtitle, sections of tappable rows (each section with an
 * optional title and footer, each row a label with an optional value on the right) and optional
 * buttons at the bottom.
 */
data class TitleSubtitleSectionsButtonsScreenData(
    val title: TextResource,
    val subtitle: TextValue? = null,
    val sections: List<Section> = emptyList(),
    val buttons: ButtonsData? = null,
) : ScreenData {

    data class Section(
        val title: TextValue? = null,
        val items: List<Item>,
        val footer: TextValue? = null,
    )

    data class Item(
        val label: TextValue,
        val value: TextValue? = null,
        val onClick: () -> Unit,
    )
}
