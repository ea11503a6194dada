/*
 * Holds the state of a keypad's settings screen and sends each edit to the paired device as an Rx
 * request. Each request helper asks Authorization2.create what kind deviceAuth is and picks a
 * service from it: openerService for LockAuthorization, doorService for TimedBaseAuthorization,
 * keyturnerService otherwise. An edit changes keypadAuth or authEntry at once and stores a
 * lastAction that replays it and an undoAction that rolls the local change back. It then posts
 * SHOW_SAVING and starts the request. Results come back on the main thread as ViewState events on
 * viewEvents plus LiveData updates. deviceAuth and securityPin must be set before a request is
 * wanted; with deviceAuth null the methods start no request.
 */
package io.obdavia.ui.fragment.general

import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorService
import io.obdavia.ErrorHandler
import io.obdavia.EventLiveData
import io.reactivex.Observable
import io.reactivex.MaybeSource
import io.obdavia.FirmwareVersions
import io.obdavia.DeviceInfo3
import io.obdavia.KeypadRepository2
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import io.reactivex.Maybe
import androidx.lifecycle.MutableLiveData
import io.obdavia.NukiDeviceApi
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.obdavia.AuthorizationStore
import io.obdavia.TextStyleSpec
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.data.Firmware
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.ui.fragment.general.Keypad2SettingsFragment.Companion.logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The three services offer the same operations, and a given deviceAuth is served by only one of
 * them. ioDispatcher is used only by checkShouldShowLegal; the Rx requests run on Schedulers.io().
 */
