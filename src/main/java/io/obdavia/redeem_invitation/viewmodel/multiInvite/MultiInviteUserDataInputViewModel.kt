/*
 * Collects a user name and two consent checkboxes, then redeems a multi-invite code and registers
 * the devices it yields. setInviteData must run before the redeem starts, because redeemCode opens
 * the retry dialog while the code is null. The chain updates the profile, redeems the code, polls
 * the redeemed-code list until it is finished, then fetches each sub-code's invitations through
 * InviteAuthorizationFilter and registers the new devices. The view follows progress through
 * stateLive, nextEnabledLive, invitationsLive and viewDataLive, and gets dialogs as events; the
 * filter and RedeemRetryMapper use the internal members directly.
 */
package io.obdavia.redeem_invitation.viewmodel.multiInvite

import androidx.lifecycle.LiveData
import io.obdavia.AlertDialogData
import io.obdavia.AuthRepositoryApi
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ConnectionState
import io.obdavia.DeviceService
import io.obdavia.ErrorDialogData
import io.obdavia.FeatureFlags
import io.obdavia.Invitation
import io.obdavia.LiveEvent
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.obdavia.Preferences
import io.obdavia.R
import io.obdavia.SchedulerProvider
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.web.connection.domain.RedeemedCodesResponse
import org.apache.log4j.Logger

