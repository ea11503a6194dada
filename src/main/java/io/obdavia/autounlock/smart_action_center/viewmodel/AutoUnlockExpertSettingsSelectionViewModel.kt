package io.obdavia.autounlock.smart_action_center.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.BatteryOptimizationDialog
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.DelayType
import io.obdavia.DeviceFoundAction
import io.obdavia.DialogActionCallback
import io.obdavia.DialogData
import io.obdavia.EnterGeofenceAction
import io.obdavia.LeaveGeofenceAction
import io.obdavia.ExpertSettingsItem
import io.obdavia.ExpertSettingsSelection
import androidx.lifecycle.MutableLiveData
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.ScreenTitleState
import io.obdavia.EventLiveData
import io.obdavia.TextResource
import io.obdavia.UnitHelper
import io.obdavia.ActionType
import io.obdavia.ConfirmationHelper
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * offers the selectable auto unlock expert settings (fence size, scan timeout, delay and the lock actions)
 * and saves the choice of the user
 *
 * some choices are not saved right away: if smart notifications are enabled the user is asked with a dialog first
 * and the selection is saved after confirming it.
 */
class AutoUnlockExpertSettingsSelectionViewModel(val ioDispatcher: CoroutineDispatcher) : BaseViewModel() {
    /**
     * lock we show the settings for
     */
    private var lock : Authorization? = null

