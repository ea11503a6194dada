package io.obdavia

import androidx.annotation.StringRes

/**
 * What the door sensor's update-required screen shows: its title, description and button texts,
 * the restarting dialog, an error dialog, or that the flow has ended.
 */
data class DoorSensorUiState(
    @StringRes val titleRes: Int = R.string.update_required_title,
    @StringRes val descriptionRes: Int = R.string.update_required_description,
    @StringRes val buttonRes: Int = R.string.button_update_now,
    val dialog: DialogState2? = null,
    val errorDialog: ErrorDialogData? = null,
    val finish: Boolean = false,
)
