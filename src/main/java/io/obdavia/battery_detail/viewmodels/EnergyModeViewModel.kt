/*
 * Lets the user pick one of four energy modes for the device whose id is passed to init, and shows
 * the choice as a list of setting rows. init stores the id, pin and row texts, then
 * updateComponentList reads the stored authorization and emits an EnergyModeState built from it.
 * Tapping a row calls updateBatteryType, which writes the new mode code into the cached
 * authorization and sends it through one of three services. A progress or error dialog goes out
 * through the dialog flow while that runs.
 */
package io.obdavia.battery_detail.viewmodels

import io.obdavia.AnalyticsEvent
import io.obdavia.AuthRepository3
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.AuthorizationMode
import io.obdavia.DefaultMode
import io.obdavia.PrimaryMode
import io.obdavia.SecondaryMode
import io.obdavia.TertiaryMode
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.DefaultsBase
import io.obdavia.DialogState2
import io.obdavia.DoorService
import io.obdavia.EnergyModeState
import io.obdavia.ErrorDialogData
import io.obdavia.KeyturnerService
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.NukiDeviceApi
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.SettingItem
import kotlinx.coroutines.flow.StateFlow
import io.obdavia.TextResource
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import io.obdavia.service.adapter.exceptions.ResultException

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class EnergyModeViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val authRepo: AuthRepository3
) : BaseViewModel() {

    /**
     * Stays null until updateComponentList first finds an authorization and emits.
     */
    private val mutableState = MutableStateFlow<EnergyModeState?>(null)
    val uiState: StateFlow<EnergyModeState?> = mutableState.asStateFlow()
    private val logger: Logger = TaggedLogger.getLogger(EnergyModeViewModel::class.java, "ui")
    /**
     * These four fields are written only inside init's coroutine, so anything that runs before it
     * sees nukiId -1 and null arrays.
     */
    private var nukiId = -1
    private var acceptedPin = ""
    private var energyModeDescriptions: Array<String>? = null
    private var energyModes: Array<String>? = null

    private val dialogState = MutableStateFlow<DefaultsBase?>(null)
    /**
     * Exposed as the same mutable flow as dialogState, so code outside the class can also set or
     * clear the dialog.
     */
    val dialog: MutableStateFlow<DefaultsBase?> = dialogState

    /**
     * Row order maps to modes as 0 Default, 1 Tertiary, 2 Secondary, 3 Primary, and any other
     * index gives null. A tap on such a row then does nothing.
     */
    fun getEnergyModeForIndex(index: Int): AuthorizationMode? {
        return when (index) {
            0 -> DefaultMode
            1 -> TertiaryMode
            2 -> SecondaryMode
            3 -> PrimaryMode
            else -> null
        }
    }

    fun init(
        nukiId: Int,
        acceptedPin: String,
        energyModes: Array<String>,
        energyModeDescriptions: Array<String>
    ) {
        viewModelScope.launch(ioDispatcher) {
            this@EnergyModeViewModel.nukiId = nukiId
            this@EnergyModeViewModel.acceptedPin = acceptedPin
            this@EnergyModeViewModel.energyModes = energyModes
            this@EnergyModeViewModel.energyModeDescriptions = energyModeDescriptions
            updateComponentList()
        }
    }

    /**
     * A null current mode also counts as selected for any index outside 0..3, because null equals
     * null.
     */
    fun isModeSelected(index: Int, energyMode: AuthorizationMode?) = getEnergyModeForIndex(index) == energyMode

    /**
     * The label depends on the authorization kind and its master flag, and any kind not listed
     * gets AS. updateBatteryType uses it as the error dialog message.
     */
    fun getAuthorizationLabel(authorization: Authorization) =
        when (val authorization2 = Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization -> if (authorization2.master) {
                ResourceIds14.PQ
            } else {
                ResourceIds14.OQ
            }

            is Authorization2.TimedBaseAuthorization -> if (authorization2.master) {
                ResourceIds14.uN
            } else {
                ResourceIds14.tN
            }

            is Authorization2.ModernAuthorization -> if (authorization2.master) {
                ResourceIds14.Z4
            } else {
                ResourceIds14.Y4
            }

            else -> ResourceIds14.AS
        }

    /**
     * LockAuthorization goes to openerService and TimedBaseAuthorization to doorService, and every
     * other kind goes to keyturnerService. ignoreElement turns the first and last calls into
     * Completables to match doorService. acceptedPin.toInt() throws NumberFormatException for a
     * non-numeric pin while the Completable is being built.
     */
    fun createUpdateCompletable(authorization: Authorization): Completable {
        val authorization2 = Authorization2.create(authorization)
        return when (authorization2) {
            is Authorization2.LockAuthorization -> {
                openerService.setConfig(
                    authorization,
                    acceptedPin.toInt(),
                    true
                ).ignoreElement()
            }

            is Authorization2.TimedBaseAuthorization -> {
                doorService.setConfig(
                    authorization,
                    acceptedPin.toInt(),
                    true
                )
            }

            else -> {
                keyturnerService.setConfig(
                    authorization,
                    acceptedPin.toInt(),
                    true
                ).ignoreElement()
            }
        }
    }

    /**
     * A null result makes updateComponentList stop without emitting a state.
     */
    private suspend fun generateAuthorization(nukiId: Int) = withContext(ioDispatcher) {
        AuthorizationStore.getById(nukiId)
    }

    fun updateBatteryType(energyMode: AuthorizationMode) {
        viewModelScope.launch(ioDispatcher) {
            // blockingGet runs on ioDispatcher inside the try, so a failed or empty lookup ends in
            // the error dialog.
            var preUpdateAuth: Authorization? = null
            // Set only when the caught throwable is a ResultException, so the analytics event is
            // attached only then.
            var e: ResultException? = null
            try {
                // Reads from authRepo's cache, while the list is rebuilt from AuthorizationStore.
                val auth: Authorization = authRepo.getCachedItem(nukiId).blockingGet()
                preUpdateAuth = auth
                // The stored energyMode code is not the list index: index 1 (TertiaryMode) is
                // stored as 3 and index 3 (PrimaryMode) as 1, while A and C keep 0 and 2.
                preUpdateAuth.energyMode = when (energyMode) {
                    DefaultMode -> 0
                    TertiaryMode -> 3
                    SecondaryMode -> 2
                    PrimaryMode -> 1
                }
                // The progress dialog is shown before the blocking send. It is replaced by null on
                // success or by ErrorDialogData on failure.
                updateDialog(DialogState2(message = ResourceIds14.FB))
                createUpdateCompletable(preUpdateAuth).blockingAwait()
                // This starts its own coroutine, so the new state may be emitted after the dialog
                // has already been cleared.
                updateComponentList()
                logger.debug("updating battery type to ${energyMode.label} succeeded for $nukiId")
                updateDialog(null)
            } catch (t: Throwable) {
                // If the failure came before the cached authorization arrived, preUpdateAuth is
                // still null and the message falls back to AS.
                val deviceType = preUpdateAuth?.let { getAuthorizationLabel(it) } ?: ResourceIds14.AS
                logger.error("updating battery type failed for $nukiId", t)
                if (t is ResultException) {
                    e = t
                }
                // The positive button only clears the dialog, and nothing is retried.
                updateDialog(
                    ErrorDialogData(
                        null,
                        message = deviceType,
                        analyticsEvent = e?.let { AnalyticsEvent(it.status, it.code) },
                        positiveButtonText = ResourceIds14.Wz,
                        positiveAction = { updateDialog(null) }
                    )
                )
            }
        }
    }

    /**
     * Each call launches a new coroutine, and the latest emit wins.
     */
    fun updateComponentList() {
        viewModelScope.launch(ioDispatcher) {
            val auth = generateAuthorization(nukiId) ?: return@launch
            // The code assumes that every stored authorization maps to a BaseAuthorization
            // subtype, because the cast throws otherwise.
            val authorization = Authorization2.create(auth) as Authorization2.BaseAuthorization
            val currentEnergyMode = authorization.mode
            val list = mutableListOf<SettingItem>()
            // If energyModes is null the list stays empty. A missing description becomes "" only
            // when the whole description array is null.
            energyModes?.forEachIndexed { index, energyMode ->
                val isEnergyModeInUse = isModeSelected(index, currentEnergyMode)
                list.add(
                    SettingItem(
                        title = energyMode,
                        subTitle = energyModeDescriptions?.get(index) ?: "",
                        backgroundDrawableRes = if (isEnergyModeInUse) {
                            // The selected row gets the I0 background and no radio button. For
                            // example, with SecondaryMode current, only the row at index 2 looks
                            // like that.
                            ResourceIds3.I0
                        } else {
                            // Zero here means no background drawable.
                            0
                        },
                        showRadioButton = !isEnergyModeInUse,
                        clickAction = {
                            getEnergyModeForIndex(index)?.let {
                                updateBatteryType(it)
                            }
                        })
                )
            }
            // The title follows the authorization kind, with Kd for every kind not listed.
            val titleRes = when (authorization) {
                is Authorization2.TimedBaseAuthorization -> {
                    TextResource(ResourceIds14.Ld)
                }

                is Authorization2.LockAuthorization -> {
                    TextResource(ResourceIds14.Md)
                }

                else -> TextResource(ResourceIds14.Kd)
            }

            // The state carries the raw mode, which may be null, and the rows, whose selection was
            // worked out against that same mode.
            val state = EnergyModeState(authorization.mode, list, titleRes)
            mutableState.emit(state)
        }
    }

    /**
     * The emit happens on ioDispatcher, so a StateFlow collector sees only the latest value if
     * several calls come quickly.
     */
    fun updateDialog(dialog: DefaultsBase?) {
        viewModelScope.launch(ioDispatcher) {
            dialogState.emit(dialog)
        }
    }
}
