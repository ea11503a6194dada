/*
 * Backs a screen of Wi-Fi expert settings for a smart lock. It reads the lock's Wi-Fi config
 * through KeyturnerService, decodes five raw config fields into setting enums, and publishes them
 * as selectable option lists through StateFlows. Callers first supply authorization and PIN
 * through configure or readWifiConfig, then call updateFromWifiConfig to fill the lists and the
 * cached config. Each set method selects the new option at once and writes all five settings to
 * the lock on the io scheduler. On success it records the value and pushes the patched config to
 * the callback; on failure it reselects the last accepted value and shows an error dialog.
 */
package io.obdavia.smartlock.wifi.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.AnalyticsEvent
import io.obdavia.BaseViewModel
import io.obdavia.DeliveryState
import io.obdavia.DialogState2
import io.obdavia.DtimSkipSetting
import io.obdavia.EnabledState
import io.obdavia.ErrorDialogData
import io.obdavia.KeyturnerService
import io.obdavia.PowerSafeSetting
import io.obdavia.SchedulerProvider2
import io.obdavia.SseSkipSetting
import io.obdavia.TextResource
import io.obdavia.ResourceIds14
import io.obdavia.OperatingMode
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config.SmartLockReadWifiConfigResult
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SmartlockWifiExpertSettingsViewModel(
    private val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider2
) : BaseViewModel() {

    /**
     * Null until configure or readWifiConfig runs; every set method returns without doing anything
     * while it is null.
     */
    private var authorization: Authorization? = null
    /**
     * Sent with every read and write; stays 0 until configure or readWifiConfig stores a value.
     */
    private var securityPin = 0
    /**
     * Cached by updateFromWifiConfig and patched in place by notifyConfigUpdated, so the callback
     * receives this same instance on every notification.
     */
    private var wifiConfig: SmartLockReadWifiConfigResult? = null
    /**
     * The four option lists stay empty, and the ping state stays null, until updateFromWifiConfig
     * builds them; before that the apply methods have nothing to select.
     */
    private val mutableBroadcastFilterOptions = MutableStateFlow<List<BroadcastFilterOption>>(emptyList())
    private val mutableDtimSkipOptions = MutableStateFlow<List<DtimSkipOption>>(emptyList())
    private val mutableSseSkipOptions = MutableStateFlow<List<SseSkipOption>>(emptyList())
    private val mutablePowerSavingOptions = MutableStateFlow<List<PowerSavingOption>>(emptyList())
    private val mutableActivePingState = MutableStateFlow<ServerSignalResponseOption?>(null)
    /**
     * Holds every read and write subscription so onCleared can dispose of them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * No-op until configured, so a notification before configure is dropped.
     */
    private var onWifiConfigUpdated: (SmartLockReadWifiConfigResult) -> Unit = {}
    /**
     * Holds the settings the lock last reported or accepted, and each set method sends these for
     * every field it is not changing. Its defaults apply until updateFromWifiConfig runs. Active
     * ping defaults to ENABLED here, while updateFromWifiConfig maps an unrecognised timeout to
     * DISABLED.
     */
    private val currentSettings = WifiExpertSettingsData()
    /**
     * Null hides the progress dialog and the error dialog; a non-null value describes the dialog
     * to show.
     */
    private val mutableProgressState = MutableStateFlow<DialogState2?>(null)
    private val mutableErrorDialogState = MutableStateFlow<ErrorDialogData?>(null)

    /**
     * Read-only views of the flows above for the UI to collect.
     */
    val broadcastFilterOptions = mutableBroadcastFilterOptions.asStateFlow()
    val dtimSkipOptions = mutableDtimSkipOptions.asStateFlow()
    val sseSkipOptions = mutableSseSkipOptions.asStateFlow()
    val powerSavingOptions = mutablePowerSavingOptions.asStateFlow()
    val activePingState = mutableActivePingState.asStateFlow()
    val progressState = mutableProgressState.asStateFlow()
    val errorDialogState = mutableErrorDialogState.asStateFlow()

    /**
     * Only stores its arguments and performs no I/O; it or readWifiConfig must run before any set
     * method.
     */
    fun configure(
        authorization: Authorization,
        securityPin: Int,
        onWifiConfigUpdated: (SmartLockReadWifiConfigResult) -> Unit
    ) {
        this.authorization = authorization
        this.securityPin = securityPin
        this.onWifiConfigUpdated = onWifiConfigUpdated
    }

    /**
     * Reads the lock's Wi-Fi config and remembers the lock, its PIN and [onWifiConfigUpdated] for
     * the set methods, as configure does; the config read is handed to [onWifiConfigUpdated].
     */
    fun readWifiConfig(
        authorization: Authorization,
        securityPin: Int,
        onWifiConfigUpdated: (SmartLockReadWifiConfigResult) -> Unit
    ) {
        configure(authorization, securityPin, onWifiConfigUpdated)
        // The dialog is raised before the read starts, and both outcomes lower it.
        showProgress()
        // The read runs on the io scheduler and its outcome is handled on the main thread. This
        // method leaves wifiConfig, currentSettings and the option lists unchanged, so they change
        // only when updateFromWifiConfig is called.
        disposables.add(
            keyturnerService.readWifiConfig(authorization, securityPin)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribeBy(
                    onSuccess = {
                        hideProgress()
                        onWifiConfigUpdated(it)
                    },
                    onError = {
                        hideProgress()
                        showError(it)
                    }
                )
        )
    }

    /**
     * Only changes what the UI shows and sends nothing to the lock. The set methods call it before
     * a write and again to undo a failed one. Each option is selected exactly when its setting
     * equals the argument. For example, with OFF selected, passing NOT_RECEIVED turns the flags
     * false, true, false into false, false, true. New option objects are built because StateFlow
     * skips values equal to the current one, and flipping flags on the shared objects would make
     * the old and new lists equal.
     */
    fun applyBroadcastFilter(broadcastFilterSetting: DeliveryState) {
        val list = mutableBroadcastFilterOptions.value.toMutableList()
        for (i in list.indices) {
            val option = list[i]
            list[i] = option.copy(selected = option.broadcastFilterSetting == broadcastFilterSetting)
        }
        mutableBroadcastFilterOptions.value = list
    }

    /**
     * Same selection rule as applyBroadcastFilter, applied to the DTIM skip options.
     */
    fun applyDtimSkip(dtimSkipSetting: DtimSkipSetting) {
        val list = mutableDtimSkipOptions.value.toMutableList()
        for (i in list.indices) {
            val option = list[i]
            list[i] = option.copy(selected = option.dtimSkipSetting == dtimSkipSetting)
        }
        mutableDtimSkipOptions.value = list
    }

    /**
     * Same selection rule as applyBroadcastFilter, applied to the power saving options.
     */
    fun applyPowerSafe(powerSafeSetting: PowerSafeSetting) {
        val list = mutablePowerSavingOptions.value.toMutableList()
        for (i in list.indices) {
            val option = list[i]
            list[i] = option.copy(selected = option.powerSafeSetting == powerSafeSetting)
        }
        mutablePowerSavingOptions.value = list
    }

    /**
     * Same selection rule as applyBroadcastFilter, applied to the SSE skip options.
     */
    fun applySseSkip(sseSkipSetting: SseSkipSetting) {
        val list = mutableSseSkipOptions.value.toMutableList()
        for (i in list.indices) {
            val option = list[i]
            list[i] = option.copy(selected = option.sseSkipSetting == sseSkipSetting)
        }
        mutableSseSkipOptions.value = list
    }

    fun applyActivePing(checked: Boolean) {
        // Stays null if updateFromWifiConfig has not yet built the ping option.
        mutableActivePingState.value = mutableActivePingState.value?.copy(checked = checked)
    }

    /**
     * Decodes the config into currentSettings and rebuilds every option list from it. The
     * broadcast filter comes from securityType, DTIM skip from dhcpMode, SSE skip from ipMode,
     * power saving from proxyMode and active ping from timeout. Any raw value without a matching
     * enum entry falls back to a fixed default.
     */
    fun updateFromWifiConfig(wifiConfig: SmartLockReadWifiConfigResult) {
        this.wifiConfig = wifiConfig

        // The first entry whose value matches wins. For example, a securityType that no
        // DeliveryState carries selects OFF.
        val currentBroadcastFilterSetting = DeliveryState.entries
            .firstOrNull { it.value == wifiConfig.securityType }
            ?: DeliveryState.OFF

        val currentDtimSkipSetting = DtimSkipSetting.entries
            .firstOrNull { it.value == wifiConfig.dhcpMode }
            ?: DtimSkipSetting.OFF

        val currentSseSkipSetting = SseSkipSetting.entries
            .firstOrNull { it.value == wifiConfig.ipMode }
            ?: SseSkipSetting.OFF

        val currentPowerSafeSetting = PowerSafeSetting.entries
            .firstOrNull { it.value == wifiConfig.proxyMode }
            ?: PowerSafeSetting.UAPSD

        val currentActivePingSetting = EnabledState.entries
            .firstOrNull { it.value == wifiConfig.timeout }
            ?: EnabledState.DISABLED

        // Overwrites all five fields, discarding any value a set method recorded earlier.
        currentSettings.currentBroadcastFilterSetting = currentBroadcastFilterSetting
        currentSettings.currentDtimSkipSetting = currentDtimSkipSetting
        currentSettings.currentSseSkipSetting = currentSseSkipSetting
        currentSettings.currentPowerSafeSetting = currentPowerSafeSetting
        currentSettings.currentActivePingSetting = currentActivePingSetting

        // Options appear in this fixed order, and each flag comes from equality with the decoded
        // setting, so at most one option per list is selected.
        mutableBroadcastFilterOptions.value = listOf(
            BroadcastFilterOption(
                title = TextResource(ResourceIds14.broadcastFilterOffTitle),
                summary = TextResource(ResourceIds14.broadcastFilterOffSummary),
                broadcastFilterSetting = DeliveryState.OFF,
                selected = currentBroadcastFilterSetting == DeliveryState.OFF
            ),
            BroadcastFilterOption(
                title = TextResource(ResourceIds14.broadcastFilterDiscardedTitle),
                summary = TextResource(ResourceIds14.broadcastFilterDiscardedSummary),
                broadcastFilterSetting = DeliveryState.RECEIVED_BUT_DISCARDED,
                selected = currentBroadcastFilterSetting == DeliveryState.RECEIVED_BUT_DISCARDED
            ),
            BroadcastFilterOption(
                title = TextResource(ResourceIds14.broadcastFilterNotReceivedTitle),
                summary = TextResource(ResourceIds14.broadcastFilterNotReceivedSummary),
                broadcastFilterSetting = DeliveryState.NOT_RECEIVED,
                selected = currentBroadcastFilterSetting == DeliveryState.NOT_RECEIVED
            )
        )

        mutableDtimSkipOptions.value = listOf(
            DtimSkipOption(
                title = TextResource(ResourceIds14.dtimSkipOffTitle),
                summary = TextResource(ResourceIds14.dtimSkipOffSummary),
                dtimSkipSetting = DtimSkipSetting.OFF,
                selected = currentDtimSkipSetting == DtimSkipSetting.OFF
            ),
            DtimSkipOption(
                title = TextResource(ResourceIds14.dtimSkipSkipTitle),
                summary = TextResource(ResourceIds14.dtimSkipSkipSummary),
                dtimSkipSetting = DtimSkipSetting.SKIP,
                selected = currentDtimSkipSetting == DtimSkipSetting.SKIP
            ),
            DtimSkipOption(
                title = TextResource(ResourceIds14.dtimSkipAutoCalc2Title),
                summary = TextResource(ResourceIds14.dtimSkipAutoCalc2Summary),
                dtimSkipSetting = DtimSkipSetting.AUTO_CALC_2,
                selected = currentDtimSkipSetting == DtimSkipSetting.AUTO_CALC_2
            ),
            DtimSkipOption(
                title = TextResource(ResourceIds14.dtimSkipAutoCalc4Title),
                summary = TextResource(ResourceIds14.dtimSkipAutoCalc4Summary),
                dtimSkipSetting = DtimSkipSetting.AUTO_CALC_4,
                selected = currentDtimSkipSetting == DtimSkipSetting.AUTO_CALC_4
            ),
            DtimSkipOption(
                title = TextResource(ResourceIds14.dtimSkipAutoCalc8Title),
                summary = TextResource(ResourceIds14.dtimSkipAutoCalc8Summary),
                dtimSkipSetting = DtimSkipSetting.AUTO_CALC_8,
                selected = currentDtimSkipSetting == DtimSkipSetting.AUTO_CALC_8
            ),
            DtimSkipOption(
                title = TextResource(ResourceIds14.dtimSkipAutoCalcMaxTitle),
                summary = TextResource(ResourceIds14.dtimSkipAutoCalcMaxSummary),
                dtimSkipSetting = DtimSkipSetting.AUTO_CALC_MAX,
                selected = currentDtimSkipSetting == DtimSkipSetting.AUTO_CALC_MAX
            )
        )

        mutableSseSkipOptions.value = listOf(
            SseSkipOption(
                title = TextResource(ResourceIds14.sseSkipOffTitle),
                summary = TextResource(ResourceIds14.sseSkipOffSummary),
                sseSkipSetting = SseSkipSetting.OFF,
                selected = currentSseSkipSetting == SseSkipSetting.OFF
            ),
            SseSkipOption(
                title = TextResource(ResourceIds14.sseSkip1Title),
                summary = TextResource(ResourceIds14.sseSkip1Summary),
                sseSkipSetting = SseSkipSetting.SKIP_1,
                selected = currentSseSkipSetting == SseSkipSetting.SKIP_1
            ),
            SseSkipOption(
                title = TextResource(ResourceIds14.sseSkip2Title),
                summary = TextResource(ResourceIds14.sseSkip2Summary),
                sseSkipSetting = SseSkipSetting.SKIP_2,
                selected = currentSseSkipSetting == SseSkipSetting.SKIP_2
            )
        )

        mutablePowerSavingOptions.value = listOf(
            PowerSavingOption(
                title = TextResource(ResourceIds14.powerSavingUapsdTitle),
                summary = TextResource(ResourceIds14.powerSavingUapsdSummary),
                powerSafeSetting = PowerSafeSetting.UAPSD,
                selected = currentPowerSafeSetting == PowerSafeSetting.UAPSD
            ),
            PowerSavingOption(
                title = TextResource(ResourceIds14.powerSavingFastPsTitle),
                summary = TextResource(ResourceIds14.powerSavingFastPsSummary),
                powerSafeSetting = PowerSafeSetting.FAST_PS,
                selected = currentPowerSafeSetting == PowerSafeSetting.FAST_PS
            )
        )

        // The switch is checked only when the decoded state is ENABLED.
        mutableActivePingState.value = ServerSignalResponseOption(
            title = TextResource(ResourceIds14.serverSignalResponseTitle),
            checked = currentActivePingSetting == EnabledState.ENABLED
        )
    }

    /**
     * Returns silently if not configured. The new filter is shown before the write, while the
     * other four fields come from currentSettings, which changes only after a write completes. On
     * error the last accepted filter is reselected; on completion the new value is recorded before
     * notifyConfigUpdated, so the patched config carries it.
     */
    fun setBroadcastFilter(broadcastFilterSetting: DeliveryState) {
        val authorization = this.authorization ?: return
        applyBroadcastFilter(broadcastFilterSetting)
        val disposable = keyturnerService.setWifiExpertSettings(
            authorization,
            true,
            OperatingMode.CUSTOM,
            broadcastFilterSetting,
            currentSettings.currentDtimSkipSetting,
            currentSettings.currentSseSkipSetting,
            currentSettings.currentPowerSafeSetting,
            currentSettings.currentActivePingSetting,
            securityPin
        )
            .doOnSubscribe {
                // Sits above subscribeOn, so it runs on the io scheduler. showProgress posts its
                // emission through viewModelScope.
                showProgress()
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(
                onError = { e ->
                    applyBroadcastFilter(currentSettings.currentBroadcastFilterSetting)
                    hideProgress()
                    showError(e)
                },
                onComplete = {
                    currentSettings.currentBroadcastFilterSetting = broadcastFilterSetting
                    hideProgress()
                    notifyConfigUpdated()
                }
            )
        // Added so onCleared disposes of a write still in flight, and neither callback runs after
        // that.
        disposables.add(disposable)
    }

    /**
     * Follows setBroadcastFilter step for step, for the DTIM skip setting.
     */
    fun setDtimSkip(dtimSkipSetting: DtimSkipSetting) {
        val authorization = this.authorization ?: return
        applyDtimSkip(dtimSkipSetting)
        val disposable = keyturnerService.setWifiExpertSettings(
            authorization,
            true,
            OperatingMode.CUSTOM,
            currentSettings.currentBroadcastFilterSetting,
            dtimSkipSetting,
            currentSettings.currentSseSkipSetting,
            currentSettings.currentPowerSafeSetting,
            currentSettings.currentActivePingSetting,
            securityPin
        )
            .doOnSubscribe {
                showProgress()
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(
                onError = { e ->
                    applyDtimSkip(currentSettings.currentDtimSkipSetting)
                    hideProgress()
                    showError(e)
                },
                onComplete = {
                    currentSettings.currentDtimSkipSetting = dtimSkipSetting
                    hideProgress()
                    notifyConfigUpdated()
                }
            )
        disposables.add(disposable)
    }

    /**
     * Unlike the other setters, this one reads the Wi-Fi config again after the write. Success
     * therefore arrives through onSuccess of the combined single, which applies the config read,
     * and a failed read keeps the setting the lock already accepted.
     */
    fun setPowerSafe(powerSafeSetting: PowerSafeSetting) {
        // Returns silently if not configured.
        val authorization = this.authorization ?: return
        applyPowerSafe(powerSafeSetting)
        // If the write fails, doOnComplete never runs, so the error handler reselects the previous
        // setting. If only the read fails, it reselects the new one. On success
        // updateFromWifiConfig rebuilds every list and currentSettings from the config just read,
        // and notifyConfigUpdated then writes those values back into that new cached config.
        val disposable = keyturnerService.setWifiExpertSettings(
            authorization,
            true,
            OperatingMode.CUSTOM,
            currentSettings.currentBroadcastFilterSetting,
            currentSettings.currentDtimSkipSetting,
            currentSettings.currentSseSkipSetting,
            powerSafeSetting,
            currentSettings.currentActivePingSetting,
            securityPin
        )
            .doOnComplete { currentSettings.currentPowerSafeSetting = powerSafeSetting }
            .andThen(keyturnerService.readWifiConfig(authorization, securityPin))
            .doOnSubscribe {
                // Wraps the whole write-then-read chain, so one progress dialog covers both calls.
                showProgress()
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(
                onError = { e ->
                    hideProgress()
                    showError(e)
                    applyPowerSafe(currentSettings.currentPowerSafeSetting)
                },
                onSuccess = { config ->
                    hideProgress()
                    updateFromWifiConfig(config)
                    notifyConfigUpdated()
                }
            )
        disposables.add(disposable)
    }

    /**
     * Follows setBroadcastFilter step for step, for the SSE skip setting.
     */
    fun setSseSkip(sseSkipSetting: SseSkipSetting) {
        val authorization = this.authorization ?: return
        applySseSkip(sseSkipSetting)
        val disposable = keyturnerService.setWifiExpertSettings(
            authorization,
            true,
            OperatingMode.CUSTOM,
            currentSettings.currentBroadcastFilterSetting,
            currentSettings.currentDtimSkipSetting,
            sseSkipSetting,
            currentSettings.currentPowerSafeSetting,
            currentSettings.currentActivePingSetting,
            securityPin
        )
            .doOnSubscribe {
                showProgress()
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(
                onError = { e ->
                    applySseSkip(currentSettings.currentSseSkipSetting)
                    hideProgress()
                    showError(e)
                },
                onComplete = {
                    currentSettings.currentSseSkipSetting = sseSkipSetting
                    hideProgress()
                    notifyConfigUpdated()
                }
            )
        disposables.add(disposable)
    }

    /**
     * The Boolean maps to ENABLED or DISABLED both in the write and when the value is recorded. On
     * failure the switch is set to the opposite of checked rather than to the value in
     * currentSettings.
     */
    fun setActivePing(checked: Boolean) {
        val authorization = this.authorization ?: return
        applyActivePing(checked)
        val disposable = keyturnerService.setWifiExpertSettings(
            authorization,
            true,
            OperatingMode.CUSTOM,
            currentSettings.currentBroadcastFilterSetting,
            currentSettings.currentDtimSkipSetting,
            currentSettings.currentSseSkipSetting,
            currentSettings.currentPowerSafeSetting,
            if (checked) EnabledState.ENABLED else EnabledState.DISABLED,
            securityPin
        )
            .doOnSubscribe {
                showProgress()
            }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribeBy(
                onError = { e ->
                    hideProgress()
                    showError(e)
                    applyActivePing(!checked)
                },
                onComplete = {
                    currentSettings.currentActivePingSetting = if (checked) EnabledState.ENABLED else EnabledState.DISABLED
                    hideProgress()
                    notifyConfigUpdated()
                }
            )
        disposables.add(disposable)
    }

    /**
     * Emits through viewModelScope, so the state changes on its dispatcher even when this is
     * called from another thread.
     */
    private fun hideProgress() {
        viewModelScope.launch {
            mutableProgressState.emit(null)
        }
    }

    /**
     * A ResultException passes its status and code to the analytics event; any other throwable
     * reports -1 for both. The message is generic, and the positive button clears the dialog
     * through dismissError.
     */
    private fun showError(throwable: Throwable) {
        viewModelScope.launch {
            mutableErrorDialogState.emit(
                ErrorDialogData(
                    title = null,
                    message = ResourceIds14.errorMessage,
                    analyticsEvent = AnalyticsEvent(
                        if (throwable is ResultException) throwable.status else -1,
                        if (throwable is ResultException) throwable.code else -1
                    ),
                    positiveButtonText = ResourceIds14.errorButtonLabel,
                    positiveAction = { dismissError() }
                )
            )
        }
    }

    /**
     * cancelable is true, so the UI may let the user close the dialog while the operation
     * continues.
     */
    private fun showProgress() {
        viewModelScope.launch {
            mutableProgressState.emit(
                DialogState2(message = ResourceIds14.progressMessage, cancelable = true)
            )
        }
    }

    /**
     * Public so the UI can also clear the error dialog itself.
     */
    fun dismissError() {
        viewModelScope.launch {
            mutableErrorDialogState.emit(null)
        }
    }

    // Writes the current expert settings into the cached config and hands it to the callback.
    fun notifyConfigUpdated() {
        // Does nothing until updateFromWifiConfig has cached a config, so a write that completes
        // earlier does not reach the callback.
        val config = wifiConfig ?: return
        // The mode is always written as CUSTOM, because every write in this class sends
        // OperatingMode.CUSTOM.
        config.channel = OperatingMode.CUSTOM.value
        // Each raw field gets the value of its setting in currentSettings, the reverse of the
        // decoding in updateFromWifiConfig.
        config.securityType = currentSettings.currentBroadcastFilterSetting.value
        config.dhcpMode = currentSettings.currentDtimSkipSetting.value
        config.ipMode = currentSettings.currentSseSkipSetting.value
        config.proxyMode = currentSettings.currentPowerSafeSetting.value
        config.timeout = currentSettings.currentActivePingSetting.value
        onWifiConfigUpdated(config)
    }

    /**
     * Clearing disposes of pending reads and writes, so none of their callbacks touch state after
     * the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * selected is a var, but this class only changes it by copying, so that StateFlow sees a new
     * value.
     */
    data class BroadcastFilterOption(
        val title: TextResource,
        val summary: TextResource,
        val broadcastFilterSetting: DeliveryState,
        var selected: Boolean
    )

    data class DtimSkipOption(
        val title: TextResource,
        val summary: TextResource,
        val dtimSkipSetting: DtimSkipSetting,
        var selected: Boolean
    )

    data class SseSkipOption(
        val title: TextResource,
        val summary: TextResource,
        val sseSkipSetting: SseSkipSetting,
        var selected: Boolean
    )

    data class PowerSavingOption(
        val title: TextResource,
        val summary: TextResource,
        val powerSafeSetting: PowerSafeSetting,
        var selected: Boolean
    )

    /**
     * The single switch option for active ping; checked mirrors the decoded active ping state.
     */
    data class ServerSignalResponseOption(
        val title: TextResource,
        var checked: Boolean
    )

    /**
     * Mutable record of the last accepted value for each of the five settings written by
     * setWifiExpertSettings.
     */
    data class WifiExpertSettingsData(
        var currentBroadcastFilterSetting: DeliveryState = DeliveryState.OFF,
        var currentDtimSkipSetting: DtimSkipSetting = DtimSkipSetting.OFF,
        var currentSseSkipSetting: SseSkipSetting = SseSkipSetting.OFF,
        var currentPowerSafeSetting: PowerSafeSetting = PowerSafeSetting.UAPSD,
        var currentActivePingSetting: EnabledState = EnabledState.ENABLED
    )
}
