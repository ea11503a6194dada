package io.obdavia

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * One row of a settings list, as the admin settings builders, the search and the widget
 * configuration build it. The builders name the same part of a row in several ways (iconRes,
 * iconResourceId and icon are all the leading icon); each group is read through one property here,
 * the first non-empty value winning in the order the parameters are listed.
 */
class SettingItem(
    title: CharSequence? = null,
    subtitle: CharSequence? = null,
    icon: Int = 0,
    iconTint: Int = 0,
    action: Any? = null,
    onClick: (() -> Unit)? = null,
    val onLongClick: (() -> Unit)? = null,
    image: Int = 0,
    val imageTint: Int = 0,
    val isLoading: Boolean = false,
    val subtitleColor: Color? = null,
    testTag: String? = null,
    iconWidth: Dp? = null,
    iconHeight: Dp? = null,
    // other names the builders use for the same parts
    label: CharSequence? = null,
    subTitle: CharSequence? = null,
    description: CharSequence? = null,
    summary: CharSequence? = null,
    infoText: CharSequence? = null,
    valueText: CharSequence? = null,
    trailingText: CharSequence? = null,
    iconRes: Int = 0,
    iconResourceId: Int = 0,
    iconLeft: Int = 0,
    iconSize: Dp? = null,
    iconRight: Int = 0,
    rightIcon: Int = 0,
    endIcon: Int = 0,
    trailingIconResourceId: Int = 0,
    itemBadge: Int = 0,
    badgeIcon: Int = 0,
    toggleState: Int = 0,
    test_tag: String? = null,
    tag: String? = null,
    id: String? = null,
    clickAction: (() -> Unit)? = null,
    control: Any? = null,
    widget: Any? = null,
    settingsControl: Any? = null,
    switch: Any? = null,
    additionalContent: Any? = null,
    divider: Any? = null,
    settingAction: Any? = null,
    subItems: List<SettingItem>? = null,
    settingsScreen: List<SettingItem>? = null,
    checked: Boolean = false,
    isChecked: Boolean = false,
    // further row state the builders set
    val enabled: Boolean = true,
    isVisible: Boolean = true,
    supportedAndShown: Boolean = true,
    val showChevron: Boolean = false,
    val showRadioButton: Boolean = false,
    val highlighted: Boolean = false,
    val showDivider: Boolean = true,
    val value: Any? = null,
    val style: Any? = null,
    val titleStyle: Any? = null,
    val indicator: Int = 0,
    val backgroundDrawableRes: Int = 0,
    val depth: Int = 0,
    val keywords: String = "",
    /** A marker that limits the row (a badge, or exclusion from the search). */
    val restriction: Any? = null,
) {
    val title: String = (title ?: label ?: "").toString()

    val subtitle: String? = (subtitle ?: subTitle ?: description ?: summary ?: infoText ?: valueText ?: trailingText
        ?: value as? CharSequence)?.toString()

    /** The leading icon; 0 means none. */
    val icon: Int = firstSet(icon, iconRes, iconResourceId, iconLeft)

    val iconWidth: Dp = iconWidth ?: iconSize ?: 24.dp

    val iconHeight: Dp = iconHeight ?: iconSize ?: this.iconWidth

    /** Rows of features the device lacks are built hidden. */
    val isVisible: Boolean = isVisible && supportedAndShown

    val iconTint: Int = iconTint

    /** The trailing image (check mark, badge, update mark); 0 means none. */
    val image: Int = firstSet(image, iconRight, rightIcon, endIcon, trailingIconResourceId, itemBadge, badgeIcon, toggleState)

    val testTag: String = test_tag ?: testTag ?: tag ?: id ?: ""

    /** What the row shows or does beside its text: a switch, a slider, a counter, a divider, … */
    val action: Any? = action ?: settingAction ?: control ?: widget ?: settingsControl ?: switch ?: additionalContent ?: divider

    /** A plain lambda passed as the action is the row's click. */
    @Suppress("UNCHECKED_CAST")
    val onClick: (() -> Unit)? = onClick ?: clickAction ?: (action as? () -> Unit)

    /** The rows of the screen this row opens, if it opens one. */
    val children: List<SettingItem>? = subItems ?: settingsScreen

    val checked: Boolean = checked || isChecked

    /**
     * The search of the admin settings: a visible, enabled row matches when its title, subtitle or
     * keywords hold the query (compared in lower case).
     */
    fun matchesQuery(query: String): Boolean {
        if (!isVisible || !enabled || title.isEmpty()) return false
        val q = query.lowercase(Locale.ROOT)
        return title.lowercase(Locale.ROOT).contains(q) ||
            (subtitle?.lowercase(Locale.ROOT)?.contains(q) ?: false) ||
            keywords.lowercase(Locale.ROOT).contains(q)
    }

    override fun toString(): String = "Setting($title)"

    private companion object {
        fun firstSet(vararg values: Int): Int = values.firstOrNull { it != 0 } ?: 0
    }
}
