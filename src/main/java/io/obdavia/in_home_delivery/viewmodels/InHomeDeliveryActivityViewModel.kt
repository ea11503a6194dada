package io.obdavia.in_home_delivery.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.obdavia.AccessViewState
import io.obdavia.AuthRepository3
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.DeliveryType
import io.obdavia.SecurityCodeDialog
import io.obdavia.Event2
import io.obdavia.KeyturnerService
import io.obdavia.R
import io.obdavia.RowFactory
import io.obdavia.SchedulerProvider2
import io.obdavia.TextResource
import io.obdavia.WindowState
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.core.communication.result.CommonAuthEntry
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeoutException

/**
 * The in-home delivery flow: the customer picks a smart lock, says who delivers and when, and the
 * lock gets a time-limited authorization for the delivery, added with the lock's security PIN.
 */
class InHomeDeliveryActivityViewModel(
    private val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider2,
    private val authRepo: AuthRepository3,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /** What the security PIN dialog asks for and whom it tells. */
    class DialogData(
        val enabled: Boolean,
        val codeLength: Int,
        val cancel: Runnable,
        val print: Runnable,
        val setCode: SecurityCodeDialog.CodeListener,
        val setConfirmCode: SecurityCodeDialog.IntCallback
    )

    private val step = MutableLiveData<Int>()
    private val enabledEvent = MutableLiveData<Event2<Boolean>>()
    private val pinDialogEvent = MutableLiveData<Event2<DialogData>>()
    private val timeoutEvent = MutableLiveData<Event2<Long>>()
    private val dialogEvent = MutableLiveData<Event2<io.obdavia.DialogData>>()
    private val loadingEvent = MutableLiveData<Event2<WindowState>>()

    private var customerId = -1
    private var integratorId: String? = null
    private var nukiId = 0
    private var name = ""
    private var additionalInfo = ""
    private var defaultDay = ""
    private var defaultWindow = ""
    private var defaultAdditionalInfo = ""
    private var enteredPin = 0

    private val authEntry = GeneralDeviceAuthEntry(CommonAuthEntry()).apply {
        setName(ENTRY_NAME)
        setEnabled(true)
        setTimeLimited(true)
    }

    fun setCustomerInfo(customerId: Int, integratorId: String?) {
        this.customerId = customerId
        this.integratorId = integratorId
    }

    fun getStep(): LiveData<Int> = step

    fun getEnabledEvent(): MutableLiveData<Event2<Boolean>> = enabledEvent

    fun getPinDialogEvent(): LiveData<Event2<DialogData>> = pinDialogEvent

    fun getTimeoutEvent(): LiveData<Event2<Long>> = timeoutEvent

    fun dialogEvents(): LiveData<Event2<io.obdavia.DialogData>> = dialogEvent

    fun loadingEvents(): LiveData<Event2<WindowState>> = loadingEvent

    fun navigateTo(type: DeliveryType) {
        step.value = when (type) {
            DeliveryType.ADD_DEVICE -> R.id.inHomeDeliveryAddDeviceFragment
            DeliveryType.DELIVERY_INFO -> R.id.inHomeDeliveryDeliveryInfoFragment
            DeliveryType.DELIVERY_WINDOW -> R.id.inHomeDeliveryDeliveryWindowFragment
            DeliveryType.CONGRATULATIONS -> R.id.inHomeDeliveryCongratulationsFragment
        }
    }

    /** The devices the delivery can be given access to. */
    fun authorizations(): List<Authorization> = AuthorizationStore.getFiltered(false, true)

    fun selectSmartLock(nukiId: Int) {
        this.nukiId = nukiId
    }

    fun setName(name: String) {
        this.name = name
    }

    fun setAdditionalInfo(additionalInfo: String) {
        this.additionalInfo = additionalInfo
    }

    /** The texts the delivery window shows until the customer enters their own. */
    fun setDefaultTexts(day: String, window: String, additionalInfo: String) {
        defaultDay = day
        defaultWindow = window
        defaultAdditionalInfo = additionalInfo
    }

    /** The time zone handling of the chosen lock, for the time limits the customer sets. */
    fun createTimeLimits(context: Context): AccessViewState =
        RowFactory().createRow(context, AuthorizationStore.getById(nukiId))

    /** The authorization being prepared; the time-limited access screen edits it in place. */
    fun currentAuthEntry(): AuthEntry = authEntry

    /** Asks for the lock's security PIN, then adds the delivery's authorization to the lock. */
    fun confirm() {
        val authorization = AuthorizationStore.getById(nukiId) ?: return
        pinDialogEvent.value = Event2(
            DialogData(
                enabled = authorization.getSecurityPin() != 0,
                codeLength = if (authorization.getDeviceType() == 3 || authorization.getDeviceType() == 5) 6 else 4,
                cancel = Runnable { loadingEvent.value = Event2(WindowState.HIDE) },
                print = Runnable { addAuthorization(authorization) },
                setCode = SecurityCodeDialog.CodeListener { enteredPin = it },
                setConfirmCode = SecurityCodeDialog.IntCallback { enteredPin = it }
            )
        )
    }

    private fun addAuthorization(authorization: Authorization) {
        loadingEvent.value = Event2(WindowState.LOADING)
        viewModelScope.launch {
            try {
                withContext(dispatcher) {
                    keyturnerService.addAuthorization(authorization, enteredPin, authEntry, true).await()
                }
                loadingEvent.value = Event2(WindowState.HIDE)
                navigateTo(DeliveryType.CONGRATULATIONS)
            } catch (e: TimeoutException) {
                loadingEvent.value = Event2(WindowState.HIDE)
                timeoutEvent.value = Event2(HELP_ARTICLE_ID)
            } catch (e: Exception) {
                loadingEvent.value = Event2(WindowState.HIDE)
                dialogEvent.value = Event2(
                    io.obdavia.DialogData(
                        TextResource(R.string.error_title),
                        TextResource(R.string.generic_error_description),
                        TextResource(R.string.ok)
                    )
                )
            }
        }
    }

    companion object {
        /** The name the authorization list recognises in-home delivery entries by. */
        const val ENTRY_NAME = "In-Home Delivery (Post)"
        /** The help article on in-home delivery, also linked from the flow's start screen. */
        const val HELP_ARTICLE_ID = 22_906_281_333_393L
    }
}
