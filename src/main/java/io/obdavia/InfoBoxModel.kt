package io.obdavia

import androidx.annotation.DrawableRes

/** The look of an info box: its background, icon tint and text colours (see InfoBoxView). */
enum class InfoBoxVariant {
    ERROR, WARNING, CRITICAL_WARNING, INFO_YELLOW, INFO_YELLOW_BORDER_WHITE_TEXT, INFO
}

/**
 * What an info box shows: an icon, a title, an optional description and an optional button with
 * the action it runs. Without button text no button is shown.
 */
sealed class InfoBoxModel {
    @get:DrawableRes
    abstract val icon: Int
    abstract val buttonFunction: () -> Unit
    abstract val variant: InfoBoxVariant
}

/** An info box of plain strings. */
data class InfoBoxTextModel(
    @DrawableRes override val icon: Int,
    val title: String?,
    val description: String? = null,
    val buttonText: String? = null,
    override val buttonFunction: () -> Unit = {},
    override val variant: InfoBoxVariant = InfoBoxVariant.INFO,
) : InfoBoxModel()

/** An info box of text resources (formatted and turned into spans when shown). */
data class InfoBoxResourceModel(
    @DrawableRes override val icon: Int,
    val title: TextValue?,
    val description: TextValue? = null,
    val buttonText: TextResource? = null,
    override val buttonFunction: () -> Unit = {},
    override val variant: InfoBoxVariant = InfoBoxVariant.INFO,
) : InfoBoxModel()
