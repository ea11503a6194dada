/*
 * Backs the device list screen. It reads authorizations from AuthorizationStore on ioDispatcher
 * and posts the filtered list to devices and favourites. It also routes PIN checks to one of three
 * services by authorization type, and turns swipes and quick actions into lock action bytes on
 * swipeResults. hasFavourites, deviceCount and visibilityMode are shared between updateList and
 * the bottom sheet and favourite handlers. visibilityMode is written only at the end of an
 * updateList coroutine, so reloadListForNukiDevice joins that job before reading it.
 */
package io.obdavia.main.nuki_devices.viewmodel

import kotlinx.coroutines.cancelChildren
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.AppContext
import io.obdavia.Authorization2
import io.obdavia.BottomSheetType
import io.obdavia.DoorService
import io.obdavia.FavouritesSync
import io.obdavia.KeyturnerService
import io.obdavia.KnobState
import io.obdavia.LabelRes
import io.obdavia.LiveEvent
import io.obdavia.LockActionController
import io.obdavia.AuthorizationStore
import io.obdavia.NukiWidgetUpdater
import io.obdavia.NukiDeviceApi
import io.obdavia.PinError
import io.obdavia.PinErrorKind
import io.obdavia.SwipeDirection
import io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel.DeviceActionsViewModel
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.TooManyPinAttemptsResultException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.apache.log4j.TaggedLogger

