/*
 * Base fragment that keeps device state updates running while it is visible and refreshes its list
 * when the authorization list changes. A local broadcast receiver is registered in onAttach and
 * removed in onDetach. The NukiStateUpdates instance is created in onCreate, started with the
 * stored authorizations in onResume and stopped in onPause. Subclasses supply refreshList, which
 * the receiver calls on list-update broadcasts.
 */
package io.obdavia.ui.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import io.obdavia.Authorization
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.obdavia.NukiStateUpdates

abstract class AuthUpdateFragment : NavResultFragment() {
    lateinit var receiver: AuthUpdateReceiver
    lateinit var stateUpdater: NukiStateUpdates

    abstract fun refreshList()

    private var authorizations: List<Authorization> = emptyList()

    /**
     * Only stores the list; the state updater receives it at the next onResume.
     */
    fun updateAuthorizations(authorizations: List<Authorization>) {
        this.authorizations = authorizations
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        receiver = AuthUpdateReceiver()
        val filter = IntentFilter()
        filter.addAction("io.obdavia.AUTH_STATUS_UPDATED")
        filter.addAction("io.obdavia.AUTH_LIST_UPDATED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stateUpdater = NukiStateUpdates()
    }

    override fun onDetach() {
        super.onDetach()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        stateUpdater.start(activity, communicationEndpoint)
        stateUpdater.setDevices(authorizations)
    }

    override fun onPause() {
        super.onPause()
        stateUpdater.stop(activity)
    }

    inner class AuthUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Status-update broadcasts also reach this receiver but cause no refresh; only list
            // updates do.
            if ("io.obdavia.AUTH_LIST_UPDATED" == intent.action) {
                refreshList()
            }
        }
    }
}
