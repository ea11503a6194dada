package io.obdavia.shs.viewmodel

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.Event2
import io.obdavia.R
import io.obdavia.shs.model.SubscriptionStatus
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity.CallAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The state shared by the smart hosting subscription screens: the lock, where the flow was opened from,
 * the activation code handed in, and the moves between info, purchase, redeem and success.
 */
class SmartHostingSubscriptionActivityViewModel(
    private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    /** Where the subscription flow was opened from; its UTM content goes with the shop links. */
    enum class Source(val utmData: UtmData) {
        SERVICES(UtmData("shs-services")),
        BUSINESS_CHECKLIST(UtmData("shs-business-checklist")),
    }

    /** The UTM parameters added to a shop link. */
    class UtmData(private val content: String) {
        fun applyTo(uri: Uri): Uri = uri.buildUpon()
            .appendQueryParameter("utm_source", "app")
            .appendQueryParameter("utm_medium", "android")
            .appendQueryParameter("utm_content", content)
            .build()
    }

    enum class Purpose { INFO, PURCHASE, REDEEM_CODE, SUCCESS }

    /** The steps the screens move on to. */
    enum class Step(val purpose: Purpose) { INFO(Purpose.INFO), REDEEM_CODE(Purpose.REDEEM_CODE), SUCCESS(Purpose.SUCCESS) }

    /** The choices of the info screen. */
    enum class NavigationAction(val purpose: Purpose) { PURCHASE(Purpose.PURCHASE), REDEEM_CODE(Purpose.REDEEM_CODE) }

    class NavigateEvent(val purpose: Purpose, val args: Bundle? = null)

    private val mutableNavigationEvents = MutableLiveData<Event2<NavigateEvent>>()
    val navigationEvents: LiveData<Event2<NavigateEvent>> = mutableNavigationEvents

    private val mutableToolbarEvents = MutableLiveData<Event2<Boolean>>()
    val toolbarEvents: LiveData<Event2<Boolean>> = mutableToolbarEvents

    private var nukiId: Int = 0
    private var activationCode: String = ""
    private var selectedAuthorizationId: Int = -1
    var source: Source = Source.BUSINESS_CHECKLIST
        private set
    var callAction: CallAction = CallAction.DEFAULT
        private set

    /** The lock's subscription status as the status screen last loaded it, for the screens after it. */
    var subscriptionStatus: SubscriptionStatus? = null

    /** Whether the success of the request still has to be reported. */
    var sent: Boolean = false

    /** The first screen: a code to redeem goes to redeeming (picking a lock first when none is given), else the info. */
    val startDestination: Int
        get() = when {
            callAction != CallAction.REDEEM_ACTIVATION_CODE -> R.id.smartHostingSubscriptionInfoFragment
            nukiId == 0 -> R.id.smartHostingSubscriptionSelectDeviceFragment
            else -> R.id.smartHostingSubscriptionRedeemCodeFragment
        }

    fun loadNuki(nukiId: Int) {
        this.nukiId = nukiId
        viewModelScope.launch(ioDispatcher) {
            selectedAuthorizationId = AuthorizationStore.getById(nukiId)?.authId ?: -1
        }
    }

    fun getNukiId(): Int = nukiId

    /** The lock's device type, as its stored authorization gives it (0 when the lock is unknown). */
    fun getDeviceType(): Int = AuthorizationStore.getById(nukiId)?.deviceType ?: 0

    /** The lock user of the subscription: the authorization picked, else that of the lock given. */
    fun getUserId(): Int = selectedAuthorizationId

    fun setSelectedAuthorizationId(authorizationId: Int) {
        selectedAuthorizationId = authorizationId
        AuthorizationStore.getAll(false).firstOrNull { it.authId == authorizationId }?.let { nukiId = it.nukiId }
    }

    fun setActivationCode(activationCode: String) {
        this.activationCode = activationCode
    }

    fun getActivationCode(): String = activationCode

    fun setOrigin(source: Source) {
        this.source = source
    }

    fun setCallAction(callAction: CallAction) {
        this.callAction = callAction
    }

    fun isChecklist(): Boolean = callAction == CallAction.CHECKLIST

    /** A screen that shows its own progress and title hides the activity's toolbar while it loads. */
    fun setLoading(loading: Boolean) = mutableToolbarEvents.postValue(Event2(!loading))

    fun setBusy(busy: Boolean) = setLoading(busy)

    fun navigate(step: Step) = navigate(step.purpose)

    fun navigate(action: NavigationAction) = navigate(action.purpose)

    private fun navigate(purpose: Purpose) {
        if (purpose == Purpose.PURCHASE || purpose == Purpose.REDEEM_CODE) sent = true
        val args = Bundle().apply {
            putInt("nukiId", nukiId)
            putString("activationCode", activationCode)
        }
        mutableNavigationEvents.postValue(Event2(NavigateEvent(purpose, args)))
    }
}
