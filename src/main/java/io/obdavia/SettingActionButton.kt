package io.obdavia

import androidx.annotation.ColorRes

/**
 * A settings row drawn as a text button (such as a delete entry) in the given colour resource.
 */
data class SettingActionButton(
    @ColorRes val textColor: Int
)
