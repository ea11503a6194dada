/*
 * Runs the flow that links a device's account with Alexa and publishes its results as one-shot
 * events through EventLiveData, plus the shared status through linkStatusData. requestLinkCode
 * starts a chain: it waits for the account list, checkLinkedAccount then asks for the device's
 * account, and only a non-empty authState lets loadLinkStatus fetch, parse and publish the link
 * status. handleLinkCodes uses the stored and the given codes to choose between restarting that
 * chain, sending the user to the Alexa app URL, or calling linkAccounts. Every Rx chain subscribes
 * on the io scheduler, delivers on the ui scheduler and is held in disposables until onCleared.
 * Failures in loading, linking and unlinking go through handleError, which clears the codes and
 * posts the error state.
 */
package io.obdavia.alexa.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.AlexaLinkService
import io.obdavia.AppAuthService
import io.obdavia.AlexaLinkStatus
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.Event2
import io.obdavia.EventLiveData
import io.obdavia.LinkCodes
import io.obdavia.LinkStatusStore
import io.obdavia.ProgressState
import io.obdavia.ProgressStatus
import io.obdavia.SchedulerProvider
import androidx.lifecycle.MutableLiveData
import io.obdavia.UriUtils
import io.obdavia.service.exceptions.UnexpectedStatusException
import io.reactivex.rxkotlin.subscribeBy
import java.net.URI
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger

