/*
 * Holds the state shared across the guarantee-plus screens: the chosen nuki id with its derived
 * device type, the selection index, the origin and the redeem code, plus two one-off signals.
 * navigateToRedeem posts true to redeemSuccess, and openInfo sends the information text through a
 * channel exposed as a flow. Both run on the injected dispatcher.
 */
package io.obdavia.guarantee_plus.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ResourceIds14
import io.obdavia.TextResource
import io.obdavia.TextValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class GuaranteePlusActivityViewModel(
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    /**
     * ID of the nuki, or zero, if no nuki has been chosen yet
     */
    internal var nukiId = 0
        set(value) {
            field = value
            // Only positive ids are looked up, so setting zero leaves authType at its previous
            // value.
            if (field > 0) {
                authType = AuthorizationStore.getById(field).deviceType
            }
        }

    internal var selectedIndex = 0
    internal var authType: Int = 0
    internal var selectedOrigin: Int = 0
    internal var redeemCode: String = ""

    /**
     * Recomputed on every read: each stored authorization is wrapped and kept only if it yields a
     * ModernAuthorization.
     */
    internal val keyturnerDevices: List<Authorization>
        get() = AuthorizationStore.getAll(false).filter { auth ->
            Authorization2.create(auth) is Authorization2.ModernAuthorization
        }

    internal val redeemSuccess = MutableLiveData<Boolean>()

    private val navigationChannel = Channel<TextValue>()
    val navigationFlow = navigationChannel.receiveAsFlow()

    fun navigateToRedeem() {
        viewModelScope.launch(ioDispatcher) {
            // postValue is used because this coroutine runs on the injected dispatcher rather than
            // the main thread.
            redeemSuccess.postValue(true)
        }
    }

    fun openInfo() {
        viewModelScope.launch(ioDispatcher) {
            // send suspends until a collector of navigationFlow takes the value, and each value
            // goes to only one collector.
            navigationChannel.send(TextResource(ResourceIds14.guarantee_plus_information_text))
        }
    }

}
