/*
 * Loads the guarantee-plus subscription info for one nuki and exposes it as a Loading, Error or
 * Content state flow, with an error dialog and one-off retry and PIN-request events. Callers set
 * nukiId, authType and locale before calling loadSubscriptionInfo. That method looks up the stored
 * authorization and then queries the shop service on the io scheduler. A bad-PIN failure emits a
 * retry event instead of an error, and the dialog's retry button emits a PIN request. saveAdminPin
 * keeps the entered PIN and, when asked to remember it, stores it through the device service. All
 * subscriptions are disposed when the view model is cleared.
 */
package io.obdavia.guarantee_plus.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DeviceService
import io.obdavia.DialogState
import io.obdavia.KeyturnerService
import io.obdavia.NukiShopService
import io.obdavia.ResourceIds14
import io.obdavia.SchedulerProvider2
import io.reactivex.schedulers.Schedulers
import io.obdavia.TextResource
import io.obdavia.guarantee_plus.model.GuaranteePlusInfo
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.apache.log4j.Logger

internal class GuaranteePlusOverviewViewModel(
    private val nukiShopService: NukiShopService,
    private val baseSchedulerProvider: SchedulerProvider2,
    private val keyturnerService: KeyturnerService,
    private val generalDeviceService: DeviceService
) : BaseViewModel() {

    private val logger = Logger.getLogger(GuaranteePlusOverviewViewModel::class.java)
    private val disposables = CompositeDisposable()
    /**
     * Set by loadSubscriptionInfo. saveAdminPin persists a PIN only once this is non-null.
     */
    private var device: Authorization? = null

    var nukiId: Int = 0
    var authType: Int = 0
    var adminPin: Int = 0
    var locale: String = "de-at"

    sealed interface ViewState {
        data object Loading : ViewState
        data object Error : ViewState
        data class Content(val guaranteePlusInfo: GuaranteePlusInfo) : ViewState
    }

    private val mutableState = MutableStateFlow<ViewState>(ViewState.Loading)
    val state = mutableState.asStateFlow()

    private val mutableFromOrigin = MutableStateFlow(false)
    val fromOrigin = mutableFromOrigin.asStateFlow()

    /**
     * The one extra buffer slot lets tryEmit succeed from a non-suspending callback while a
     * collector is busy. With no collector the event is dropped, and if one event is already
     * buffered a further tryEmit returns false.
     */
    private val retryChannel = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val retryEvents = retryChannel.asSharedFlow()

    private val mutableDialog = MutableStateFlow<DialogState?>(null)
    val dialog = mutableDialog.asStateFlow()

    private val pinChannel = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val pinEvents = pinChannel.asSharedFlow()

    fun loadSubscriptionInfo() {
        // Resetting to Loading first means a repeated call shows progress again before the new
        // result arrives.
        mutableState.value = ViewState.Loading

        device = AuthorizationStore.getById(nukiId)
        // A missing authorization ends the load at Error without calling the shop service.
        if (device == null) {
            logger.error("Failed to get auth for nuki id $nukiId")
            mutableState.value = ViewState.Error
            showErrorDialog()
            return
        }

        // The nuki id is sent as lowercase hex, so 255 becomes "ff". Results are observed on the
        // ui scheduler, so all state writes below happen there.
        disposables.add(
            nukiShopService
                .getGuaranteePlusInfo(Integer.toHexString(nukiId), authType, locale)
                .subscribeOn(baseSchedulerProvider.io())
                .observeOn(baseSchedulerProvider.ui())
                .subscribeBy({
                    logger.error("Could not get on-top-subscription info", it)
                    // A bad PIN is treated as recoverable: the state stays Loading and only a
                    // retry event is emitted, with no error dialog.
                    if (it is BadPinResultException) {
                        retryChannel.tryEmit(Unit)
                    } else {
                        mutableState.value = ViewState.Error
                        showErrorDialog()
                    }
                }) { info ->
                    mutableState.value = ViewState.Content(info)
                }
        )
    }

    fun setFromOrigin(origin: Int) {
        // Only origin value 1 maps to true; any other value, including 0, sets false.
        mutableFromOrigin.value = origin == 1
    }

    private fun showErrorDialog() {
        // A dialog that is already showing is kept, so repeated errors don't replace it.
        if (mutableDialog.value != null) {
            return
        }
        // Retry closes the dialog and emits a PIN request rather than reloading directly. Cancel
        // only closes it and leaves the state at Error.
        mutableDialog.value = DialogState(
            message = TextResource(ResourceIds14.guarantee_plus_server_error_message),
            positiveButtonText = TextResource(ResourceIds14.guarantee_plus_server_error_button_retry),
            positiveButtonFunction = {
                dismissDialog()
                emitPinRequest()
            },
            negativeButtonFunction = {
                dismissDialog()
            }
        )
    }

    fun saveAdminPin(pin: Int, remember: Boolean) {
        // The PIN is kept in memory in every case. It is written through the device service only
        // when remember is true and an authorization was loaded.
        adminPin = pin
        if (remember && device != null) {
            disposables.add(
                generalDeviceService
                    .setPinCode(nukiId, pin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        { error -> logger.error("failed saving admin pin", error) },
                        {
                            if (logger.isDebugEnabled) {
                                logger.debug("successfully saved changed admin pin")
                            }
                        }
                    )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing also cancels shop and PIN requests still in flight, so their callbacks no
        // longer update state after clearing.
        disposables.dispose()
    }

    fun dismissDialog() {
        mutableDialog.value = null
    }

    private fun emitPinRequest() {
        // tryEmit does not suspend, so this can be called from the dialog's plain button callback.
        pinChannel.tryEmit(Unit)
    }
}
