/*
 * Holds the state of a box's admin settings screens: the selected authorization, the chosen
 * destination, an optional screen and a security PIN entered by the user. Views observe the
 * authorization, the destination and the PIN through LiveData. getBoxId, getEffectivePin and
 * getFragmentArgs turn that state into the id, the PIN and the arguments for the subscription
 * management fragment. getTitleRes picks the toolbar title from the screen and the authorization
 * type.
 */
package io.obdavia.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.BoxService
import io.obdavia.LiveEvent
import io.obdavia.MutableLiveData2
import io.obdavia.ResourceIds9
import io.obdavia.ui.fragment.box.BoxManageSubscriptionsFragment

class BoxAdminSettingsActivityViewModel(
    private val boxService: BoxService
) : BaseViewModel() {
    enum class AdminSetting {
        LOCATION, SECURITY_PIN, MANAGE_SUBSCRIPTIONS
    }

    enum class Screen {
        MANAGE_SUBSCRIPTIONS
    }

    private val authLiveData = MutableLiveData2<Authorization>()
    fun getAuthLiveData(): LiveData<Authorization> = authLiveData

    private val destinationLiveData = MutableLiveData2<AdminSetting>()
    fun getDestinationLiveData(): LiveData<AdminSetting> = destinationLiveData

    private var selectedAuthId: Int = 0
    private val securityPinLiveData = LiveEvent<Int>()
    /**
     * -1 means no PIN has been entered, and then getEffectivePin falls back to the authorization's
     * authId.
     */
    private var pendingSecurityPin: Int = -1

    fun getSecurityPinLiveData(): LiveEvent<Int> = securityPinLiveData

    private var screen: Screen? = null

    fun navigateTo(destination: AdminSetting) {
        destinationLiveData.value = destination
    }

    fun setAuth(auth: Authorization) {
        authLiveData.postValue(auth)
    }

    fun setScreen(screen: Screen?) {
        this.screen = screen
    }

    /**
     * The id is also kept so that getBoxId has a value while authLiveData holds none.
     */
    fun selectAuth(authId: Int) {
        selectedAuthId = authId
        val authorization = AuthorizationStore.getById(authId)
        setAuth(authorization)
    }

    fun setPendingSecurityPin(pendingSecurityPin: Int) {
        this.pendingSecurityPin = pendingSecurityPin
    }

    /**
     * Unlike setPendingSecurityPin, this also fires securityPinLiveData so observers react to the
     * new PIN.
     */
    fun setSecurityPin(securityPin: Int) {
        pendingSecurityPin = securityPin
        securityPinLiveData.value = securityPin
    }

    /**
     * Uses the held authorization's nukiId; without one it returns the last id passed to
     * selectAuth, or 0.
     */
    fun getBoxId() = authLiveData.value?.nukiId ?: selectedAuthId

    /**
     * Example: with no PIN entered and an authorization whose authId is 5, it returns 5; after
     * setSecurityPin(1234) it returns 1234. The !! throws if no PIN is pending and no
     * authorization is held.
     */
    fun getEffectivePin() = if (pendingSecurityPin == -1) authLiveData.value!!.authId else pendingSecurityPin

    fun getFragmentArgs(): Pair<Int, Bundle> {
        val args = BoxManageSubscriptionsFragment.createArguments(getBoxId(), getEffectivePin())
        return Pair(ResourceIds9.adminSettingsFragment, args)
    }

    fun getTitleRes(): Int {
        // The MANAGE_SUBSCRIPTIONS screen takes priority; otherwise a PlainAuthorization gives the
        // managed-box title, and anything else, including no authorization, gives the default
        // title.
        return if (screen == Screen.MANAGE_SUBSCRIPTIONS) {
            ResourceIds9.boxManageSubscriptions
        } else if (authLiveData.value?.let { Authorization2.from(it) } is Authorization2.PlainAuthorization) {
            ResourceIds9.managedBoxAdminSettings
        } else {
            ResourceIds9.boxAdminSettings
        }
    }
}
