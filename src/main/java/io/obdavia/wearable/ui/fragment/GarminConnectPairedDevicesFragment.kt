/*
 * Lists the devices reported by a bound Garmin service and lets the user unpair them. When the
 * activity-scoped view model publishes the service binder, it is handed to this fragment's own
 * service view model, which supplies the connected devices to the adapter. Tapping an item asks
 * for confirmation, shows a progress dialog and requests unpairing. The resulting event removes
 * the entry and, once the list is empty, navigates away.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.Authorization
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import androidx.navigation.Navigation
import io.obdavia.DevicesViewModel
import io.obdavia.FragmentGarminBinding
import io.obdavia.GarminServiceViewModel
import io.obdavia.OneTimeEvent
import io.obdavia.PairedDevicesAdapter
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.wearable.service.GarminService

class GarminConnectPairedDevicesFragment: BaseFragment(), PairedDevicesAdapter.AdapterListener {

    private lateinit var binding: FragmentGarminBinding
    lateinit var progressDialog: ProgressDialog
    private lateinit var adapter: PairedDevicesAdapter

    /**
     * Shared with the host activity, so its binder and device list outlive this fragment.
     */
    private val devicesViewModel by activityViewModels<DevicesViewModel>()
    /**
     * Scoped to this fragment, so its binder must be set again whenever the fragment is recreated.
     */
    val serviceViewModel by viewModels<GarminServiceViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGarminBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (requireActivity() as TitleSetter).updateTitle(getString(R.string.garmin_title))

        (requireActivity() as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Both observers follow the view lifecycle and stop when the view is destroyed.
        devicesViewModel.serviceBinder.observe(viewLifecycleOwner, this::onServiceBinderAvailable)
        serviceViewModel.unpairedDeviceEvent.observe(viewLifecycleOwner, this::onDeviceUnpaired)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        progressDialog = ProgressDialog(context).apply {
            setMessage(getString(R.string.garmin_unpairing))
        }

        binding.titleText.setText(R.string.garmin_devices)

        binding.addButton.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_navigation_add_connection, null))
    }

    override fun onAuthorizationClick(authorization: Authorization) {
        val ctx = context ?: return

        MaterialAlertDialogBuilder(ctx)
            .setTitle(R.string.unpair_pebble)
            .setNegativeButton(R.string.cancel_button_text, null)
            .setPositiveButton(R.string.unpair_button_text) { di, _ ->
                progressDialog.show()
                // Only the identifier is sent here; the list changes later, when
                // unpairedDeviceEvent fires.
                serviceViewModel.unpairDevice(authorization.nukiId)
                di.dismiss()
            }
            .show()
    }

    private fun onServiceBinderAvailable(binder: GarminService.GarminServiceBinder) {
        serviceViewModel.garminServiceBinder = binder

        // The result is copied into a mutable list so that the adapter can drop items from it.
        val authorizations = serviceViewModel.getConnectedDevices()
        updateEmptyState()

        adapter = PairedDevicesAdapter(authorizations.toMutableList(), this)
        binding.recyclerView.adapter = adapter
    }

    private fun onDeviceUnpaired(success: OneTimeEvent<Int>) {
        // Stops when getContentIfNotHandled gives null, so nothing is dismissed or removed in that
        // case.
        val unpairedDeviceId = success.getContentIfNotHandled() ?: return

        progressDialog.dismiss()
        // Relies on adapter having been set in onServiceBinderAvailable.
        adapter.removeAuthorization(unpairedDeviceId)

        updateEmptyState()

        // For example, unpairing the only listed device leaves zero items and navigates to the
        // empty-state destination.
        if (adapter.itemCount == 0) {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.action_paired_devices_empty)
        }
    }

    fun updateEmptyState() {
        // The count comes from devicesViewModel, not from the adapter.
        val hasNoDevices = serviceViewModel.canAddDevice(devicesViewModel.devices.size)
        // The button is only ever made visible here; a false result leaves its visibility
        // unchanged.
        if (hasNoDevices) {
            binding.addButton.visibility = View.VISIBLE
        }
    }
}
