/*
 * Holds a setting's name, default text and action for a widget configuration selection.
 */
package io.obdavia

internal data class WidgetConfigurationButtonSelection(
  val settingsName: TextResource,
  val settingsDefault: TextValue,
  val action: () -> Unit
) : WidgetSelectionBase(settingsName, null)
