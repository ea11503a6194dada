package io.obdavia.rma.viewmodel

import androidx.lifecycle.LiveData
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
}
