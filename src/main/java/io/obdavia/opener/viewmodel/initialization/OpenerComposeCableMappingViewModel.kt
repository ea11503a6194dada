/*
 * Builds the cable-mapping screen content for a device and exposes it as state, along with a
 * one-shot stream of navigation action ids. The state starts as null until init runs. The primary
 * button's click goes through navigate, which emits its id onto the shared flow.
 */
package io.obdavia.opener.viewmodel.initialization

import androidx.lifecycle.viewModelScope
import io.obdavia.ButtonsData
import io.obdavia.BaseViewModel
import io.obdavia.ButtonResource
import io.obdavia.ButtonStyle
import io.obdavia.CableMapping
import io.obdavia.OpenerCableMappingScreenData
import io.obdavia.R
import io.obdavia.TextResource
import io.obdavia.opener.data.DeviceModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OpenerComposeCableMappingViewModel : BaseViewModel() {
    /**
     * Holds null until init emits, so collectors see null before the screen data is built.
     */
    private val mutableState = MutableStateFlow<OpenerCableMappingScreenData?>(null)
    val uiState: StateFlow<OpenerCableMappingScreenData?> = mutableState.asStateFlow()

    /**
     * With the default replay of zero, an id emitted while nothing collects is dropped, so the
     * screen must already be collecting when the button is pressed.
     */
    private val navigationRequests = MutableSharedFlow<Int>()
    val navigationFlow: SharedFlow<Int> = navigationRequests.asSharedFlow()

    /**
     * Launched in viewModelScope because emit suspends and the button's onClick lambda is not a
     * suspend function.
     */
    private fun navigate(destinationActionId: Int) {
        viewModelScope.launch {
            navigationRequests.emit(destinationActionId)
        }
    }

    fun init(model: DeviceModel) {
        viewModelScope.launch {
            val currentState = OpenerCableMappingScreenData(
                title = TextResource(R.string.cable_mapping_setup_subtitle),
                subtitle = TextResource(R.string.cable_mapping_setup_description),
                cableData = CableMapping.create(model),
                bottomText = TextResource(R.string.cable_mapping_setup_footer_text),
                buttonsData = ButtonsData(
                    primary = ButtonResource(
                        text = TextResource(R.string.cable_mapping_setup_next_button_text),
                        style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                        onClick = { navigate(R.id.action_navigate_to_support) },
                    ),
                )
            )

            mutableState.emit(currentState)
        }
    }
}
