package io.obdavia

/**
 * The setup checklist's finish row; count is the number shown in its badge.
 */
data class SettingActionFinishConfiguration(
    val count: Int
)
