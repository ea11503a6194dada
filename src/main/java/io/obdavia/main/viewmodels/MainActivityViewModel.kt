/*
 * Coordinates the main screen's startup and incoming intents. It reads the stored device
 * authorizations, decides which fragment and menu state to show, and turns widget, shortcut,
 * notification and deep-link intents into LiveData posts for the activity to observe. Most work
 * runs in coroutines on the injected ioDispatcher and reports back only through postValue, so the
 * activity reacts to posted results rather than to return values. handleStartup and initialize are
 * the entry points, and handleNewIntent routes each parsed intent by its LaunchSource, with deep
 * links dispatched further by command string. setupState is shared by setScreen and the wearable
 * check, and each of them copies it under a lock on the view model.
 */
package io.obdavia.main.viewmodels

import io.obdavia.LiveEvent
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.samsung.android.sdk.accessory.SAAgentV2
import io.obdavia.AnalyticsLogger
import io.obdavia.AnalyticsParams
import io.obdavia.App
import io.obdavia.AppContext
import io.obdavia.AppRating
import io.obdavia.AppStartAnalyticsHelper
import io.obdavia.AuthRepository2
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BatteryData
import io.obdavia.BoxService
import io.obdavia.BusinessInterestBanner
import io.obdavia.DeepLinkCommand
import io.obdavia.DeepLinkHandler
import io.obdavia.ContestsBanner
import io.obdavia.DeepLinkData
import io.obdavia.DialogData
import io.obdavia.DoorService
import io.obdavia.InHomeDeliveryParser
import io.obdavia.IntentData
import io.obdavia.IntentParser
import io.obdavia.KeyturnerService
import io.obdavia.KnobState
import io.obdavia.MainFragmentType
import io.obdavia.MatterRemoteAccessParser
import io.obdavia.MenuListOptions
import io.obdavia.Analytics
import io.obdavia.NotificationHelper
import io.obdavia.Authorization2
import io.obdavia.NukiNewsManager
import io.obdavia.NukiDeviceApi
import io.obdavia.ParsedIntent
import io.obdavia.R
import io.obdavia.ScreenKind
import io.obdavia.LaunchSource
import io.obdavia.ScreenSelection
import io.obdavia.ScreenViewTracker
import io.obdavia.ShortcutData
import io.obdavia.SpinEnd
import io.obdavia.StartupMessages
import io.obdavia.StartupMode
import io.obdavia.TextResource
import io.obdavia.WidgetData
import io.obdavia.device_setup_checklist.data.SmartLockMode
import io.obdavia.parseNukiId
import io.obdavia.wearable.service.GarminService
import io.obdavia.wearable.service.HarmonyWearService
import io.obdavia.wearable.service.TizenService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.apache.log4j.TaggedLogger

/**
 * The four device services each send a lock action for one device family, chosen from the
 * Authorization2 subtype of a stored authorization. authRepo is used only to look up the NFC deep
 * link's device. analyticsLogger receives the screen-view and user-property tracking.
 */
class MainActivityViewModel(private val ioDispatcher: CoroutineDispatcher, private val keyturnerService: KeyturnerService, private val doorService:DoorService, private val openerService: NukiDeviceApi, private val boxService: BoxService, private val authRepo: AuthRepository2, private val analyticsLogger: AnalyticsLogger) : ViewModel() {

    /**
     * Logs from this view model carry the "ui" tag.
     */
    private val logger = TaggedLogger.getLogger(MainActivityViewModel::class.java, "ui")
    //LiveData
    val favouritesSwitchLive = MutableLiveData<Boolean>()
    /**
     * Which fragment to show: the setup fragment when no device is stored, otherwise the device
     * list with a flag telling whether any favourites exist.
     */
    val screenLive = MutableLiveData<ScreenSelection>()
    /**
     * Receives setupState each time the menu type or the wearable support flags change.
     */
    val setupStateLive = MutableLiveData<MenuListOptions>()
    val favouritesPopupLive = MutableLiveData<Boolean>()
    /**
     * Asks the UI to show a screen of the given kind for a device, for example the battery screen
     * from a critical-battery notification.
     */
    val spinEndLive = MutableLiveData<SpinEnd>()
    val favouritesSetLive = MutableLiveData<Boolean>()
    /**
     * Fires with a bare marker object whenever consent has not yet been handled; the payload
     * carries no data.
     */
    val consentDialogLive = MutableLiveData<Any>()
    val consentLive = MutableLiveData<Any>()
    /**
     * Posted true when startup finds that backup consent is missing; the other startup checks are
     * then skipped.
     */
    val backupConflictLive = MutableLiveData<Boolean>()
    /**
     * Posted true when a backup conflict is pending and at least one device is stored.
     */
    val backupConflictShownLive = MutableLiveData<Boolean>()
    val rationaleLive = MutableLiveData<Boolean>()
    /** A widget's lock action for the device list to run, once. */
    val stateLive = LiveEvent<Pair<Byte, Int>>()
    /**
     * The device that a widget, shortcut or NFC link targets. For widget and NFC actions it is
     * posted before the action itself, so observers learn the device first.
     */
    val widgetNukiIdLive = MutableLiveData<Int>()
    /**
     * Generic dialogs built here, such as "device not found". Positive, negative and neutral
     * actions run as lambdas captured in the DialogData.
     */
    val popupLive = MutableLiveData<DialogData>()
    val backgroundRationaleLive = MutableLiveData<Boolean>()
    /**
     * The first device with auto unlock enabled, posted when the user asks to open the
     * smart-actions settings.
     */
    val smartActionNukiLive = MutableLiveData<Int>()
    /**
     * Navigation commands derived from deep links. Each IntentData carries a DeepLinkCommand and,
     * where known, a device id, a device type and a code.
     */
    val commandLive = MutableLiveData<IntentData>()
    /**
     * Kept separate from popupLive so that a shortcut to a deleted device has its own dialog
     * channel.
     */
    val shortcutPopupLive = MutableLiveData<DialogData>()

