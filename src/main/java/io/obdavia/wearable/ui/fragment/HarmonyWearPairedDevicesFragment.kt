/*
 * Lists the paired wearable devices and lets the user unpair one after confirming. When the
 * activity-wide DevicesViewModel publishes the service binder, the fragment passes it to its own
 * NearbyDevicesViewModel, reads the devices and fills the adapter. Tapping an entry opens a
 * confirmation dialog. Confirming shows a progress dialog and calls the view model with that
 * entry's id. The view model's deviceCount event then removes the row, or shows a failure toast if
 * the event brings no position while the dialog is still showing.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import io.obdavia.Authorization
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import androidx.navigation.Navigation
import io.obdavia.DevicesViewModel
import io.obdavia.FragmentGarminBinding
import io.obdavia.OneTimeEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.NearbyDevicesViewModel
import io.obdavia.PairedDevicesAdapter
import io.obdavia.PairedDevicesAdapter.AdapterListener
import android.app.ProgressDialog
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.TitleSetter
import io.obdavia.wearable.service.HarmonyWearService

class HarmonyWearPairedDevicesFragment : BaseFragment(), AdapterListener {
    private lateinit var binding: FragmentGarminBinding
    lateinit var progressDialog: ProgressDialog

    /**
     * Scoped to the activity, so it supplies the service binder and the device list that the
     * add-device check counts.
     */
    private val serviceViewModel by activityViewModels<DevicesViewModel>()

    // View model scoped to this fragment
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { this }
    /**
     * The store, creation extras and factory all come from this fragment, so this view model is
     * kept and cleared with the fragment, not with the activity.
     */
    val pairedDevicesViewModel by createViewModelLazy(
        NearbyDevicesViewModel::class,
        { ownerLazy.value.viewModelStore },
        {
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        {
            (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        },
    )

    /**
     * Assigned only in onServiceBinderAvailable, so it must not be read before a binder has been
     * delivered.
     */
    private lateinit var adapter: PairedDevicesAdapter

    /**
     * Runs on every binder emission and builds a new adapter from a mutable copy of the devices,
     * so rows removed from the adapter do not change the view model's list.
     */
    private fun onServiceBinderAvailable(serviceBinder: HarmonyWearService.LocalBinder) {
        pairedDevicesViewModel.harmonyWearService = serviceBinder
        val devices = pairedDevicesViewModel.getNearbyDevices()
        updateEmptyState()
        adapter = PairedDevicesAdapter(devices.toMutableList(), this)
        binding.pairedDevicesRecyclerView.adapter = adapter
    }

    private fun onDeviceUnpaired(success: OneTimeEvent<Int>) {
        var handled = false
        // A null result means the event was already consumed, or carried no position; the failure
        // message is shown only while an unpair is in progress.
        success.getContentIfNotHandled()?.also { position ->
            handled = true
            progressDialog.dismiss()
            adapter.removeAuthorization(position)
            updateEmptyState()
            if (adapter.itemCount == 0) {
                // Leave this screen once the last paired device is gone
                val controller = Navigation.findNavController(requireActivity(), ResourceIds9.navHostFragment)
                controller.navigate(ResourceIds9.emptyPairedDevicesDestination)
            }
        }

        if (!handled && progressDialog.isShowing) {
            progressDialog.dismiss()
            Toast.makeText(context, getString(ResourceIds14.unpairFailedMessage), Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateEmptyState() {
        // Passes the activity's device count to the view model. This only ever makes the button
        // visible; nothing here hides it again.
        if (pairedDevicesViewModel.canAddDevice(serviceViewModel.devices.size)) {
            binding.addDevice.visibility = View.VISIBLE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as TitleSetter).setTitle(getString(ResourceIds14.pairedDevicesTitle))
        (requireActivity() as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Both observers use viewLifecycleOwner, so the callbacks stop when the view is destroyed
        // and are registered again when it is recreated.
        serviceViewModel.wearServiceBinder.observe(viewLifecycleOwner, ::onServiceBinderAvailable)
        pairedDevicesViewModel.deviceCount.observe(viewLifecycleOwner, ::onDeviceUnpaired)

        binding.pairedDevicesRecyclerView.layoutManager = LinearLayoutManager(context)
        // Created once per view and reused for every unpair. onDeviceUnpaired uses isShowing to
        // tell whether an unpair is pending.
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage(getString(ResourceIds14.unpairingMessage))
        binding.newDeviceHintDescTextView.setText(ResourceIds14.newDeviceHint)
        binding.addDevice.setOnClickListener(Navigation.createNavigateOnClickListener(ResourceIds9.addDeviceAction, null))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Replaced each time the view is created, so views must always be reached through the
        // current binding.
        binding = FragmentGarminBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAuthorizationClick(
        authorization: Authorization,
    ) {
        // If the fragment has no context, the method returns without showing a dialog.
        MaterialAlertDialogBuilder(context ?: return).setMessage(ResourceIds14.unpairConfirmMessage)
            .setNegativeButton(ResourceIds14.cancel, null)
            .setPositiveButton(ResourceIds14.unpair) { di, _ ->
                progressDialog.show()
                // The progress dialog is shown before this call, so the deviceCount callback can
                // see that an unpair is in progress.
                pairedDevicesViewModel.observeSupportedDevices(authorization.nukiId)
                di.dismiss()
            }
            .show()
    }
}
