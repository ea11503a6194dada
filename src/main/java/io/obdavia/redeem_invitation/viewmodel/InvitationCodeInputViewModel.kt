/*
 * Backs an invitation code entry screen: the input filters and onCodeChanged turn typed text into
 * invitationCode and publish ViewData. submitCode then picks one of two Rx redemption paths,
 * depending on whether the stored code matches three dash-separated groups of three digits. A
 * matching code is sent to nukiWebService and yields device names. Any other code goes to
 * generalDeviceService, whose invitations are checked against authorizationRepository, stored, and
 * then registered through keyturnerService or MQTT topic re-registration. Outcomes leave through
 * EventLiveData streams and LiveData fields, and every subscription sits in one
 * CompositeDisposable that onCleared clears.
 */
package io.obdavia.redeem_invitation.viewmodel

import android.text.InputFilter
import android.text.Spanned
import androidx.lifecycle.LiveData
import io.obdavia.AlertDialogData
import io.obdavia.AuthRepository3
import io.obdavia.AuthRepositoryApi
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.ConnectionState
import io.obdavia.DeviceService
import io.obdavia.ErrorDialogData
import io.obdavia.FeatureFlags
import io.obdavia.EventLiveData
import io.obdavia.Invitation
import io.obdavia.KeyturnerService
import io.obdavia.MutableLiveData2
import io.reactivex.Completable
import io.reactivex.Observable
import io.obdavia.ResourceIds14
import io.obdavia.SchedulerProvider2
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.core.communication.result.Result
import io.obdavia.service.adapter.exceptions.ResultException
import org.apache.log4j.Logger

