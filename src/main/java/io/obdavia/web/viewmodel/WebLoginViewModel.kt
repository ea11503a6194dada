/*
 * Drives a login and account-linking flow for the device held in authorization, exposing lasting
 * state through LiveData and one-shot results through EventLiveData. The screen sets authorization
 * and isBridgeMode, then calls startLogin, which validates stored accounts and then calls
 * loadAccounts to find the account for the device; requestAuthorization produces an auth intent
 * whose callback comes back through handleAuthResponse. Every Rx chain subscribes on the io
 * scheduler, delivers on the ui scheduler and is added to disposables, which onCleared disposes.
 * Failures in most chains pass through dispatchError, which turns them into network, API-code or
 * generic error events, or reruns loadAccounts on an invalid access token.
 */
package io.obdavia.web.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import io.obdavia.Account
import io.obdavia.AccountRepository
import io.obdavia.AppAuthService
import io.obdavia.AuthRepositoryApi
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.DeviceCapabilities
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.Event2
import io.obdavia.EventLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.SchedulerProvider2
import io.obdavia.service.exceptions.InvalidAccessTokenException
import io.reactivex.rxkotlin.subscribeBy
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import net.openid.appauth.AuthState
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.common.api.ApiException

/**
 * WebLoginViewModel
 *
 * ViewModel for the NukiWeb login/authorization flow (bridge mode handling, account selection,
 * info button visibility). State is exposed as LiveData, one-shot events wrapped in [Event2].
 */
