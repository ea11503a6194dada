package io.obdavia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.obdavia.push.domain.DeviceAuthorizationsResult
import io.obdavia.push.domain.DevicePushSettingsResponse

/**
 * The push notification settings screen (PushMainActivity) shared with its fragments: the device
 * and security PIN the screen was opened with, the device's authorizations and push settings as the
 * fragments load and change them, and the back presses passed between activity and fragments.
 */
class ActivityViewModel : ViewModel() {

    /** A back press the fragments hand back to the activity for its default handling. */
    val activityBackPress = EventLiveData<Any>()

    /** A back press of the activity, offered to the shown fragment first. */
    val fragmentBackPress = EventLiveData<Any>()

    var securityPin: Int = 0

    private val deviceLiveData = MutableLiveData<Authorization>()

    val authorization: LiveData<Authorization> get() = deviceLiveData

    val device: LiveData<Authorization> get() = deviceLiveData

    private val authorizationsLiveData = MutableLiveData<DeviceAuthorizationsResult>()

    val authorizations: LiveData<DeviceAuthorizationsResult> get() = authorizationsLiveData

    private val pushSettingsLiveData = MutableLiveData<DevicePushSettingsResponse>()

    val pushSettingsResponse: LiveData<DevicePushSettingsResponse> get() = pushSettingsLiveData

    fun setAuthorization(authorization: Authorization?) {
        deviceLiveData.value = authorization
    }

    fun onAuthorizationsChanged(result: DeviceAuthorizationsResult?) {
        authorizationsLiveData.value = result
    }

    fun setPushSettingsResponse(response: DevicePushSettingsResponse?) {
        pushSettingsLiveData.value = response
    }
}
