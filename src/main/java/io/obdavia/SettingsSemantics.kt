package io.obdavia

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

/**
 * Accessibility of a settings row that merges its children: a row whose action is a switch is
 * announced as a switch with its on/off state; other rows keep their children's semantics.
 */
object SettingsSemantics {

    fun applyAction(receiver: SemanticsPropertyReceiver, action: Any?) {
        if (action is SettingActionSwitch) {
            receiver.role = Role.Switch
            receiver.toggleableState = ToggleableState(action.isChecked)
        }
    }
}
