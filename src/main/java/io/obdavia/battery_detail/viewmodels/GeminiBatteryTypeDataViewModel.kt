/*
 * Holds the state for a door-sensor battery screen: a fixed two-page image pager, a battery
 * summary built from a stored authorization, and an optional diagnostics list. init(nukiId) stores
 * the id and calls updateUi. updateUi looks up the authorization, wraps it with
 * Authorization2.create and, only for a DoorSensorBaseAuthorization, passes it to generateUiData,
 * which emits batteryState. The summary's onClicked lambda feeds onBatteryStateClick; every
 * seventh tap sets loading and calls loadBatteryDetails, which fetches a battery report through
 * keyturnerService and hands it to showBatteryDetails to emit uiData and clear loading. nukiId and
 * clickCount are shared mutable fields written from coroutines, and a failed fetch posts a dialog
 * to dialogEvents instead.
 */
package io.obdavia.battery_detail.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.AuthRepository2
import io.obdavia.Authorization2
import io.obdavia.BatteryStateMapper
import io.obdavia.BatteryUiData
import io.obdavia.ChargingLevelResult
import io.obdavia.ColorPalette
import io.obdavia.DepletedLevelResult
import io.obdavia.DelayOptionState
import io.obdavia.DialogData
import io.obdavia.DimenRes
import io.obdavia.DoorSensorPosition
import io.obdavia.IconRes
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import io.obdavia.AuthorizationStore
import io.obdavia.ImagePagerEntry
import io.obdavia.PlainText
import io.obdavia.TextStyleSpec
import io.obdavia.UiSection
import io.obdavia.OfflineLevelResult
import io.obdavia.core.communication.event.keyturner.BatteryReportEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ioDispatcher is the context for every coroutine here except the one in loadPagerEntries, and
 * also for the store lookup in generateAuthorization.
 */