class Keypad2SettingsViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    val keypadService: KeypadRepository2
) :
    ViewModel() {
    /**
     * Guards loadKeypadData: once true, later calls, including replays through lastAction, return
     * without doing anything.
     */
    var keypadDataLoaded: Boolean = false
    var nukiId: Int = 0
    /**
     * Sent with the update, delete and accessory-info requests; a BadPinResultException from
     * updateAuthTask or deleteAuth means the device refused this value.
     */
    var securityPin: Int = 0
    /**
     * Edited in place by setLedBrightness and read by updateKeypadTask; loadKeypadData fills this
     * same object when it is set, instead of a new one.
     */
    var keypadAuth: DeviceInfo3? = null
        private set
    var deviceAuth: io.obdavia.Authorization? = null
    /**
     * renameAuth, updateAuthTask, deleteAuth and refreshAuthFields dereference this with !!, so it
     * must be set, normally through setDeviceAuthEntry, before they run.
     */
    var authEntry: DeviceAuthEntry? = null
        private set
    /**
     * Replays the latest operation for retryLastAction. It is set before a request starts and
     * cleared by the edit, delete and reload success paths, so after a failure it still holds the
     * operation to retry.
     */
    var lastAction: Runnable? = null
    /**
     * Restores the value the last edit replaced; only the failure handlers of updateKeypadTask and
     * updateAuthTask run it.
     */
    var undoAction: Action? = null
        private set
    /**
     * Carries every ViewState the screen reacts to. It is written with postValue, so posts work
     * from background and main threads alike.
     */
    var viewEvents: EventLiveData<ViewState> = EventLiveData()
    var nameLiveData: MutableLiveData<String?> = MutableLiveData<String?>()
    var idLiveData: MutableLiveData<Int?> = MutableLiveData<Int?>()
    var typeLiveData: MutableLiveData<TextStyleSpec?> = MutableLiveData<TextStyleSpec?>()
    var keypadAuthLiveData: MutableLiveData<DeviceInfo3> = MutableLiveData<DeviceInfo3>()
    var deviceAuthEntryLiveData = MutableLiveData<DeviceAuthEntry?>()
    var enabledLiveData = MutableLiveData<Boolean?>()
    var timeLimitedLiveData = MutableLiveData<Boolean?>()
    private var lockedLiveData = MutableLiveData<Boolean?>()
    var brightnessLiveData: MutableLiveData<Int?> = MutableLiveData<Int?>()
    var firmwareLiveData = MutableLiveData<String?>()
    var updateAvailableLiveData = MutableLiveData<Boolean?>()

    /**
     * Holds every Rx subscription this class starts, so onCleared can dispose them together.
     */
    var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Posted true or false by checkShouldShowLegal; nothing is posted when deviceAuth is null.
     */
    val showLegalSignal = EventLiveData<Boolean>()

    /**
     * Kinds of screen update posted on viewEvents. Which ViewState fields carry data depends on
     * the sender, for example CONNECTION_ERROR may or may not carry a code.
     */
    enum class ViewEvent {
        SHOW_LOADING,
        CONNECTION_ERROR,
        SHOW_DELETING,
        SHOW_SAVING,
        HIDE_SPINNER,
        WRONG_PIN,
        SHOW_DETAILED_ERROR_DIALOG,
        SHOW_RETRY_UPDATE_DIALOG,
        SHOW_RETRY_DELETE_DIALOG,
        FINISH_ACTIVITY
    }

    /**
     * Argument order matters: updateAuthTask and deleteAuth pass code and status as the second and
     * third positional arguments, so they land in detailedError and internalError.
     */
    class ViewState(
        val state: ViewEvent,
        val detailedError: Int? = null,
        val internalError: Int? = null,
        val msgId: Int? = null,
        val requestIdentifier: Int? = null
    ) {
        override fun toString(): String {
            val simpleName = ViewState::class.java.simpleName
            return "$simpleName{detailedError=$detailedError, internalError=$internalError, state=$state, msgId=$msgId, requestIdentifier=$requestIdentifier}"
        }
    }

    /**
     * Stores the entry and copies its name, enabled and time-limited flags into LiveData with
     * setValue, so this must be called on the main thread.
     */
    fun setDeviceAuthEntry(authEntry: DeviceAuthEntry) {
        this.authEntry = authEntry
        refreshAuthFields()
    }

    /**
     * Stores the config and refreshes the keypad LiveData with setValue, so this must also run on
     * the main thread.
     */
    fun setKeypadAuth(auth: DeviceInfo3) {
        keypadAuth = auth

        refreshKeypadFields()
    }

    /**
     * Applies a new brightness locally, then saves the whole config. Nothing happens when
     * keypadAuth is null or the value is unchanged. Example: going from 40 to 60 stores an undo
     * that puts 40 back and a lastAction that asks for 60 again.
     */
    fun setLedBrightness(value: Int) {
        if (logger.isDebugEnabled) {
            logger.debug("changing led brightness to value = $value")
        }
        keypadAuth?.let { config ->
            val oldBrightness: Int = config.ledBrightness
            if (oldBrightness != value) {
                val model = this
                // On failure the undo has already restored 40, so a replay sees 40 != 60 and sends
                // the save once more.
                lastAction = Runnable { setLedBrightnessDelayed(model, value) }
                undoAction = Action { applyLedBrightness(model, oldBrightness) }
                keypadAuth?.let { config ->
                    config.ledBrightness = value
                }
                updateKeypadTask()
            }
        }
    }

    /**
     * Sends the whole keypadAuth to the device. SHOW_SAVING is posted before the null checks
     * below.
     */
    private fun updateKeypadTask() {
        viewEvents.postValue(
            ViewState(
                ViewEvent.SHOW_SAVING,
                msgId = LabelRes.saving
            )
        )
        // The request is built only when both deviceAuth and keypadAuth exist; it runs on the io
        // scheduler and reports on the main thread.
        val request = deviceAuth?.let { deviceAuth ->
            keypadAuth?.let { keypadAuth ->
                updateKeypadConfig(
                    deviceAuth,
                    keypadAuth,
                    securityPin,
                    true
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
        val disposable = request?.let {
            it.subscribeBy(
                { error: Throwable ->
                    logger.error("updating keypad configuration failed = $error")
                    // Rolls the brightness back before keypadAuth is posted, so the screen shows
                    // the value the device still holds.
                    undoAction!!.run()
                    keypadAuthLiveData.postValue(keypadAuth)
                    // Only a ResultException supplies code and status; any other failure posts a
                    // bare CONNECTION_ERROR.
                    if (error is ResultException) {
                        viewEvents.postValue(
                            ViewState(
                                ViewEvent.CONNECTION_ERROR,
                                detailedError = error.getCode(),
                                internalError = error.getStatus()
                            )
                        )
                    } else {
                        viewEvents.postValue(
                            ViewState(ViewEvent.CONNECTION_ERROR)
                        )
                    }
                },
                {
                    if (logger.isDebugEnabled) {
                        logger.debug("updated configuration of keypad = $keypadAuth")
                    }
                    keypadAuthLiveData.postValue(keypadAuth)
                    // Clearing lastAction means a retry after success finds nothing to run.
                    lastAction = null
                    viewEvents.postValue(ViewState(ViewEvent.HIDE_SPINNER))
                }
            )
        }
        disposable?.let { disposables.add(it) }
    }

    /**
     * Renames the authorization entry locally and saves it. An unchanged name starts nothing; a
     * null authEntry throws at the !!.
     */
    fun renameAuth(name: String) {
        if (logger.isDebugEnabled) logger.debug("changing keypad auth name, value = $name")
        val entry = authEntry!!
        val oldName = entry.getName()
        if (oldName != name) {
            val model = this
            lastAction = Runnable { renameAuthDelayed(model, name) }
            // oldName may be null; applyAuthName then writes null back to the entry but skips the
            // LiveData post.
            undoAction = Action { applyAuthName(model, oldName) }
            authEntry!!.setName(name)
            updateAuthTask()
        }
    }

    /**
     * Saves authEntry with the current securityPin. renameAuth and saveTimeLimitedAccess both end
     * here, so the undoAction they stored decides what a failure rolls back.
     */
    private fun updateAuthTask() {
        viewEvents.postValue(
            ViewState(
                ViewEvent.SHOW_SAVING,
                msgId = LabelRes.saving
            )
        )
        deviceAuth?.let { deviceAuth ->
            val entry = authEntry!!
            val request = updateAuthRequest(deviceAuth, entry, securityPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val disposable = request.subscribeBy(
                { error: Throwable ->
                    var status = 0
                    // status and code stay 0 unless the error is a ResultException, and even 0
                    // goes through the ErrorHandler.canHandle check below.
                    var code = 0
                    // On a wrong PIN the local edit is undone and lastAction is kept. That
                    // lets the request tagged by requestIdentifier be retried once a new PIN is
                    // entered.
                    if (error is BadPinResultException) {
                        undoAction!!.run()
                        deviceAuthEntryLiveData.postValue(authEntry)
                        viewEvents.postValue(
                            ViewState(
                                ViewEvent.WRONG_PIN,
                                requestIdentifier = 0x802
                            )
                        )
                    } else {
                        if (error is ResultException) {
                            status = error.getStatus()
                            code = error.getCode()
                        }
                        logger.error("updating auth failed = $code")
                        undoAction!!.run()
                        deviceAuthEntryLiveData.postValue(authEntry)
                        // Codes ErrorHandler can handle get a detailed dialog; the rest get
                        // SHOW_RETRY_UPDATE_DIALOG with code and status, and lastAction stays set
                        // for the retry.
                        if (ErrorHandler.canHandle(code)) {
                            viewEvents.postValue(
                                ViewState(
                                    ViewEvent.SHOW_DETAILED_ERROR_DIALOG,
                                    detailedError = code
                                )
                            )
                        } else {
                            viewEvents.postValue(
                                ViewState(
                                    ViewEvent.SHOW_RETRY_UPDATE_DIALOG,
                                    code,
                                    status
                                )
                            )
                        }
                    }
                },
                {
                    viewEvents.postValue(ViewState(ViewEvent.HIDE_SPINNER))
                    // Re-reads the saved entry into the name, enabled and time-limited LiveData;
                    // setValue is allowed because observeOn puts this callback on the main thread.
                    refreshAuthFieldsStatic(this)
                    lastAction = null
                }
            )
            disposables.add(disposable)
        }
    }

    /**
     * Removes the keypad's authorization entry from the device. No local state changes before the
     * request, so failures need no undo. On success the keypad is removed from deviceAuth, which
     * is saved, and the screen is told to finish.
     */
    fun deleteAuth() {
        val model = this
        // Set before the request, so after a failure retryLastAction runs deleteAuth again.
        lastAction = Runnable { retryDeleteAuth(model) }
        deviceAuth?.let { deviceAuth ->
            val entry = authEntry!!
            val request = deleteAuthRequest(deviceAuth, entry.getAuthId(), securityPin, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val disposable = request.subscribeBy(
                { error: Throwable ->
                    var status = 0
                    var code = 0
                    // A wrong PIN posts WRONG_PIN with a requestIdentifier of its own, different
                    // from the one updateAuthTask uses, so the two requests can be told apart.
                    if (error is BadPinResultException) {
                        viewEvents.postValue(
                            ViewState(
                                ViewEvent.WRONG_PIN,
                                requestIdentifier = 0x866
                            )
                        )
                    } else {
                        if (error is ResultException) {
                            status = error.getStatus()
                            code = error.getCode()
                        }
                        if (ErrorHandler.canHandle(code)) {
                            viewEvents.postValue(
                                ViewState(
                                    ViewEvent.SHOW_DETAILED_ERROR_DIALOG,
                                    detailedError = code
                                )
                            )
                        } else {
                            viewEvents.postValue(
                                ViewState(
                                    ViewEvent.SHOW_RETRY_DELETE_DIALOG,
                                    code,
                                    status
                                )
                            )
                        }
                    }
                },
                {
                    // Uses this.deviceAuth, the field as it is when the request completes, not the
                    // value captured by the let above.
                    this.deviceAuth?.removeKeypad()
                    // Persists the changed authorization before the screen is finished.
                    AuthorizationStore.save(this.deviceAuth)
                    viewEvents.postValue(ViewState(ViewEvent.FINISH_ACTIVITY))
                    lastAction = null
                }
            )
            disposables.add(disposable)
        }
    }

    /**
     * Replays the stored operation. Every replay that starts a request sets lastAction again, so a
     * second failure can be retried too.
     */
    fun retryLastAction() {
        if (lastAction != null) {
            if (logger.isInfoEnabled) logger.info("retrying last action")
            lastAction!!.run()
        } else {
            logger.warn("no last action for retry found")
        }
    }

    /**
     * Runs on ioDispatcher and posts true only for a DoorSensorAuthorizationAlt whose region is
     * AMERICAS; every other kind posts false.
     */
    fun checkShouldShowLegal() {

        viewModelScope.launch(ioDispatcher) {
            deviceAuth?.let { auth ->
                val nukiId = auth.nukiId
                // Here Authorization2.create gets only the numeric nukiId, while the request
                // helpers pass the whole authorization.
                val authorization = Authorization2.create(nukiId)
                if (authorization is Authorization2.DoorSensorAuthorizationAlt &&
                    authorization.region == Authorization2.RegionalAuthorization.Region.AMERICAS
                ) {
                    showLegalSignal.postValue(true)
                } else {
                    showLegalSignal.postValue(false)
                }
            }
        }
    }

    /**
     * Asks the device for the keypad configuration, sending the given keypadAuth along.
     * loadKeypadData runs it after the accessory info has been read into that object.
     */
    fun fetchFirmwareAuth(
        deviceAuth: io.obdavia.Authorization,
        keypadAuth: DeviceInfo3,
        allowSocket: Boolean
    ): Single<DeviceInfo3> {
        val authorization = Authorization2.create(deviceAuth)
        return if (authorization is Authorization2.LockAuthorization) {
            openerService.getKeypadConfig(deviceAuth, keypadAuth, allowSocket)
        } else if (authorization is Authorization2.TimedBaseAuthorization) {
            doorService.requestKeypadConfig(deviceAuth, keypadAuth, allowSocket)
        } else {
            keyturnerService.requestKeypadConfig(deviceAuth, keypadAuth, allowSocket)

        }
    }

    /**
     * Throws if authEntry is null; uses setValue, so main thread only.
     */
    fun refreshAuthFields() {
        nameLiveData.setValue(authEntry!!.getName())
        enabledLiveData.setValue(authEntry!!.isEnabled())
        timeLimitedLiveData.setValue(authEntry!!.getTimeLimited())
    }

    /**
     * With keypadAuth null, id, brightness and update flag become null, the locked flag becomes
     * true, and firmware and type keep their old values.
     */
    fun refreshKeypadFields() {
        idLiveData.setValue(keypadAuth?.keypadId)
        brightnessLiveData.setValue(keypadAuth?.ledBrightness)

        // Any non-zero backButtonLock counts as locked, so 1 and 2 both give true; a null
        // keypadAuth also gives true, because null != 0.
        lockedLiveData.setValue(keypadAuth?.backButtonLock != 0)

        keypadAuth?.firmwareVersion?.let { firmwareVersion ->
            firmwareLiveData.setValue(FirmwareVersions.versionName(firmwareVersion))
        }
        updateAvailableLiveData.setValue(keypadAuth?.isUpdateAvailable)
        // when takes the first matching branch, so the specific keypad types must stay above
        // DeviceAuthorization.
        keypadAuth?.let { config ->
            typeLiveData.postValue(
                when (Authorization2.create(config)) {
                    is Authorization2.PassiveDeviceAuthorization -> TextStyleSpec(LabelRes.keypadTypePassive)
                    is Authorization2.KeypadNfcAuthorization -> TextStyleSpec(LabelRes.keypadTypeNfc)
                    is Authorization2.KeypadProAuthorization -> TextStyleSpec(LabelRes.keypadTypePro)
                    is Authorization2.DeviceAuthorization -> TextStyleSpec(LabelRes.keypadTypeStandard)
                    else -> TextStyleSpec(LabelRes.keypadTypeGeneric)
                }
            )
        }
    }

    /**
     * Disposing stops the running device requests, so their callbacks no longer post to LiveData
     * after the view model is gone.
     */
    override fun onCleared() {
        if (logger.isDebugEnabled) logger.debug("onCleared")
        disposables.dispose()
    }

    /**
     * Replaces the whole authEntry with the edited one and saves it. Equal entries, compared with
     * !=, skip the save. The cast requires a DeviceAuthEntry or null and throws for any other
     * AuthEntry.
     */
    fun saveTimeLimitedAccess(authEntry: AuthEntry) {
        if (logger.isDebugEnabled) logger.debug("updated time limited access, isTimeLimited " + authEntry + ".isTimeLimited");
        val previousEntry = this.authEntry
        if (previousEntry != authEntry) {
            val model = this
            lastAction = Runnable { applyTimeLimitedAuth(model, authEntry) }
            // previousEntry is the old object itself, so the undo puts that reference back and
            // posts it.
            undoAction = Action { restoreDeviceAuthEntry(model, previousEntry) }
            this.authEntry = authEntry as DeviceAuthEntry?
            deviceAuthEntryLiveData.postValue(this.authEntry)
            updateAuthTask()
        }

    }

    /**
     * Returns a stream of AccessoryInfoEvent. The callers here pass type 5 and only use events
     * whose status is 5.
     */
    fun createAccessoryInfoRequest(
        deviceAuth: io.obdavia.Authorization,
        keypadAuthType: Byte,
        securityPin: Int,
        allowSocket: Boolean
    ): Observable<AccessoryInfoEvent> {
        val authorization = Authorization2.create(deviceAuth)
        return if (authorization is Authorization2.LockAuthorization) {
            openerService.getAccessoryInfo(deviceAuth, keypadAuthType, securityPin, allowSocket)
        } else if (authorization is Authorization2.TimedBaseAuthorization) {
            doorService.getAccessoryInfo(deviceAuth, keypadAuthType, securityPin, allowSocket)
        } else {
            keyturnerService.getAccessoryInfo(deviceAuth, keypadAuthType, securityPin, allowSocket)
        }
    }

    /**
     * Re-reads the accessory info to refresh only the firmware text and the update flag. Unlike
     * loadKeypadData it ignores keypadDataLoaded and leaves keypadAuth untouched.
     */
    fun reloadAccessoryInfo() {
        val model = this
        lastAction = Runnable { reloadAccessoryInfoRetry(model) }
        val request = deviceAuth?.let { deviceAuth ->
            createAccessoryInfoRequest(deviceAuth, 5, securityPin, true)
        }
        val disposable = request?.let {
            (it.doOnSubscribe { subscription ->
                    acceptReloadStart(
                        { disposable ->
                            viewEvents.postValue(ViewState(ViewEvent.SHOW_LOADING))
                        },
                        subscription
                    )
                }
                    .doOnNext { info -> acceptReloadAccessory({ event ->
                        if (event.status.toInt() == 5) {
                            if (logger.isDebugEnabled) {
                                logger.debug("loaded accessory info = $event")
                            }
                            firmwareLiveData.postValue(FirmwareVersions.versionName(event.firmwareVersion))
                            // Once the info is loaded, the update-available flag is set to false.
                            updateAvailableLiveData.postValue(false)
                        }
                    }, info) }
                    .ignoreElements()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())).subscribeBy(
                { error: Throwable ->
                    logger.debug("reloading accessory info failed = $error")
                    // Only a ResultException carries a code and status; other errors report 0 for both.
                    viewEvents.postValue(
                        ViewState(
                            ViewEvent.CONNECTION_ERROR,
                            detailedError = (error as? ResultException)?.getCode() ?: 0,
                            internalError = (error as? ResultException)?.getStatus() ?: 0
                        )
                    )
                },
                {
                    // Cleared on success, so a later retry does nothing; on error it still points
                    // here.
                    lastAction = null
                    viewEvents.postValue(ViewState(ViewEvent.HIDE_SPINNER))
                }
            )
        }
        disposable?.let { disposables.add(it) }
    }


    /**
     * Runs until one load succeeds. keypadDataLoaded is set only on success, so a failed load can be
     * started again.
     */
    fun loadKeypadData() {
        // The chain runs in order: accessory info fills keypadConfig, fetchFirmwareAuth asks the
        // device for the config, then keypadService looks up firmware. isEmpty turns that lookup
        // into a Boolean that is true when nothing was found.
        if (!keypadDataLoaded) {
            // Fills the existing config if there is one, otherwise a new one. The same object
            // keypadConfig is posted at the end.
            val keypadConfig = keypadAuth ?: DeviceInfo3()
            val model = this
            lastAction = Runnable { reloadKeypadData(model) }
            // ignoreElements reduces the accessory stream to a Completable, so only its completion
            // or error moves the chain on to fetchFirmwareAuth.
            val accessoryInfoLoad = deviceAuth?.let { deviceAuth ->
                createAccessoryInfoRequest(deviceAuth, 5, securityPin, true)
            }?.doOnSubscribe { subscription ->
                acceptAccessoryStart(
                    { disposable ->
                        viewEvents.postValue(ViewState(ViewEvent.SHOW_LOADING))
                    },
                    subscription
                )
            }?.doOnNext { info ->
                acceptAccessoryLoaded({ event ->
                    if (event.status.toInt() == 5) {
                        if (logger.isDebugEnabled) {
                            logger.debug("loaded accessory info = " + event)
                        }
                        // Only status 5 events fill in the config. If none arrive, keypadConfig
                        // keeps its earlier values.
                        keypadConfig.keypadId = event.accessoryId
                        keypadConfig.deviceType = 16
                        keypadConfig.firmwareVersion = event.firmwareVersion
                        keypadConfig.resetCount = event.resetCount
                        keypadConfig.uptime = event.uptime
                        keypadConfig.pairingState = event.pairingState.toInt()
                    }
                }, info)

            }?.ignoreElements()
            // The chain and its subscription exist only when deviceAuth is non-null; otherwise the
            // method ends with nothing started.
            val disposable = accessoryInfoLoad?.let { accessoryInfoLoad ->
                deviceAuth?.let { deviceAuth ->
                    accessoryInfoLoad.andThen(
                        fetchFirmwareAuth(
                            deviceAuth,
                            keypadConfig, true
                        )
                    ).doOnSuccess { fetchedConfig ->
                        acceptFirmwareKeypad(
                            { config ->
                                keypadAuthLiveData.postValue(config)
                                // The config fetched from the device is posted here and the
                                // spinner hidden before the firmware lookup ends; the final
                                // success posts keypadConfig and hides the spinner again.
                                viewEvents.postValue(ViewState(ViewEvent.HIDE_SPINNER))
                            },
                            fetchedConfig
                        )
                    }.flatMapMaybe { fetchedConfig ->
                        mapFirmwareResult(
                            { config ->
                                if (keypadConfig.firmwareVersion != null) {
                                    // Looks for firmware for keypadConfig only when it has a
                                    // firmware version.
                                    keypadService.getFirmware(keypadConfig)
                                } else {
                                    logger.debug("currentFW version is not set - skipping firmware update check")
                                    Maybe.empty()
                                }
                            },
                            fetchedConfig
                        )
                    }.isEmpty().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .let {
                            // Example: a firmware found for the config makes isEmpty false, so
                            // updateAvailable becomes true. A Maybe.empty from a missing version
                            // makes it true, so updateAvailable becomes false.
                            it.subscribeBy(
                                { error: Throwable ->
                                    logger.debug("loading keypad data failed = $error")
                                    viewEvents.postValue(
                                        ViewState(
                                            ViewEvent.CONNECTION_ERROR,
                                            detailedError = (error as? ResultException)?.getCode() ?: 0,
                                            internalError = (error as? ResultException)?.getStatus() ?: 0
                                        )
                                    )
                                },
                                { noFirmwareFound ->
                                    // an empty firmware lookup means no update is available
                                    keypadConfig?.setUpdateAvailable(!noFirmwareFound)
                                    keypadAuthLiveData.postValue(keypadConfig)
                                    // Set only here, after the whole chain succeeded; an error
                                    // leaves it false so the next call loads again.
                                    keypadDataLoaded = true
                                    viewEvents.postValue(
                                        ViewState(
                                            ViewEvent.HIDE_SPINNER
                                        )
                                    )
                                })
                        }
                }
            }
            disposable?.let { disposables.add(it) }
        }
    }

    /**
     * Removes the authorization with the given entryId and passes false as the third argument to
     * whichever service is chosen.
     */
    fun deleteAuthRequest(
        deviceAuth: io.obdavia.Authorization,
        entryId: Int,
        securityPin: Int,
        allowSocket: Boolean
    ): Completable {
        val authorization = Authorization2.create(deviceAuth)
        return if (authorization is Authorization2.LockAuthorization) {
            openerService.removeAuthorization(deviceAuth, entryId, false, securityPin, allowSocket)
        } else if (authorization is Authorization2.TimedBaseAuthorization) {
            doorService.removeAuthorization(deviceAuth, entryId, false, securityPin, allowSocket)
        } else {
            keyturnerService.removeAuthorization(deviceAuth, entryId, false, securityPin, allowSocket)

        }
    }

    /**
     * Routes the keypad config save to the service that matches deviceAuth; updateKeypadTask is
     * its only caller.
     */
    private fun updateKeypadConfig(
        deviceAuth: io.obdavia.Authorization,
        keypadAuth: DeviceInfo3,
        securityPin: Int,
        allowSocket: Boolean
    ): Completable {
        val authorization = Authorization2.create(deviceAuth)
        return if (authorization is Authorization2.LockAuthorization) {
            openerService.updateKeypadConfig(deviceAuth, keypadAuth, securityPin, allowSocket)
        } else if (authorization is Authorization2.TimedBaseAuthorization) {
            doorService.updateKeypadConfig(deviceAuth, keypadAuth, securityPin, allowSocket)
        } else {
            keyturnerService.updateKeypadConfig(deviceAuth, keypadAuth, securityPin, allowSocket)

        }
    }

    /**
     * Routes the authorization entry save the same way; updateAuthTask is its only caller.
     */
    private fun updateAuthRequest(
        deviceAuth: io.obdavia.Authorization,
        authEntry: DeviceAuthEntry,
        securityPin: Int,
        allowSocket: Boolean
    ): Completable {
        val authorization = Authorization2.create(deviceAuth)
        return if (authorization is Authorization2.LockAuthorization) {
            openerService.updateAuth(deviceAuth, authEntry, securityPin, allowSocket)
        } else if (authorization is Authorization2.TimedBaseAuthorization) {
            doorService.updateAuth(deviceAuth, authEntry, securityPin, allowSocket)
        } else {
            keyturnerService.updateAuth(deviceAuth, authEntry, securityPin, allowSocket)

        }
    }

    /**
     * Helpers that the lastAction and undoAction lambdas call with the view model passed in; the
     * accept and map helpers only apply the given function to the value.
     */
    companion object {
        private fun retryDeleteAuth(model: Keypad2SettingsViewModel) {
            model.deleteAuth()
        }

        private fun refreshAuthFieldsStatic(model: Keypad2SettingsViewModel) {
            model.refreshAuthFields()
        }

        private fun setLedBrightnessDelayed(model: Keypad2SettingsViewModel, value: Int) {
            model.setLedBrightness(value)
        }

        /**
         * Puts the old brightness back into keypadAuth and posts it to brightnessLiveData; the
         * caller posts keypadAuthLiveData afterwards.
         */
        private fun applyLedBrightness(model: Keypad2SettingsViewModel, brightness: Int) {
            model.keypadAuth?.let { config ->
                config.ledBrightness = brightness
            }
            model.brightnessLiveData.postValue(brightness)
        }

        private fun renameAuthDelayed(model: Keypad2SettingsViewModel, name: String) {
            model.renameAuth(name)
        }

        private fun applyAuthName(model: Keypad2SettingsViewModel, name: String?) {
            val entry = model.authEntry!!
            entry.setName(name)
            model.nameLiveData.postValue(name ?: return)
        }

        private fun acceptAccessoryStart(action: (io.reactivex.disposables.Disposable) -> Unit, value: io.reactivex.disposables.Disposable) {
            action(value)
        }

        private fun acceptAccessoryLoaded(action: (AccessoryInfoEvent) -> Unit, value: AccessoryInfoEvent) {
            action(value)
        }

        private fun acceptFirmwareKeypad(action: (DeviceInfo3) -> Unit, value: DeviceInfo3) {
            action(value)
        }

        private fun mapFirmwareResult(
            mapper: (DeviceInfo3) -> MaybeSource<out Firmware>,
            config: DeviceInfo3
        ): MaybeSource<out Firmware> {
            return mapper(config)
        }

        private fun reloadKeypadData(model: Keypad2SettingsViewModel) {
            model.loadKeypadData()
        }

        private fun applyTimeLimitedAuth(model: Keypad2SettingsViewModel, authEntry: AuthEntry) {
            model.saveTimeLimitedAccess(authEntry)
        }

        /**
         * entry can be null when there was no previous entry, in which case authEntry becomes null
         * and null is posted.
         */
        private fun restoreDeviceAuthEntry(
            model: Keypad2SettingsViewModel,
            entry: DeviceAuthEntry?
        ) {
            model.authEntry = entry
            model.deviceAuthEntryLiveData.postValue(model.authEntry)
        }

        private fun reloadAccessoryInfoRetry(model: Keypad2SettingsViewModel) {
            model.reloadAccessoryInfo()
        }

        private fun acceptReloadStart(action: (io.reactivex.disposables.Disposable) -> Unit, value: io.reactivex.disposables.Disposable) {
            action(value)
        }

        private fun acceptReloadAccessory(action: (AccessoryInfoEvent) -> Unit, value: AccessoryInfoEvent) {
            action(value)
        }
    }
}
