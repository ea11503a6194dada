package io.obdavia

/**
 * One row of the widget configuration's settings: a row that shows a value and opens a choice
 * when tapped, or a row with a switch.
 */
sealed class WidgetSettingItem(val title: TextValue, val onClick: () -> Unit)

/** A setting that shows its current [value] and opens the choice of values when tapped. */
class ActionSetting(title: TextValue, val value: TextValue, onClick: () -> Unit) : WidgetSettingItem(title, onClick)

/** A setting with a switch that shows [checked]; tapping it toggles the setting. */
class SwitchSetting(title: TextValue, val checked: Boolean, onClick: () -> Unit) : WidgetSettingItem(title, onClick)
