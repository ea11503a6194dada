/*
 * Registers a local broadcast receiver when the view model is built and unregisters it in
 * onCleared, so the receiver lives as long as the view model. The receiver and the setter share
 * the authorization field.
 */
package io.obdavia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Keeps one device's authorization for a screen: the screen sets [authorization]; whenever the
 * stored authorizations change (list or status broadcasts), the stored copy of that device is read
 * again and published on [authorizationLiveData].
 */
class StatusViewModel : ViewModel() {

    private val mutableAuthorization = MutableLiveData<Authorization>()

    val authorizationLiveData: LiveData<Authorization> = mutableAuthorization

    var authorization: Authorization? = null
        set(value) {
            field = value
            // Setting null changes the field only; the LiveData keeps and shows the last device
            // published.
            if (value != null) {
                mutableAuthorization.value = value
            }
        }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts that arrive before the screen sets an authorization are ignored.
            val current = authorization ?: return
            // A broadcast with no nukiId extra refreshes the current device; one naming another
            // device, for example nukiId 7 while 5 is shown, is skipped.
            if (intent.hasExtra("nukiId") && intent.getIntExtra("nukiId", -1) != current.nukiId) {
                return
            }
            // If the store has no copy, the current value stays; a found copy goes through the
            // setter and is published.
            AuthorizationStore.getById(current.nukiId)?.let { authorization = it }
        }
    }

    init {
        val filter = IntentFilter().apply {
            addAction("io.obdavia.AUTH_LIST_UPDATED")
            addAction("io.obdavia.AUTH_STATUS_UPDATED")
        }
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver, filter)
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(receiver)
        super.onCleared()
    }
}
