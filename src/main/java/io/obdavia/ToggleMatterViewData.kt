package io.obdavia

/**
 * View data for a Matter toggle.
 *
 * @property iconRes optional icon resource.
 * @property title the title of the toggle.
 * @property warning warning text.
 * @property description the description of the toggle.
 * @property toggleStateOn whether toggle is on or not.
 * @property iconColor an optional icon color override.
 * @property warningColor an optional warning text color override.
 * @property onDescriptionClick optional action invoked when the description is clicked.
 */
public data class ToggleMatterViewData(
  val iconRes: Int?,
  val title: TextResource?,
  val warning: TextResource?,
  val description: TextResource?,
  val toggleStateOn: Boolean,
  val iconColor: Int?,
  val warningColor: Int?,
  val onDescriptionClick: (() -> Unit)?
)
