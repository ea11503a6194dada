/*
 * Loads the Blessed flag and two stored statistics snapshots from BluetoothSettings and exposes
 * them as read-only state flows for the statistics screen. Loading runs once, in init, on
 * viewModelScope. The toggle handler writes the setting and then reads it back into its flow.
 */
package io.obdavia.app_settings.bluetooth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import io.obdavia.BluetoothSettings
import io.obdavia.BluetoothStatistics
import io.obdavia.BluetoothStatisticsUiModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BluetoothStatisticsViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * Starts as a pair of empty models, Blessed first and BLE second, so the screen has something
     * to render before loading finishes.
     */
    private val mutableStatistics = MutableStateFlow(Pair(BluetoothStatisticsUiModel(), BluetoothStatisticsUiModel()))
    var statistics: StateFlow<Pair<BluetoothStatisticsUiModel, BluetoothStatisticsUiModel>> = mutableStatistics.asStateFlow()
        private set

    private val mutableBlessedEnabled = MutableStateFlow(false)
    var blessedEnabled: StateFlow<Boolean> = mutableBlessedEnabled.asStateFlow()
        private set

    init {
        viewModelScope.launch {
            mutableBlessedEnabled.emit(BluetoothSettings.getInstance().isBlessedEnabled())

            val blessedStatistics = Gson().fromJson(BluetoothSettings.getInstance().getBlessedStatisticsJson(), BluetoothStatistics::class.java)
            val bleStatistics = Gson().fromJson(BluetoothSettings.getInstance().getBleStatisticsJson(), BluetoothStatistics::class.java)

            // If either JSON parse yields null, both stay at their empty defaults, so the screen
            // never shows only one side.
            if (blessedStatistics != null && bleStatistics != null) {
                val blessed = BluetoothStatisticsUiModel().withStatistics("Blessed", blessedStatistics)
                val ble = BluetoothStatisticsUiModel().withStatistics("BLE", bleStatistics)

                mutableStatistics.emit(Pair(blessed, ble))
            }
        }
    }

    fun onBlessedToggleChanged(enabled: Boolean) {
        BluetoothSettings.getInstance().setBlessedEnabled(enabled)
        viewModelScope.launch {
            // Emits the value read back from the settings rather than the argument, so the flow
            // mirrors what was stored.
            mutableBlessedEnabled.emit(BluetoothSettings.getInstance().isBlessedEnabled())
        }
    }
}
