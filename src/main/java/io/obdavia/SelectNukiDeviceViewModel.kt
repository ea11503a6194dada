/*
 * Builds the in-home delivery start state from the stored authorizations. On creation, and
 * whenever the loading flag really changes, refreshState keeps only the modern authorizations that
 * support in-home delivery. If none remain, it posts an error state to errorState and stops;
 * otherwise it posts a DeliveryStartState to deviceState. The error state's help action sends an
 * article id out through articleIdEvent.
 */
package io.obdavia

import androidx.lifecycle.LiveData

class SelectNukiDeviceViewModel : BaseViewModel() {

    private var loading: Boolean = false


    private val deviceStateEvent = MutableLiveData2<DeliveryStartState>()
    val deviceState: LiveData<DeliveryStartState> = deviceStateEvent

    private val errorStateEvent = MutableLiveData2<InHomeDeliveryErrorState>()
    val errorState: LiveData<InHomeDeliveryErrorState> = errorStateEvent

    val articleIdEvent: EventLiveData<Long> = EventLiveData()

    init {
        refreshState()
    }

    fun setLoading(loading: Boolean) {
        updateLoading(loading)
    }

    private fun updateLoading(loading : Boolean) {
        // Unchanged values are skipped, so the store is not re-read and no identical state is
        // posted again. For example, setLoading(false) right after creation does nothing.
        if (this.loading == loading) return
        this.loading = loading
        refreshState()
    }


    private fun refreshState(): Unit {

        // Each entry from getAll(false) is wrapped by the Authorization2 factory and kept only if
        // it is a ModernAuthorization that supports in-home delivery.
        val smartlocks = AuthorizationStore.getAll(false)
            .filter {  device ->
                val authorization = Authorization2.factory.create(device)
                authorization is Authorization2.ModernAuthorization && authorization.supportsInHomeDelivery()

            }
            // The early return leaves deviceState untouched, so observers keep any device state
            // posted earlier.
            if (smartlocks.isEmpty()) {
                val buttonState = InfoBoxResourceModel(
                    R.drawable.in_home_delivery_no_smartlock,
                    TextResource(R.string.in_home_delivery_no_smartlock_title),
                    TextResource(R.string.in_home_delivery_no_smartlock_message, isHtml = true),
                    variant = InfoBoxVariant.ERROR
                )
                val noSmartlock = InHomeDeliveryErrorState(
                    description = TextResource(R.string.in_home_delivery_no_smartlock_info),
                    infoBoxData = buttonState,
                    openZendesk = { postArticleId(22906281333393) }
                )
                errorStateEvent.postValue(noSmartlock)
                return
            }

        // Terms-accepted and join-enabled both mirror loading, so they flip together on every
        // effective setLoading change.
        val state = DeliveryStartState(
            helpText = TextResource(R.string.in_home_delivery_title, isHtml = true),
            termsText = TextResource(R.string.in_home_delivery_card_title, isHtml = true),
            termsUrl = TextResource(R.string.in_home_delivery_card_message),
            isTermsAccepted = loading,
            isJoinEnabled = loading
        )
        deviceStateEvent.postValue(state)
    }


    fun postArticleId(articleId: Long) {
        this.articleIdEvent.setEvent(articleId)
    }


}
