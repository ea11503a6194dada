package io.obdavia

import androidx.annotation.StringRes

/**
 * A device state shown as text: the label and whether it is highlighted (an alert, or the state
 * needing attention).
 */
data class StateLabel(@StringRes val resId: Int, val flag: Boolean)