class WebLoginViewModel(
    private val appAuthService: io.obdavia.AppAuthService,
    private val nukiWebService: AuthRepositoryApi,
    private val schedulerProvider: SchedulerProvider2
) : BaseViewModel() {
    /**
     * Navigation steps for the screen, emitted by loadAccounts, onInfoLinkClicked,
     * requestManageSmartlockWifi and markAsCompleted.
     */
    private val _actionEvents = EventLiveData<LoginStep>()
    private val _loginSuccess = EventLiveData<Boolean>()
    /**
     * Emitted by connectSelectedAccount and handleAuthResponse in bridge mode instead of
     * refreshing account info; exposed through finishLogin.
     */
    private val _authDone = EventLiveData<Boolean>()
    /**
     * Starts false and is written only by startLogin outside bridge mode; onInfoLinkClicked reads
     * it to choose a step.
     */
    private val _hasCredentials = MutableLiveData2(false)
    private val _infoButtonVisible = MutableLiveData2(false)

    /**
     * True when the device's account has a non-empty stored auth state, false when the account
     * lookup fails and no accounts are known.
     */
    private val _accountValid = EventLiveData<Boolean>()
    private val _loading = EventLiveData<Boolean>()
    private val _networkError = EventLiveData<Boolean>()
    /**
     * Carries the status code of an ApiException handed to dispatchError.
     */
    private val _apiErrorCode = EventLiveData<Int>()
    private val _genericError = EventLiveData<Boolean>()

    private val _authorizationState = MutableLiveData2<Authorization?>()
    private val _accounts = MutableLiveData2<ArrayList<Account>?>()
    private val _selectedAccount = MutableLiveData2<Account?>()
    private val _authIntent = EventLiveData<Intent?>()

    private val disposables = CompositeDisposable()

    /**
     * Read with !! in startLogin, connectSelectedAccount and handleAuthResponse outside bridge
     * mode, and with safe calls elsewhere, where null makes those methods return early or use
     * defaults.
     */
    var authorization: Authorization? = null
    var isBridgeMode: Boolean = false

    var isWebLoginDone: Boolean = false

    /** Validates the web accounts stored in the DB and shows loading, then loads the account. */
    private fun validateWebAccounts() {
        // Signals loading before the stored accounts are observed.
        _loading.emit(true)
        // The account query times out after 2 seconds, so a source that does not emit in time ends
        // in the error branch; the resulting TimeoutException is not one of dispatchError's listed
        // types and becomes a generic error.
        disposables.add(
            appAuthService.observeAccounts()
                .timeout(2, TimeUnit.SECONDS)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                    { e ->
                        logger.error("Failed to validate web accounts in DB", e)
                        dispatchError(e)
                    },
                    { accounts ->
                        _accounts.post(accounts)
                        // The account lookup starts only after the account list has been received
                        // and handed to _accounts, whose size loadAccounts checks on failure.
                        loadAccounts()
                    }
                )
        )
    }

    /**
     * Requests an authorization intent for a fixed space-separated scope string and delivers it
     * through authIntent; handleAuthResponse handles the response to that request.
     */
    fun requestAuthorization() {
        val scope = "account smartlock smartlock.create smartlock.auth " +
                "smartlock.action smartlock.log smartlock.readOnly smartlock.config " +
                "notification offline_access"
        disposables.add(
            appAuthService.getAuthIntent(scope)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                    { e ->
                        logger.error("Authorization failed", e)
                        dispatchError(e)
                    },
                    { intent -> _authIntent.emit(intent) }
                )
        )
    }

    /**
     * Looks up the account for the current device, passing -1 as device id when authorization is
     * null. On error, a non-empty known account list leads to SHOW_ACCOUNT_SELECTION and an empty
     * or null one to accountValid false; e.g. two accounts from validateWebAccounts give account
     * selection. On success the account becomes the selected account and is judged by its auth
     * state.
     */
    fun loadAccounts() {
        disposables.add(
            appAuthService.getAccountForDevice(authorization?.getDeviceId() ?: -1)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                    {
                        // Accounts are already known: show the account selection.
                        if ((_accounts.value?.size ?: 0) > 0) {
                            _actionEvents.emit(LoginStep.SHOW_ACCOUNT_SELECTION)
                            return@subscribeBy
                        }
                        _accountValid.emit(false)
                    },
                    { account ->
                        _selectedAccount.set(account)
                        // An account without stored auth state is invalid.
                        if (!account.authState.isNullOrEmpty()) {
                            _accountValid.emit(true)
                        } else {
                            _actionEvents.emit(LoginStep.SHOW_INVALID_ACCOUNT_STATE)
                        }
                    }
                )
        )
    }

    fun requestManageSmartlockWifi() {
        _actionEvents.emit(LoginStep.MANAGE_SMARTLOCK_WIFI)
    }

    /**
     * Handles Info link click using current authorization and credential state.
     */
    fun onInfoLinkClicked() {
        if (logger.isDebugEnabled) {
            logger.debug("clicked info link")
        }
        // Nothing is emitted without an authorization. The branches are tested in order, so a
        // regional authorization opens INFO_LINK_GEMINI whatever the credential state.
        val auth = authorization ?: return
        val hubCode = Authorization2.create(auth)
        when {
            hubCode is Authorization2.RegionalAuthorization -> {
                _actionEvents.emit(LoginStep.INFO_LINK_GEMINI)
            }
            // Tracked without credentials: manage the smart lock's WiFi first.
            hubCode is Authorization2.Tracked && hasCredentials.value == false -> {
                _actionEvents.emit(LoginStep.MANAGE_SMARTLOCK_WIFI)
            }
            // Not in bridge mode and credentials not confirmed: manage the bridge first.
            !isBridgeMode && hasCredentials.value != true -> {
                _actionEvents.emit(LoginStep.MANAGE_BRIDGE)
            }
            // Everything else: open the info link.
            else -> {
                // Reached in bridge mode unless an earlier branch matched, or when credentials are
                // confirmed true.
                _actionEvents.emit(LoginStep.INFO_LINK)
            }
        }
    }

    fun markAsCompleted() {
        if (logger.isDebugEnabled) {
            logger.debug("mark nuki web as completed")
        }
        _actionEvents.emit(LoginStep.MARK_AS_COMPLETED)
    }

    /**
     * Restores the stored auth state of the given account as an AuthState, passes its access token
     * to clearAccessToken, then either ends the bridge flow or refreshes account info for the
     * device.
     */
    fun connectSelectedAccount(accountId: Int) {
        val account = AccountRepository.findAccountById(accountId)
        val accountToken = account?.authState?.let { AuthState.jsonDeserialize(it) }
        nukiWebService.clearAccessToken(accountToken!!.accessToken!!)

        // In bridge mode no account refresh happens; only authDone fires.
        if (isBridgeMode) {
            _authDone.emit(true)
            return
        }

        // On success the refreshed user becomes the selected account and loginSuccess fires true;
        // errors go through dispatchError.
        disposables.add(
            nukiWebService.refreshAccountInfo(authorization!!.getDeviceId(), accountToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                    { e ->
                        logger.info("Connecting selected account failed", e)
                        dispatchError(e)
                    },
                    { user ->
                        if (logger.isInfoEnabled) {
                            logger.info("Login success")
                        }
                        _selectedAccount.set(user)
                        _loginSuccess.emit(true)
                    }
                )
        )
    }

    /** Maps failures to error events. */
    private fun dispatchError(throwable: Throwable) {
        // An InvalidAccessTokenException emits no error event; it restarts the account lookup
        // instead, and since loadAccounts handles its own errors without calling back here, this
        // does not recurse.
        when (throwable) {
            is UnknownHostException -> _networkError.emit(true)
            is ApiException -> _apiErrorCode.emit(throwable.statusCode)
            is InvalidAccessTokenException -> loadAccounts()
            else -> _genericError.emit(true)
        }
    }

    val apiErrorCode: LiveData<Event2<Int>> get() = _apiErrorCode

    val authorizationState: MutableLiveData2<Authorization?> get() = _authorizationState

    val genericError: LiveData<Event2<Boolean>> get() = _genericError

    val loading: LiveData<Event2<Boolean>> get() = _loading

    val networkError: LiveData<Event2<Boolean>> get() = _networkError

    val accounts: MutableLiveData2<ArrayList<Account>?> get() = _accounts

    val selectedAccount: MutableLiveData2<Account?> get() = _selectedAccount

    val hasCredentials: LiveData<Boolean> get() = _hasCredentials

    val accountValid: LiveData<Event2<Boolean>> get() = _accountValid

    val loginSuccess: LiveData<Event2<Boolean>> get() = _loginSuccess

    /** Starts the active flow: validate stored accounts. */
    fun startLogin() {
        // Bridge mode skips the credential check and leaves hasCredentials and info button
        // visibility unchanged.
        if (isBridgeMode) {
            validateWebAccounts()
            return
        }

        // Outside bridge mode stored accounts are validated only when the authorization has
        // access; e.g. hasAccess false sets hasCredentials false and skips validation.
        val hasNukiWebCredentials = authorization!!.hasAccess()
        if (hasNukiWebCredentials) {
            validateWebAccounts()
        }
        _hasCredentials.set(hasNukiWebCredentials)
        // Visibility is recomputed on each start; it reads the authorization directly rather than
        // hasCredentials.
        updateInfoButtonVisibility()
    }

    /**
     * Handles OAuth callback and connects the account of the current authorization.
     * Results are emitted via [loginSuccess].
     */
    fun handleAuthResponse(response: android.content.Intent) {
        // Unlike connectSelectedAccount, failures at either stage here emit loginSuccess false
        // instead of going through dispatchError.
        disposables.add(
            appAuthService.observeAuthState(response)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeBy(
                    { e ->
                        logger.info("Login failed", e)
                        _loginSuccess.emit(false)
                    },
                    { token ->
                        logger.info("Received access token")
                        // The received token is passed to clearAccessToken before the bridge
                        // check, so this happens in both modes.
                        nukiWebService.clearAccessToken(token.accessToken!!)

                        if (isBridgeMode) {
                            _authDone.emit(true)
                            return@subscribeBy
                        }

                        // This inner subscription is added to the container, so it is
                        // disposed when the ViewModel is cleared.
                        disposables.add(
                        nukiWebService.refreshAccountInfo(authorization!!.getDeviceId(), token)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribeBy(
                                { e ->
                                    logger.info("Login failed", e)
                                    _loginSuccess.emit(false)
                                },
                                { user ->
                                    if (logger.isInfoEnabled) {
                                        logger.info("Login success")
                                    }
                                    _selectedAccount.set(user)
                                    _loginSuccess.emit(true)
                                }
                            )
                        )
                    }
                )
        )
    }

    /** Recomputes Info button visibility from the current authorization. */
    fun updateInfoButtonVisibility() {
        // Without an authorization the previous visibility stays. A GO_REMOTE_ACCESS device always
        // shows the button; any other shows it only when the authorization has no access, e.g.
        // hasAccess true hides it.
        val auth = authorization ?: return
        val visible = when (DeviceCapabilities.capabilityOf(Authorization2.create(auth))) {
            DeviceCapabilities.Capability.GO_REMOTE_ACCESS -> true
            else -> !auth.hasAccess()
        }
        _infoButtonVisible.set(visible)
    }

    /** Standard = not bridge, not tracked. */
    fun isStandardFlow(): Boolean =
        !isBridgeMode && authorization?.let { Authorization2.create(it) is Authorization2.Tracked } != true

    /** NukiWeb = not bridge, tracked. */
    fun isNukiWebFlow(): Boolean =
        !isBridgeMode && authorization?.let { Authorization2.create(it) is Authorization2.Tracked } == true

    val authIntent: LiveData<Event2<Intent?>> get() = _authIntent

    val infoButtonVisible: LiveData<Boolean> get() = _infoButtonVisible

    val actionEvents: LiveData<Event2<LoginStep>> get() = _actionEvents

    /** Emits when the login is done in bridge mode. */
    fun finishLogin(): LiveData<Event2<Boolean>> {
        return _authDone
    }

    fun getSchedulerProvider(): SchedulerProvider2 = schedulerProvider

    /**
     * Disposing the container stops every chain added to it, including account refreshes started
     * inside handleAuthResponse, so their callbacks no longer emit after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Steps the screen reacts to; each value reaches it only through actionEvents.
     */
    enum class LoginStep {
        MANAGE_BRIDGE, INFO_LINK, MARK_AS_COMPLETED,
        SHOW_ACCOUNT_SELECTION, SHOW_INVALID_ACCOUNT_STATE, MANAGE_SMARTLOCK_WIFI, INFO_LINK_GEMINI
    }

    companion object {
        /**
         * One logger tagged ui is shared by all instances of this ViewModel.
         */
        private val logger: Logger = TaggedLogger.getLogger(WebLoginViewModel::class.java, "ui")
    }
}
