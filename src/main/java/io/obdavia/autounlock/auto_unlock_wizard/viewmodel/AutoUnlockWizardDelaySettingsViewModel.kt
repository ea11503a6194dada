/*
 * Drives the wizard step where the user picks how long auto unlock waits: no delay, slight delay
 * or strong delay. loadWithAuthorization must be called first, because it stores the authorization
 * and builds the screen data with the option derived from it preselected. Each option is its own
 * state flow whose icon marks the current choice. Picking an option writes a matching minimum RSSI
 * onto the authorization and saves it. The footer button emits a navigation id on a shared flow
 * for the screen to follow.
 */
package io.obdavia.autounlock.auto_unlock_wizard.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.SettingItemModel
import io.obdavia.DelayType
import io.obdavia.DrawableIds
import io.obdavia.LabelRes
import io.obdavia.NavigationIds
import io.obdavia.AuthorizationStore
import io.obdavia.ScreenData2
import io.obdavia.TextResource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AutoUnlockWizardDelaySettingsViewModel : BaseViewModel() {

    private val screenDataState = MutableStateFlow<ScreenData2?>(null)
    /**
     * Has no replay, so an id emitted while nothing collects is dropped rather than delivered
     * later.
     */
    private val navigationChannel = MutableSharedFlow<Int>()
    val screenData = screenDataState.asStateFlow()
    val navigationEvents = navigationChannel.asSharedFlow()

    /**
     * Null until loadWithAuthorization runs; while it is null, selections only change the icons
     * and nothing is saved.
     */
    private var authorization: Authorization? = null
    /**
     * Each option lives in its own flow, so its image can change without rebuilding the screen
     * data; its click handler calls back into onDelayTypeSelected.
     */
    private val noDelayOption = MutableStateFlow(SettingItemModel(title = TextResource(LabelRes.noDelay), onClick = { onDelayTypeSelected(DelayType.DelayOption.NO_DELAY) }))
    private val slightDelayOption =MutableStateFlow( SettingItemModel(title = TextResource(LabelRes.slightDelay), onClick = { onDelayTypeSelected(DelayType.DelayOption.SLIGHT_DELAY) }))
    private val strongDelayOption =MutableStateFlow( SettingItemModel(title = TextResource(LabelRes.strongDelay), onClick = { onDelayTypeSelected(DelayType.DelayOption.STRONG_DELAY) }))

    fun loadWithAuthorization(authorization: Authorization) {
        this.authorization = authorization
        generateScreenData()
    }

    private fun generateScreenData() {
        viewModelScope.launch {
            val screenData = ScreenData2(
                title = TextResource(LabelRes.delaySettingsTitle),
                description = TextResource(LabelRes.delaySettingsSubtitle),
                options = mutableListOf(noDelayOption, slightDelayOption, strongDelayOption),
                buttonText = TextResource(LabelRes.delaySettingsFooter),
                onButtonClick = { navigate(NavigationIds.delaySettingsNextAction) }
            )

            // With no authorization the choice falls back to UNKNOWN, which equals none of the
            // three options, so every icon is cleared to 0.
            val delayType = authorization?.let { authorization -> DelayType.getDelayType(authorization) }
                ?: DelayType.DelayOption.UNKNOWN
            // Launches its own coroutine, so the icon updates may land before or after the emit
            // below; the screen sees them either way because the options are flows.
            onDelayTypeSelected(delayType)

            screenDataState.emit(screenData)
        }
    }

    private fun navigate(nextResId: Int) {
        viewModelScope.launch {
            navigationChannel.emit(nextResId)
        }
    }

    fun onDelayTypeSelected(delayOption: DelayType.DelayOption) {
        viewModelScope.launch {
            // Only the chosen option shows the selection icon
            noDelayOption.emit(noDelayOption.value.copy(image = if (delayOption == DelayType.DelayOption.NO_DELAY) DrawableIds.selectedIcon else 0))
            slightDelayOption.emit(slightDelayOption.value.copy(image = if (delayOption == DelayType.DelayOption.SLIGHT_DELAY) DrawableIds.selectedIcon else 0))
            strongDelayOption.emit(strongDelayOption.value.copy(image = if (delayOption == DelayType.DelayOption.STRONG_DELAY) DrawableIds.selectedIcon else 0))

            // This also runs during loading, so opening the screen saves the authorization once
            // with the RSSI derived from its current delay type.
            authorization?.let {
                authorization?.autoUnlockMinRssi = DelayType.getRssiValue(it, delayOption)
                AuthorizationStore.save(authorization)
            }
        }
    }
}
