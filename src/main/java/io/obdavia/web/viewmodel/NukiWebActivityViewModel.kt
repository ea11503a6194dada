/*
 * Registers a device against a chosen web account and turns the outcome into one-shot UI events.
 * The screen first supplies the authorization, security PIN and chosen account through the setters
 * and public fields. registerDevice then runs a device check followed by registration on the io
 * scheduler. It maps each registration state or error to an ActivityState posted on stateLiveData.
 * Outcomes that leave the device linked also record the device-to-account link through
 * updatePermissions, and all subscriptions sit in one CompositeDisposable that is cleared with the
 * view model.
 */
package io.obdavia.web.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.Account
import io.obdavia.AppAuthService
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.DeviceTypes
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.Event2
import io.obdavia.EventLiveData
import androidx.lifecycle.MutableLiveData
import io.obdavia.SchedulerProvider
import io.obdavia.WebAccountMapping
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.exceptions.FirmwareTooOldException
import io.obdavia.service.exceptions.UnexpectedStatusException
import io.obdavia.web.viewmodel.DeviceRegistrationFlow.RegistrationState

class NukiWebActivityViewModel(
    private val webConnectionDelegate: DeviceRegistrationFlow,
    private val schedulerProvider: SchedulerProvider,
    private val appAuthService: AppAuthService
) : BaseViewModel() {

    var requestCode = 0
    /**
     * Read by updatePermissions when a registration result arrives; if it is still null, the
     * mapping stores account id 0.
     */
    var selectedWebAccount: Account? = null
    /**
     * Becomes true only for DEVICE_REGISTERED_SUCCESS or DEVICE_ALREADY_REGISTERED and is never
     * reset to false.
     */
    private var accountRegistered = false

    private val disposables = CompositeDisposable()

    /**
     * Result delivered to the screen. detailedError and internalError take code and status from a
     * ResultException-type error, or statusCode and 0 from UnexpectedStatusException, and stay
     * null for every other outcome.
     */
    class ActivityState(val state: ResultCode, val detailedError: Int? = null, val internalError: Int? = null) {
        override fun toString(): String {
            return ActivityState::class.java.simpleName + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state + "}"
        }
    }

    val authorization = MutableLiveData<Authorization>()
    val authorizationLiveData: LiveData<Authorization>
        get() = authorization
    val navigationEvents = EventLiveData<Any>()
    val dialogEvents = EventLiveData<Any>()

    val webAccounts = ArrayList<Account>()

    /**
     * Has no initial value; registerDevice dereferences it with !!, so setSecurityPin must run
     * first.
     */
    private val securityPin = MutableLiveData<Int>()
    val securityPinLiveData: LiveData<Int>
        get() = securityPin
    private val stateEvents = EventLiveData<ActivityState>()
    val stateLiveData: LiveData<Event2<ActivityState>>
        get() = stateEvents

    val pinActionEvents = EventLiveData<WebSecurityPinDialogViewModel.PinDialogResult>()

    /**
     * Both LiveData values are read while the chain is built, not on subscription. A missing PIN
     * therefore throws NullPointerException on the calling thread before anything is subscribed.
     * andThen starts registration only after the device check completes; if the check fails,
     * registration never runs and the error handler below receives the check's error.
     */
    fun registerDevice() {
        disposables.add(webConnectionDelegate.deferredCheckDevice(authorization.getValue())
            .andThen(webConnectionDelegate.registerDevice(authorization.getValue(), securityPin.getValue()!!, false))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe(
                { value ->
                    when (value.state) {
                        // Each registration state maps to exactly one ResultCode.
                        // AUTH_PERMISSIONS_UPDATED, DEVICE_REGISTERED_SUCCESS and
                        // DEVICE_ALREADY_REGISTERED also call updatePermissions before posting.
                        RegistrationState.DEVICE_AUTHORIZATION_CONFLICT -> {
                            stateEvents.postEvent(ActivityState(ResultCode.DEVICE_AUTHORIZATION_CONFLICT))
                        }
                        RegistrationState.AUTH_PERMISSIONS_UPDATED -> {
                            updatePermissions()
                            stateEvents.postEvent(ActivityState(ResultCode.AUTH_PERMISSIONS_UPDATED))
                        }
                        RegistrationState.TOO_MANY_USERS_KEYTURNER -> {
                            stateEvents.postEvent(ActivityState(ResultCode.ERROR_TOO_MANY_USERS_KEYTURNER))
                        }
                        RegistrationState.TOO_MANY_USERS_OPENER -> {
                            stateEvents.postEvent(ActivityState(ResultCode.ERROR_TOO_MANY_USERS_OPENER))
                        }
                        RegistrationState.TOO_MANY_USERS_DOOR -> {
                            stateEvents.postEvent(ActivityState(ResultCode.ERROR_TOO_MANY_USERS_DOOR))
                        }
                        RegistrationState.DEVICE_REGISTERED_SUCCESS -> {
                            updatePermissions()
                            accountRegistered = true
                            stateEvents.postEvent(ActivityState(ResultCode.REGISTRATION_SUCCESS))
                        }
                        RegistrationState.DEVICE_ALREADY_REGISTERED -> {
                            updatePermissions()
                            accountRegistered = true
                            stateEvents.postEvent(ActivityState(ResultCode.ALREADY_REGISTERED))
                        }
                        // A wrong PIN is reported as SECURITY_PIN_REQUIRED with no error codes
                        // attached, unlike the BadPinResultException branch below, which carries
                        // code and status.
                        RegistrationState.SECURITY_PIN_WRONG -> {
                            stateEvents.postEvent(ActivityState(ResultCode.SECURITY_PIN_REQUIRED))
                        }
                        else -> {
                            // Any RegistrationState not listed above falls through to
                            // ERROR_GENERAL_UNKNOWN.
                            stateEvents.postEvent(ActivityState(ResultCode.ERROR_GENERAL_UNKNOWN))
                        }
                    }
                },
                { error ->
                    when (error) {
                        is FirmwareTooOldException -> {
                            stateEvents.postEvent(ActivityState(ResultCode.ERROR_KEYTURNER_FW_TOO_OLD))
                        }
                        is BadPinResultException -> {
                            // when branches are tried in order, so an error matching both this
                            // type and ResultException is reported here as SECURITY_PIN_REQUIRED,
                            // not ERROR_GENERAL.
                            stateEvents.postEvent(
                                ActivityState(
                                    ResultCode.SECURITY_PIN_REQUIRED,
                                    error.code,
                                    error.status
                                )
                            )
                        }
                        is ResultException -> {
                            stateEvents.postEvent(
                                ActivityState(
                                    ResultCode.ERROR_GENERAL,
                                    error.code,
                                    error.status
                                )
                            )
                        }
                        is UnexpectedStatusException -> {
                            // Only a status code is available here: it becomes detailedError, and
                            // internalError is fixed at 0.
                            stateEvents.postEvent(
                                ActivityState(
                                    ResultCode.ERROR_GENERAL,
                                    error.statusCode,
                                    0
                                )
                            )
                        }
                        else -> {
                            stateEvents.postEvent(ActivityState(ResultCode.ERROR_GENERAL_UNKNOWN))
                        }
                    }
                }
            ))
    }

    // Stores which web account the current device is linked to
    private fun updatePermissions() {
        // Example: nukiId 5 with a selected account of id 12 stores 5 to 12. A missing
        // authorization or account puts 0 in that position instead.
        WebAccountMapping.put(authorization.value?.nukiId ?: 0, selectedWebAccount?.id ?: 0)
    }

    /**
     * Falls back to 4 when no authorization has been set, which in turn decides pinLength.
     */
    val deviceType: Int
        get() = authorization.value?.deviceType ?: 4

    /**
     * Length of the security PIN the device takes: 6 digits for device types with a long PIN,
     * else 4.
     */
    val pinLength: Int
        get() = if (DeviceTypes.hasLongPin(deviceType)) 6 else 4

    fun setAuthorization(auth: Authorization) {
        authorization.value = auth
    }

    fun postPinAction(action: WebSecurityPinDialogViewModel.PinDialogResult) {
        pinActionEvents.postEvent(action)
    }

    fun setSecurityPin(securityPin: Int) {
        this.securityPin.value = securityPin
    }

    /**
     * Appends without clearing, so passing the same accounts twice leaves duplicates in
     * webAccounts.
     */
    fun addWebAccounts(list: ArrayList<Account>) {
        webAccounts.addAll(list)
    }

    /**
     * Clearing the disposables stops an in-flight registration, so its handlers post no events
     * after the view model is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Values seen in ActivityState.state. SECURITY_PIN_REQUIRED can come from either the
     * SECURITY_PIN_WRONG state or a BadPinResultException, and ERROR_GENERAL_UNKNOWN from either
     * an unlisted state or an unlisted error type.
     */
    enum class ResultCode {
        ERROR_GENERAL_UNKNOWN,
        ERROR_GENERAL,
        ERROR_KEYTURNER_FW_TOO_OLD,
        ERROR_TOO_MANY_USERS_KEYTURNER,
        ERROR_TOO_MANY_USERS_DOOR,
        ERROR_TOO_MANY_USERS_OPENER,
        DEVICE_AUTHORIZATION_CONFLICT,
        ALREADY_REGISTERED,
        AUTH_PERMISSIONS_UPDATED,
        SECURITY_PIN_REQUIRED,
        REGISTRATION_SUCCESS
    }
}
