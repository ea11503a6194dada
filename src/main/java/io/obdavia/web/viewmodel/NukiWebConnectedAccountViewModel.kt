/*
 * Disconnects the selected web account. It first forces the account's stored auth state to need a
 * token refresh and saves the account, then calls logout in the background. Failures become
 * one-shot ErrorResult events that tell a missing host apart from API errors, while success is
 * reported through loadingLiveData.
 */
package io.obdavia.web.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.Account
import io.obdavia.AccountRepository
import io.obdavia.Authorization
import io.obdavia.AuthRepositoryApi
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.Event2
import io.obdavia.EventLiveData
import androidx.lifecycle.MutableLiveData
import io.obdavia.SchedulerProvider
import io.reactivex.rxkotlin.subscribeBy

import java.net.UnknownHostException

import net.openid.appauth.AuthState
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.common.api.ApiException

class NukiWebConnectedAccountViewModel(
    private val nukiWebService: AuthRepositoryApi,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * code holds an ApiException status code and is otherwise 0. isNoInternet is true only for
     * UnknownHostException.
     */
    class ErrorResult(val code: Int = 0, val isNoInternet: Boolean = false)

    companion object {
        private val LOGGER: Logger = TaggedLogger.getLogger(NukiWebConnectedAccountViewModel::class.java, "ui")
    }

    lateinit var selectedWebAccount: Account
    /**
     * Used only in log messages, but dereferenced with !!, so it must be set to a non-null value
     * before disconnectAccount runs.
     */
    private var authorization: Authorization? = null

    val authorizationEvents = MutableLiveData<Authorization>()
    private val webAccountList = MutableLiveData<ArrayList<Account>>()
    private val loadingEvents = EventLiveData<Boolean>()
    val loadingLiveData: LiveData<Event2<Boolean>>
        get() = loadingEvents
    private val errorEvents = EventLiveData<ErrorResult>()
    val errorLiveData: LiveData<Event2<ErrorResult>>
        get() = errorEvents

    private val disposables = CompositeDisposable()

    fun setAuthorization(authorization: Authorization?) {
        this.authorization = authorization
    }

    /**
     * dispose stops a pending logout; the container accepts no further work afterwards.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun disconnectAccount() {
        if (LOGGER.isDebugEnabled)
            LOGGER.debug("Clearing account connection for nuki ${authorization!!.nukiId}")

        // The refresh flag is written and saved before logout starts, so the stored copy stays
        // flagged even when logout fails. An account with no stored auth state keeps null.
        val authState = selectedWebAccount.authState?.let { AuthState.jsonDeserialize(it) }
        authState?.setNeedsTokenRefresh(true)
        selectedWebAccount.authState = authState?.jsonSerializeString()
        AccountRepository.updateAccount(selectedWebAccount)

        disposables.add(
            nukiWebService
                .logout(selectedWebAccount)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribeBy(
                    {
                        // The first lambda handles errors and the second handles successful
                        // completion; a logout error always produces exactly one errorEvents post.
                        LOGGER.error("Failed to disconnect device ${authorization!!.nukiId} from nuki web", it)
                        when (it) {
                            is UnknownHostException -> errorEvents.postEvent(ErrorResult(0, true))
                            is ApiException -> errorEvents.postEvent(ErrorResult(it.statusCode))
                            else -> errorEvents.postEvent(ErrorResult())
                        }
                    },
                    {
                        // Success posts true on loadingLiveData and sends no error event.
                        loadingEvents.postEvent(true)
                    }
                )
        )
    }
}
