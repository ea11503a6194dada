/*
 * Builds the update dialog's view data for either an app update or an OS update on a background
 * coroutine and publishes it through state. Click callbacks inside that data feed two event
 * streams: the button emits the matching UpdateType on updateTypeEvents, and tapping the content
 * emits one fixed Long on longEvents.
 */
package io.obdavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppUpdateViewModel : ViewModel() {

    /**
     * Kept private so only this view model writes; observers get the same object typed as
     * read-only LiveData.
     */
    private val mutableState = MutableLiveData<AppUpdateViewData>()
    val state: LiveData<AppUpdateViewData> = mutableState

    val updateTypeEvents = LiveEvent<UpdateType>()
    val longEvents = LiveEvent<Long>()

    private fun emitDelay() {
        longEvents.value = 13733897372049
    }

    private fun emitAppUpdate() {
        updateTypeEvents.value = UpdateType.APP_UPDATE
    }

    private fun emitOsUpdate() {
        updateTypeEvents.value = UpdateType.OS_UPDATE
    }

    /**
     * Any UpdateType other than APP_UPDATE and OS_UPDATE reaches an else branch that ends the
     * coroutine, so nothing is posted and state keeps its previous value.
     */
    fun generateViewData(updateType: UpdateType) {
        viewModelScope.launch(Dispatchers.IO) {

            val title = when (updateType) {
                UpdateType.APP_UPDATE -> TextStyleSpec(LabelRes.appUpdateTitle)
                UpdateType.OS_UPDATE -> TextStyleSpec(LabelRes.osUpdateTitle)
                else -> return@launch
            }

            val content = when (updateType) {
                UpdateType.APP_UPDATE -> TextStyleSpec(LabelRes.appUpdateText, isHtml = true)
                UpdateType.OS_UPDATE -> TextStyleSpec(LabelRes.osUpdateText, isHtml = true)
                else -> return@launch
            }

            val button = when (updateType) {
                UpdateType.APP_UPDATE -> ActionButton(
                    buttonText = LabelRes.appUpdateButton,
                    onClick = { emitAppUpdate() },
                )
                UpdateType.OS_UPDATE -> ActionButton(
                    buttonText = LabelRes.osUpdateButton,
                    onClick = { emitOsUpdate() },
                )
                else -> return@launch
            }

            // postValue is needed because this runs on Dispatchers.IO, and LiveData allows setting
            // value directly only on the main thread.
            mutableState.postValue(
                AppUpdateViewData(
                    title = title,
                    content = content,
                    contentClick = { emitDelay() },
                    button = button,
                )
            )
        }
    }
}
