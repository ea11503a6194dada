/*
 * Lets the user pick, from the devices held by the activity-wide DevicesViewModel, the entries
 * that the fragment's AuthorizationViewModel reports as unregistered, and then passes the chosen
 * ids on to the configuration screen. Each service binder emitted by DevicesViewModel rebuilds the
 * list, and the adapter reports selections back to this fragment. The fragment records them in
 * AuthorizationViewModel, whose hasAuthorizations LiveData turns the Next button on or off.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import io.obdavia.AuthorizationViewModel
import io.obdavia.Authorization
import io.obdavia.AuthorizationSelectionAdapter
import io.obdavia.BaseActivity
import io.obdavia.DevicesViewModel
import io.obdavia.FragmentGarminConnectAddDevicesBinding
import io.obdavia.GarminConnectAddDevicesFragmentBase
import io.obdavia.R
import io.obdavia.TitleSetter
import androidx.navigation.Navigation
import io.obdavia.wearable.service.GarminService

class GarminConnectAddDevicesFragment : GarminConnectAddDevicesFragmentBase(), AuthorizationSelectionAdapter.AuthorizationSelectionListener {

    companion object

    /**
     * Assigned in onCreateView, so every method that touches views relies on that having run
     * first.
     */
    private lateinit var binding: FragmentGarminConnectAddDevicesBinding
    /**
     * Scoped to the activity, so the binder and device list are shared with the activity's other
     * fragments.
     */
    private val devicesViewModel: DevicesViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so the selection lasts only as long as this fragment does.
     */
    private val addDevicesViewModel: AuthorizationViewModel by viewModels()
    private lateinit var adapter: AuthorizationSelectionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGarminConnectAddDevicesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (requireActivity() as TitleSetter)
            .onTextChanged(getString(R.string.mw_garmin_connect_add_devices_title))
        (requireActivity() as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Runs on every binder emission and rebuilds the adapter each time.
        devicesViewModel.serviceBinder.observe(viewLifecycleOwner) { serviceBinder ->
            onServiceBinderAvailable(serviceBinder)
        }
        addDevicesViewModel.hasAuthorizations.observe(viewLifecycleOwner) { hasAuthorization ->
            onEnableNextButton(hasAuthorization)
        }

        binding.secondTextView.setText(R.string.mw_garmin_connect_add_devices_description)
        // Stays disabled until hasAuthorizations emits true.
        binding.button.isEnabled = false
        binding.button.setOnClickListener {
            onNextButtonClicked(it)
        }
    }

    private fun onEnableNextButton(enable: Boolean) {
        binding.button.isEnabled = enable
    }

    private fun onServiceBinderAvailable(serviceBinder: GarminService.GarminServiceBinder) {
        // Must be set before getUnregisteredDevices and getRemainingSlots are called on the same
        // view model below.
        addDevicesViewModel.serviceBinder = serviceBinder
        val devices = devicesViewModel.devices
        // With no devices, only the description text is shown and no adapter is created.
        if (devices.isEmpty()) {
            binding.secondTextView.visibility = View.VISIBLE
            binding.firstTextView.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.secondTextView.visibility = View.GONE
            binding.firstTextView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.VISIBLE
            adapter = AuthorizationSelectionAdapter(
                addDevicesViewModel.getUnregisteredDevices(devices), this
            ).apply {
                // Caps how many rows can be selected; with 2 remaining slots, the adapter gets 2.
                maxSelection = addDevicesViewModel.getRemainingSlots()
            }

            binding.recyclerView.adapter = adapter
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun onNextButtonClicked(view: View) {
        val bundle = Bundle()
        // The destination screen reads the selected ids under this key.
        bundle.putString(
            "nuki_ids", addDevicesViewModel.getAuthorizationIds()
        )
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(
            R.id.nav_garmin_connect_configuration,
            bundle
        )
    }

    /**
     * A selection change can update hasAuthorizations, which reaches the button through the
     * observer above.
     */
    override fun onAuthorizationSelected(authorization: Authorization) {
        addDevicesViewModel.addAuthorization(authorization)
    }

    override fun onAuthorizationDeselected(authorization: Authorization) {
        addDevicesViewModel.removeAuthorization(authorization)
    }
}
