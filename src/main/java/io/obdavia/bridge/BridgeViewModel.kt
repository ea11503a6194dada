/*
 * Holds the state of the bridge set-up screens across configuration changes. This covers the
 * intent values copied in by BridgeSetupActivity, the Bluetooth and location status from its
 * helper callbacks, the menu visibility, a step counter, and the authorization data from pairing.
 * Three LiveData holders carry status and visibility, and the stored UTM origin is used by default
 * in buildBridgeUrl.
 */
package io.obdavia.bridge

import androidx.lifecycle.LiveData
import io.obdavia.BaseViewModel
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.UrlBuilder
import io.obdavia.bridge.data.BridgeAuthorization
import io.obdavia.bridge.network.BridgeWifiNetwork
import io.obdavia.core.communication.result.bridge.BridgeAuthEntry

class BridgeViewModel : BaseViewModel() {
    /**
     * These three stay null until first set; the activity treats a null visibility as shown.
     */
    private val enabledData: MutableLiveData<Boolean?> = MutableLiveData()
    private val correctData: MutableLiveData<Boolean?> = MutableLiveData()
    private val visibilityData: MutableLiveData2<Boolean?> = MutableLiveData2()

    var nukiId: Int = -1
    var isFactoryReset: Boolean = false
    var bridgeOrigin: Byte = 0

    /**
     * Starts at 0 and is only ever raised by incrementCounter in this class.
     */
    var counter: Int = 0

    fun incrementCounter() {
        counter += 1
    }

    // region Data & Permissions
    fun getEnabledLiveData(): MutableLiveData<Boolean?> = enabledData
    fun getCorrectLiveData(): MutableLiveData<Boolean?> = correctData
    /**
     * During a factory reset each call returns a new LiveData holding false, so the activity's
     * observer hides the data-privacy item. Otherwise it returns the shared visibilityData.
     */
    fun getVisibilityData(): MutableLiveData2<Boolean?> = if (isFactoryReset) MutableLiveData2(false) else visibilityData

    /**
     * Read-only view for observers such as the activity's menu handling.
     */
    fun getVisibilityState(): LiveData<Boolean?> = getVisibilityData()

    fun setEnabledState(enabled: Boolean) {
        getEnabledLiveData().value = enabled
    }
    fun setCorrectState(correct: Boolean) {
        getCorrectLiveData().value = correct
    }
    fun setVisibility(show: Boolean) {
        getVisibilityData().value = show
    }
    // endregion

    // region Authorization
    lateinit var connectableNetwork: BridgeWifiNetwork
    @JvmField var authEntry: BridgeAuthEntry? = null
    @JvmField var authorization: BridgeAuthorization? = null

    /** Drops what a pairing left here (the bridge's authorization and auth entry), as after a failed pairing. */
    fun clear() {
        authorization = null
        authEntry = null
    }

    private var utmOrigin: BridgeUtmOrigin = BridgeUtmOrigin.DEFAULT
    fun setUtmOrigin(utmOrigin: BridgeUtmOrigin) {
        this.utmOrigin = utmOrigin
    }

    // Passing null explicitly returns the base url without utm content.
    fun buildBridgeUrl(bridgeBaseUrl: String, newUtmOrigin: BridgeUtmOrigin? = utmOrigin): String {
        return if (newUtmOrigin != null) {
            UrlBuilder.appendUtmContent(bridgeBaseUrl, newUtmOrigin.utmContent)
        } else {
            bridgeBaseUrl
        }
    }

    /**
     * Each constant carries the utm content that buildBridgeUrl appends. DEFAULT is the fallback
     * that onCreate uses for a missing extra.
     */
    enum class BridgeUtmOrigin(val utmContent: String) {
        MANAGE_DEVICES("bridge-manage-devices"),
        ADMIN_SETTINGS("bridge-admin-settings"),
        CONNECTION_INFO("bridge-connection-status"),
        SLP_WIFI("bridge-slp-wifi"),
        FREE_ORDER("bridge-free-order"),
        SMART_NOTIFICATIONS("bridge-smart-notifications"),
        NUKI_WEB("bridge-nuki-web"),
        DEFAULT("")
    }
    // endregion
}