    /**
     * Starts in setup mode with all wearable flags false. setScreen replaces only the menu type
     * and checkWearablesSupport replaces only the three wearable flags, each through copy inside a
     * lock, so neither update overwrites the other's fields.
     */
    var setupState = MenuListOptions(StartupMode.SETUP, false, false, false)

    /**
     * Chooses state 1 when the authorization's rotation equals 2, and 3 for any other rotation.
     * The call is subscribed without handlers, so success or failure is not reported back here.
     */
    fun sendOpenerCommand(auth: Authorization) {
        val state:Byte = if (auth.rotation.toByte() == 2.toByte()) 1 else 3
        openerService.lockAction(auth, state ,false,false, false,true).subscribe()
    }

    /**
     * Chooses state 3 for a KNOB knob state and 1 for every other value, then fires the door
     * service's action without observing its result.
     */
    fun sendDoorCommand(auth: Authorization) {
        val state:Byte = when (auth.knobState) {
            KnobState.KNOB -> 3
            else -> 1
        }
        doorService.lockAction(auth, state ,false,false, false,true).subscribe()
    }

    /**
     * Same as the door command, but both KNOB and LIFT_UP_HANDLE_KNOB map to 3. The value is sent
     * through the keyturner service.
     */
    fun sendKeyturnerCommand(auth: Authorization) {
        val state:Byte = when (auth.knobState) {
            KnobState.KNOB, KnobState.LIFT_UP_HANDLE_KNOB -> 3
            else -> 1
        }
        keyturnerService.lockAction(auth, state ,false,false, false,true).subscribe()
    }

    /**
     * Cancels the notification of each device that shows a non-sticky notification, unless an auto
     * unlock is running for it or the device asks to keep it. The notification id used for cancel
     * is the device's nukiId. A null helper makes this a no-op.
     */
    fun removeStaleNotifications(notificationManager: NotificationHelper?) {
        if (notificationManager == null) return

        AuthorizationStore.getAll(false).forEach { auth ->
            if (auth == null) return
            if(auth.hasNotification() && !auth.isNotificationSticky) {
                // An auto unlock still in progress keeps its notification, so the user continues
                // to see it while the unlock runs.
                if(auth.isAutoUnlockRunning){
                    logger.warn("nuki ${auth.nukiId} is currently running an auto unlock, notification is not removed")
                }else if (auth.shouldKeepNotification()) {
                    logger.debug("notification should be kept for nuki ${auth.nukiId}")
                }else{
                    notificationManager.cancel(auth.nukiId)
                }
            }
        }
    }

    /**
     * Posts from the IO coroutine; the value reaches observers on the main thread.
     */
    fun setFavourites(value: Boolean) {
        viewModelScope.launch (ioDispatcher){
            favouritesSetLive.postValue(value)
        }
    }


    /**
     * Marks the device's stored status as loading, stamped with the current time, before a widget-
     * or shortcut-triggered action starts. The write happens on ioDispatcher.
     */
    fun setLoadingState(nukiId:Int) {
        viewModelScope.launch(ioDispatcher) {
            logger.info("resetting state to loading before triggered action starts")
            Authorization2.create(AuthorizationStore.getById(nukiId))
            // 65533 is the loading state
            AuthorizationStore.updateStatus(nukiId, 65533, System.currentTimeMillis(), 0)
        }
    }

    /**
     * Picks the start screen from the number of stored devices, whether favourites are included or
     * not. Example: with 3 devices and 0 favourites it posts NukiDevicesFragment with
     * isFavouritesSet false, and the favourites hint check then returns early because no
     * favourites exist. With any count, the consent dialog check runs afterwards.
     */
    fun setScreen() {
        viewModelScope.launch(ioDispatcher) {
            logger.info("refreshing MainActivity started")
            val devices = AuthorizationStore.count(false)

            // With no devices, setupState is reset to a fresh setup value, which also clears any
            // wearable flags already stored in it.
            if (devices == 0) {
                setupState = MenuListOptions(StartupMode.SETUP, false, false, false)
                screenLive.postValue(ScreenSelection(MainFragmentType.SetupFragment, false))
                favouritesSwitchLive.postValue(false)
                setupStateLive.postValue(setupState)
                logger.info("refreshing MainActivity finished with no devices - show setup fragment")
            } else {
                // Only the menu type changes here, so wearable flags found by
                // checkWearablesSupport are kept.
                synchronized(this@MainActivityViewModel) { setupState = setupState.copy(menuListType = StartupMode.DEFAULT) }

                val isFavouritesSet = AuthorizationStore.count(true) != 0
                screenLive.postValue(ScreenSelection(MainFragmentType.NukiDevicesFragment, isFavouritesSet))
                setupStateLive.postValue(setupState)
                checkIfShouldShowFavouritesPopupOnceInAppLifetime()
                logger.info("refreshing MainActivity finished, show NukiDevicesFragment with $devices devices")
            }
            showConsentDialogIfNeeded()
        }

    }

