/*
 * Lets the user pick one of the keyturner devices held by the activity-scoped view model. Each
 * device is wrapped in a DeviceItem for the list adapter, and this fragment is passed to that
 * adapter as its selection listener. On a pick it stores the lock's nukiId in the shared view
 * model, which the redeem screen copies when it starts, and then navigates to that screen.
 */
package io.obdavia.guarantee_plus.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import io.obdavia.Authorization
import io.obdavia.DeviceSelectionAdapter
import io.obdavia.GuaranteePlusSelectSlDeviceBinding
import io.obdavia.HiltGuaranteePlusSelectSLDeviceFragment
import io.obdavia.ResourceIds9
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel

class GuaranteePlusSelectSLDeviceFragment : HiltGuaranteePlusSelectSLDeviceFragment(), DeviceSelectionAdapter.DeviceSelectionListener {
    private lateinit var adapter: DeviceSelectionAdapter
    /**
     * Assigned in onCreateView, so any use before the view exists throws.
     */
    private lateinit var binding: GuaranteePlusSelectSlDeviceBinding
    private val activityViewModel: GuaranteePlusActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GuaranteePlusSelectSlDeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The mapped devices are copied into a new ArrayList for the adapter, and an empty device
        // list simply shows an empty list.
        adapter = DeviceSelectionAdapter(ArrayList(activityViewModel.keyturnerDevices.map { DeviceSelectionAdapter.DeviceItem(it) }), this)
        binding.deviceList.adapter = adapter
        binding.deviceList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * The id has to be stored before navigating, because the redeem screen reads it from the
     * shared view model in its own onActivityCreated.
     */
    override fun onDeviceSelected(authorization: Authorization) {
        activityViewModel.nukiId = authorization.nukiId
        findNavController().navigate(ResourceIds9.action_gp_select_device_to_redeem_code)
    }

    companion object
}