class AlexaLinkStartViewModel(private val appAuthService: AppAuthService,
                              private val alexaLinkService: AlexaLinkService,
                              private val baseSchedulerProvider: SchedulerProvider) : BaseViewModel() {
    /**
     * code carries the HTTP status from UnexpectedStatusException; a connection failure is posted
     * with code left at 0 and the flag set.
     */
    class LinkErrorState(val code: Int = 0, val isInternetConnectionError: Boolean = false)

    private val logger = Logger.getLogger(AlexaLinkStartViewModel::class.java)

    private val disposables = CompositeDisposable()

    /**
     * deviceId and accountId are read when each request is built, so they must be set before
     * requestLinkCode, loadLinkStatus or unlinkAlexa runs; otherwise the calls go out with 0.
     */
    var deviceId: Int = 0
    var accountId: Long = 0
    var retryCount = 0
    /**
     * Guards requestLinkCode against overlapping calls; it is reset by doFinally however the
     * account request ends.
     */
    private var requestInProgress: Boolean = false

    private val progress = EventLiveData<Boolean>()
    private val linkCheck = EventLiveData<Boolean>()
    private val linkSuccess = EventLiveData<Boolean>()
    private val linkUrl = EventLiveData<String>()
    private val errorState = EventLiveData<LinkErrorState>()
    private val accountName = EventLiveData<String?>()
    /**
     * After updateLinkStatus or a post from this class, linkStatusData can hold the same instance
     * as linkStatus, so changes made through either one show up in both.
     */
    val linkStatusData = MutableLiveData<AlexaLinkStatus>()
    var linkStatus = AlexaLinkStatus()
        private set
    val uiState = EventLiveData<ProgressState>()

    private fun loadLinkStatus() {
        disposables.add(alexaLinkService.getLinkStatus(accountId)
                .subscribeOn(baseSchedulerProvider.io())
                .observeOn(baseSchedulerProvider.ui())
                .subscribeBy({
                                           logger.error("Failed at checking alexa link", it)
                                           handleError(it)
                                       },
                                       {
                                           linkStatus.nukiId = deviceId
                                           linkStatus.alexaAppUrl = it.alexaAppUrl
                                           linkStatus.lwaFallbackUrl = it.lwaFallbackUrl
                                           linkStatus.nukiAuthUrl = it.nukiAuthUrl
                                           linkStatus.alexaHomeConnected = it.alexaHomeConnected
                                           // Takes the "state" query parameter of each URL, or an
                                           // empty string when it is absent; for example
                                           // "...?state=abc&x=1" gives "abc".
                                           linkStatus.alexaOrigin = UriUtils.parseQuery(URI.create(linkStatus.alexaAppUrl)).getOrDefault("state",
                                                                                                                                                         "")
                                           linkStatus.nukiOrigin = UriUtils.parseQuery(URI.create(linkStatus.nukiAuthUrl)).getOrDefault("state",
                                                                                                                                                         "")
                                           // The store is where handleLinkCodes later reads the
                                           // kept nukiCode and alexaCode.
                                           LinkStatusStore.setStatus(linkStatus)
                                           linkStatusData.postValue(linkStatus)
                                           // linkSuccess here reports whether the home is already
                                           // connected, not that a link was just made.
                                           linkSuccess.postValue(it.alexaHomeConnected)
                                       }))
    }

    fun refreshAccountState() {
        uiState.postValue(ProgressState(ProgressStatus.ProgressStep))
        // Posts the nukiAuthUrl of the current status, or null while linkStatusData has no value
        // yet.
        accountName.postValue(linkStatusData.value?.nukiAuthUrl)
    }

    fun getLinkUrl(): LiveData<Event2<String>> {
        return linkUrl
    }

    fun getProgress(): LiveData<Event2<Boolean>> {
        return progress
    }

    fun handleLinkCodes(codes: LinkCodes) {
        // codes kept in the store take precedence over the given ones
        LinkStatusStore.getStatus().run {
            // A stored code replaces the given one only when it is non-empty and differs; for
            // example, a stored nukiCode of "" leaves codes.nukiCode as it was passed.
            if (nukiCode.isNotEmpty() && codes.nukiCode != nukiCode) {
                codes.nukiCode = nukiCode
            }

            if (alexaCode.isNotEmpty() && codes.alexaCode != alexaCode) {
                codes.alexaCode = alexaCode
            }
        }

        // Once the home is connected, no further linking step is taken.
        if (linkStatusData.value?.alexaHomeConnected == true) {
            return
        }

        // Missing nukiCode restarts the account check; nukiCode without alexaCode sends the user
        // to alexaAppUrl; with both codes present, they are copied into linkStatus before linking.
        if (codes.nukiCode.isNullOrEmpty()) {
            requestLinkCode()
        } else if (codes.alexaCode.isNullOrEmpty()) {
            linkUrl.postValue(linkStatus.alexaAppUrl)
        } else {
            linkStatus.nukiCode = codes.nukiCode.orEmpty()
            linkStatus.alexaCode = codes.alexaCode.orEmpty()
            linkAccounts()
        }
    }

    fun handleError(ex: Throwable) {
        uiState.postValue(ProgressState(ProgressStatus.ErrorStep))
        // Clears the codes on the published status so that, when it is the same object as
        // linkStatus, linkAccounts will not send them again.
        linkStatusData.value?.alexaCode = ""
        linkStatusData.value?.nukiCode = ""

        // Exceptions of any other type only move uiState to ErrorStep and post no errorState.
        when (ex) {
            is UnexpectedStatusException -> {
                errorState.postValue(LinkErrorState(ex.statusCode))
            }
            is UnknownHostException -> {
                // The host lookup failed, so it is reported as a connection error, as in
                // requestLinkCode.
                errorState.postValue(LinkErrorState(isInternetConnectionError = true))
            }
        }
    }

    fun getLinkSuccess(): LiveData<Event2<Boolean>> {
        return linkSuccess
    }

    fun getLinkCheck(): LiveData<Event2<Boolean>> {
        return linkCheck
    }

    private fun checkLinkedAccount() {
        disposables.add(appAuthService.getAccountForDevice(deviceId)
                .subscribeOn(baseSchedulerProvider.io())
                .observeOn(baseSchedulerProvider.ui())
                .subscribeBy({ linkCheck.postValue(false) }, {
                    // A null or empty authState counts as no usable account, so the link status is
                    // never fetched.
                    if(it.authState.isNullOrEmpty()) {
                        linkCheck.postValue(false)
                    } else {
                        if (logger.isDebugEnabled) {
                            logger.debug("Has valid account for device - checking alexa link")
                        }

                        loadLinkStatus()
                    }
                }))
    }

    fun linkAccounts() {
        // linkStatus must already hold both codes, which handleLinkCodes sets just before calling
        // here.
        disposables.add(alexaLinkService.link(linkStatus)
                .subscribeOn(baseSchedulerProvider.io())
                .observeOn(baseSchedulerProvider.ui())
                .doOnSubscribe { uiState.postValue(ProgressState(ProgressStatus.ProgressStep)) }
                .subscribeBy({
                                              logger.error("failed to link accounts", it)
                                              handleError(it)
                                          }, {
                                              if (logger.isDebugEnabled) {
                                                  logger.debug("link accounts success")
                                              }

                                              // DoneStep is posted before linkSuccess, so
                                              // observers see the progress finish first.
                                              uiState.postValue(ProgressState(ProgressStatus.DoneStep))
                                              linkSuccess.postValue(true)
                                          }))
    }

    fun getErrorState(): LiveData<Event2<LinkErrorState>> {
        return errorState
    }

    fun getAccountName(): LiveData<Event2<String?>> {
        return accountName
    }

    /**
     * A null status is ignored; setValue updates linkStatusData synchronously and must be called
     * on the main thread, and afterwards both fields share the given instance.
     */
    fun updateLinkStatus(status: AlexaLinkStatus?) {
        status?.let {
            linkStatusData.value = it
            linkStatus = it
        }
    }

    fun unlinkAlexa(retry: Boolean = false) {
        // Unlinks, then fetches the status again so alexaHomeConnected reflects the server; on
        // retry the result is delayed by 2 seconds, otherwise it is not delayed.
        disposables.add(alexaLinkService.unlink()
                .andThen(alexaLinkService.getLinkStatus(accountId))
                .delay(if (retry) 2L else 0L, TimeUnit.SECONDS)
                .subscribeOn(baseSchedulerProvider.io())
                .observeOn(baseSchedulerProvider.ui())
                .subscribeBy({
                                           logger.error("Failed at unlinking alexa", it)
                                           handleError(it)
                                       },
                                       {
                                           linkStatus.alexaHomeConnected = it.alexaHomeConnected
                                           // Codes are dropped so that linking again needs fresh
                                           // ones from handleLinkCodes.
                                           linkStatus.nukiCode = ""
                                           linkStatus.alexaCode = ""

                                           linkStatusData.postValue(linkStatus)
                                           linkSuccess.postValue(it.alexaHomeConnected)
                                       }))
    }

    /**
     * A second call while a request is in flight only posts progress false; the request ends with
     * the account lookup, so a later Continue (after a link that failed) asks again.
     */
    fun requestLinkCode() {
        if (requestInProgress) {
            progress.postValue(false)
            return
        }

        requestInProgress = true
        progress.postValue(true)

        // The account list is delayed by one second before it is handled; doFinally clears
        // requestInProgress on success, on error or on dispose.
        disposables.add(appAuthService.observeAccounts()
                .delay(1L, TimeUnit.SECONDS)
                .subscribeOn(baseSchedulerProvider.io())
                .observeOn(baseSchedulerProvider.ui())
                .doFinally { requestInProgress = false }
                .subscribeBy({
                                           // Only a failed host lookup is reported as a connection
                                           // error; every other failure is reported as no linked
                                           // account.
                                           if (it is UnknownHostException) {
                                               errorState.postValue(LinkErrorState(isInternetConnectionError = true))
                                           } else {
                                               linkCheck.postValue(false)
                                           }
                                       }, {
                                           // An empty account list ends the check with false;
                                           // otherwise the device's own account is looked up next.
                                           if (it.isEmpty()) {
                                               linkCheck.postValue(false)
                                           } else {
                                               checkLinkedAccount()
                                           }
                                       }))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels all pending chains, and anything added to a disposed
        // CompositeDisposable is disposed at once.
        disposables.dispose()
    }
}