    /**
     * Runs synchronously on the caller's thread. It is called from initialize after the wearable
     * check has been launched.
     */
    fun runStartupChecks() {
        logger.info("startup checks start")

        val prefs = App.getPreferences()
        // Without backup consent every later check is skipped, including rating, news, contests
        // and the analytics user properties, until a later run finds consent.
        if (!prefs.hasBackupConsent()) {
            logger.warn("missing consent for backup conflict")
            backupConflictLive.postValue(true)
            return
        }
        // A pending conflict is reported only when devices exist; with an empty store there is
        // nothing to conflict with.
        if (prefs.isBackupConflictPending() && !AuthorizationStore.isEmpty2()) {
            backupConflictShownLive.postValue(true)
        }

        AppRating.checkOnStartup()
        StartupMessages.schedule()

        // Checks the stored devices for business mode before the news manager and banners update.
        checkNewsletterAndNukiClub()

        val nukiNewsManager = NukiNewsManager()
        nukiNewsManager.update(AuthorizationStore.getAll(false), App.getPreferences())

        ContestsBanner.update()

        // Rating is shown as a warning entry instead of a dialog.
        if (AppRating.shouldShowRating()) {
            logger.info("scheduling rating display (as warning)")

            logger.info("adding rating warning")
            AppRating.addRatingWarning()
        }
        updateAnalyticsUserProperties()

        logger.info("startup checks finished")
    }


    /**
     * Posts directly, so this may be called from any thread.
     */
    fun setFavouritesPopup(isFavourites: Boolean) {
        favouritesPopupLive.postValue(isFavourites)
    }

    // show favourite/all message once
    fun checkIfShouldShowFavouritesPopupOnceInAppLifetime(){
        // The preference flag is cleared before posting, so the switch hint is posted at most once
        // while that preference stays false.
        viewModelScope.launch(ioDispatcher){
            if(AuthorizationStore.count(true) == 0) return@launch
            val preferences = App.getPreferences() ?: return@launch
            if(preferences.shouldShowFavouritesSwitch()){
                preferences.setShowFavouritesSwitch(false)
                logger.info("show favourites/all devices switch")
                favouritesSwitchLive.postValue(true)
            }
        }
    }

    /**
     * Does nothing once consent is handled. Before that, both Firebase analytics and performance
     * collection are switched off on each call.
     */
    fun showAnalyticsAppTrackingConsentDialog(value:Boolean) {
        viewModelScope.launch(ioDispatcher) {
            if (App.getPreferences().isConsentHandled()) return@launch
            logger.info("disable firebase analytics collection")
            FirebaseAnalytics.getInstance(AppContext.get()).setAnalyticsCollectionEnabled(false)
            FirebasePerformance.getInstance().isPerformanceCollectionEnabled = false
        }
    }


    /**
     * The nuki_club warning is always removed first. The business banner is scheduled only when at
     * least one stored device is in BUSINESS smart lock mode.
     */
    fun checkNewsletterAndNukiClub() {
        logger.info("check for newsletter and nukiclub")
        val businessDevices = AuthorizationStore.getAll(false).filter { it.smartLockMode == SmartLockMode.BUSINESS }
        Analytics.removeWarning("nuki_club")
        if (businessDevices.isNotEmpty()) {
            BusinessInterestBanner.schedule()
        }
    }

    /**
     * Shorthand for postSpinEnd with the battery screen kind.
     */
    fun showBatteryScreen(nukiId:Int) {
        postSpinEnd(nukiId, ScreenKind.BATTERY_SCREEN)
    }

    /**
     * Skipped when no devices are stored or no PackageManager is given. Garmin and HarmonyWear are
     * checked synchronously. Tizen support is reported later through the SAAgent callback, so
     * setupStateLive gets the final flags only once that callback or the error path runs.
     */
    fun checkWearablesSupport(packageManager: PackageManager?) {
        viewModelScope.launch(ioDispatcher) {
            if (AuthorizationStore.isEmpty2()) return@launch
            if (packageManager == null) return@launch
            val isGarminSupported = GarminService.isAvailable(packageManager)
            val isHarmonyWearSupported = HarmonyWearService.isAvailable(packageManager)
            // A local that the callback writes; it holds the Tizen result used in the copy below.
            var isTizenSupported = false
            try {
                TizenService.requestAgent(object : SAAgentV2.RequestAgentCallback {
                    override fun onAgentAvailable(saAgentV2: SAAgentV2) {
                        try {
                            // A ClassCastException here sets the Tizen flag to false, while the
                            // other two flags are still posted.
                            val tizenService = saAgentV2 as TizenService
                            isTizenSupported = tizenService.isSupported
                        } catch (e: ClassCastException) {
                            isTizenSupported = false
                            logger.error("SAAgent has wrong type")
                        }
                        synchronized(this@MainActivityViewModel) { setupState = setupState.copy(hasGarminSupport = isGarminSupported, hasHarmonyWearSupport = isHarmonyWearSupported, hasTizenSupport = isTizenSupported) }
                        setupStateLive.postValue(setupState)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        logger.error("SAAgent could not be initialized $errorCode - $errorMessage")
                        // On an agent error, Garmin and HarmonyWear results are still posted, with
                        // Tizen false.
                        synchronized(this@MainActivityViewModel) { setupState = setupState.copy(hasGarminSupport = isGarminSupported, hasHarmonyWearSupport = isHarmonyWearSupported, hasTizenSupport = false) }
                        setupStateLive.postValue(setupState)
                    }
                })
            } catch (exception: Exception) {
                logger.error("Error while checking for tizen support")
                synchronized(this@MainActivityViewModel) { setupState = setupState.copy(hasGarminSupport = isGarminSupported, hasHarmonyWearSupport = isHarmonyWearSupported, hasTizenSupport = false) }
                setupStateLive.postValue(setupState)
            }
        }
    }