    /**
     * set when the user was sent to the battery settings to whitelist this app
     */
    private var batteryPromptPending = false

    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockExpertSettingsSelectionViewModel::class.java, "ui")

    /**
     * choosable fence sizes
     */
    private val fenceSizes = arrayListOf(100, 200, 300, 400, 500, 1000)

    /**
     * choosable scan timeouts
     */
    private val scanTimeouts = arrayListOf(5, 10, 20, 30, 40)

    /**
     * holds the texts of the screen title
     */
    private val header = MutableLiveData<ScreenTitleState>()

    /**
     * informs about the header value changes
     */
    val header_: LiveData<ScreenTitleState>
        get() = header

    /**
     * holds the choosable options
     */
    private val choices = MutableLiveData<ArrayList<ExpertSettingsItem>>()

    /**
     * informs about the selectable options changes
     */
    val choices_: LiveData<ArrayList<ExpertSettingsItem>>
        get() = choices

    /**
     * for events from the viewmodel that show a dialog
     */
    val dialogEvents = EventLiveData<DialogData>()

    /**
     * initializes this viewmodel with some lock
     * needed to determine proper settings passed from the outside
     *
     * @param nukiId        the nukiId that was registered as current lock
     * @param settingsType  the kind of setting chosen on this screen
     * @param context       for translations
     */
    fun init(nukiId : Int, settingsType: ExpertSettingsSelectionType, context : Context) {
        // All loading runs on the io dispatcher; the LiveData values are set with postValue so
        // observers receive them on the main thread.
        viewModelScope.launch(ioDispatcher) {
            // The lock has to be loaded before the lists are built, because every generate
            // function reads it and returns an empty list while it is null.
            lock = generateAuthorization(nukiId)

            // This runs in this coroutine, so the fence size check and save finish before the
            // list building below.
            checkMinFenceSize()

            val title = when (settingsType) {
                ExpertSettingsSelectionType.GEOFENCE_SIZE -> {
                    ResourceIds14.geofence_size_title
                }
                ExpertSettingsSelectionType.SCAN_TIMEOUT -> {
                    ResourceIds14.scan_timeout_title
                }
                ExpertSettingsSelectionType.DELAY -> {
                    ResourceIds14.delay_title
                }
                ExpertSettingsSelectionType.LEAVE_GEOFENCE -> {
                    ResourceIds14.leave_geofence_title
                }
                ExpertSettingsSelectionType.ENTER_GEOFENCE -> {
                    ResourceIds14.enter_geofence_title
                }
                ExpertSettingsSelectionType.DEVICE_FOUND -> {
                    ResourceIds14.device_found_title
                }
                ExpertSettingsSelectionType.DEVICE_NOT_FOUND -> {
                    ResourceIds14.device_not_found_title
                }
            }

            val subtitle = when (settingsType) {
                ExpertSettingsSelectionType.GEOFENCE_SIZE -> {
                    ResourceIds14.geofence_size_subtitle
                }
                ExpertSettingsSelectionType.SCAN_TIMEOUT -> {
                    ResourceIds14.scan_timeout_subtitle
                }
                ExpertSettingsSelectionType.DELAY -> {
                    ResourceIds14.delay_subtitle
                }
                ExpertSettingsSelectionType.LEAVE_GEOFENCE -> {
                    ResourceIds14.leave_geofence_subtitle
                }
                ExpertSettingsSelectionType.ENTER_GEOFENCE -> {
                    ResourceIds14.enter_geofence_subtitle
                }
                ExpertSettingsSelectionType.DEVICE_FOUND -> {
                    ResourceIds14.device_found_subtitle
                }
                ExpertSettingsSelectionType.DEVICE_NOT_FOUND -> {
                    ResourceIds14.device_not_found_subtitle
                }
            }

            val items: ArrayList<ExpertSettingsItem> = when (settingsType) {
                ExpertSettingsSelectionType.GEOFENCE_SIZE -> {
                    generateGeofenceSizesList(context)
                }
                ExpertSettingsSelectionType.SCAN_TIMEOUT -> {
                    generateScanTimeoutsList(context)
                }
                ExpertSettingsSelectionType.DELAY -> {
                    generateRssiList(context)
                }
                ExpertSettingsSelectionType.LEAVE_GEOFENCE -> {
                    generateGeofenceExitChoices(context)
                }
                ExpertSettingsSelectionType.ENTER_GEOFENCE -> {
                    generateGeofenceEnterChoices(context)
                }
                ExpertSettingsSelectionType.DEVICE_FOUND-> {
                    generateDeviceFoundChoices(context)
                }
                ExpertSettingsSelectionType.DEVICE_NOT_FOUND -> {
                    generateDeviceNotFoundChoices(context)
                }
            }

            val header = when (settingsType) {
                ExpertSettingsSelectionType.GEOFENCE_SIZE -> {
                    ResourceIds14.geofence_size_header
                }
                ExpertSettingsSelectionType.SCAN_TIMEOUT -> {
                    ResourceIds14.scan_timeout_header
                }
                ExpertSettingsSelectionType.DELAY -> {
                    ResourceIds14.delay_header
                }
                ExpertSettingsSelectionType.LEAVE_GEOFENCE -> {
                    ResourceIds14.leave_geofence_header
                }
                ExpertSettingsSelectionType.ENTER_GEOFENCE -> {
                    ResourceIds14.enter_geofence_header
                }
                ExpertSettingsSelectionType.DEVICE_FOUND -> {
                    ResourceIds14.device_found_header
                }
                ExpertSettingsSelectionType.DEVICE_NOT_FOUND-> {
                    ResourceIds14.device_not_found_header
                }
            }

            this@AutoUnlockExpertSettingsSelectionViewModel.header.postValue(ScreenTitleState(
                    context.getString(title),
                    context.getString(subtitle),
                    context.getString(header)
            ))

            choices.postValue(items)
        }
    }

    /**
     * gets an auth for ui handling
     *
     * @param nukiId    the id
     */
    private suspend fun generateAuthorization(nukiId: Int) : Authorization {
        return withContext(ioDispatcher) {
            AuthorizationStore.getById(nukiId)
        }
    }

    /**
     * checks the minimum fence size to not be smaller than 100 m
     */
    private fun checkMinFenceSize() {
        // Without a loaded lock nothing is checked or saved.
        lock?.let { auth ->
            if (auth.getFenceSize() < 100) {
                logger.debug("Nuki ${auth.nukiId} got fence size below default - current: ${auth.getFenceSize()} default: 100 - " +
                        "updating fence to 100m in DB")
                auth.setFenceSize(100)
            }
            // The save runs even when the fence size was already 100 or more.
            AuthorizationStore.save(auth)
            lock = auth
        }
    }

    /**
     * creates beacon found choices
     *
     * @param context   the context to use for displaying
     * @return list of all beacon found choices
     */
    private suspend fun generateDeviceFoundChoices(context: Context):
            ArrayList<ExpertSettingsItem> {
        return withContext(ioDispatcher) {
            lock?.let { l ->
                val list = ArrayList<ExpertSettingsItem>()

                // The choices offered depend on the lock, so the list length can differ from lock
                // to lock.
                val actions = DeviceFoundAction.getActionsForAuth(l)

                for (a in actions) {
                    // no saved action means the default action is the selected one
                    var current = l.getDeviceFoundAction()
                    // -1 means no action is stored; the default action's legacy value is then
                    // marked as selected, so exactly one item can still appear checked.
                    if (current == -1) {
                        current = DeviceFoundAction.getDefaultAction(l).getLegacy(l)
                    }

                    // The item's value is the legacy int, and tapping it passes that int on to
                    // updateBeaconFoundAction.
                    list.add(
                            ExpertSettingsItem(
                                    Pair(
                                            a.getLegacy(l),
                                            a.getLocalised(context)
                                    ),
                                    current == a.getLegacy(l),
                                    { value -> updateBeaconFoundAction(value, context) },
                                    DeviceFoundAction.getLabelResource(a)
                            )
                    )
                }

                // Returns an empty list, not null, when no lock is loaded, so observers never get
                // a null list.
                list
            } ?: arrayListOf()
        }
    }

    /**
     * creates device not found choices
     *
     * @param context   the context to use for displaying
     * @return list of all device not found choices
     */
    private suspend fun generateDeviceNotFoundChoices(context: Context):
            ArrayList<ExpertSettingsItem> {
        return withContext(ioDispatcher) {
            lock?.let { l ->
                val list = ArrayList<ExpertSettingsItem>()

                // Unlike the other action lists, the choices here come from
                // ExpertSettingsSelection rather than from an action type of their own.
                val actions = ExpertSettingsSelection.createActions(l)

                for (a in actions) {
                    // No default fallback is applied here: if the stored value matches no legacy
                    // value, no item is selected.
                    list.add(
                            ExpertSettingsItem(
                                    Pair(
                                            a.getLegacy(l),
                                            a.getLocalised(context)
                                    ),
                                    l.getDeviceNotFoundAction() ==
                                            a.getLegacy(l),
                                    { value -> updateBeaconTimeoutAction(value, context) },
                                    ExpertSettingsSelection.getActionLabelRes(a)
                            )
                    )
                }

                list
            } ?: arrayListOf()
        }
    }

    /**
     * creates geofence enter choices
     *
     * @param context   the context to use for displaying
     * @return list of all geofence enter choices
     */
    private suspend fun generateGeofenceEnterChoices(context: Context):
            ArrayList<ExpertSettingsItem> {
        return withContext(ioDispatcher) {
            lock?.let { l ->
                val list = ArrayList<ExpertSettingsItem>()

                val actions = EnterGeofenceAction.getActionsForAuth(l)

                for (a in actions) {
                    // no saved action means the default action is the selected one
                    var current = l.getPendingState()
                    // As with the device found list, -1 falls back to a default action, and that
                    // default is taken from DeviceFoundAction.
                    if (current == -1) {
                        current = DeviceFoundAction.getDefaultAction(l).getLegacy(l)
                    }

                    list.add(
                            ExpertSettingsItem(
                                    Pair(
                                            a.getLegacy(l),
                                            a.getLocalised(context)
                                    ),
                                    current == a.getLegacy(l),
                                    { value -> updateFenceEnterAction(value, context) },
                                    EnterGeofenceAction.getLabelResource(a)
                            )
                    )
                }

                list
            } ?: arrayListOf()
        }
    }

    /**
     * creates geofence exit choices
     *
     * @param context   the context to use for displaying
     * @return list of all geofence exit choices
     */
    private suspend fun generateGeofenceExitChoices(context: Context):
        ArrayList<ExpertSettingsItem> {
        return withContext(ioDispatcher) {
            lock?.let { l ->
                val list = ArrayList<ExpertSettingsItem>()

                val actions = LeaveGeofenceAction.getActionsForAuth(l)

                for (a in actions) {
                    // The selected item is the one whose legacy value equals getLastState().
                    list.add(
                            ExpertSettingsItem(
                                    Pair(
                                            a.getLegacy(l),
                                            a.getLocalised(context)
                                    ),
                                    l.getLastState() ==
                                            a.getLegacy(l),
                                    { value -> updateFenceExitAction(value, context) },
                                    LeaveGeofenceAction.getLabelResource(a)
                            )
                    )
                }

                list
            } ?: arrayListOf()
        }
    }

    /**
     * creates a list of typical RSSI value choices
     *
     * @param context   the context to use for displaying
     * @return list of all RSSIs (delays) to show to the user for selection
     */
    private suspend fun generateRssiList(context: Context): ArrayList<ExpertSettingsItem> {
        return withContext(ioDispatcher) {
            lock?.let { l ->
                val list = ArrayList<ExpertSettingsItem>()

                // Every DelayOption entry is offered, in declaration order.
                val choices = DelayType.DelayOption.entries

                for (item in choices) {
                    val callback = { value: Int -> updateDelay(value, context) }

                    // Options other than the three named ones share the default icon and the
                    // "other" title.
                    val icon = when (item) {
                        DelayType.DelayOption.NO_DELAY -> {
                            ResourceIds9.ic_delay_none
                        }
                        DelayType.DelayOption.SLIGHT_DELAY -> {
                            ResourceIds9.ic_delay_slight
                        }
                        DelayType.DelayOption.STRONG_DELAY -> {
                            ResourceIds9.ic_delay_strong
                        }
                        else -> {
                            ResourceIds9.ic_delay_default
                        }
                    }

                    val subtitle = DelayType.getDelayTypeReadable(item, context)

                    val title = when (item) {
                        DelayType.DelayOption.NO_DELAY -> {
                            context.getString(ResourceIds14.no_delay_title)
                        }
                        DelayType.DelayOption.SLIGHT_DELAY -> {
                            context.getString(ResourceIds14.slight_delay_title)
                        }
                        DelayType.DelayOption.STRONG_DELAY -> {
                            context.getString(ResourceIds14.strong_delay_title)
                        }
                        else -> {
                            context.getString(ResourceIds14.other_delay_title)
                        }
                    }

                    // Exactly the option DelayType reports as current for this lock is marked
                    // selected.
                    val selected = item == DelayType.getDelayType(l)
                    // The value saved on tap comes from DelayType for this lock, not from the
                    // option itself.
                    val value = DelayType.getRssiValue(l, item)

                    list.add(
                            ExpertSettingsItem(
                                    Pair(
                                            value,
                                            subtitle
                                    ),
                                    selected,
                                    callback,
                                    icon,
                                    title
                            )
                    )
                }

                list
            } ?: arrayListOf()
        }
    }

    /**
     * generates a list of possible fence sizes
     */
    private suspend fun generateGeofenceSizesList(context: Context): ArrayList<ExpertSettingsItem> {
        // Unlike the action lists, this list is built even without a lock; then no item is
        // selected because getFenceSize() is compared with null.
        return withContext(ioDispatcher) {
            val list = ArrayList<ExpertSettingsItem>()

            for (i in fenceSizes) {
                val listener = { value: Int -> updateFenceSize(value, context) }

                // Sizes missing from this when fall back to the default icon, so fenceSizes can be
                // extended without a crash.
                val icon = when(i) {
                    100 -> {
                        ResourceIds9.ic_fence_100
                    }
                    200 -> {
                        ResourceIds9.ic_fence_200
                    }
                    300 -> {
                        ResourceIds9.ic_fence_300
                    }
                    400 -> {
                        ResourceIds9.ic_fence_400
                    }
                    500 -> {
                        ResourceIds9.ic_fence_500
                    }
                    1000 -> {
                        ResourceIds9.ic_fence_1000
                    }
                    else -> {
                        ResourceIds9.ic_fence_default
                    }
                }

                // Metric users see the converted format; everyone else gets the plain format with
                // the raw number, for example 200 is passed as is.
                val text = if (UnitHelper.isMetric()) {
                    formatFenceSize(i, context)
                } else {
                    formatScanTimeout(i, context)
                }
                // Selection needs an exact match, so a stored size not in fenceSizes selects no
                // item.
                val selected = i == lock?.getFenceSize()
                val action = i

                list.add(
                        ExpertSettingsItem(
                                Pair(
                                        action,
                                        text
                                ),
                                selected,
                                listener,
                                icon
                        )
                )
            }

            list
        }
    }

    /**
     * formats fence size converted by the unit helper
     *
     * @param size      the size as int
     * @param context   the context for translations
     */
    private fun formatFenceSize(size: Int, context: Context) =
        String.format(context.getString(if (size == 100) {
            // 100 gets its own format string, marking it as the default size that
            // checkMinFenceSize enforces.
            ResourceIds14.fence_size_default_converted_format
        } else {
            ResourceIds14.fence_size_converted_format
        }), UnitHelper.convert(size))

    /**
     * generates a list of possible scan timeout (location polls)
     */
    private suspend fun generateScanTimeoutsList(context: Context): ArrayList<ExpertSettingsItem> {
        return withContext(ioDispatcher) {
            val list = ArrayList<ExpertSettingsItem>()

            for (i in scanTimeouts) {
                val listener = { value: Int -> updateScanTimeout(value, context) }

                val icon = when(i) {
                    5 -> {
                        ResourceIds9.ic_timeout_5
                    }
                    10 -> {
                        ResourceIds9.ic_timeout_10
                    }
                    20 -> {
                        ResourceIds9.ic_timeout_20
                    }
                    30 -> {
                        ResourceIds9.ic_timeout_30
                    }
                    40 -> {
                        ResourceIds9.ic_timeout_40
                    }
                    else -> {
                        ResourceIds9.ic_timeout_default
                    }
                }

                // 20 is the timeout that gets the default format, for example 20 uses
                // scan_timeout_default_format and 30 uses scan_timeout_format.
                val text = String.format(context.getString(
                    if (i == 20) {
                        ResourceIds14.scan_timeout_default_format
                    } else {
                        ResourceIds14.scan_timeout_format
                    }), i)

                val selected = i == lock?.getScanTimeout()
                val action = i

                list.add(
                        ExpertSettingsItem(
                                Pair(
                                        action,
                                        text
                                ),
                                selected,
                                listener,
                                icon
                        )
                )
            }

            list
        }
    }

    /**
     * formats fence size without unit conversion
     *
     * @param size      the size as int
     * @param context   the context for translations
     */
    private fun formatScanTimeout(size: Int, context: Context) =
        String.format(context.getString(if (size == 100) {
            // Here too 100 is the size shown with the default format.
            ResourceIds14.fence_size_default_format
        } else {
            ResourceIds14.fence_size_format
        }), size)

    /**
     * saves geofence exit action
     *
     * @param action    what to do on leaving geofence
     * @param context   for translations and authorization dialogs
     */
    fun updateFenceExitAction(action: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                val helper = ConfirmationHelper(context)

                // The action is saved before any confirmation is shown, so confirming does not
                // decide whether it is stored.
                l.setLastState(action)
                AuthorizationStore.save(l)

                // Only value 2 needs confirmation, and only when the helper asks for it; every
                // other value goes straight to the battery check.
                if (helper.isAuthLifted(l) && l.getLastState() == 2) {
                    helper.showFeatureDialog(ConfirmationHelper.AuthType.FENCE_EXIT, l.getLastState().toByte(), createFeatureLimitListener(
                            context
                    ))
                } else {
                    handleFenceActionChange(l.getLastState(), context)
                }

                // The list is rebuilt from the saved lock so that the selection mark follows the
                // change.
                choices.postValue(generateGeofenceExitChoices(context))
            }
        }
    }

    /**
     * saves geofence enter action, asks the user first if smart notifications are enabled
     *
     * @param action    what to do on entering geofence
     * @param context   for translations and authorization dialogs
     */
    fun updateFenceEnterAction(action: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                if (ActionType.isSelectable(action, ExpertSettingsSelectionType.ENTER_GEOFENCE, l) || !l.isSmartNotificationsEnabled()) {
                    handleSaveGeofenceEnterAction(action, context)
                } else {
                    logger.info("user changed fence enter action and smart notification is enabled")
                    // The text depends on the authorization type and is worked out before the
                    // dialog event is posted.
                    val dialogMessage = getDialogMessage()
                    dialogEvents.postEvent(DialogData(
                            null,
                            dialogMessage,
                            TextResource(ResourceIds14.smart_notification_dialog_positive),
                            TextResource(ResourceIds14.smart_notification_dialog_negative),
                            actionCallback = object : DialogActionCallback() {
                                override fun onPositive() {
                                    // Saving happens only on the positive button; negative and
                                    // neutral leave the stored action as it was.
                                    updateFenceEnterActionOk(action, context)
                                }

                                override fun onNegative() {
                                    // no action
                                }

                                override fun onNeutral() {
                                    // no action
                                }
                            }
                    ))
                }
            }
        }
    }

    /**
     * disables smart notifications after the user confirmed it and saves the geofence enter action
     *
     * @param action    what to do on entering geofence
     * @param context   for translations and authorization dialogs
     */
    private fun updateFenceEnterActionOk(action: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                l.setSmartNotificationsForceDisabled(true)
                l.setSmartNotificationsEnabled(false)

                handleSaveGeofenceEnterAction(action, context)
            }
        }
    }

    /**
     * creates the listener that handles the result of the confirmation for a changed action
     *
     * @param context   for translations and authorization dialogs
     */
    private fun createFeatureLimitListener(context: Context) =
        object : ConfirmationHelper.AuthListener {
            override fun onFeatureSelected(
                    featureLimitation: ConfirmationHelper.AuthType,
                    action: Byte?
            ) {
                // The confirmed action goes on to the battery check; a null action is treated as
                // 0, which skips it.
                when (featureLimitation) {
                    ConfirmationHelper.AuthType.FENCE_EXIT -> {
                        handleFenceActionChange(action?.toInt() ?: 0, context)
                    }
                    ConfirmationHelper.AuthType.FENCE_ENTER -> {
                        handleFenceActionChange(action?.toInt() ?: 0, context)
                    }
                    ConfirmationHelper.AuthType.BEACON_TIMEOUT -> {
                        handleFenceActionChange(action?.toInt() ?: 0, context)
                    }
                    else -> {
                        //sink
                    }
                }
            }
        }

    /**
     * saves fence size
     *
     * @param size      the new size
     * @param context   for translations and authorization dialogs
     */
    private fun updateFenceSize(size: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                logger.debug("updating fence size for nuki ${l.nukiId} to ${size}m")
                l.setFenceSize(size)
                // A new fence size also clears the pending state before saving.
                l.notifyChanged()
                AuthorizationStore.save(l)
                lock = l
                // The list is rebuilt after the save so the new size shows as selected.
                choices.postValue(generateGeofenceSizesList(context))
            }
        }
    }

    /**
     * saves scan timeout
     *
     * @param timeout   the new timeout in minutes
     * @param context   for translations
     */
    internal fun updateScanTimeout(timeout: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                logger.debug("updating scan timeout for nuki ${l.nukiId} to $timeout mins")
                l.setScanTimeout(timeout)
                AuthorizationStore.save(l)
                lock = l
                choices.postValue(generateScanTimeoutsList(context))
            }
        }
    }

    /**
     * saves e.g. rssi or delta rssi
     *
     * @param rssi      the value
     * @param context   for translations and authorization dialogs
     */
    fun updateDelay(rssi: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                logger.debug("updating delay for nuki ${l.nukiId}")
                l.autoUnlockMinRssi = rssi
                AuthorizationStore.save(l)
                lock = l
                choices.postValue(generateRssiList(context))
            }
        }
    }

    /**
     * checks if user made a reset on intention
     *
     * @return is this a reset?
     */
    private suspend fun isManualUserReset() : Boolean {
        return withContext(ioDispatcher) {
            lock?.let { l ->
                val triggered = l.getDeviceFoundAction() == -1
                val enabled = l.getPendingState() == 0

                // Both conditions must hold; then the lock counts as reset by hand.
                if (triggered && enabled) {
                    logger.info("manual user reset detected, settings are now like after a real reset")
                }

                triggered && enabled
            } ?: false
        }
    }

    /**
     * saves fence enter action
     *
     * @param action    what to do on entering fence
     * @param context   for translations and authorization dialogs
     */
    private fun handleSaveGeofenceEnterAction(action: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                val helper = ConfirmationHelper(context)

                l.setStepIndex(action)
                // This check runs after setStepIndex, so it sees the action value just set.
                val manualUserReset = isManualUserReset()

                // Smart notifications are switched back on only after a manual reset, when the
                // lock is not tampered and has no public key.
                if (manualUserReset && !l.isSmartNotificationsEnabled() && l.isSmartNotificationsForceDisabled()) {
                    logger.info("enabling smart notifications again for nuki ${l.nukiId}")
                    l.setSmartNotificationsForceDisabled(false)
                    l.setSmartNotificationsEnabled(true)
                }

                // A single save stores both the action and any change to the smart notification
                // flags.
                AuthorizationStore.save(l)

                lock = l

                if (helper.isAuthLifted(l) && l.getPendingState() == 2) {
                    helper.showFeatureDialog(ConfirmationHelper.AuthType.FENCE_ENTER, l.getPendingState().toByte(), createFeatureLimitListener(
                            context
                    ))
                } else {
                    handleFenceActionChange(l.getPendingState(), context)
                }

                choices.postValue(generateGeofenceEnterChoices(context))
            }
        }
    }

    /**
     * handles action after changing
     *
     * @param action    the chosen action
     * @param context   for translations and authorization dialogs
     */
    fun handleFenceActionChange(action: Int, context: Context) {
        // Action 0 never needs battery whitelisting, so no dialog is posted for it.
        if (action == 0) {
            // action 0 needs no battery whitelisting
            logger.debug("changed fence action and we are white-listed (or older android version)")
        } else {
            // otherwise check battery whitelisting and show a dialog if needed
            val whitelistHelper = BatteryOptimizationDialog(context)

            if (whitelistHelper.isNotWhitelisted()) {
                logger.warn("changed fence action and we are not white-listed, asking user")

                val dialogData = DialogData(
                        null,
                        TextResource(ResourceIds14.battery_whitelist_message),
                        TextResource(ResourceIds14.battery_whitelist_positive),
                        TextResource(ResourceIds14.battery_whitelist_negative),
                        actionCallback = object : DialogActionCallback() {
                            override fun onPositive() {
                                // Remembered so onReturnFromBatterySettings can tell that the user
                                // came back from the battery settings.
                                batteryPromptPending = true
                                whitelistHelper.openSettings()
                            }

                            override fun onNegative() {
                                // Declining does not end the prompt; a second dialog about battery
                                // optimizations is shown.
                                showBatteryDialog(context)
                            }

                            override fun onNeutral() {
                                // no action
                            }
                        }
                )

                dialogEvents.postEvent(dialogData)
            }
        }
    }

    /**
     * locks can have smart notifications enabled; changing the beacon found action then has to be confirmed by
     * the user first, and after a manual reset they are enabled again
     *
     * @param action        the selected action
     * @param context       for translations and authorization dialogs
     */
    private fun updateBeaconFoundAction(action: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                val helper = ConfirmationHelper(context)

                // Same rule as for the fence enter action: saved at once unless the action is not
                // selectable and the lock is tampered.
                if (ActionType.isSelectable(action, ExpertSettingsSelectionType.DEVICE_FOUND, l) || !l.isSmartNotificationsEnabled()) {
                    l.setBeaconFoundAction(action)

                    val manualUserReset = isManualUserReset()

                    if (manualUserReset && !l.isSmartNotificationsEnabled() && l.isSmartNotificationsForceDisabled()) {
                        logger.info("enabling smart notifications again for nuki ${l.nukiId}")
                        l.setSmartNotificationsForceDisabled(false)
                        l.setSmartNotificationsEnabled(true)
                    }

                    AuthorizationStore.save(l)

                    // A separate coroutine posts the refreshed list, so it can finish after the
                    // confirmation check below.
                    viewModelScope.launch(ioDispatcher) {
                        choices.postValue(generateDeviceFoundChoices(context))
                    }
                } else {
                    logger.info("user changed beacon found action and smart notification is enabled")
                    val dialogMessage = getDialogMessage()
                    dialogEvents.postEvent(DialogData(
                            null,
                            dialogMessage,
                            TextResource(ResourceIds14.smart_notification_dialog_positive),
                            TextResource(ResourceIds14.smart_notification_dialog_negative),
                            actionCallback = object : DialogActionCallback() {
                                override fun onPositive() {
                                    updateBeaconFoundActionOk(action, context)
                                }

                                override fun onNegative() {
                                    // no action
                                }

                                override fun onNeutral() {
                                    // no action
                                }
                            }
                    ))
                    return@launch
                }

                // This runs only after the action was saved, so it checks the new stored value.
                if (helper.isAuthLifted(l) && l.getDeviceFoundAction() == 2) {
                    helper.showFeatureDialog(ConfirmationHelper.AuthType.BEACON_DISCOVERED, l.getDeviceFoundAction().toByte(), createFeatureLimitListener(
                            context
                    ))
                }
            }
        }
    }

    /**
     * disables smart notifications after the user confirmed it and saves the beacon found action
     *
     * @param action        the selected action
     * @param context       for translations and authorization dialogs
     */
    private fun updateBeaconFoundActionOk(action: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                l.setSmartNotificationsForceDisabled(true)
                l.setSmartNotificationsEnabled(false)
                // The action is set here after the flags, and a single save stores all three.
                l.setBeaconFoundAction(action)

                AuthorizationStore.save(l)

                choices.postValue(generateDeviceFoundChoices(context))
            }
        }
    }

    /**
     * saves beacon timeout action
     *
     * @param action    what to do on beacon timeout
     * @param context   for translations and authorization dialogs
     */
    private fun updateBeaconTimeoutAction(action: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            lock?.let { l ->
                val helper = ConfirmationHelper(context)

                // setBeaconTimeoutAction stores the device not found action, which
                // getDeviceNotFoundAction reads back below.
                l.setBeaconTimeoutAction(action)
                AuthorizationStore.save(l)

                if (helper.isAuthLifted(l) && l.getDeviceNotFoundAction() == 2) {
                    helper.showFeatureDialog(ConfirmationHelper.AuthType.BEACON_TIMEOUT, l.getDeviceNotFoundAction().toByte(), createFeatureLimitListener(
                            context
                    ))
                } else {
                    handleFenceActionChange(l.getDeviceNotFoundAction(), context)
                }

                choices.postValue(generateDeviceNotFoundChoices(context))
            }
        }
    }

    /**
     * generates the message shown when an action is changed while smart notifications are enabled
     *
     * @return the message to show the user in a dialog
     */
    private suspend fun getDialogMessage() : TextResource {
        return withContext(ioDispatcher) {
            lock?.let {
                // Lock and timed authorizations get their own message; any other type, or no lock,
                // gets the general message.
                val message = when(Authorization2.create(it)) {
                    is Authorization2.LockAuthorization -> {
                        TextResource(ResourceIds14.smart_notification_lock_message)
                    }
                    is Authorization2.TimedBaseAuthorization -> {
                        TextResource(ResourceIds14.smart_notification_timed_message)
                    }
                    else -> {
                        TextResource(ResourceIds14.smart_notification_message)
                    }
                }

                message
            } ?: TextResource(ResourceIds14.smart_notification_message)
        }
    }

    /**
     * shows the battery optimization dialog again when needed (when a back navigation from the battery settings screen
     * took place)
     *
     * @param context   the ui context
     */
    fun onReturnFromBatterySettings(context: Context) {
        // The dialog is shown only once per trip to the settings, and only if the app is still not
        // whitelisted.
        if (batteryPromptPending && BatteryOptimizationDialog(context).isNotWhitelisted()) {
            // Cleared before showing, so a second return does not show the dialog again.
            batteryPromptPending = false
            logger.info("user has been asked about battery before returning back to us")

            showBatteryDialog(context)
        }
    }

    /**
     * shows a dialog about battery optimizations
     *
     * @param context   the ui context (package)
     */
    private fun showBatteryDialog(context: Context) {
        val dialogData = DialogData(
                TextResource(ResourceIds14.battery_dialog_title),
                TextResource(ResourceIds14.battery_dialog_message),
                TextResource(ResourceIds14.battery_dialog_positive),
                TextResource(
                        android.R.string.ok
                ),
                actionCallback = object : DialogActionCallback() {
                    override fun onPositive() {
                        // A new helper is created with the same context, because the helper from
                        // handleFenceActionChange is not kept.
                        BatteryOptimizationDialog(context).openSettings()
                    }

                    override fun onNegative() {
                        // no action
                    }

                    override fun onNeutral() {
                        // no action
                    }
                }
        )

        dialogEvents.postEvent(dialogData)
    }
}
