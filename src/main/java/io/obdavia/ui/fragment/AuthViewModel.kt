/*
 * Holds shared state and event streams for screens that load keypad codes, fingerprints and device
 * authorizations page by page. Subclasses implement the loading (fetchCodes,
 * loadAuthorizationPage, loadKeypadAuth, observeConnected). The remaining methods take in entries,
 * counts and errors, update the flags here and publish UiState, StateEvent and other events for
 * the view. A typical run is startAuthentication, then selectDeviceAuth, then either
 * fetchKeypadAuth or fetchAuthorizations. Rx subscriptions are kept in disposables and ended in
 * onCleared.
 */
package io.obdavia.ui.fragment

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.KeypadType
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ErrorHandler
import io.obdavia.EventLiveData
import io.obdavia.DeviceInfo3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.MutableLiveData2
import androidx.lifecycle.LifecycleObserver
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.FingerprintEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.reactivex.rxkotlin.subscribeBy

abstract class AuthViewModel : BaseViewModel() {
    var keypadVersion = 5
    var firstLoad = true
    var hasMoreStates = true
    var allowFetch = true
    /**
     * A value of -1 means no total is known yet; it is reset on each first load and set by
     * onTotalCodeCountReceived.
     */
    var totalCodeCount = -1
    /**
     * While non-null, the first selectDeviceAuth call fetches this many codes instead of selecting
     * a device.
     */
    private var pendingCodeCount: Int? = null

    internal var securityPin = 0
    internal var authorization: Authorization? = null
    var authState: KeypadType = KeypadType.UNKNOWN
    
    var fetchStartOffset: Short = 0
    /**
     * True from fetchAuthorizations until startFetching or requireSecurityPin clears it; only this
     * class can change it.
     */
    var requestSent = false
        private set
    var updateRequired = false
    var awaitingRefresh = false
    /**
     * Lets selectDeviceAuth divert to fetchCodes only once; nothing here sets it back to true.
     */
    private var awaitingAuthCount = true

    private val _loadingStream = MutableLiveData2<Boolean>()
    private val _uiStates = EventLiveData<UiState>()
    private val _events = EventLiveData<StateEvent>()
    private val _observeStream = EventLiveData<ObserverRequest>()
    private val _finishStream = MutableLiveData2<DeviceInfo3>()
    val disposables = CompositeDisposable()

    val loadingStream: MutableLiveData2<Boolean>
        get() = _loadingStream
    val uiStates: EventLiveData<UiState>
        get() = _uiStates
    val events: EventLiveData<StateEvent>
        get() = _events

    val observerRequests: EventLiveData<ObserverRequest>
        get() = _observeStream
    val finishStream: MutableLiveData2<DeviceInfo3>
        get() = _finishStream

    open fun prepare() = Unit

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun startAuthentication() {
        prepare()
        // Every type starts with fetchCodes(0); the three keypad 2 variants first subscribe to
        // connection state so that loadingStream follows it.
        when (authState) {
            KeypadType.KEYPAD_2,
            KeypadType.KEYPAD_2_PRO,
            KeypadType.KEYPAD_2_NFC -> {
                observeLoadingState()
                fetchCodes(0)
            }

            else -> fetchCodes(0)
        }
    }