    /**
     * Pairs the device id with the screen kind in one SpinEnd value for the observer.
     */
    fun postSpinEnd(nukiId: Int, spinEndScreenType:ScreenKind) {
        spinEndLive.postValue(SpinEnd(nukiId, spinEndScreenType))
    }

    /**
     * Sets one user property for the total device count, then one per device type. Each type's
     * count is the number of stored authorizations whose Authorization2.create result is an
     * instance of that type's class. Example: two authorizations that create ModernAuthorization
     * give total_number_ plus the SL raw type the value "2".
     */
    fun trackDeviceCounts() {
        analyticsLogger.setUserProperty("total_number_devices", AuthorizationStore.count(false).toString())
        val deviceTypes = listOf(
            AnalyticsParams.DeviceType.SL.deviceTypeRaw to Authorization2.ModernAuthorization::class.java,
            AnalyticsParams.DeviceType.SD.deviceTypeRaw to Authorization2.TimedBaseAuthorization::class.java,
            AnalyticsParams.DeviceType.OP.deviceTypeRaw to Authorization2.LockAuthorization::class.java,
            AnalyticsParams.DeviceType.VSL.deviceTypeRaw to Authorization2.SimpleAuthorization::class.java,
            AnalyticsParams.DeviceType.BX.deviceTypeRaw to Authorization2.ConfigurableAuthorization::class.java,
        )

        for ((typePrefix, clazz) in deviceTypes) {
            val paramName = "total_number_$typePrefix"
            // The store is read again for each type, and each authorization is converted anew
            // every time.
            val count = AuthorizationStore.getAll(false).count { clazz.isInstance(Authorization2.create(it)) }
            analyticsLogger.setUserProperty(paramName, count.toString())
        }
    }

    /**
     * Runs AppStartAnalyticsHelper over all stored authorizations off the main thread.
     */
    fun updateAnalyticsUserProperties() {
        viewModelScope.launch(ioDispatcher)  {
            logger.info("init AppStartAnalyticsHelper on App start")
            val analyticsHelper = AppStartAnalyticsHelper(analyticsLogger)
            analyticsHelper.track(AuthorizationStore.getAll(false))
        }
    }

    /**
     * Sends an app-local broadcast with no extras, so receivers must reload the authorization
     * status themselves.
     */
    fun sendAuthStatusBroadcast() {
        logger.debug("bottom sheet update triggered")

        val intent = Intent("io.obdavia.AUTH_STATUS_UPDATED")
        val broadcastManager = LocalBroadcastManager.getInstance(AppContext.get())
        broadcastManager.sendBroadcast(intent)
    }

    /**
     * handles the startup with given intent
     * @param isSessionAuthenticated nothing is done if the session is not authenticated
     * @param notificationManager used to remove stale notifications
     * @param intent  of activity to handle
     */
    fun handleStartup(isSessionAuthenticated: Boolean, notificationManager: NotificationHelper?, intent: Intent) {
        if (!isSessionAuthenticated) {
            return
        }

        setScreen()
        handleNewIntent(intent)
        removeStaleNotifications(notificationManager)
        val screenViewTracker = ScreenViewTracker(analyticsLogger)
        screenViewTracker.logScreenView(ScreenViewTracker.ScreenName.MAIN_SCREEN)
        trackDeviceCounts()
    }

    /**
     * Launches the asynchronous wearable check, then runs the startup checks synchronously.
     */
    fun initialize(packageManager: PackageManager?) {
        checkWearablesSupport(packageManager)
        runStartupChecks()
    }

    /**
     * An intent can yield several entries, and each one is handled in order. An entry whose
     * payload type does not match its LaunchSource, for example a WIDGET entry without WidgetData,
     * is skipped without logging.
     */
    fun handleNewIntent(intent: Intent) {
        logger.debug("handle new intent")
        val intentDataList: List<ParsedIntent> = IntentParser.parse(intent)

        for (intentData in intentDataList) {
            val data = intentData.data
            when (intentData.type) {
                LaunchSource.WIDGET -> {
                    if (data is WidgetData) {
                        logger.debug("widget intent received - trigger actions")
                        handleWidgetIntent(data)
                    }
                }

                LaunchSource.SHORTCUT -> {
                    if (data is ShortcutData) {
                        logger.debug("shortcut intent received - open bottom sheet view")
                        handleShortcutIntent(data)
                    }
                }

                LaunchSource.NOTIFICATION_LOCATION_PERMISSION,
                LaunchSource.NOTIFICATION_ACTIVITY_RECOGNITION_PERMISSION,
                LaunchSource.NOTIFICATION_SMART_ACTIONS -> {
                    logger.debug("notification intent received")
                    handleNotificationIntent(intentData.type)
                }

                LaunchSource.DEEP_LINK -> {
                    if (data is DeepLinkData) {
                        logger.debug("deeplink intent received, command: ${data.command}")
                        handleDeepLink(data)
                    }
                }

                LaunchSource.NOTIFICATION_BATTERY_CRITICAL -> {
                    if (data is BatteryData) {
                        postSpinEnd(data.nukiId, ScreenKind.BATTERY_SCREEN)
                    }
                }
                else -> {}
            }
        }

        // Runs after every handled intent, even when parsing gives an empty list.
        showAnalyticsAppTrackingConsentDialog(intentDataList.any {it.type == LaunchSource.WIDGET || it.type == LaunchSource.SHORTCUT})

    }