class NukiDevicesFragmentViewModel(private val ioDispatcher: CoroutineDispatcher,
                                   private val doorService: DoorService,
                                   private val openerService: NukiDeviceApi,
                                   private val keyturnerService: KeyturnerService) : ViewModel() {

    private val logger = TaggedLogger.getLogger(NukiDevicesFragmentViewModel::class.java, "ui")

    /**
     * Stays null until an updateList coroutine finishes with a non-empty store. It is written on
     * ioDispatcher and read from other coroutines, hence the volatile field.
     */
    @Volatile
    private var visibilityMode: BottomSheetType? = null

    // Parent of the list update coroutines, so that stopUpdates cancels only those.
    private val listUpdates = SupervisorJob(viewModelScope.coroutineContext[Job])

    /**
     * Holds only the job of the latest updateList call, because each call overwrites it. A join
     * therefore waits for the most recent reload and no earlier one.
     */
    @Volatile
    private var listUpdateJob: Job? = null

    private val mutableDevices = MutableLiveData<List<Authorization>>()
    private val mutableFavourites = MutableLiveData<List<Authorization>>()

    val devices: LiveData<List<Authorization>> = mutableDevices
    val favourites: LiveData<List<Authorization>> = mutableFavourites

    /**
     * Posted instead of a sheet request when the sheet is already always visible.
     */
    val dismissEvents = LiveEvent<Any>()
    val swipeResults = LiveEvent<Pair<Byte, Int>>()
    val requestedBottomSheetNukiId = LiveEvent<Int>()
    val pinError = LiveEvent<PinError>()
    val favouritesVisible = LiveEvent<Boolean>()

    /**
     * -1 means not counted yet. The first updateList stores the count, and later calls compare
     * against it to spot changes between zero and non-zero.
     */
    private var deviceCount = -1

    /**
     * Read from the store once, when the view model is built. After that, only updateFavouriteFlag
     * changes it.
     */
    private var hasFavourites = AuthorizationStore.count(true) > 0

    fun onViewReset() {
    }

    /**
     * The status write runs in a second coroutine launched by setPendingStatus, so the log line
     * can appear before the CONNECTING status is stored.
     */
    fun handleBeforeLockAction(lockAction: Byte, nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            setPendingStatus(DeviceActionsViewModel.ActionStatus.CONNECTING, nukiId)
            logger.info("executing lock action via ui command (bottom sheet), nuki = ${nukiId}, lockAction = $lockAction")
        }
    }

    /**
     * Picks the label by authorization type and master flag, or -1 for any other
     * BaseAuthorization. It returns silently when the factory gives no BaseAuthorization. The
     * status code read at error time goes into the event.
     */
    private fun notifyPinErrorStatus(nukiId: Int, securityPin: Int) {
        val device = Authorization2.factory.createFromNukiId(nukiId) as? Authorization2.BaseAuthorization ?: return

        val oldStatus = device.statusCode
        val deviceName = when (device) {
            is Authorization2.ModernAuthorization -> if (device.master) LabelRes.keyturnerMasterPinError else LabelRes.keyturnerPinError
            is Authorization2.TimedBaseAuthorization -> if (device.master) LabelRes.doorMasterPinError else LabelRes.doorPinError
            is Authorization2.LockAuthorization -> if (device.master) LabelRes.openerMasterPinError else LabelRes.openerPinError
            else -> -1
        }

        pinError.postValue(PinError(nukiId, securityPin, PinErrorKind.ERROR, deviceName = deviceName, code = oldStatus))
    }

    /**
     * Posts a WRONG_PIN event with no label (-1), unlike the general error path.
     */
    private fun notifyWrongPinStatus(nukiId: Int, securityPin: Int) {
        val device = Authorization2.factory.createFromNukiId(nukiId) as? Authorization2.BaseAuthorization ?: return

        val oldStatus = device.statusCode

        pinError.postValue(PinError(nukiId, securityPin, PinErrorKind.WRONG_PIN, deviceName = -1, code = oldStatus))
    }

    /**
     * Used only by the keyturner path, for TooManyPinAttemptsResultException.
     */
    private fun notifyPinAttemptsStatus(nukiId: Int, securityPin: Int) {
        val device = Authorization2.factory.createFromNukiId(nukiId) as? Authorization2.BaseAuthorization ?: return

        val oldStatus = device.statusCode

        pinError.postValue(PinError(nukiId, securityPin, PinErrorKind.ERROR, deviceName = LabelRes.tooManyPinAttempts, code = oldStatus))
    }

    /**
     * Passes the new PIN explicitly, so the stored securityPin default is not used.
     */
    fun retryWithPin(nukiId: Int, newPin: Int) {
        dispatchPinCommand(nukiId, newPin)
    }

    /**
     * Positions are one-based. For example, [7, 3] gives device 7 position 1 and device 3 position
     * 2. In favourites mode, sync and widget refresh run once per device, not once per list.
     */
    fun onItemSwapped(sortedNukiIds: List<Int>) {
        viewModelScope.launch(ioDispatcher) {
            sortedNukiIds.forEachIndexed { index, nukiId ->
                val position = index + 1
                val device = AuthorizationStore.getById(nukiId)
                if (hasFavourites) {
                    device.setFavouriteSortIndex(position)
                    FavouritesSync.notifyChanged()
                    NukiWidgetUpdater.updateWidgets()
                } else {
                    device.setSortOrder(position)
                }
                AuthorizationStore.save(device)
            }
        }
    }

    fun performSwipeAction(swipeAction: SwipeDirection, nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            val device = AuthorizationStore.getById(nukiId)!!
            // supportsB() of 3 or 5 gives 2. Otherwise a KNOB knob state gives 3, and everything
            // else gives 1. So a device with supportsB() 4 and a knob gets 3.
            val actions = if (device.supportsB() == 3 || device.supportsB() == 5) 2 else if (device.knobState == KnobState.KNOB) 3 else 1

            // Left swipes pass supportsE as the first argument and right swipes pass lockTimeout;
            // the computed action count is the same for both.
            val action = when (swipeAction) {
                SwipeDirection.LEFT -> LockActionController.getSwipeAction(device.supportsE, device, actions.toByte())
                SwipeDirection.RIGHT -> LockActionController.getSwipeAction(device.lockTimeout, device, actions.toByte())
            }

            swipeResults.postValue(Pair(action, nukiId))
        }
    }

    fun reloadListForNukiDevice(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            // The device's own favourite flag decides whether the list reloads in favourites mode.
            val userChosenFavourite = AuthorizationStore.getById(nukiId).isFavorite
            onFavouritesChanged(userChosenFavourite)

            // Posted right away, before the reload launched just above has produced its list.
            favouritesVisible.postValue(userChosenFavourite)

            // visibilityMode is assigned at the end of the coroutine that updateList launches from
            // onFavouritesChanged above; this check reads it only after that coroutine ends and a 300 ms wait.
            listUpdateJob?.join()
            delay(300)

            // With a single-entry list the sheet is already shown, so no open request is posted.
            if (visibilityMode == BottomSheetType.ALWAYS_VISIBLE) return@launch
            requestedBottomSheetNukiId.postValue(nukiId)
        }
    }

    /**
     * The default PIN is read from the store when the caller gives none. A device whose type
     * matches none of the three branches sends nothing.
     */
    fun dispatchPinCommand(nukiId: Int, pin: Int = AuthorizationStore.getById(nukiId).securityPin) {
        val device = AuthorizationStore.getById(nukiId)!!

        when (Authorization2.factory.create(device)) {
            is Authorization2.ModernAuthorization -> {
                sendKeyturnerPin(nukiId, pin)
            }
            is Authorization2.TimedBaseAuthorization -> {
                sendDoorPin(nukiId, pin)
            }
            is Authorization2.LockAuthorization -> {
                sendOpenerPin(nukiId, pin)
            }
            else -> {}
        }
    }

    /**
     * BadPinResultException posts a wrong-PIN event. Any other error posts the general error event
     * with the opener label.
     */
    fun sendOpenerPin(nukiId: Int, pin: Int) {
        openerService.verifyPin(AuthorizationStore.getById(nukiId), pin, true).doOnError {
            if (it is BadPinResultException) {
                notifyWrongPinStatus(nukiId, pin)
            } else {
                notifyPinErrorStatus(nukiId, pin)
            }
        }.subscribe()
    }

    fun sendDoorPin(nukiId: Int, pin: Int) {
        doorService.verifyPin(AuthorizationStore.getById(nukiId), pin, true).doOnError {
            if (it is BadPinResultException) {
                notifyWrongPinStatus(nukiId, pin)
            } else {
                notifyPinErrorStatus(nukiId, pin)
            }
        }.subscribe()
    }

    /**
     * Unlike the opener and door paths, this one separates a too-many-attempts error from the
     * general one.
     */
    fun sendKeyturnerPin(nukiId: Int, pin: Int) {
        val device = AuthorizationStore.getById(nukiId)

        keyturnerService.verifyPin(device, pin, true).doOnError {
            if (it is BadPinResultException) {
                notifyWrongPinStatus(nukiId, pin)
            } else if (it is TooManyPinAttemptsResultException) {
                notifyPinAttemptsStatus(nukiId, pin)
            } else {
                notifyPinErrorStatus(nukiId, pin)
            }
        }.subscribe()
    }

    /**
     * The stored status is put back to oldStatus only when the command was not accepted. The
     * coroutine runs in a new CoroutineScope, so it is not cancelled when the view model is
     * cleared.
     */
    fun handleLockActionFailure(oldStatus: Int, commandAccepted: Boolean, nukiId: Int) {
        CoroutineScope(ioDispatcher).launch {
            val device = AuthorizationStore.getById(nukiId)

            if (!commandAccepted) {
                AuthorizationStore.updateStatus(device.nukiId, oldStatus, System.currentTimeMillis(), device.intId)
            }
        }
    }

    fun handleLockActionSuccess(nukiId: Int) {
        CoroutineScope(ioDispatcher).launch {
            val device = AuthorizationStore.getById(nukiId)!!

            // Only ConfigurableAuthorization devices get status 3 written; other types are left
            // unchanged.
            if (Authorization2.factory.create(device) is Authorization2.ConfigurableAuthorization) {
                logger.info("action completed for box ${device.nukiId}")
                AuthorizationStore.applyStatus(device, 3, System.currentTimeMillis(), 0)
            }
        }
    }

    fun onFavouritesChanged(isFavourites: Boolean) {
        // The flag is updated first because the list query in updateList reads hasFavourites.
        updateFavouriteFlag(isFavourites)
        updateList()
    }

    private fun updateFavouriteFlag(value: Boolean) {
        // Favourites mode needs both the request and a non-empty getAll(true). For example, true
        // with no such entries still gives false.
        hasFavourites = value && AuthorizationStore.getAll(true).isNotEmpty()
    }

    private fun setPendingStatus(pendingStatus: DeviceActionsViewModel.ActionStatus, nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            val device = AuthorizationStore.getById(nukiId)

            Authorization2.factory.create(device)
            AuthorizationStore.updateStatus(nukiId, pendingStatus.getStatus(), System.currentTimeMillis(), 0)
        }
    }

    /**
     * When the sheet is always visible, a dismiss is posted instead of opening. Otherwise, in
     * favourites mode, opening a non-favourite device or finding no favourites left switches
     * favourites mode off and reloads the list. A nukiId of -1 skips the device checks and tests
     * only the favourites count.
     */
    fun setRequestedBottomSheetNukiId(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            if (visibilityMode == BottomSheetType.ALWAYS_VISIBLE) {
                dismissEvents.postValue(Any())
                return@launch
            }

            requestedBottomSheetNukiId.postValue(nukiId)

            if (hasFavourites) {
                val favouriteNukiDevice = AuthorizationStore.getById(nukiId)

                if (favouriteNukiDevice == null && nukiId != -1) {
                    logger.error("Could not find nuki device with id $nukiId for opening the bottom sheet")
                } else if ((nukiId != -1 && !favouriteNukiDevice.isFavorite) || AuthorizationStore.count(true) == 0) {
                    updateFavouriteFlag(false)

                    updateList()
                }
            }
        }
    }

    fun updateList(initial: Boolean = false) {
        logger.debug("updating device list")
        logger.info("isFavourite ${hasFavourites} ${AuthorizationStore.getAll(true).size}")

        // Runs under listUpdates so stopUpdates can cancel it. An empty store returns early, which
        // leaves both lists and visibilityMode unchanged.
        listUpdateJob = viewModelScope.launch(ioDispatcher + listUpdates) {
            if (AuthorizationStore.isEmpty2()) return@launch

            if (initial) {
                logger.debug("initial device load, setting states to 'loading'")

                // devices not reported online via MQTT start out as loading
                AuthorizationStore.getAll(false).forEach {
                    if (it.checked != true) {
                        // The timestamp is set 25,000 ms before now; devices with checked == true
                        // keep their status.
                        AuthorizationStore.applyStatus(it, 0xfffe, System.currentTimeMillis() - 25_000, 0)
                    } else {
                        logger.debug("device is online via mqtt, no change to 'loading'")
                    }
                }
            }

            // Counts the same getAll(true) query that updateFavouriteFlag checks.
            val itemCount = AuthorizationStore.getAll(true).size

            if (deviceCount == -1) {
                deviceCount = itemCount
            }

            // Only crossings between zero and non-zero switch the mode and update deviceCount. For
            // example, 0 to 2 stores 2 and posts true, 3 to 0 stores 0 and posts false, and 2 to 5
            // leaves deviceCount at 2.
            if (deviceCount == 0 && itemCount > 0) {
                deviceCount = itemCount
                updateFavouriteFlag(true)
                favouritesVisible.postValue(true)
            } else if (deviceCount > 0 && itemCount == 0) {
                deviceCount = 0
                updateFavouriteFlag(false)
                favouritesVisible.postValue(false)
            }

            // With no entries, the favourites filter is forced off whatever hasFavourites holds.
            val list = if (itemCount == 0) AuthorizationStore.getFiltered(false, true) else AuthorizationStore.getFiltered(hasFavourites, true)

            // Both LiveData fields receive the same list object.
            mutableFavourites.postValue(list)
            mutableDevices.postValue(list)

            // Exactly one entry makes the sheet always visible, and any other size makes it
            // closeable.
            visibilityMode = if (list.size == 1) BottomSheetType.ALWAYS_VISIBLE else BottomSheetType.CLOSEABLE
        }
    }

    /**
     * The sheet's quick action: the device's intelligent lock action (what a swipe set to it
     * does), posted to [swipeResults] like a swipe's.
     */
    fun performQuickAction(nukiId: Int) {
        // Unlike performSwipeAction, an unknown id returns quietly. The action is looked up with 0
        // as the first argument.
        viewModelScope.launch(ioDispatcher) {
            val device = AuthorizationStore.getById(nukiId) ?: return@launch
            val actions = if (device.supportsB() == 3 || device.supportsB() == 5) 2 else if (device.knobState == KnobState.KNOB) 3 else 1
            swipeResults.postValue(Pair(LockActionController.getSwipeAction(0, device, actions.toByte()), nukiId))
        }
    }

    /** Stops the device list updates still running (the screen restarts them with updateList). */
    fun stopUpdates() {
        // Only the children are cancelled, so the supervisor stays active and later updateList
        // calls still run.
        listUpdates.cancelChildren()
    }
}
