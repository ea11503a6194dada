package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A widget button: its icon and label resources, and the action byte its intent sends.
 */
data class WidgetButtonData(@DrawableRes val icon: Int?, @StringRes val label: Int?, val action: Byte)