@Suppress("kotlin:S6619")
class InvitationCodeInputViewModel(
    private val nukiWebService: AuthRepositoryApi,
    private val generalDeviceService: DeviceService,
    private val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider2,
    val authorizationRepository: AuthRepository3
) : BaseViewModel() {

    companion object

    /**
     * Last code seen by onCodeChanged, possibly reformatted; submitCode and both redemption paths
     * read it, so it stays null until onCodeChanged has received text.
     */
    private var invitationCode: String? = null
    private val logger = Logger.getLogger(InvitationCodeInputViewModel::class.java)
    /**
     * Holds the subscriptions of both redemption paths and of device registration, so onCleared
     * can dispose them together.
     */
    private val disposables = CompositeDisposable()

    val busyEvents = EventLiveData<AlertDialogData>()
    val dialogEvents = EventLiveData<ErrorDialogData>()
    val errorMessages = EventLiveData<Int>()
    val navigateEvents = EventLiveData<Any>()

    private val mutableViewData = MutableLiveData2<ViewData>()
    val viewData: LiveData<ViewData> get() = mutableViewData

    enum class State {
        IDLE, IN_PROGRESS, FINISHED
    }

    val stateEvents = EventLiveData<State>()

    private val mutableAuthorizations = MutableLiveData2<List<Invitation>>()
    val authorizations: LiveData<List<Invitation>> get() = mutableAuthorizations

    private val mutableDeviceNames = MutableLiveData2<List<String>>()
    val deviceNames: LiveData<List<String>> get() = mutableDeviceNames

    /**
     * Pairs the checked code with its pattern result; it is set only when a code is stored.
     */
    private val mutableCodeValidation = MutableLiveData2<Pair<String, Boolean>>()
    val codeValidation: LiveData<Pair<String, Boolean>> get() = mutableCodeValidation

    /**
     * A code of at least nine characters with no dash counts as unformatted: "123456789" is raw,
     * "123-456-789" is not, and null never is.
     */
    private fun isRawCode(code: String?): Boolean {
        return code != null && code.length >= 9 && !code.contains("-")
    }

    /**
     * Keeps only the first nine characters and joins them in groups of three with dashes, so
     * "123456789AB" becomes "123-456-789"; callers ensure the length via isRawCode.
     */
    private fun formatCode(code: String): String =
        code.substring(0, 9).chunked(3).foldIndexed(StringBuilder()) { index, sb, part ->
            if (index > 0) sb.append('-')
            sb.append(part)
        }.toString()

    fun createInputFilters(): Array<InputFilter> {
        // Caps input at 11 characters, the length of a dashed code, upper-cases it and drops
        // characters that CodeInputFilter rejects.
        return arrayOf(InputFilter.LengthFilter(11), InputFilter.AllCaps(), CodeInputFilter())
    }

    fun onCodeChanged(code: String?) {
        if (code == null) {
            return
        }
        val isRaw = isRawCode(code)
        // A raw code is stored in dashed form and echoed in ViewData so the field can show it;
        // nine characters plus two dashes always give 11, so the next button is enabled.
        if (isRaw) {
            invitationCode = formatCode(code)
            mutableViewData.value = ViewData(invitationCode?.length == 11, invitationCode)
        } else {
            // Any other text is stored as typed, and the button is enabled only at exactly 11
            // characters; the code stays null, so the view text is not replaced.
            invitationCode = code
            mutableViewData.value = ViewData(code.length == 11)
        }
    }

    fun validateCodeFormat(): Boolean {
        var isValid = false
        val code = invitationCode
        if (code != null) {
            // Only digits pass here, so a code such as "ABC-DEF-GHI" is recorded as not matching
            // even though the input filter lets letters through.
            isValid = code.matches("\\d{3}-\\d{3}-\\d{3}".toRegex())
            mutableCodeValidation.value = Pair(code, isValid)
        }
        return isValid
    }

    fun submitCode() {
        // While FeatureFlags.isEnabled() is false, no request is sent; the retry dialog's action
        // calls submitCode again, which checks the flag afresh.
        if (!FeatureFlags.isEnabled()) {
            dialogEvents.postEvent(
                ErrorDialogData(
                    null,
                    ResourceIds14.retryDialogTitle,
                    null,
                    ResourceIds14.retryDialogMessage,
                    ResourceIds14.retryButtonLabel,
                    { submitCode() }
                )
            )
            return
        }
        // The pattern check selects the path: a digit-only dashed code goes to discoverBoxDevices,
        // and anything else, including a null code, goes to redeemInvitation.
        val isValid = validateCodeFormat()
        if (isValid) {
            discoverBoxDevices()
        } else {
            redeemInvitation()
        }
    }

    private fun discoverBoxDevices() {
        logger.debug("discoverBoxCodeDeviceNames")

        // Non-null here because this path runs only after validateCodeFormat found a stored code.
        // IN_PROGRESS is posted on subscription, and each outcome ends in IDLE or FINISHED.
        val disposable = nukiWebService.redeemInviteCode(invitationCode!!)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .doOnSubscribe { stateEvents.postEvent(State.IN_PROGRESS) }.subscribeBy(
            { error ->
                logger.error("failed to redeem box invitation code")
                stateEvents.postEvent(State.IDLE)
                // An IllegalStateException from the service is shown as an invalid code; any other
                // failure is shown as a generic error.
                if (error is IllegalStateException) {
                    errorMessages.postEvent(ResourceIds14.invalidCodeError)
                } else {
                    errorMessages.postEvent(ResourceIds14.genericError)
                }
            },
            { deviceNames ->
                logger.debug("Got ${deviceNames.size} devices for invite code")
                // Device names are published before FINISHED, so an observer reacting to the state
                // already sees the list.
                mutableDeviceNames.value = deviceNames
                stateEvents.postEvent(State.FINISHED)
            }
        )

        disposables.add(disposable)
    }

    private fun redeemInvitation() {
        // A null code means onCodeChanged has not supplied text yet; it is reported as invalid
        // without making a request.
        if (invitationCode == null) {
            errorMessages.postEvent(ResourceIds14.invalidCodeError)
            return
        }
        val disposable = generalDeviceService.redeemInvitation(invitationCode!!)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .doOnSubscribe { stateEvents.postEvent(State.IN_PROGRESS) }
                .flatMap {
                    // An empty invitation list becomes a plain Exception, which the error handler
                    // below treats as a non-ResultException and so shows the generic error.
                    if (it.isEmpty()) {
                        return@flatMap Single.error(Exception("no authorizations contained in invite"))
                    }

                    // collects the invitations that pass the repository check
                    val authorizations = mutableListOf<Invitation>()
                    // Only invitations whose authorization id the repository reports as new are
                    // kept and stored; the rest map to an empty source. The list is filled as a
                    // side effect, so it is read only after toList() has waited for every store to
                    // finish.
                    return@flatMap Observable.fromIterable(it).flatMap { invitation ->
                        authorizationRepository.getCachedItem(invitation.authorization.id).isEmpty().toObservable()
                            .flatMap { isNew ->
                                if (isNew) {
                                    authorizations.add(invitation)
                                    Observable.just(invitation)
                                } else {
                                    Observable.empty()
                                }
                            }
                    }.flatMapSingle { invitation ->
                        authorizationRepository.saveItem(invitation.authorization)
                    }.toList().flatMap {
                        // The saved items collected by toList() are discarded; the result is the
                        // list of new invitations, which is empty when every authorization id was
                        // already cached.
                        Single.just(authorizations)
                    }
                }.subscribeBy(
            { error ->
                logger.error("failed to redeem invitation code")
                stateEvents.postEvent(State.IDLE)
                if (error is ResultException) {
                    // Reading result is guarded: if the getter throws, result stays null and no
                    // message is posted, although the state has already gone back to IDLE.
                    val result: Result? = try {
                        error.result
                    } catch (e: Exception) {
                        null
                    }
                    result?.let { result ->
                        val isInvalidCode = result.detailedErrorState == 812
                        val isInvitationExpired = result.detailedErrorState == 824
                        // Detailed state 812 offers the retry dialog, 824 posts a bare navigation
                        // event, any other error result shows a generic error, and a non-error
                        // result shows the invalid code message.
                        if (isInvalidCode) {
                            dialogEvents.postEvent(
                                ErrorDialogData(
                                    null,
                                    ResourceIds14.retryDialogTitle,
                                    null,
                                    ResourceIds14.retryDialogMessage,
                                    ResourceIds14.retryButtonLabel,
                                    { submitCode() }
                                )
                            )
                        } else if (isInvitationExpired) {
                            navigateEvents.postEvent(Any())
                        } else if (result.isError) {
                            errorMessages.postEvent(ResourceIds14.genericError)
                        } else {
                            errorMessages.postEvent(ResourceIds14.invalidCodeError)
                        }
                    }
                } else {
                    errorMessages.postEvent(ResourceIds14.genericError)
                }
            },
            {
                // An empty list means each invitation's authorization was already cached, so
                // nothing was stored.
                if (it.isEmpty()) {
                    logger.error("all devices in invitation are already added")
                    stateEvents.postEvent(State.IDLE)
                    errorMessages.postEvent(ResourceIds14.devicesAlreadyAddedError)
                } else {
                    logger.info("successfully redeemed invite, got ${it.size} device(s)")
                    registerDevices(it)
                }
            }
        )

        disposables.add(disposable)
    }

    private fun registerDevices(invitations: List<Invitation>) {
        val observables = mutableListOf<Completable>()
        for (invitation in invitations) {
            // ConfigurableAuthorization entries are skipped entirely, while MQTT-connected ones
            // trigger topic re-registration, once per such invitation, instead of SSE
            // registration.
            if (Authorization2.factory.create(invitation.authorization) is Authorization2.ConfigurableAuthorization) {
                continue
            }
            if (invitation.authorization.connectionState is ConnectionState.MqttConnection) {
                generalDeviceService.reRegisterTopics(true)
                continue
            }
            // Each SSE registration swallows its own error, so one failing device does not stop
            // the later ones in the concatenation.
            observables.add(
                keyturnerService.registerOnSse(invitation.authorization).onErrorComplete()
            )
        }

        // Registrations run one after another, and with an empty list concat completes at once.
        // Both outcomes publish the invitations and post FINISHED, so the screen moves on either
        // way.
        val disposable = Completable.concat(observables)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main()).subscribeBy(
            {
                logger.warn("received error while registering devices on sse, will retried be later")
                mutableAuthorizations.value = invitations
                stateEvents.postEvent(State.FINISHED)
            },
            {
                logger.info("successfully registered devices on sse")
                mutableAuthorizations.value = invitations
                stateEvents.postEvent(State.FINISHED)
            }
        )

        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending redemption and registration streams, so their callbacks stop updating
        // LiveData once the ViewModel is cleared.
        disposables.clear()
    }

    /**
     * code is non-null only when onCodeChanged reformatted raw input and the view should replace
     * its text.
     */
    data class ViewData(val nextButtonEnabled: Boolean, val code: String? = null)

    class CodeInputFilter : InputFilter {

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // Removes everything except upper-case letters, digits and dashes. The original source
            // range is returned when nothing was removed, which leaves the input's spans as they were.
            val range = source.subSequence(start, end)
            // The pattern admits only upper-case letters, so a lower-case letter survives only if
            // an earlier filter has upper-cased it.
            val filtered = range.toString().replace("[^A-Z0-9\\-]+".toRegex(), "")
            return if (range.toString() == filtered) {
                range
            } else {
                filtered
            }
        }
    }
}