    /**
     * Matches the command string exactly. "app" is accepted as a no-op. For any other unknown
     * command, only a first path segment equal to "activate" is handled, as a guarantee plus link;
     * everything else is ignored.
     */
    fun handleDeepLink(deepLinkData: DeepLinkData) {
        when (deepLinkData.command) {
            "delete" -> handleDeleteDeepLink(deepLinkData)
            "activate-shs" -> handleShsDeepLink(deepLinkData)
            "invite" -> handleInviteDeepLink(deepLinkData)
            "nuki-handler/remote-access" -> handleMatterRemoteAccessDeepLink(deepLinkData)
            "nuki-handler/ihd" -> handleIHDDeepLink(deepLinkData)
            "nuki-handler/nfc" -> handleNFCDeepLink(deepLinkData)
            "id" -> handleIdDeepLink(deepLinkData)
            "app" -> {} // do nothing
            "name" -> handleNameDeeplink(deepLinkData)
            "manage-box-package" -> handleBoxSubscription(deepLinkData)
            "remoteaccess" -> handleRemoteAccessDeeplink(deepLinkData)
            "nuki-handler/promote-remote-access" -> handleMatterPromoteDeepLink(deepLinkData)
            else -> {
                if (deepLinkData.pathSegments.isNotEmpty() && deepLinkData.pathSegments[0] == "activate") {
                    handleGuaranteePlusDeepLink(deepLinkData)
                }
            }
        }
    }

    /**
     * The first path segment may be either a nukiId or a uniqueId, and both are compared as Long.
     * Example: "123" matches a device whose nukiId is 123 or whose uniqueId is 123. A non-numeric
     * segment such as "abc" throws NumberFormatException, which becomes null and is logged as not
     * found.
     */
    fun handleDeleteDeepLink(deepLinkData: DeepLinkData) {
        viewModelScope.launch(ioDispatcher) {
            if (deepLinkData.pathSegments.isEmpty()) {
                logger.error("Received invalid delete deep link intent - no nukiId provided")
                return@launch
            }
            val auth = deepLinkData.pathSegments[0]
            val nukiId = try {
                val parsedInt = auth.toLong()
                AuthorizationStore.getAll(false).firstOrNull { it.nukiId.toLong() == parsedInt || it.uniqueId == parsedInt }
            } catch (e: NumberFormatException) { null }?.nukiId

            if(nukiId == null) {
                logger.warn("could not find nuki $auth to show delete request")
                return@launch
            }

            commandLive.postValue(IntentData(DeepLinkCommand.CMD_DELETE, nukiId = nukiId))
        }
    }

    /**
     * Accepts stored devices whose Authorization2 type is ModernAuthorization or
     * TimedBaseAuthorization. The first path segment is the activation code. A nukiId is passed
     * only when exactly one such device exists; with several it is null.
     */
    fun handleShsDeepLink(deepLinkData: DeepLinkData) {
        if (deepLinkData.pathSegments.isEmpty()) {
            logger.error("Can't handle SHS deep link intent without activation code")
            return
        }

        // Runs synchronously on the caller's thread and converts each authorization twice in the
        // filter.
        val smartLocksOrDoors = AuthorizationStore.getAll(false).filter { Authorization2.create(it) is Authorization2.ModernAuthorization || Authorization2.create(it) is Authorization2.TimedBaseAuthorization }
        if (smartLocksOrDoors.isEmpty()) {
            logger.error("Received SHS deep link intent for non existing smartlock/smartdoor")
            popupLive.postValue(DialogData(title = null, message = TextResource(R.string.device_not_found), positiveButtonText = TextResource(android.R.string.ok), negativeButtonText = null))
            return
        }

        commandLive.postValue(IntentData(DeepLinkCommand.CMD_SHS, code = deepLinkData.pathSegments[0], nukiId =  if(smartLocksOrDoors.size == 1) smartLocksOrDoors[0].nukiId else null))
    }

    /**
     * Forwards the first path segment unchanged as the invite code; no device is looked up.
     */
    fun handleInviteDeepLink(deepLinkData: DeepLinkData) {
        if (deepLinkData.pathSegments.isEmpty()) {
            logger.error("Received invalid invite deep link intent - no invite code provided")
            return
        }

        val inviteCode = deepLinkData.pathSegments[0]
        commandLive.postValue(IntentData(DeepLinkCommand.CMD_INVITE, code = inviteCode))
    }

    /**
     * DeepLinkHandler decides the outcome. A processed link forwards its own IntentData, an
     * unhandled link falls back to the smart-door remote access flow, and a missing device shows a
     * dialog. Any other result posts nothing.
     */
    fun handleRemoteAccessDeeplink(deepLinkData: DeepLinkData) {
        viewModelScope.launch(ioDispatcher) {
            val codeRedeemResult = DeepLinkHandler.handleDeeplink(deepLinkData)
            when {
                codeRedeemResult is DeepLinkHandler.DeepLinkProcessed -> {
                    commandLive.postValue(codeRedeemResult.data)
                }
                codeRedeemResult == DeepLinkHandler.NotHandled -> {
                    launchRemoteAccessIntent(deepLinkData)
                }
                codeRedeemResult == DeepLinkHandler.NoSuitableDeviceFound -> {
                    popupLive.postValue(DialogData(title = null, message = TextResource(R.string.device_not_found), positiveButtonText = TextResource(android.R.string.ok), negativeButtonText = null))
                }
            }
        }
    }

