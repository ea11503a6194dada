package io.obdavia.legal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.obdavia.LegalDocument
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Provides data for [LegalActivity].
 */
class LegalActivityViewModel(
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Internal state of [url].
     */
    private val mutableUrl: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Public state that is used to access [url].
     */
    val url: StateFlow<String?> = mutableUrl.asStateFlow()

    /**
     * Method used to generate data for the [url] based on the [LegalDocument] type.
     * @param type Type of the [LegalDocument] we want to load.
     */
    fun generateData(type: LegalDocument) {
        // The work runs on the injected dispatcher; the result reaches the UI through the
        // StateFlow.
        viewModelScope.launch(ioDispatcher) {
            // The when is exhaustive over LegalDocument, so adding a constant fails compilation
            // until it gets a page here.
            val newUrl = when (type) {
                LegalDocument.ULTRA_US -> "file:///android_asset/legal/legal_ultra_us.html"
                LegalDocument.KEYPAD_1_US -> "file:///android_asset/legal/legal_keypad_us.html"
                LegalDocument.KEYPAD_2_US -> "file:///android_asset/legal/legal_keypad_2_us.html"
                LegalDocument.DOOR_SENSOR_US -> "file:///android_asset/legal/legal_door_sensor_us.html"
            }
            // A StateFlow skips an emitted value equal to the current one, so a repeated call with
            // the same type causes no new collection.
            mutableUrl.emit(newUrl)
        }
    }
}
