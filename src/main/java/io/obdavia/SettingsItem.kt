/*
 * Models one entry in a settings tree: its display data, click callbacks, optional children and
 * the list of parents leading to it. Equality and hashing take in every constructor property,
 * including the callbacks and both lists. matchesSearch decides whether the entry shows up in
 * search results.
 */
package io.obdavia

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * Several properties are var and feed hashCode, so changing one, such as parentSetting or onClick,
 * after the item is stored in a hash-based collection leaves it filed under the old hash.
 */
class SettingsItem(
    val title: String,
    val summary: String? = null,
    val iconLeft: Int = 0,
    val iconWidth: Dp = 24.dp,
    val iconHeight: Dp = iconWidth,
    var iconLeftTintColor: Int = 0,
    val keywords: String = "",
    val settingAction: Any? = null,
    var onClick: (() -> Unit)? = null,
    val onLongClick: (() -> Unit)? = null,
    val children: ArrayList<SettingsItem>? = null,
    var parentSetting: ArrayList<SettingsItem>? = null,
    var isSupportedAndShown: Boolean = true,
    var appearsInSearch: Boolean = true,
    var iconRight: Int = 0,
    var iconRightTintColor: Int = 0,
    var testTag: String = "",
    var placeHolderForRightIcon: Boolean = false,
    var summaryColor: Color? = null
) {
    /**
     * Callbacks compare with !=, which for lambdas is normally identity, so two items built with
     * separate but identical lambdas are unequal. children and parentSetting compare element by
     * element, calling this equals on each nested item.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is SettingsItem)
            return false

        if (title != other.title)
            return false

        if (summary != other.summary)
            return false

        if (iconLeft != other.iconLeft)
            return false

        if (iconWidth != other.iconWidth)
            return false
        if (iconHeight != other.iconHeight)
            return false
        if (iconLeftTintColor != other.iconLeftTintColor)
            return false

        if (keywords != other.keywords)
            return false

        if (settingAction != other.settingAction)
            return false

        if (onClick != other.onClick)
            return false

        if (onLongClick != other.onLongClick)
            return false

        if (children != other.children)
            return false

        if (parentSetting != other.parentSetting)
            return false

        if (isSupportedAndShown != other.isSupportedAndShown)
            return false

        if (appearsInSearch != other.appearsInSearch)
            return false

        if (iconRight != other.iconRight)
            return false

        if (iconRightTintColor != other.iconRightTintColor)
            return false

        if (testTag != other.testTag)
            return false

        if (placeHolderForRightIcon != other.placeHolderForRightIcon)
            return false

        if (summaryColor != other.summaryColor)
            return false

        return true
    }

    /**
     * Folds each property in the same order as equals with the usual multiply-by-31 step; nulls,
     * including summaryColor through Kotlin's nullable hashCode, contribute 0.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + iconLeft.hashCode()
        // The sizes hash as Dp values here as they compare as Dp values in equals; keep the two
        // matched.
        result = 31 * result + iconWidth.hashCode()
        result = 31 * result + iconHeight.hashCode()
        result = 31 * result + iconLeftTintColor.hashCode()
        result = 31 * result + keywords.hashCode()
        result = 31 * result + (settingAction?.hashCode() ?: 0)
        result = 31 * result + (onClick?.hashCode() ?: 0)
        result = 31 * result + (onLongClick?.hashCode() ?: 0)
        result = 31 * result + (children?.hashCode() ?: 0)
        result = 31 * result + (parentSetting?.hashCode() ?: 0)
        result = 31 * result + isSupportedAndShown.hashCode()
        result = 31 * result + appearsInSearch.hashCode()
        result = 31 * result + iconRight.hashCode()
        result = 31 * result + iconRightTintColor.hashCode()
        result = 31 * result + testTag.hashCode()
        result = 31 * result + placeHolderForRightIcon.hashCode()
        result = 31 * result + summaryColor.hashCode()
        return result
    }

    /**
     * Dividers and the two excluded setting kinds never match. The term is not lowercased here
     * while title and keywords are, so a term with an uppercase letter never matches, and an empty
     * term matches every shown, searchable item. With title "Display" and term "disp", the check
     * passes when isSupportedAndShown and appearsInSearch are both true.
     */
    fun matchesSearch(searchTerm: String): Boolean {
        if (
            settingAction is SettingsDivider ||
            settingAction is SearchExcludedSetting2 ||
            settingAction is SearchExcludedSetting3
        ) return false

        return (
            (
                title.lowercase(Locale.ROOT).contains(searchTerm) ||
                    keywords.lowercase(Locale.ROOT).contains(searchTerm)
                ) && (isSupportedAndShown && appearsInSearch)
            )
    }

    /**
     * Each parent title is followed by " - ", so parents Root and Display give "Setting(Brightness
     * - parents: Root - Display - )"; with no parents the list part is empty.
     */
    override fun toString(): String {
        var pathsString = ""
        parentSetting?.forEach {
            pathsString += it.title + " - "
        }
        return "Setting($title - parents: $pathsString)"
    }
}