class MultiInviteUserDataInputViewModel(
    private val preferences: Preferences,
    private val nukiWebService: AuthRepositoryApi,
    val generalDeviceService: DeviceService,
    val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Written by InviteAuthorizationFilter with the invitations kept so far across all sub-codes,
     * which may be an empty list.
     */
    internal val invitationsSource = MutableLiveData<List<Invitation>>()
    val invitationsLive: LiveData<List<Invitation>>
        get() = invitationsSource
    val navigationEvents = LiveEvent<ErrorDialogData>()

    /**
     * Null until setInviteData runs; redeemCode will not start without it.
     */
    private var multiInviteCode: String? = null
    private var gdprChecked: Boolean = false
    private var termsChecked: Boolean = false

    internal val logger = Logger.getLogger(MultiInviteUserDataInputViewModel::class.java)

    /**
     * Expected device count; the redeem chain compares its size with the number of returned keys.
     */
    private var deviceNames: List<String> = emptyList()
    /**
     * Holds the redeem subscription so onCleared can end it while a request or a retry delay is
     * still pending.
     */
    private val disposables = CompositeDisposable()

    private val viewDataSource = MutableLiveData<ViewData>()
    val viewDataLive: LiveData<ViewData> = viewDataSource
    val errorEvents = LiveEvent<AlertDialogData>()

    /**
     * Last name that passed validation; both retry dialogs call validateName again with it.
     */
    private var name = ""

    data class ViewData(
        val gdprDrawable: Int,
        val gdprColor: Int,
        val termsDrawable: Int,
        val termsColor: Int,
        val nextEnabled: Boolean
    )

    /**
     * Posted from the redeem chain and from InviteAuthorizationFilter; it becomes true when
     * redeeming failed, the key count differs, or a device was already stored.
     */
    internal val nextEnabledSource = MutableLiveData<Boolean>()
    val nextEnabledLive: LiveData<Boolean> = nextEnabledSource

    private val stateSource = MutableLiveData<LoadState>()
    val stateLive: LiveData<LoadState> = stateSource

    enum class LoadState {
        IDLE,
        IN_PROGRESS,
        FINISHED
    }

    fun validateName(name: String) {
        // Names under two characters only raise an input error dialog and stop here.
        if (name.length < 2) {
            errorEvents.setValue(
                AlertDialogData(
                    R.string.incorrect_input_title,
                    R.string.incorrect_name_user_input_text,
                    R.string.incorrect_name_positive_text
                )
            )
            return
        }
        // With the custom multicode flag off, nothing is redeemed; the dialog's retry action calls
        // validateName again with the same name.
        if (!FeatureFlags.isCustomMulticodeLogicEnabled()) {
            navigationEvents.setValue(
                ErrorDialogData(
                    null,
                    R.string.grant_link_to_user_error_title,
                    null,
                    R.string.grant_link_to_user_error_message,
                    R.string.statusMessage_retry,
                    {
                        validateName(name)
                    }
                )
            )
            return
        } else {
            this.name = name
            redeemCode()
        }
    }

    fun toggleGdpr() {
        gdprChecked = !gdprChecked
        updateViewData()
    }

    fun toggleTerms() {
        termsChecked = !termsChecked
        updateViewData()
    }

    /**
     * Next is enabled only with both boxes checked; e.g. GDPR checked and terms unchecked gives
     * primary and active for GDPR, greyB5 and inactive for terms, and nextEnabled false.
     */
    private fun updateViewData() {
        val gdprColor = if (gdprChecked) R.color.primary else R.color.greyB5
        val gdprDrawable = if (gdprChecked) R.drawable.ic_checkbox_active else R.drawable.ic_checkbox_inactive
        val termsColor = if (termsChecked) R.color.primary else R.color.greyB5
        val termsDrawable = if (termsChecked) R.drawable.ic_checkbox_active else R.drawable.ic_checkbox_inactive
        val nextEnabled = gdprChecked && termsChecked

        viewDataSource.postValue(
            ViewData(
                gdprDrawable,
                gdprColor,
                termsDrawable,
                termsColor,
                nextEnabled
            )
        )
    }

    fun getSavedName(): String {
        return preferences.getUserName() ?: ""
    }

    fun setInviteData(multiInviteCode: String?, inviteDeviceNames: List<String>) {
        this.multiInviteCode = multiInviteCode
        this.deviceNames = inviteDeviceNames
        updateViewData()
    }

    private fun redeemCode() {
        if (multiInviteCode == null) {
            showRetryDialog()
            return
        }
        // The calls run strictly in order through andThen; the code was checked for null above and
        // is read again here.
        val singleCompletable = nukiWebService.updateUserProfile(name)
            .andThen(nukiWebService.redeemAddressInfoCode(multiInviteCode!!))
            .andThen(nukiWebService.getRedeemedCodes(multiInviteCode!!))
            .flatMap { codeResponse ->
                if (codeResponse.isRedeemFinished()) {
                    Single.just(codeResponse)
                } else {
                    // One more poll runs at once, then up to six more, each after a five-second
                    // delay, so at most eight polls in total before the chain errors.
                    retryRedeemCodes(6)
                }
            }
            .flatMapCompletable { codesResponse: RedeemedCodesResponse ->
                val redeemedCodeCount = codesResponse.getInviteKeys()?.size ?: 0
                // E.g. three device names but two returned keys gives countError true.
                val countError = redeemedCodeCount != deviceNames.size
                if (codesResponse.isRedeemSuccessful() && countError) {
                    // Just log, response was ok, so the arrived data MIGHT contain an error
                    logger.warn("received redeem success response but device count different, expected = ${deviceNames.size}, actual = $redeemedCodeCount")
                }
                // True on a failed redeem or a count mismatch, even when the redeem itself
                // reported success.
                nextEnabledSource.postValue(codesResponse.isRedeemFailed() || countError)

                val codes = codesResponse.getInviteKeys()
                // With no keys the chain completes without fetching invitations, so the state
                // still reaches FINISHED.
                if (codes.isNullOrEmpty()) {
                    logger.warn("received no invitation codes")
                    return@flatMapCompletable Completable.complete()
                }
                logger.debug("starting to redeem sub-codes, count = $redeemedCodeCount")
                return@flatMapCompletable redeemCodes(codes)
            }
            .doOnSubscribe { stateSource.postValue(LoadState.IN_PROGRESS) }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        disposables.add(
            singleCompletable.subscribeBy({
                showRetryDialog()
            }) {
                stateSource.postValue(LoadState.FINISHED)
            }
        )
    }

    /**
     * Polls the redeemed codes again and lets RedeemRetryMapper decide with the given budget;
     * without a code it errors at once.
     */
    internal fun retryRedeemCodes(retries: Int): Single<RedeemedCodesResponse> {
        return multiInviteCode
            ?.let { nukiWebService.getRedeemedCodes(it) }
            ?.flatMap(RedeemRetryMapper(retries, this))
            ?: Single.error(Exception("Failed to retry redeeming invite"))
    }

    private fun showRetryDialog() {
        // Set back to IDLE so the loading state ends before the dialog shows.
        stateSource.postValue(LoadState.IDLE)
        navigationEvents.setValue(
            ErrorDialogData(
                null,
                R.string.grant_link_to_user_error_title,
                null,
                R.string.grant_link_to_user_error_message,
                R.string.statusMessage_retry,
                {
                    validateName(name)
                }
            )
        )
    }

    // fetches the final list of keys to invite the user to
    private fun redeemCodes(codeList: List<String>): Completable {
        // Each code is fetched and filtered on its own, and each filtered list becomes its own
        // redeem Completable. One filter serves all codes, so it posts the invitations of every
        // code.
        val filter = InviteAuthorizationFilter(this)
        // flatMapSingle runs the sub-codes concurrently, so the shared filter may be called from
        // several threads and lists arrive in completion order; one failed sub-code fails the
        // whole Completable.
        return Observable.fromIterable(codeList)
            .flatMapSingle { singleCode: String ->
                generalDeviceService.redeemInvitation(singleCode)
                    .flatMap(filter)
            }
            .flatMapCompletable { inviteList: List<Invitation> ->
                buildRedeemCompletable(inviteList)
            }
    }

    private fun buildRedeemCompletable(invitationList: List<Invitation>): Completable {
        val redeemCompletables = mutableListOf<Completable>()
        invitationList.forEach { invitation ->
            val auth = Authorization2.factory.create(invitation.authorization)
            // Configurable authorizations are left out of registration.
            if (auth is Authorization2.ConfigurableAuthorization) {
                return@forEach
            }
            val water = invitation.authorization.getConnectionState()
            if (water is ConnectionState.MqttConnection) {
                // Runs while the list is being built, not when the Completable is subscribed, and
                // once for each such invitation.
                generalDeviceService.reRegisterTopics(true)
                return@forEach
            }
            val redeemCompletable = generalDeviceService
                .registerDevice(invitation.authorization)
                .onErrorComplete()
            redeemCompletables.add(redeemCompletable)
        }
        // Registrations run one after another; an empty list completes at once.
        return Completable.concat(redeemCompletables)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