class GeminiBatteryTypeDataViewModel(
    private val ioDispatcher: CoroutineContext,
    val keyturnerService: KeyturnerService,
    val authRepo: AuthRepository2
) : ViewModel() {
    /**
     * Starts empty and is filled once from the init block.
     */
    private val pagerEntriesMutable = MutableStateFlow<List<ImagePagerEntry>>(emptyList())
    val pagerEntries: StateFlow<List<ImagePagerEntry>> = pagerEntriesMutable.asStateFlow()

    /**
     * Stays null until generateUiData emits, so it remains null when the id is unset, the store
     * has no authorization, or the authorization is not a door-sensor type.
     */
    private val _batteryState = MutableStateFlow<BatteryUiData?>(null)
    val batteryState: StateFlow<BatteryUiData?> = _batteryState.asStateFlow()

    /**
     * True from the seventh click until showBatteryDetails finishes or the fetch lands in the
     * catch block.
     */
    private val loadingMutable = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingMutable.asStateFlow()

    /**
     * Null until a battery report has been shown; each successful diagnostics load replaces it
     * with a new two-section list.
     */
    private val uiDataMutable = MutableStateFlow<ArrayList<UiSection>?>(null)
    val uiData: StateFlow<ArrayList<UiSection>?> = uiDataMutable.asStateFlow()

    /**
     * Written with postValue, since its only writer runs inside an ioDispatcher coroutine.
     */
    val dialogEvents = MutableLiveData<DialogData>()
    
    /**
     * Counts taps since the last diagnostics load and is reset to 0 on the seventh.
     */
    private var clickCount: Int = 0

    /**
     * Null until init(nukiId) runs; while it is null, updateUi does nothing and loadBatteryDetails
     * returns early.
     */
    private var nukiId: Int? = null

    init {
        // The pager content does not depend on the device, so it is emitted at construction
        // without waiting for init(nukiId).
        loadPagerEntries()
    }

    /**
     * Call this before clicks are expected, because diagnostics can only load once nukiId is set.
     */
    fun init(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            // The id is assigned before updateUi is called, so the coroutine that updateUi
            // launches reads the new value.
            this@GeminiBatteryTypeDataViewModel.nukiId = nukiId
            updateUi()
        }
    }

    /**
     * Returns null when AuthorizationStore has no entry for the id, and updateUi then stops
     * without emitting.
     */
    private suspend fun generateAuthorization(nukiId: Int): Authorization? =
        withContext(ioDispatcher) {
            AuthorizationStore.getById(nukiId)
        }

    private fun updateUi() {
        viewModelScope.launch(ioDispatcher) {
            nukiId?.let {
                generateAuthorization(it)?.let { auth ->
                    val authorization = Authorization2.create(auth)
                    // Any other Authorization2 subtype leaves batteryState unchanged.
                    if (authorization is Authorization2.DoorSensorBaseAuthorization) {
                        generateUiData(authorization)
                    }
                }
            }
        }
    }

    /**
     * Builds one BatteryUiData from the authorization and emits it; every label, size and margin
     * below is chosen from the mapped battery result, plus the door position for the label.
     */
    fun generateUiData(authorization: Authorization2.DoorSensorBaseAuthorization) {
        viewModelScope.launch(ioDispatcher) {

            val batteryState = BatteryStateMapper.map(authorization)

            // Non-null only when the mapper returned a ChargingLevelResult; its level tells
            // charging with a known level from charging without one.
            val chargingState = batteryState as? ChargingLevelResult
            // The door position wins: ON_DOOR and OFF_DOOR show their fixed labels whatever the
            // battery state. Otherwise a charging result without a level, or an offline result,
            // shows the no-level label, and anything else shows the percentage, so a percent of 72
            // gives the text 72%.
            val batteryStatusLabel = when (authorization.doorState) {
                DoorSensorPosition.ON_DOOR -> TextStyleSpec(LabelRes.batteryStateOnDoor)
                DoorSensorPosition.OFF_DOOR -> TextStyleSpec(LabelRes.batteryStateOffDoor)
                else -> when {
                    (chargingState != null && chargingState.level == null) -> TextStyleSpec(LabelRes.batteryStateNoLevel)
                    batteryState is OfflineLevelResult -> TextStyleSpec(LabelRes.batteryStateNoLevel)
                    else -> PlainText("${authorization.getBatteryPercent()}%")
                }
            }

            // Charging and offline results share the chargingOrUnknown size, a depleted result
            // gets the critical size, and every other result gets the default.
            val statusTextFontSize = when {
                chargingState != null || batteryState == OfflineLevelResult -> DimenRes.chargingOrUnknown
                batteryState is DepletedLevelResult -> DimenRes.criticalTextSize
                else -> DimenRes.defaultTextSize
            }

            // Only charging and offline results get info text; a charging result without a level
            // shows the same no-level text as an offline one.
            val infoText: TextStyleSpec? = when {
                chargingState != null -> if (chargingState.level == null) TextStyleSpec(LabelRes.batteryInfoNoLevel) else TextStyleSpec(LabelRes.batteryInfoCharging)
                batteryState == OfflineLevelResult -> TextStyleSpec(LabelRes.batteryInfoNoLevel)
                else -> null
            }

            // Uses the same charging-or-offline split and the same DimenRes value as the font size
            // above.
            val infoTextLayoutMarginTop = when {
                chargingState != null || batteryState == OfflineLevelResult -> DimenRes.chargingOrUnknown
                else -> DimenRes.defaultInfoMarginTop
            }

            // onClicked routes taps on the summary into the click counter.
            val state = BatteryUiData(
                batteryLevel = authorization.getBatteryPercent(),
                batteryState = batteryState,
                batteryStateText = batteryStatusLabel,
                batteryStateTextSize = statusTextFontSize,
                batteryStateInfoText = infoText,
                batteryStateInfoTextMarginTop = infoTextLayoutMarginTop,
                doorState = authorization.doorState,
                sensorEnabled = authorization.isDoorSensorEnabled(),
                isPinRequired = authorization.isPinRequired(),
                onClicked = { onBatteryStateClick() }
            )
            _batteryState.emit(state)
        }
    }

    /**
     * Emits two fixed entries with upper-cased titles and descriptions, so calling it again
     * re-emits an equal list.
     */
    fun loadPagerEntries() {
        viewModelScope.launch {
            pagerEntriesMutable.emit(
                listOf(
                    ImagePagerEntry(
                        title = TextStyleSpec(LabelRes.pagerFirstHeader, isUpperCase = true),
                        description = TextStyleSpec(LabelRes.pagerFirstText, isUpperCase = true),
                        imageRes = IconRes.pagerFirstImage
                    ),
                    ImagePagerEntry(
                        title = TextStyleSpec(LabelRes.pagerSecondHeader, isUpperCase = true),
                        description = TextStyleSpec(LabelRes.pagerSecondText, isUpperCase = true),
                        imageRes = IconRes.pagerSecondImage
                    )
                )
            )
        }
    }

    /**
     * Reached only from onBatteryStateClick, which has already set loading to true before this
     * runs.
     */
    private fun loadBatteryDetails() {
        viewModelScope.launch(ioDispatcher) {
            try {
                val auth = nukiId?.let {
                    // The !! throws if the repository has no authorization for the id; the catch
                    // below turns that into the error dialog.
                    authRepo.getAuthorization(it)!!
                } ?: return@launch
                
                val eventStream = keyturnerService.getBatteryReport(auth)

                // The battery report is expected to arrive while subscribing
                var lastReport: BatteryReportEvent? = null
                // lastReport is read as soon as subscribe returns, so only reports delivered
                // before that point are used. If several reports arrive, the last one wins, and
                // events of other types are ignored.
                eventStream.subscribe { event ->
                    if (event is BatteryReportEvent) {
                        lastReport = event
                    }
                }

                // When no report has arrived, an exception is thrown here so the catch block shows
                // the error dialog.
                val batteryReportEvent = lastReport ?: throw RuntimeException()

                showBatteryDetails(batteryReportEvent)
            } catch (e: Exception) {
                // This block runs on ioDispatcher, so the dialog is posted to the LiveData, which
                // delivers it on the main thread before the loading reset below.
                dialogEvents.postValue(DialogData(
                    null,
                    TextStyleSpec(LabelRes.batteryDetailsErrorMessage),
                    TextStyleSpec(LabelRes.dialogPositiveButton),
                    null
                ))
                // Clears the loading flag that onBatteryStateClick set.
                loadingMutable.emit(false)
            }
        }
    }

    // Every seventh click loads the battery diagnostics
    fun onBatteryStateClick() {
        viewModelScope.launch(ioDispatcher) {
            // Taps 1 to 6 only increment the count; tap 7 resets it, sets loading and starts the
            // fetch, and tap 14 does the same again.
            clickCount++
            if (clickCount == 7) {
                clickCount = 0
                loadingMutable.emit(true)
                loadBatteryDetails()
            }
        }
    }

    /**
     * Turns one report into two sections: battery status with three rows (voltage, critical,
     * charging) and diagnostics with eight rows. It emits them and then clears loading.
     */
    private fun showBatteryDetails(batteryReportEvent: BatteryReportEvent) {
        viewModelScope.launch(ioDispatcher) {

            val batteryVoltage = DelayOptionState(
                title = TextStyleSpec(LabelRes.batteryVoltageTitle),
                description = PlainText(batteryReportEvent.voltage.toString())
            )
            // The yes/no rows are tinted only when the flag is true; a false value leaves the
            // description color unset.
            val criticalBattery = DelayOptionState(
                title = TextStyleSpec(LabelRes.batteryCriticalTitle),
                description = if (batteryReportEvent.isCritical) TextStyleSpec(LabelRes.valueYes) else TextStyleSpec(LabelRes.valueNo),
                descriptionColorFilter = if (batteryReportEvent.isCritical) ColorPalette.criticalColor else null
            )
            val charging = DelayOptionState(
                title = TextStyleSpec(LabelRes.batteryChargingTitle),
                description = if (batteryReportEvent.isCharging) TextStyleSpec(LabelRes.valueYes) else TextStyleSpec(LabelRes.valueNo),
                descriptionColorFilter = if (batteryReportEvent.isCharging) ColorPalette.chargingColor else null
            )

            val batteryStatusList = arrayListOf(
                batteryVoltage,
                criticalBattery,
                charging
            )

            // The raw action value is converted to Int. Codes 4 and 5 share one label, and any
            // value outside 1 to 5, including 0 or a negative number, uses the fallback label.
            val lastLockActionTitle = when (batteryReportEvent.lastLockAction.toInt()) {
                1 -> TextStyleSpec(LabelRes.lastLockActionOne)
                2 -> TextStyleSpec(LabelRes.lastLockActionTwo)
                3 -> TextStyleSpec(LabelRes.lastLockActionThree)
                4, 5 -> TextStyleSpec(LabelRes.lastLockActionFourOrFive)
                else -> TextStyleSpec(LabelRes.lastLockActionOther)
            }

            val diagnosticsList = arrayListOf(
                DelayOptionState(
                    title = TextStyleSpec(LabelRes.lastLockActionTitle),
                    description = lastLockActionTitle
                ),
                DelayOptionState(
                    title = TextStyleSpec(LabelRes.startVoltageTitle),
                    description = PlainText(batteryReportEvent.startVoltage.toString())
                ),
                DelayOptionState(
                    title = TextStyleSpec(LabelRes.lowestVoltageTitle),
                    description = PlainText(batteryReportEvent.lowestVoltage.toString())
                ),
                DelayOptionState(
                    title = TextStyleSpec(LabelRes.drainTitle),
                    description = PlainText(batteryReportEvent.drain.toString())
                ),
                DelayOptionState(
                    title = TextStyleSpec(LabelRes.lockDistanceTitle),
                    description = PlainText(batteryReportEvent.lockDistance.toString())
                ),
                DelayOptionState(
                    title = TextStyleSpec(LabelRes.startTemperatureTitle),
                    description = PlainText(batteryReportEvent.startTemperature.toString())
                ),
                DelayOptionState(
                    title = TextStyleSpec(LabelRes.maxTurnCurrentTitle),
                    description = PlainText(batteryReportEvent.maxTurnCurrent.toString())
                ),
                DelayOptionState(
                    title = TextStyleSpec(LabelRes.batteryResistanceTitle),
                    description = PlainText(batteryReportEvent.batteryResistance.toString())
                )
            )

            val uiData = arrayListOf(
                UiSection(headline = TextStyleSpec(LabelRes.batteryStatusHeadline), data = batteryStatusList),
                UiSection(headline = TextStyleSpec(LabelRes.diagnosticsHeadline), data = diagnosticsList)
            )

            // uiData is emitted before loading goes false, so a collector that hides the spinner
            // on false already has the new sections.
            uiDataMutable.emit(uiData)
            loadingMutable.emit(false)
        }
    }
}
