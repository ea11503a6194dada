/*
 * Runs a web-based purchase page for remote access and redeems the activation code the page
 * returns. After updateKeyturnerState supplies the lock state, publishOriginDetails posts a page
 * state built from a base URL resource and a description formatted with the hex id, locale,
 * authorization scheme and origin tag. The web view passes each URL to handleCloseAnchor, and the
 * first one containing "#close" redeems its activation_code query parameter through the keyturner
 * service. Redemption shows a wait dialog while it runs, then hides the dialog and posts a done or
 * failed navigation event; its subscription is cleared in onCleared.
 */
package io.obdavia.matter.viewmodel

import io.obdavia.EventLiveData
import android.net.Uri
import androidx.lifecycle.LiveData
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ConfigChangeEvent
import io.obdavia.DialogState2
import io.obdavia.KeyturnerService
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.PageState
import io.obdavia.R
import io.obdavia.SchedulerProvider2
import io.obdavia.TextResource
import io.reactivex.rxkotlin.subscribeBy
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.Locale

class MatterRemoteAccessPurchaseViewModel(
    private val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider2,
) : BaseViewModel() {
    enum class ActivationNavigation {
        NAVIGATION_ACTIVATION_DONE,
        NAVIGATION_ACTIVATION_FAILED,
    }

    private val logger: Logger = TaggedLogger.getLogger(MatterRemoteAccessPurchaseViewModel::class.java, "ui")
    // For MVVM: show/hide loader dialog
    val dialogEvent = EventLiveData<DialogState2>()
    // For MVVM: in case redeem the code, we may need to navigate to the complete view or failure view
    val navigationEvent = EventLiveData<ActivationNavigation>()
    // For MVVM: load the URL
    private val webContentEvent = MutableLiveData2<PageState?>()
    /**
     * Read-only view of the page state so only this view model can post to it.
     */
    val webContent: LiveData<PageState?>
        get() = webContentEvent
    // for MVVM: pass the data from the navigation to the ViewModel
    private var keyturnerState: ConfigChangeEvent? = null
    /**
     * Set on the first close URL so a repeated close anchor does not redeem a second time; nothing
     * in this class resets it.
     */
    var closeHandled = false

    // RxJava: use disposable list, and cleanup method in onCleared() to unsubscribe
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun hideDialog() {
        dialogEvent.post(DialogState2(null, false))
    }

    /**
     * Call this before publishOriginDetails or a redemption, since both read the authorization
     * from this state; without it the page gets id 0 and an empty scheme, and redemption gets a
     * null authorization.
     */
    fun updateKeyturnerState(state: ConfigChangeEvent) {
        keyturnerState = state
    }

    fun publishOriginDetails(callAction: MatterConfigurationActivityViewModel.FlowOrigin) {
        val locale = Locale.getDefault().toLanguageTag()
        val auth = keyturnerState?.authorization
        // With no authorization the id falls back to 0, which formats as "0".
        val roleId = auth?.nukiId ?: 0
        val scheme = if (auth != null) {
            // Only a modern authorization maps to "SL"; any other kind gives "Unknown", and no
            // authorization at all gives an empty string.
            when (Authorization2.create(auth)) {
                is Authorization2.ModernAuthorization -> "SL"
                else -> "Unknown"
            }
        } else {
            ""
        }
        // Every origin not listed here, null excluded, is tagged "config".
        val origin = when (callAction) {
            MatterConfigurationActivityViewModel.FlowOrigin.REMOTE_ACCESS_OVERVIEW_ORIGIN_BOTTOMSHEET -> "bottom-sheet"
            MatterConfigurationActivityViewModel.FlowOrigin.REMOTE_ACCESS_OVERVIEW_ORIGIN_NOTIFICATION -> "notification"
            MatterConfigurationActivityViewModel.FlowOrigin.PROMOTE_REMOTE_ACCESS -> "deeplink"
            else -> "config"
        }
        // Example: id 255 in the en-US locale, a modern authorization and the bottom-sheet origin
        // give the arguments "ff", "en-US", "SL", "bottom-sheet".
        webContentEvent.post(PageState(R.string.shop_base_url, TextResource(R.string.matter_remote_access_activate_description, arrayListOf(Integer.toHexString(roleId), locale, scheme, origin))))
    }

    fun handleCloseAnchor(url: String) {
        // The match is anywhere in the URL, not only in its fragment.
        if (url.contains("#close") && !closeHandled) {
            closeHandled = true
            val uri = Uri.parse(url)
            // Null when the URL has no such parameter, which sends redemption down its failure
            // path.
            val activationCode = uri.getQueryParameter("activation_code")
            // The query carries the activation code, so it is left out of the log
            logger.debug("Received close anchor from webview with url ${url.substringBefore('?')}")
            redeemActivationCode(activationCode)
        }
    }

    private fun redeemActivationCode(activationCode: String?) {
        // Only a missing code fails here; an empty code string is still sent to the service.
        if (activationCode == null) {
            hideDialog()
            logger.error("Received empty activation code")
            navigationEvent.post(ActivationNavigation.NAVIGATION_ACTIVATION_FAILED)
            return
        }

        // The service call runs on the io scheduler and its result is handled on the main thread;
        // the wait dialog is posted when the subscription starts.
        val disposable = keyturnerService.redeemRemoteAccessCode(keyturnerState?.authorization, activationCode, byteArrayOf())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .doOnSubscribe { dialogEvent.post(DialogState2(R.string.please_wait)) }
            .subscribeBy(
                { error ->
                    hideDialog()
                    logger.error("Failed to redeem remote access activation code", error)
                    navigationEvent.post(ActivationNavigation.NAVIGATION_ACTIVATION_FAILED)
                },
                { hideDialog(); navigationEvent.post(ActivationNavigation.NAVIGATION_ACTIVATION_DONE) }
            )

        // Kept so onCleared can cancel a redemption still in flight.
        disposables.add(disposable)
    }
}
