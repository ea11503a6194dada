/*
 * Shows the wearable's paired devices and lets the user unpair one or go on to add another. When
 * the activity-scoped model publishes a TizenService, the fragment attaches it to its own
 * DeviceListViewModel, builds the list from that model's authorizations and wires the add button.
 * Tapping a row asks for confirmation, shows a progress dialog and requests the unpair. The result
 * comes back as a one-time event that closes the dialog, drops the row and leaves the screen when
 * nothing is left.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.Authorization
import io.obdavia.BaseActivity
import androidx.navigation.Navigation
import io.obdavia.DeviceListViewModel
import io.obdavia.FragmentGarminBinding
import io.obdavia.TizenPairedDevicesFragmentBase
import io.obdavia.LabelRes
import io.obdavia.OneTimeEvent
import io.obdavia.PairedDevicesAdapter
import io.obdavia.DevicesViewModel
import android.app.ProgressDialog
import io.obdavia.ResourceIds9
import io.obdavia.TitleSetter
import androidx.navigation.findNavController
import io.obdavia.wearable.service.TizenService

class TizenPairedDevicesFragment : TizenPairedDevicesFragmentBase(), PairedDevicesAdapter.AdapterListener {

    /**
     * Scoped to the activity, so this fragment reads the same service and device list as the
     * activity's other fragments; the model below belongs to this fragment alone.
     */
    private val pairedDevicesViewModel: DevicesViewModel by activityViewModels()
    val deviceListViewModel: DeviceListViewModel by viewModels()
    private lateinit var adapter: PairedDevicesAdapter
    private lateinit var binding: FragmentGarminBinding
    lateinit var progressDialog: ProgressDialog

    /**
     * Runs after onCreateView, so binding is already set. LiveData delivers only once the view
     * lifecycle is started, so progressDialog is assigned before either observer can fire.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as TitleSetter).onTextChanged2(getString(LabelRes.pairedDevicesTitle))
        (requireActivity() as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        pairedDevicesViewModel.tizenService.observe(viewLifecycleOwner) { onTizenServiceAvailable(it) }
        deviceListViewModel.unpairEvent().observe(viewLifecycleOwner) { onDeviceUnpaired(it) }
        binding.emptyText.setText(LabelRes.pairedDevicesText)
        binding.deviceList.layoutManager = LinearLayoutManager(context)
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage(getString(LabelRes.progressMessage))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGarminBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs again on each new service emission, and each run replaces the adapter with a fresh copy
     * of the authorizations.
     */
    private fun onTizenServiceAvailable(tizenService: TizenService) {
        deviceListViewModel.attachService(tizenService)
        val list = deviceListViewModel.authorizations()
        updateEmptyState()
        adapter = PairedDevicesAdapter(list.toMutableList(), this@TizenPairedDevicesFragment)
        binding.deviceList.adapter = adapter
        binding.addDeviceButton.setOnClickListener { onAddDeviceClick(it) }
    }

    override fun onAuthorizationClick(authorization: Authorization) {
        // A detached fragment has no context, so the tap is ignored.
        MaterialAlertDialogBuilder(context ?: return)
            .setTitle(LabelRes.unpairDialogTitle)
            .setNegativeButton(LabelRes.dialogCancel, null)
            .setPositiveButton(LabelRes.dialogUnpair) { dialog, _ ->
                progressDialog.show()
                // The progress dialog stays open until onDeviceUnpaired receives the result event.
                deviceListViewModel.unpairDevice(authorization.nukiId)
                dialog.dismiss()
            }
            .show()
    }

    private fun onDeviceUnpaired(event: OneTimeEvent<Pair<Boolean, Int>>) {
        // A null content, which OneTimeEvent gives once already consumed, is skipped; a failed
        // unpair only closes the progress dialog.
        val success = event.getContentIfNotHandled() ?: return
        progressDialog.dismiss()
        if (success.first) {
            // The device id comes from the unpair result; the adapter holds its own copy of the
            // list.
            adapter.removeAuthorization(success.second)
            updateEmptyState()
            // Leave this screen once the last paired device is gone
            if (adapter.itemCount == 0) requireActivity().findNavController(ResourceIds9.navHostFragment).navigate(ResourceIds9.actionNoPairedDevices)
        }
    }

    /**
     * The count comes from the shared model's devices, not the adapter. The button is only ever
     * made visible here, never hidden again.
     */
    private fun updateEmptyState () {
        if (deviceListViewModel.shouldShowEmptyState(pairedDevicesViewModel.devices.size)) {
            binding.addDeviceButton.visibility = View.VISIBLE
        }
    }

    private fun onAddDeviceClick(view: View) {
        // When adding is refused, the user sees a short toast and stays on this screen.
        if (deviceListViewModel.canAddDevice()) {
            Navigation.createNavigateOnClickListener(ResourceIds9.actionAddDevice, null).onClick(view)
        } else {
            Toast.makeText(context, getString(LabelRes.addDeviceUnavailable), Toast.LENGTH_SHORT).show()
        }
    }
}
