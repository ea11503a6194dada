/*
 * Shows a list of devices, lets the user pick one and passes the chosen device's nukiId to the
 * host activity. The adapter lists only some authorizations. onResume sets the title, starts state
 * updates and reloads devices from AuthorizationStore. A local broadcast receiver reloads the
 * adapter when the authorization list changes. The fragment is retained across configuration
 * changes, so the adapter and state updater built in onCreate outlive the view.
 */
package io.obdavia.ui.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.FilteredDeviceAdapter
import io.obdavia.LabelRes
import io.obdavia.LayoutIds
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.obdavia.NukiStateUpdates
import io.obdavia.TitleSetter

class SelectDeviceFragment2 : NavResultFragment() {
    private var listView: ListView? = null
    private var authReceiver: AuthListReceiver? = null
    private var adapter: FilteredDeviceAdapter? = null
    private var stateUpdater: NukiStateUpdates? = null
    /**
     * Read when the adapter is built in onCreate and again on every refreshDevices, so a change
     * shows at the next onResume.
     */
    var includeHidden = false
    private var listener: SelectDeviceTuningCallback? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Created only once, so a retained instance attached to a new activity reuses the same
        // receiver.
        if (authReceiver == null) {
            authReceiver = AuthListReceiver()
        }
        // The host must implement SelectDeviceTuningCallback, otherwise attaching fails with
        // IllegalStateException.
        if (activity !is SelectDeviceTuningCallback) {
            throw IllegalStateException("Activity must implement SelectDeviceTuningCallback")
        }
        listener = activity as SelectDeviceTuningCallback

        val filter = IntentFilter()
        filter.addAction("io.obdavia.AUTH_STATUS_UPDATED")
        filter.addAction("io.obdavia.AUTH_LIST_UPDATED")
        val broadcastHelper = LocalBroadcastManager.getInstance(activity)
        broadcastHelper.registerReceiver(authReceiver!!, filter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // An authorization is listed only if Authorization2.create yields a ModernAuthorization
        // whose notUsDeadbolt flag is false.
        adapter = FilteredDeviceAdapter(includeHidden,
            { auth ->
                val typedAuth = Authorization2.create(auth)
                typedAuth is Authorization2.ModernAuthorization && !typedAuth.notUsDeadbolt
            })
        stateUpdater = NukiStateUpdates()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentSelectDevice, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        val broadcastHelper = LocalBroadcastManager.getInstance(requireActivity())
        broadcastHelper.unregisterReceiver(authReceiver!!)
    }

    override fun onResume() {
        super.onResume()
        (activity as TitleSetter).onTextChanged2(getString(LabelRes.selectDeviceTitle))
        stateUpdater!!.start(activity, communicationEndpoint)
        // Runs after onViewCreated, so refreshDevices can rely on listView being set.
        refreshDevices()
    }

    override fun onPause() {
        super.onPause()
        stateUpdater!!.stop(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(android.R.id.list)
        listView?.setAdapter(adapter)
        // Maps the tapped row back to its authorization and hands its nukiId to the activity.
        listView?.setOnItemClickListener { _, _, position: Int, _ ->
            val authItem = adapter!!.getItem(position)
            listener!!.onDeviceSelected(authItem.nukiId)
        }
    }

    private fun refreshDevices() {
        // The hidden filter follows includeHidden, and the same list feeds the state updater while
        // the adapter refreshes with the same flag.
        val items = AuthorizationStore.getFiltered(includeHidden, true)
        stateUpdater!!.setDevices(items)
        adapter!!.refresh(includeHidden)
        listView!!.visibility = View.VISIBLE
    }

    interface SelectDeviceTuningCallback {
        /**
         * Handle selection of a device
         *
         * @param nukiId ID of the selected device
         */
        fun onDeviceSelected(nukiId: Int)
    }

    /**
     * Responsible for handling auth list events
     */
    private inner class AuthListReceiver : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            if ("io.obdavia.AUTH_LIST_UPDATED" == intent.action) {
                adapter!!.reload()
            }
        }
    }

    companion object {
        fun newInstance() = SelectDeviceFragment2()
    }
}
