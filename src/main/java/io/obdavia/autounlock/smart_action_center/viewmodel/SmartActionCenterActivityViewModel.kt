/*
 * Holds the state behind the smart action center screen. init loads the authorization for a device
 * id on the IO dispatcher, stores it with its auth id, and then calls back on the main dispatcher.
 * isAutoUnlockEnabled, showError, setSecurityPin, checkSecurityPin and getDestinationArguments all
 * read that stored authorization, so they belong after the onReady callback; before it they fall
 * back to false or do nothing. One-shot navigation requests go out through actions, and errors are
 * published as ErrorData built from the device's name.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ErrorData
import androidx.lifecycle.MutableLiveData
import io.obdavia.EventLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.PinHelper
import io.obdavia.R
import io.obdavia.core.communication.CommunicationServiceEndpoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartActionCenterActivityViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    val mainDispatcher: CoroutineDispatcher,
) : BaseViewModel() {
    private val logger: Logger = TaggedLogger.getLogger(SmartActionCenterActivityViewModel::class.java, "ui")

    enum class CallAction {
        AUTO_UNLOCK,
        SMART_NOTIFICATIONS
    }

    enum class Action {
        AUV2_INFO,
        LOCATION_PICKER,
        MANAGE_OPENER_INIT,
        MANAGE_OPENER_CONFIG,
        SETUP_REMOTE_ACCESS,
    }

    var nukiId = 0
    var authId = 0
    private var nukiDevice: Authorization? = null
    val actions = EventLiveData<Action>()
    private val notificationState = MutableLiveData2<ErrorData>()
    val errorState: LiveData<ErrorData> = notificationState
    private val permissionGranted = MutableLiveData2<Boolean>()
    val dismissEvents = EventLiveData<Any>()

    /**
     * Maps AUTO_UNLOCK to the location picker destination id and every other value to the smart
     * notifications id.
     */
    fun getCallActionTitleRes(callAction: CallAction): Int {
        return if (callAction == CallAction.AUTO_UNLOCK) {
            R.id.location_picker_settings_fragment
        } else {
            R.id.smart_notifications
        }
    }

    /**
     * The fields are written from the IO coroutine, and onReady runs only after all three are set,
     * so the caller can rely on them inside the callback.
     */
    fun init(nukiId: Int, onReady: () -> Unit) {
        viewModelScope.launch(ioDispatcher) {
            this@SmartActionCenterActivityViewModel.nukiId = nukiId
            val authorization = loadAuthorization(nukiId)
            this@SmartActionCenterActivityViewModel.nukiDevice = authorization
            // When no authorization was loaded, authId stays 0.
            this@SmartActionCenterActivityViewModel.authId = nukiDevice?.authId ?: 0

            withContext(mainDispatcher) {
                onReady()
            }
        }
    }

    fun isAutoUnlockEnabled(): Boolean {
        return nukiDevice?.autoUnlockEnabled ?: false
    }

    /**
     * Runs the store lookup on the IO dispatcher even when it is called from another context.
     */
    suspend fun loadAuthorization(nukiId: Int): Authorization = withContext(ioDispatcher) {
        AuthorizationStore.getById(nukiId)
    }

    fun postAction(action: Action) {
        actions.postEvent(action)
    }

    fun setPermissionGranted(granted: Boolean) {
        permissionGranted.postValue(granted)
    }

    /**
     * Posts nothing while no device is loaded; otherwise the error carries the name returned by
     * getLocalNameOrNameIfNull together with the given detail code.
     */
    fun showError(detailedError: Int) {
        nukiDevice?.let {
            notificationState.postValue(
                ErrorData(
                    it.getLocalNameOrNameIfNull(),
                    detailedError,
                )
            )
        }
    }

    fun setSecurityPin(pin: Int) {
        nukiDevice?.apply {
            setSecurityPin(pin)
        }
    }

    fun checkSecurityPin(context: Context, checkSecurityPinCallback: PinHelper.SecurityPinCallback) {
        // Inside run, this and authId refer to the loaded authorization, not to the view model.
        nukiDevice?.run {
            PinHelper.checkSecurityPinWithOptions(
                context,
                CommunicationServiceEndpoint(context),
                this,
                authId,
                false,
                false,
                checkSecurityPinCallback
            )
        }
    }

    /**
     * Example: for the location picker destination with auto unlock on, the bundle holds
     * is_auto_unlock_enabled = true; any other destination gets null.
     */
    fun getDestinationArguments(startDestination: Int): Bundle? {
        if (startDestination != R.id.location_picker_settings_fragment) {
            return null
        }
        return Bundle().apply {
            putBoolean("is_auto_unlock_enabled", isAutoUnlockEnabled())
        }
    }
}
