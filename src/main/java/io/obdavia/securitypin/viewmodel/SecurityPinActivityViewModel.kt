/*
 * Holds the state for a screen where the user sets or changes a device security PIN, and sends the
 * result to the view as LiveData streams. The screen first calls setup, which stores the device
 * id, the current PIN and the mode, and publishes a ViewData describing the layout.
 * validatePinInput checks the two typed fields. verifyAndUpdatePin loads the cached authorization,
 * sends the change through the service that matches the device, and can also store the new PIN
 * locally. Progress, errors and validation results go out as events, and the accepted PIN goes out
 * through securityPinEvents.
 */
package io.obdavia.securitypin.viewmodel

import android.text.InputFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.obdavia.AuthRepository3
import io.obdavia.BoxService
import io.obdavia.DeviceTypes
import io.obdavia.ErrorDialogData
import io.obdavia.DoorService
import io.obdavia.AnalyticsEvent
import io.obdavia.EventLiveData
import io.obdavia.SessionKey
import io.obdavia.DeviceService
import io.obdavia.KeyturnerService
import io.obdavia.TextResource
import org.apache.log4j.TaggedLogger
import io.obdavia.NukiDeviceApi
import io.obdavia.SchedulerProvider
import io.obdavia.ServiceRoute
import io.obdavia.SingleLiveEvent
import io.obdavia.Authorization
import io.obdavia.StringRes
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class SecurityPinActivityViewModel(
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val boxService: BoxService,
    private val authRepo: AuthRepository3,
    private val generalDeviceService: DeviceService,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    companion object {}

    /**
     * Chooses which layout setup publishes; it stays ADMIN_SETTINGS until setup replaces it.
     */
    enum class CallAction { ADMIN_SETTINGS, INVITE, WELCOME_FLOW }
    private val logger = TaggedLogger.getLogger(SecurityPinActivityViewModel::class.java, "ui")

    /**
     * Holds the running PIN update so that onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()

    //events
    private val securityPinEvent = MutableLiveData<Int>()
    /**
     * Emits the accepted PIN after a successful update, or the stored PIN when emitSecurityPin is
     * called.
     */
    val securityPinEvents: LiveData<Int> get() = securityPinEvent
    val validationResult = EventLiveData<PinValidation>()
    val progressState = EventLiveData<ProgressState>()
    val dialogState = EventLiveData<ErrorDialogData>()
    private val viewDataLive = MutableLiveData<ViewData>()
    val viewData: LiveData<ViewData> get() = viewDataLive

    //vars
    private var nukiId: Int = 0
    /**
     * The PIN the device has now; it is sent as the old PIN in each change request and is replaced
     * after a successful one.
     */
    private var securityPin: Int = 0
    /**
     * Zero until setup runs, so every non-empty input fails the length check before then.
     */
    var pinLength: Int = 0
        private set
    private var callAction: CallAction = CallAction.ADMIN_SETTINGS

    /**
     * Must run before validatePinInput and verifyAndUpdatePin, because those read pinLength,
     * nukiId and securityPin.
     */
    fun setup(nukiId: Int, securityPin: Int, deviceType: Int, callAction: CallAction) {
        this.nukiId = nukiId
        this.securityPin = securityPin
        this.callAction = callAction
        // A device type with a long PIN gets 6, all others get 4; the same number limits input,
        // appears in the description text and is checked by validatePinInput.
        pinLength = if(DeviceTypes.hasLongPin(deviceType)) 6 else 4
        val lengthFilter = InputFilter.LengthFilter(pinLength)
        when (callAction) {
            CallAction.ADMIN_SETTINGS -> {
                viewDataLive.value = ViewData(
                    showSkip = false, showTopIconAndTitle = false,
                    buttonText = TextResource(StringRes.securityPinButton), descriptionText = TextResource(StringRes.securityPinAdminDescription, listOf(pinLength)),
                    inputFilters = arrayOf(lengthFilter), enterPinHint = TextResource(StringRes.securityPinAdminEnterHint), repeatPinHint = TextResource(StringRes.securityPinAdminRepeatHint), toolbarTitle = StringRes.securityPinToolbarTitle,
                )
            }
            // Positional form: no skip button, icon and title shown, and toolbarTitle left null by
            // default.
            CallAction.INVITE -> viewDataLive.value = ViewData(
                false, true,
                TextResource(StringRes.securityPinButton), TextResource(StringRes.securityPinInviteDescription, listOf(pinLength)),
                arrayOf(lengthFilter), TextResource(StringRes.securityPinInviteEnterHint), TextResource(StringRes.securityPinInviteRepeatHint)
            )
            // Same as INVITE except that the skip button is shown and the button text differs.
            CallAction.WELCOME_FLOW -> viewDataLive.value = ViewData(
                true, true,
                TextResource(StringRes.securityPinWelcomeButton), TextResource(StringRes.securityPinInviteDescription, listOf(pinLength)),
                arrayOf(lengthFilter), TextResource(StringRes.securityPinInviteEnterHint), TextResource(StringRes.securityPinInviteRepeatHint)
            )
        }
    }

    fun isWelcomeFlow(): Boolean = callAction == CallAction.WELCOME_FLOW

    /**
     * Progress is set on subscribe; the device change runs with the old and new PIN, and only if
     * it completes is the local PIN stored when rememberPin is true.
     */
    fun verifyAndUpdatePin(newSecurityPin: Int, rememberPin: Boolean) {
        disposables.add(authRepo.getCachedItem(nukiId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .doOnSubscribe { progressState.setEvent(ProgressState.IN_PROGRESS) }
            .flatMapCompletable { auth -> buildUpdateCall(auth, securityPin, newSecurityPin) }
            .andThen(Completable.defer { if (rememberPin) generalDeviceService.setPinCode(nukiId, newSecurityPin) else Completable.complete() })
            .subscribeBy(
                onError = {
                    progressState.setEvent(ProgressState.IDLE)
                    dialogState.setEvent(ErrorDialogData(StringRes.securityPinErrorTitle, StringRes.securityPinErrorMessage,(it as? ResultException)?.let { e -> AnalyticsEvent(e.code, e.status) }, StringRes.securityPinErrorButton))
                },
                onComplete = { securityPin = newSecurityPin; securityPinEvent.value = newSecurityPin }
            ))
    }

    /**
     * Picks the service from the authorization route and wraps the new PIN's decimal text as a
     * SessionKey, e.g. 123456 becomes "123456"; routes not listed complete at once with no device
     * call, which verifyAndUpdatePin treats as success.
     */
    private fun buildUpdateCall(auth: Authorization, securityPin: Int, newSecurityPin: Int): Completable = when(ServiceRoute.of(auth)) {
        is ServiceRoute.Opener -> openerService.changePin(auth, securityPin, SessionKey.of(newSecurityPin.toString()))
        is ServiceRoute.Keyturner -> keyturnerService.changePin(auth, securityPin, SessionKey.of(newSecurityPin.toString()))
        is ServiceRoute.Door -> doorService.setSecurityPin(auth, securityPin, SessionKey.of(newSecurityPin.toString()), true)
        is ServiceRoute.Box -> boxService.setSecurityPin(auth, securityPin, SessionKey.of(newSecurityPin.toString()))
        else  -> Completable.complete()
    }

    /**
     * Sends the stored PIN again without calling any service.
     */
    fun emitSecurityPin() {
        securityPinEvent.value = securityPin
    }

    /**
     * Emits nothing while the repeat field is empty, and checks length before equality. With
     * pinLength 4: "1234" and "123" give TOO_SHORT, "1234" and "1243" give NOT_A_MATCH, "1234"
     * twice gives CORRECT_INPUT.
     */
    fun validatePinInput(newSecurityPin: String, repeatSecurityPin: String) {
        if (repeatSecurityPin.isNotEmpty()) {
            // Too-long input also gives TOO_SHORT.
            if (newSecurityPin.length != pinLength || repeatSecurityPin.length != pinLength) {
                validationResult.setEvent(PinValidation.TOO_SHORT)
            } else if (newSecurityPin != repeatSecurityPin) {
                validationResult.setEvent(PinValidation.NOT_A_MATCH)
            } else {
                validationResult.setEvent(PinValidation.CORRECT_INPUT)
            }
        }
    }

    /**
     * Clearing disposes a pending update so its callbacks no longer post to this ViewModel's
     * LiveData.
     */
    override fun onCleared() {
        logger.info("onCleared")
        disposables.clear()
    }

    data class ViewData(
        val showSkip: Boolean, val showTopIconAndTitle: Boolean,
        val buttonText: TextResource, val descriptionText: TextResource,
        val inputFilters: Array<InputFilter.LengthFilter>, val enterPinHint: TextResource, val repeatPinHint: TextResource,
        val toolbarTitle: Int? = null
    ) {
        // arrays are compared by content instead of by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ViewData

            if (showSkip != other.showSkip) return false
            if (showTopIconAndTitle != other.showTopIconAndTitle) return false
            if (buttonText != other.buttonText) return false
            if (descriptionText != other.descriptionText) return false
            // Compares the filter arrays element by element, using each filter's own equals.
            if (!inputFilters.contentEquals(other.inputFilters)) return false
            if (enterPinHint != other.enterPinHint) return false
            if (repeatPinHint != other.repeatPinHint) return false
            if (toolbarTitle != other.toolbarTitle) return false

            return true
        }

        /**
         * Built from the same fields as equals, with arrays hashed by content; a null toolbarTitle
         * counts as 0.
         */
        override fun hashCode(): Int {
            var result = showSkip.hashCode()
            result = 31 * result + showTopIconAndTitle.hashCode()
            result = 31 * result + buttonText.hashCode()
            result = 31 * result + descriptionText.hashCode()
            result = 31 * result + inputFilters.contentHashCode()
            result = 31 * result + enterPinHint.hashCode()
            result = 31 * result + repeatPinHint.hashCode()
            result = 31 * result + (toolbarTitle ?: 0)
            return result
        }
    }

    /**
     * Results of validatePinInput, sent through validationResult.
     */
    enum class PinValidation {
        TOO_SHORT, NOT_A_MATCH, CORRECT_INPUT
    }
    /**
     * verifyAndUpdatePin sets IN_PROGRESS when it subscribes, and sets IDLE only in its error
     * handler.
     */
    enum class ProgressState { IDLE, IN_PROGRESS }
}