    fun observeLoadingState() {
        // Subscribes on the IO scheduler and delivers on the main thread, where LiveData values
        // are set; an error sets loadingStream to false.
        disposables.add(observeConnected()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { loadingStream.value = false }, onSuccess = { loadingStream.value = it }))
    }

    abstract fun observeConnected(): Single<Boolean>

    /**
     * Initiate fetching authorizations starting from [fetchStartOffset].
     *
     * @param suppressDialog When true, the request is not treated as a first load
     */
    fun fetchAuthorizations(suppressDialog: Boolean) {
        _events.setEvent(StateEvent(EventType.SHOW_LOADING))
        // Only a request from offset 0 without suppressDialog counts as a first load, so offset 25
        // or suppressDialog=true gives false; a first load also resets totalCodeCount to -1.
        val isFirstLoad = fetchStartOffset.toInt() == 0 && !suppressDialog
        firstLoad = isFirstLoad
        requestSent = true
        if (firstLoad) {
            totalCodeCount = -1
        }
        // Requests PAGE_SIZE (25) entries from fetchStartOffset; authorization must already be set
        // or the !! throws.
        loadAuthorizationPage(authorization!!, fetchStartOffset, PAGE_SIZE, securityPin)
    }

    abstract fun fetchCodes(count: Int)

    fun fetchKeypadAuth() {
        _events.setEvent(StateEvent(EventType.SHOW_LOADING))
        loadKeypadAuth(authorization!!, securityPin)

    }

    abstract fun loadKeypadAuth(auth: Authorization, securityPin: Int)

    abstract fun loadAuthorizationPage(auth: Authorization, fetchStartOffset: Short, fetchCount: Int, securityPin: Int)

    var keypadEntries: ArrayList<KeypadAuthEntry>? = ArrayList()

    val fingerprintEntries = ArrayList<FingerprintEntry>()

    val deviceEntries = ArrayList<DeviceAuthEntry>()

    val deviceAuthEvents: EventLiveData<DeviceAuthEntry> = EventLiveData()

    fun updatePendingCodeCount(count: Int) {
        pendingCodeCount = count
    }

    fun addDeviceEntry(entry: DeviceAuthEntry?) {
        if (entry != null) {
            deviceEntries.add(entry)
        }
    }

    internal fun selectDeviceAuth() {
        val latestCount = pendingCodeCount

        // On the first call with a pending count, for example 12, this calls fetchCodes(12) and
        // returns, so the device selection below only runs on a later call.
        if (latestCount != null && awaitingAuthCount) {
            awaitingAuthCount = false
            fetchCodes(latestCount)
            return
        }

        _uiStates.setEvent(UiState(UiStateType.HIDE_SPINNER))

        // Only type three or five entries are candidates, and the first match in insertion order
        // is published.
        val deviceAuths = deviceEntries.filter { it.isTypeThree() || it.isTypeFive() }

        if (deviceAuths.isNotEmpty()) {
            deviceAuthEvents.setEvent(deviceAuths[0])
        } else {
            // With no candidate, the keypad is removed from the authorization and an error state
            // is shown, but loading below still runs.
            authorization?.removeKeypad()
            _uiStates.setEvent(UiState(UiStateType.NO_KEYPAD_AUTH_FOUND_ERROR))
        }

        // Version 5, the default, loads keypad authorization; any other version fetches
        // authorizations with suppressDialog false, so offset 0 counts as a first load.
        if (keypadVersion.toByte() == 5.toByte()) {
            fetchKeypadAuth()
        } else {
            fetchAuthorizations(false)
        }
    }

    fun addKeypadEntry(entry: KeypadAuthEntry?) {
        // A null entry is dropped without an event.
        if (entry != null) {
            // Attaches each received fingerprint whose keypadCodeId equals this entry's
            // authorization id, skipping any the entry already holds, so repeats are not added
            // twice.
            fingerprintEntries.forEach {
                if (it.keypadCodeId.toInt() == entry.getAuthorizationId() && !entry.containsFingerprint(it)) {
                    entry.addFingerprint(it)
                }
            }

            keypadEntries!!.add(entry)
            _events.setEvent(StateEvent(EventType.CODE_RECEIVED))
        }
    }

    internal fun onTotalCodeCountReceived(count: Int) {
        if (KeypadCodesFragment.logger.isInfoEnabled) {
            KeypadCodesFragment.logger.info("onCodesTotalCountReceived, count = $count")
        }
        this.totalCodeCount = count
    }

    internal fun handleError(detailedError: Int, internalError: Int) {
        if (firstLoad) {
            firstLoad = false
        }

        // Error 804 also writes the cleared PIN (0) to the authorization and tells the view the
        // new value before the error dialog is chosen.
        if (detailedError == 804) {
            // reset the stored security PIN
            securityPin = 0
            authorization!!.pinCode = securityPin
            _uiStates.setEvent(UiState(UiStateType.SECURITY_PIN_UPDATED, pin = securityPin))
        }

        // Errors that ErrorHandler can handle get a detailed dialog; all others get a retry dialog
        // carrying both codes.
        if (ErrorHandler.canHandle(detailedError)) {
            _uiStates.setEvent(UiState(UiStateType.SHOW_DETAILED_ERROR_DIALOG, detailedError = detailedError))
        } else {
            _uiStates.setEvent(
                UiState(
                    UiStateType.SHOW_RETRY_DIALOG,
                    detailedError = detailedError,
                    internalError = internalError
                ))
        }
    }

    internal fun startFetching() {
        if (firstLoad) {
            firstLoad = false
        }
        // Marks the previous request as finished, then asks the view for the next page through
        // FETCH_NEXT_STATES.
        requestSent = false

        _uiStates.setEvent(UiState(UiStateType.SHOW_LOADING, currentlyLoading = false))
        _events.setEvent(StateEvent(EventType.FETCH_NEXT_STATES))
    }

    internal fun requireSecurityPin() {
        requestSent = false
        // Ends the pending request and asks the view for a security PIN.
        _uiStates.setEvent(UiState(UiStateType.SECURITY_PIN_REQUIRED))
    }

    internal fun addObserver(observer: LifecycleObserver) {
        // Publishes the observer wrapped in an ObserverRequest with shouldDelete set to true.
        _observeStream.setEvent(ObserverRequest(observer, true))
    }

    fun updateSecurityPin(pin: Int) {
        securityPin = pin
    }

    class ObserverRequest(val observer: LifecycleObserver, val shouldDelete: Boolean) {
        override fun toString(): String {
            return ObserverRequest::class.java.simpleName + "{" +
                    "observer=" + observer +
                    ", shouldDelete=" + shouldDelete +
                    '}'
        }
    }

    class StateEvent(val state: EventType) {
        override fun toString(): String {
            return StateEvent::class.java.simpleName + "{" +
                    "state=" + state +
                    '}'
        }
    }

    enum class EventType {
        CODE_RECEIVED,
        FETCH_NEXT_STATES,
        SHOW_LOADING
    }

    class UiState(
        val state: UiStateType,
        val detailedError: Int? = null,
        val internalError: Int? = null,
        val currentlyLoading: Boolean? = null,
        val pin: Int? = null
    ) {
        /**
         * The pin field is left out of the string form.
         */
        override fun toString(): String {
            return UiState::class.java.simpleName + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    ", currentlyLoading=" + currentlyLoading +
                    '}'
        }
    }

    enum class UiStateType {
        SHOW_LOADING,
        HIDE_LOADING,
        HIDE_SPINNER,
        NO_KEYPAD_AUTH_FOUND_ERROR,
        SECURITY_PIN_REQUIRED,
        SECURITY_PIN_UPDATED,
        CONNECTION_ERROR,
        SHOW_RETRY_DIALOG,
        SHOW_DETAILED_ERROR_DIALOG
    }

    companion object {
        private const val PAGE_SIZE = 25
    }
}
