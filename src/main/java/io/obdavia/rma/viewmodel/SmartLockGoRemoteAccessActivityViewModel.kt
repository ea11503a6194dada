package io.obdavia.rma.viewmodel

import androidx.lifecycle.LiveData
import android.content.Intent
import android.net.Uri
import io.obdavia.AnalyticsEvent
import io.obdavia.AppContext
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.ButtonState
import io.obdavia.ButtonsData
import io.obdavia.CodeInputPage
import io.obdavia.InfoPage
import io.obdavia.IntroPage
import io.obdavia.PaymentState
import io.obdavia.R
import io.obdavia.ResultPage
import io.obdavia.SelectionItem
import io.obdavia.SelectionPage
import io.obdavia.LabelRes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import io.obdavia.AccountRepository
import io.obdavia.BaseViewModel
import io.obdavia.DeviceService
import io.obdavia.ErrorDialogData
import io.obdavia.Event2
import io.obdavia.KeyturnerService
import io.obdavia.MutableLiveData2
import io.obdavia.ProgressStatus
import io.obdavia.TextResource
import io.obdavia.WebApiFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Drives the remote access screens of a smart lock: which pages the flow shows for the screen it
 * was opened from, the selected device, dialogs, progress and closing.
 */
class SmartLockGoRemoteAccessActivityViewModel(
    private val smartLockRepository: KeyturnerService,
    private val deviceService: DeviceService,
    private val backendApi: WebApiFacade,
    private val accountRepository: AccountRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(SmartLockGoRemoteAccessActivityViewModel::class.java, "ui")

    /** The screen the remote access flow was opened from. */
    enum class Role {
        CONNECTION_INFO_SCREEN,
        CHECKLIST,
        SERVICES,
        MAIN_BOTTOM_SHEET,
        WIFI_SETUP_BOTTOM_SHEET,
        WIFI_STATUS_BOTTOM_SHEET,
        WIFI_SETUP_BOTTOM_SHEET_CHECKLIST,
        MATTER_SETUP_CHECKLIST,
        MATTER_SETUP_ADMIN_SETTINGS,
        NOTIFICATION,
        CREATE_INVITATION,
        REDEEM_RMA_DEEPLINK,
    }

    enum class PageType {
        MAIN,
        RMA_ACTIVE,
        SELECT_DEVICE,
        REDEEM_CODE,
        REDEEM_SUCCESS,
        PURCHASE,
        PURCHASE_SUCCESS,
        PURCHASE_SUCCESS_REDEEMING_REQUIRED,
    }

    /** One destination of the flow: its route, its content, whether it has a backdrop, its title. */
    data class Page(
        val route: PageType,
        val page: Any?,
        val showBackground: Boolean,
        val title: TextResource?,
    )

    /** A navigation request; popBackStack clears the back stack first. */
    class NavigationEvent(private val destination: PageType?, private val popBackStack: Boolean = false) {
        fun destination(): PageType? = destination
        fun shouldPopBackStack(): Boolean = popBackStack
    }

    /** The progress dialog over the flow. */
    data class ProgressDialogProps(private val visible: Boolean, val message: TextResource? = null) {
        fun isVisible(): Boolean = visible
    }

    private val items = MutableStateFlow<List<Page>>(emptyList())
    private val loading = MutableStateFlow(false)
    private val dialog = MutableStateFlow<ErrorDialogData?>(null)
    private val progressDialog = MutableStateFlow<ProgressDialogProps?>(null)
    private val navigation = MutableSharedFlow<NavigationEvent?>()
    private val serviceTicket = MutableSharedFlow<Boolean>()
    private val close = MutableLiveData2<Event2<Boolean>>()

    lateinit var origin: Role
        private set
    private var selectedNukiId: Int = -1
    private var sharedPreferencesBaseId: String = ""
    private var activationCode: String? = null
    private var checklistItemCompleted = false

    fun listItems(): StateFlow<List<Page>> = items.asStateFlow()
    fun isLoading(): StateFlow<Boolean> = loading.asStateFlow()
    fun dialogState(): StateFlow<ErrorDialogData?> = dialog.asStateFlow()
    fun progressDialogState(): StateFlow<ProgressDialogProps?> = progressDialog.asStateFlow()
    fun navigationEvents(): SharedFlow<NavigationEvent?> = navigation.asSharedFlow()
    fun createServiceTicketEvents(): SharedFlow<Boolean> = serviceTicket.asSharedFlow()
    fun closeEvent(): LiveData<Event2<Boolean>> = close

    fun initialize(origin: Role, selectedNukiId: Int, sharedPreferencesBaseId: String, activationCode: String?) {
        logger.info("remote access opened from $origin for $selectedNukiId")
        this.origin = origin
        this.selectedNukiId = selectedNukiId
        this.sharedPreferencesBaseId = sharedPreferencesBaseId
        this.activationCode = activationCode
        activationCode?.let { redeemCode.value = it }
        // The pages depend on the origin and on the device's remote access state, so they are
        // built once the flow knows both; the progress bar shows until then.
        viewModelScope.launch(mainDispatcher) {
            loading.value = true
            items.value = buildPagesForOrigin(origin)
            loading.value = false
        }
    }

    /** The device the access code is redeemed for; -1 until one is chosen. */
    fun deviceIdForAccessCode(): Int = selectedNukiId

    fun onDeviceForAccessCodeSelected(nukiId: Int) {
        selectedNukiId = nukiId
        navigate(PageType.REDEEM_CODE)
    }

    fun markChecklistItemAsCompleted() {
        checklistItemCompleted = true
    }

    fun navigate(destination: PageType, popBackStack: Boolean = false) {
        viewModelScope.launch { navigation.emit(NavigationEvent(destination, popBackStack)) }
    }

    fun showDialog(data: ErrorDialogData?) {
        dialog.value = data
    }

    fun setProgressStatus(status: ProgressStatus) {
        progressDialog.value = ProgressDialogProps(status == ProgressStatus.ProgressStep)
    }

    fun createServiceTicket() {
        viewModelScope.launch { serviceTicket.emit(true) }
    }

    fun closeFlow() {
        close.postValue(Event2(true))
    }

    /** The smart lock the flow is about; null until loaded or when the store has none. */
    private var device: Authorization? = null

    /** What the redeem page's code field holds; prefilled with a code handed over by a deep link. */
    private val redeemCode = MutableStateFlow("")

    private val disposables = CompositeDisposable()

    /** Loads the smart lock of the flow. */
    internal suspend fun loadSmartLockContent() {
        device = withContext(ioDispatcher) { AuthorizationStore.getById(selectedNukiId) }
    }

    /** Whether the smart lock's remote access is active, as last reported by the server. */
    internal fun isRmaActive(): Boolean = device?.remoteAccessState == PaymentState.ACTIVE

    /** The flow's opening page while remote access is active: its status and how to extend it. */
    internal fun mainScreenContent(): IntroPage = IntroPage(
        title = TextResource(PaymentState.getStatusText(PaymentState.ACTIVE, false)),
        text = device?.remoteAccessValidUntilDate?.let { TextResource(R.string.remote_access_valid_until, listOf(it)) },
        image = null,
        buttons = ButtonsData(
            primary = ButtonState(TextResource(R.string.remote_access_redeem_code), onClick = { navigate(PageType.REDEEM_CODE) }),
            secondary = ButtonState(TextResource(R.string.remote_access_buy), onClick = { navigate(PageType.PURCHASE) }),
        ),
    )

    /** What remote access brings, with the ways to get it: buying it or redeeming a code. */
    internal fun featureInfoListScreenData(): InfoPage = InfoPage(
        title = TextResource(R.string.remote_access_title),
        text = TextResource(R.string.remote_access_offer_text),
        points = listOf(
            TextResource(R.string.remote_access_point_anywhere),
            TextResource(R.string.remote_access_point_notifications),
            TextResource(R.string.remote_access_point_share),
        ),
        buttons = ButtonsData(
            primary = ButtonState(TextResource(R.string.remote_access_buy), onClick = { navigate(PageType.PURCHASE) }),
            secondary = ButtonState(TextResource(R.string.remote_access_redeem_code), onClick = { navigate(PageType.REDEEM_CODE) }),
        ),
    )

    /** Notes that the flow offered remote access for a lock that has none active. */
    internal fun onRmaActive() {
        logger.info("remote access offered for $selectedNukiId (state ${device?.remoteAccessState})")
    }

    /** The page to type in an activation code and redeem it for the chosen smart lock. */
    internal fun redeemCodeScreenData(): CodeInputPage = CodeInputPage(
        title = TextResource(LabelRes.REDEEM_CODE_LABEL),
        text = TextResource(R.string.remote_access_redeem_text),
        hint = TextResource(R.string.remote_access_code_hint),
        code = redeemCode.asStateFlow(),
        onCodeChanged = { redeemCode.value = it },
        buttons = ButtonsData(
            primary = ButtonState(TextResource(R.string.remote_access_redeem_button), onClick = { redeemActivationCode() }),
        ),
    )

    /**
     * Redeems the typed code on the chosen smart lock; dashes are stripped, so "ABCD-EFGH" is sent
     * as "ABCDEFGH". On success the lock's payment state is read again and the success page shows.
     */
    fun redeemActivationCode() {
        val target = AuthorizationStore.getById(selectedNukiId)
        val disposable = smartLockRepository.redeemRemoteAccessCode(target, redeemCode.value.replace("-", ""), byteArrayOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { setProgressStatus(ProgressStatus.ProgressStep) }
            .subscribe({
                setProgressStatus(ProgressStatus.DoneStep)
                markChecklistItemAsCompleted()
                viewModelScope.launch(mainDispatcher) { loadAdditionalContent() }
                navigate(PageType.REDEEM_SUCCESS, true)
            }, { error ->
                setProgressStatus(ProgressStatus.ErrorStep)
                logger.error("redeeming the remote access code failed", error)
                showDialog(ErrorDialogData(null, R.string.error_unable_to_connect, AnalyticsEvent(0, 0), R.string.unlock_bottom_sheet_try_again, R.string.window_cancel_label, { redeemActivationCode() }))
            })
        disposables.add(disposable)
    }

    internal fun redeemSuccessScreen(): ResultPage = ResultPage(
        title = TextResource(R.string.remote_access_redeem_success_title),
        text = TextResource(R.string.remote_access_redeem_success_text),
        image = null,
        buttons = ButtonsData(primary = ButtonState(TextResource(R.string.done), onClick = { closeFlow() })),
    )

    /** The purchase page: remote access is bought in the shop, then the payment state is checked. */
    internal fun purchaseShopScreenData(): IntroPage = IntroPage(
        title = TextResource(R.string.remote_access_shop_title),
        text = TextResource(R.string.remote_access_shop_text),
        image = null,
        buttons = ButtonsData(
            primary = ButtonState(TextResource(R.string.remote_access_open_shop), onClick = { openShop() }),
            secondary = ButtonState(TextResource(R.string.remote_access_check_payment), onClick = { checkPaymentState() }),
        ),
    )

    /** Opens the lock's remote access order page (from its payment state) in the browser. */
    fun openShop() {
        val url = device?.paymentUrl
        if (url.isNullOrBlank()) {
            showDialog(ErrorDialogData(null, R.string.remote_access_shop_unavailable))
            return
        }
        AppContext.get().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Reads the payment state after a purchase: an active remote access leads to the success page;
     * otherwise the purchase has not arrived and the user is told so.
     */
    fun checkPaymentState() {
        viewModelScope.launch(mainDispatcher) {
            setProgressStatus(ProgressStatus.ProgressStep)
            loadAdditionalContent()
            setProgressStatus(ProgressStatus.DoneStep)
            if (isRmaActive()) {
                navigate(PageType.PURCHASE_SUCCESS, true)
            } else {
                showDialog(ErrorDialogData(null, R.string.remote_access_not_paid))
            }
        }
    }

    internal fun purchaseSuccessScreen(): ResultPage = ResultPage(
        title = TextResource(R.string.remote_access_purchase_success_title),
        text = TextResource(R.string.remote_access_purchase_success_text),
        image = null,
        buttons = ButtonsData(primary = ButtonState(TextResource(R.string.done), onClick = { closeFlow() })),
    )

    /** After a purchase that came as an activation code: the code still has to be redeemed. */
    internal fun purchaseSuccessRedeemingRequired(): ResultPage = ResultPage(
        title = TextResource(R.string.remote_access_purchase_success_title),
        text = TextResource(R.string.remote_access_redeeming_required_text),
        image = null,
        buttons = ButtonsData(
            primary = ButtonState(TextResource(R.string.remote_access_redeem_code), onClick = { navigate(PageType.REDEEM_CODE) }),
        ),
    )

    /** The smart locks a code can be redeemed for; picking one goes on to the redeem page. */
    internal fun selectNukiDeviceScreenData(devices: List<Authorization>): SelectionPage = SelectionPage(
        title = TextResource(R.string.remote_access_select_device_title),
        text = null,
        items = devices.map { auth -> SelectionItem(auth.getDisplayName()) { onDeviceForAccessCodeSelected(auth.nukiId) } },
    )

    /** Reads the lock's payment state from the server and keeps it on the lock. */
    internal suspend fun loadAdditionalContent() {
        val target = device ?: return
        try {
            val state = withContext(ioDispatcher) { deviceService.getPaymentState(target, null).blockingGet() }
            target.setRemoteAccessState(state.state)
            target.setRemoteAccessValidUntilDate(state.remoteAccessValidUntilDate)
            target.setPaymentUrl(state.remoteAccessOrderUrl)
            withContext(ioDispatcher) { AuthorizationStore.save(target) }
        } catch (e: Exception) {
            logger.error("reading the remote access payment state failed", e)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