    /**
     * The segment is tried first as a plain Int, for example "42" gives 42. Otherwise parseNukiId
     * is used. If that throws, id 0 is posted, so the link still produces a command.
     */
    fun handleIdDeepLink(deepLinkData: DeepLinkData) {
        if (deepLinkData.pathSegments.isEmpty()) {
            logger.error("Received invalid id deep link intent")
            return
        }

        val nukiIdText = deepLinkData.pathSegments[0]
        val nukiId = nukiIdText.toIntOrNull()
        if(nukiId != null) {
            showNukiFromIntent(nukiId)
        } else {
            try {
                showNukiFromIntent(nukiIdText.parseNukiId())
            } catch (e: Exception) {
                logger.error("problem with parsing nuki id: "+e.message)
                showNukiFromIntent(0)
            }
        }
    }

    /**
     * Posts CMD_NAME_OR_ID from an IO coroutine; no check is made here that the device exists.
     */
    fun showNukiFromIntent(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            commandLive.postValue(IntentData(DeepLinkCommand.CMD_NAME_OR_ID, nukiId = nukiId))
        }
    }

    /**
     * The first path segment is looked up as a device name, and the id the store returns is posted
     * through showNukiFromIntent.
     */
    fun handleNameDeeplink(deepLinkData: DeepLinkData) {
        viewModelScope.launch(ioDispatcher) {
            if (deepLinkData.pathSegments.isEmpty()) {
                logger.error("Received invalid name deep link intent")
                return@launch
            }
            val nukiName = deepLinkData.pathSegments[0]
            showNukiFromIntent(AuthorizationStore.findNukiIdByName(nukiName))
        }
    }

    /**
     * A missing nukiId query parameter becomes "" and then null, so the link is ignored. Known
     * devices get their id posted first, then after DELAY the lock action matching their
     * Authorization2 type is sent. Types without a mapping are only logged.
     */
    fun handleNFCDeepLink(deepLinkData: DeepLinkData) {
        viewModelScope.launch(ioDispatcher) {
            val nukiId = deepLinkData.queryParams.getOrDefault("nukiId", "").toIntOrNull()
            if (nukiId == null) {
                logger.debug("No nukiId for nfc lock action given")
                return@launch
            }
            val suitAuthorization = authRepo.getAuthorization(nukiId)

            if (suitAuthorization != null) {
                widgetNukiIdLive.postValue(nukiId)
                delay(DELAY)
                when (Authorization2.create(suitAuthorization)) {
                    is Authorization2.ModernAuthorization -> sendKeyturnerCommand(suitAuthorization)
                    is Authorization2.LockAuthorization -> sendOpenerCommand(suitAuthorization)
                    is Authorization2.TimedBaseAuthorization -> sendDoorCommand(suitAuthorization)
                    is Authorization2.ConfigurableAuthorization -> sendBoxUnlock(suitAuthorization)
                    else -> logger.debug("No suitable device $nukiId for nfc lock action found")
                }
            } else {
                logger.debug("No suitable device " + nukiId + "for nfc lock action found")
            }
        }
    }

    /**
     * Only a Valid parse result yields a command carrying the parsed nukiId and code; all others
     * are logged as invalid.
     */
    fun handleIHDDeepLink(deepLinkData: DeepLinkData) {
        viewModelScope.launch(ioDispatcher) {
            val ihdResult = InHomeDeliveryParser.parse(deepLinkData.queryParams)
            if (ihdResult is InHomeDeliveryParser.Result.Valid) {
                commandLive.postValue(
                    IntentData(
                        commandType = DeepLinkCommand.CMD_IN_HOME_DELIVERY,
                        ihdNukiId = ihdResult.nukiId,
                        ihdCode = ihdResult.code
                    )
                )
            } else {
                logger.error("Received invalid In Home Delivery deeplink intent.")
            }
        }
    }

    /**
     * The first path segment must be an Int device id; a non-numeric one returns silently without
     * a dialog. A stored device that is not a ConfigurableAuthorization gets the same "box not
     * found" dialog as a missing one.
     */
    fun handleBoxSubscription(deepLinkData: DeepLinkData) {
        viewModelScope.launch(ioDispatcher) {
            if (deepLinkData.pathSegments.isEmpty()) {
                logger.error("Can't handle box subscription deep link intent without nukiId")
                return@launch
            }

            val nukiId = deepLinkData.pathSegments[0].toIntOrNull() ?: return@launch
            val nukiDevice = AuthorizationStore.getById(nukiId)
            if (nukiDevice != null && Authorization2.create(nukiDevice) is Authorization2.ConfigurableAuthorization) {
                logger.info("show box manage subscriptions screen from deeplink")
                commandLive.postValue(IntentData(DeepLinkCommand.CMD_MANAGE_BOX_PACKAGE, nukiId = nukiId, deviceType = nukiDevice.deviceType))
            } else {
                logger.warn("could not find nuki $nukiId to show box manage subscriptions screen")
                popupLive.postValue(DialogData(title = null, message = TextResource(R.string.box_not_found), positiveButtonText = TextResource(android.R.string.ok), negativeButtonText = null))
            }
        }
    }

    /**
     * Accepts devices that are ModernLockAuthorization and synced. As with the other multi-device
     * links, the nukiId and deviceType are filled in only when exactly one device qualifies.
     */
    fun handleMatterPromoteDeepLink(deepLinkData: DeepLinkData) {
        val smartLocksGBasic = AuthorizationStore.getAll(false).filter { Authorization2.create(it) is Authorization2.ModernLockAuthorization && it.isSynced }

        if (smartLocksGBasic.isEmpty()) {
            logger.error("Received promote matter intent with no existing SL4GBasic & active paywall")
            popupLive.postValue(DialogData(title = null, message = TextResource(R.string.device_not_found), positiveButtonText = TextResource(android.R.string.ok), negativeButtonText = null))
            return
        }

        commandLive.postValue(
            IntentData(
                commandType = DeepLinkCommand.CMD_MATTER_PROMOTE_REMOTE_ACCESS,
                nukiId = if(smartLocksGBasic.size == 1) smartLocksGBasic[0].nukiId else null,
                deviceType = if(smartLocksGBasic.size == 1) smartLocksGBasic[0].deviceType else null
            )
        )
    }

    /**
     * Expects at least two path segments: the first is "activate", as checked by handleDeepLink,
     * and the second is the code. Example: ["activate", "X1"] gives code "X1". Only
     * ModernAuthorization devices count as smart locks here.
     */
    fun handleGuaranteePlusDeepLink(deepLinkData: DeepLinkData) {
        if (deepLinkData.pathSegments.size < 2) {
            logger.error("Received invalid guarantee plus deep link intent")
            return
        }

        val smartLocks = AuthorizationStore.getAll(false).filter { Authorization2.create(it) is Authorization2.ModernAuthorization }
        if (smartLocks.isEmpty()) {
            logger.error("Received guarantee plus deep link intent for non existing smartlock")
            popupLive.postValue(DialogData(title = null, message = TextResource(R.string.guarantee_plus_no_smart_lock), positiveButtonText = TextResource(R.string.guarantee_plus_confirm), negativeButtonText = null))
            return
        }
        commandLive.postValue(
            IntentData(
                DeepLinkCommand.CMD_GUARANTEE_PLUS,
                code = deepLinkData.pathSegments[1],
                nukiId = if (smartLocks.size == 1) smartLocks[0].nukiId else null
            )
        )
    }

    /**
     * Path segments are [code] or [code, nukiId]. With only a code, the first stored smart door is
     * used, or an "add smart door" dialog is shown if none exist. With a nukiId, for example ["C",
     * "17"], door 17 must exist or the same dialog is shown. Three or more segments, a non-numeric
     * id, or no doors at all in the two-segment case end silently.
     */
    fun launchRemoteAccessIntent(deepLinkData: DeepLinkData) {
        if (deepLinkData.pathSegments.isEmpty()) {
            logger.error("Received invalid remote access intent for smart door")
            return
        }
        val smartDoors = AuthorizationStore.getAll(false).filter { Authorization2.create(it) is Authorization2.TimedBaseAuthorization }

        // In this branch the first door in store order is chosen even when several doors exist.
        if (deepLinkData.pathSegments.size == 1) { // remote access without nuki id
            logger.debug("Received raac without nuki id")
            if (smartDoors.isEmpty()) {
                logger.error("app has no doors, displaying error")
                popupLive.postValue(
                    DialogData(
                        title = null,
                        message = TextResource(R.string.no_smart_door_found),
                        positiveButtonText = TextResource(R.string.add_smart_door),
                        negativeButtonText = TextResource(android.R.string.cancel),
                        actionPositiveFunction = {
                            commandLive.postValue(IntentData(DeepLinkCommand.REMOTE_ACCESS_ADD_SD))
                        }
                    )
                )
                return
            } else { // app has at least 1 door
                logger.debug("app has at least one door, forwarding user to redeem code screen")
                commandLive.postValue(
                    IntentData(
                        commandType = DeepLinkCommand.CMD_REMOTE_ACCESS_SMART_DOOR,
                        code = deepLinkData.pathSegments[0],
                        nukiId = smartDoors[0].nukiId,
                        deviceType = smartDoors[0].deviceType
                    )
                )
                return
            }
        }

        // Reached only with two or more segments; longer paths and apps without doors stop here
        // without a dialog.
        if (smartDoors.isEmpty() || deepLinkData.pathSegments.size != 2) {
            return
        }

        val nukiId = deepLinkData.pathSegments[1].toIntOrNull() ?: return
        logger.debug("Received raac enter intent for nuki $nukiId")

        val smartDoor = smartDoors.firstOrNull { it.nukiId == nukiId }

        if (smartDoor == null) {
            logger.error("no smart door with id $nukiId was found, displaying error")
            popupLive.postValue(
                DialogData(
                    title = null,
                    message = TextResource(R.string.no_smart_door_found),
                    positiveButtonText = TextResource(R.string.add_smart_door),
                    negativeButtonText = TextResource(android.R.string.cancel),
                    actionPositiveFunction = {
                        commandLive.postValue(IntentData(DeepLinkCommand.REMOTE_ACCESS_ADD_SD))
                    }
                )
            )
            return
        } else { // user device exists
            commandLive.postValue(
                IntentData(
                    commandType = DeepLinkCommand.CMD_REMOTE_ACCESS_SMART_DOOR,
                    code = deepLinkData.pathSegments[0],
                    nukiId = nukiId,
                    deviceType = smartDoor.deviceType
                )
            )
        }
    }

    /**
     * MatterRemoteAccessParser checks the query parameters against all stored authorizations. A
     * missing code is only logged, and an unknown device shows a dialog. Several candidates post
     * the command with nukiId and deviceType set to 0. A single match posts its own id and type.
     */
    fun handleMatterRemoteAccessDeepLink(deepLinkData: DeepLinkData) {
        val result = MatterRemoteAccessParser.parse(deepLinkData.queryParams, AuthorizationStore.getAll(false))
        if (result == MatterRemoteAccessParser.Result.MissingActivationCode) {
            logger.error("Can't handle Matter remote access deep link without activation code")
            return
        }
        if (result == MatterRemoteAccessParser.Result.DeviceNotFound) {
            logger.error("Nuki with the given Id and required device type was not found")
            popupLive.postValue(DialogData(title = null, message = TextResource(R.string.device_not_found), positiveButtonText = TextResource(android.R.string.ok), negativeButtonText = null))
            return
        }
        if (result is MatterRemoteAccessParser.Result.MultipleDevices) {
            logger.debug("Received activation code without nuki id and multiple possible devices in app - showing selector")
            commandLive.postValue(IntentData(DeepLinkCommand.CMD_MATTER_REMOTE_ACCESS, code = result.activationCode, nukiId = 0, deviceType = 0))
            return
        }
        if (result is MatterRemoteAccessParser.Result.Success) {
            logger.debug("Parsed data successfully - opening redeem flow")
            commandLive.postValue(
                IntentData(
                    DeepLinkCommand.CMD_MATTER_REMOTE_ACCESS,
                    code = result.activationCode,
                    nukiId = result.authorization.nukiId,
                    deviceType = result.authorization.deviceType
                )
            )
        }
    }

    /**
     * The device id is posted first and the action DELAY milliseconds later. The action byte and
     * device id go out together on the single-delivery stateLive.
     */
    fun handleWidgetIntent(fbWidget: WidgetData) {
        viewModelScope.launch(ioDispatcher) {
            widgetNukiIdLive.postValue(fbWidget.nukiId)
            delay(DELAY)
            stateLive.postValue(Pair(fbWidget.action.toByte(), fbWidget.nukiId))
        }
    }

    /**
     * A shortcut to a device that is no longer stored shows a dialog instead of selecting the
     * device.
     */
    fun handleShortcutIntent(shortcut: ShortcutData) {
        viewModelScope.launch(ioDispatcher) {
            if (AuthorizationStore.getById(shortcut.nukiId) == null) {
                shortcutPopupLive.postValue(DialogData(title = TextResource(R.string.device_not_found), message = TextResource(R.string.device_not_found), positiveButtonText = TextResource(android.R.string.ok), negativeButtonText = null))
                return@launch
            }
            widgetNukiIdLive.postValue(shortcut.nukiId)
        }
    }

    /**
     * The smart-actions dialog is skipped once the user has chosen "don't show again". Its
     * negative button opens the auto-unlock settings, and its neutral button stores that choice.
     * The two permission notifications only post their rationale flags.
     */
    fun handleNotificationIntent(screenKindType: LaunchSource) {
        when (screenKindType) {
            LaunchSource.NOTIFICATION_SMART_ACTIONS -> {
                if (!App.getPreferences().shouldShowSmartActionsDialog()) return // dont show again

                popupLive.postValue(
                    DialogData(
                        title = TextResource(R.string.smart_actions_dialog_title),
                        message = TextResource(R.string.smart_actions_dialog_message),
                        positiveButtonText = TextResource(android.R.string.ok),
                        negativeButtonText = TextResource(R.string.smart_actions_dialog_settings),
                        neutralButton = TextResource(R.string.dont_show_again),
                        actionPositiveFunction = { }, // do nothing
                        actionNegativeFunction = {
                            openAutoUnlockSettings()
                        },
                        actionNeutralFunction = {
                            App.getPreferences().setShowSmartActionsDialog(false)
                        }
                    )
                )
            }

            LaunchSource.NOTIFICATION_LOCATION_PERMISSION -> {
                logger.debug("showing rationale for background location")
                backgroundRationaleLive.postValue(true)
            }

            LaunchSource.NOTIFICATION_ACTIVITY_RECOGNITION_PERMISSION -> {
                logger.debug("showing rationale for AR missing")
                rationaleLive.postValue(true)
            }

            else -> {}
        }
    }

    // search nuki that has AutoUnlock enabled and launch settings for it
    fun openAutoUnlockSettings() {
        // Picks the first stored device with auto unlock enabled. If none exists, nothing is
        // posted and only an error is logged.
        val autoUnlockNuki = AuthorizationStore.getAll(false).firstOrNull { it.isAutoUnlockEnabled }
        if (autoUnlockNuki != null) {
            smartActionNukiLive.postValue(autoUnlockNuki.nukiId)
            return
        }
        logger.error("Got no device when trying to open SmartActionCenter AU Settings")
    }

    /**
     * Runs on the caller's thread; from setScreen that is the IO coroutine.
     */
    fun showConsentDialogIfNeeded(){
        if(!App.getPreferences().isConsentHandled()){
            logger.info("show consent dialog")
            consentDialogLive.postValue(Any())
        }
    }

    /**
     * Always sends action value 1 through the box service and subscribes without handling the
     * result.
     */
    fun sendBoxUnlock(auth: Authorization) {
        boxService.executeLockAction(auth, 1, false, false, false, true).subscribe()
    }

    companion object {
        /**
         * Milliseconds between posting a device id and posting or sending its action, used by the
         * widget and NFC paths.
         */
        private const val DELAY = 700L
    }

    /** The device whose details (its settings screen) the activity opens. */
    val nukiDetailsLive = LiveEvent<Int>()

    /** A device's bottom sheet asked for the device's details. */
    fun openNukiDetails(nukiId: Int) {
        nukiDetailsLive.postValue(nukiId)
    }
}
