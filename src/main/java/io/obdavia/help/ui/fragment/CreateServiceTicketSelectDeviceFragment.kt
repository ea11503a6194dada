/*
 * Lets the user pick which registered device a support ticket is about, and stores the choice in
 * the activity-scoped view model so the other screens of the ticket flow see it. Adapter rows are
 * offset by one: devices sit at positions 1 to n and the "other" entry at n+1. onViewCreated
 * restores or preselects the current choice, and the click callbacks update the ticket and move
 * the highlight. The next button routes by what is held. Picking a device clears
 * supportTicket.device, and picking "other" clears both fields.
 */
package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.CreateServiceTicketSelectBinding
import io.obdavia.DeviceListAdapter
import io.obdavia.AuthorizationStore
import io.obdavia.DeviceSelectionBaseFragment
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import androidx.navigation.Navigation
import io.obdavia.Authorization
import io.obdavia.R
import io.obdavia.StringRes
import io.obdavia.ViewIds
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel

class CreateServiceTicketSelectDeviceFragment : DeviceSelectionBaseFragment(), DeviceListAdapter.DeviceSelectListener {

    private val logger: Logger = TaggedLogger.getLogger(CreateServiceTicketSelectDeviceFragment::class.java, "ui")

    private val viewModel: CreateServiceTicketActivityViewModel by activityViewModels()
    private lateinit var binding: CreateServiceTicketSelectBinding
    lateinit var adapter: DeviceListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CreateServiceTicketSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.nextButton.setOnClickListener { proceedWithSelection() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.setActivityTitle(getString(StringRes.selectDeviceTitle))
        // onResume runs after onViewCreated, so this replaces the unconditional enable that
        // selectItem did there. The button stays off until a device is held, even when the "other"
        // row is highlighted.
        binding.nextButton.isEnabled = viewModel.supportTicket.product != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val allDevices = AuthorizationStore.getAll(true)

        adapter = DeviceListAdapter(getString(StringRes.deviceListHeader), getString(StringRes.otherDeviceLabel), allDevices!!)
        adapter.setListener(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        if (viewModel.supportTicket.product == null) {
            // With no device chosen yet, the first registered device is preselected; an empty
            // registry leaves none chosen.
            viewModel.supportTicket.product = allDevices.firstOrNull()
        }

        // indexOf gives -1 when no device is held or it is absent from the list, and the shift
        // turns that into position 0. With three devices and the second one held, indexOf is 1 and
        // row 2 is selected.
        val indexShiftedBy1 = adapter.devices().indexOf(viewModel.supportTicket.product) + 1
        selectItem(indexShiftedBy1)
    }

    override fun onDeviceClicked(device: Authorization, position: Int) {
        logger.debug("onDeviceClicked: $device")
        viewModel.supportTicket.product = device
        // Here supportTicket.product and supportTicket.device are kept as alternatives, so
        // choosing one resets the other.
        viewModel.supportTicket.device = null
        selectItem(position)
    }

    override fun onOtherClicked(position: Int) {
        logger.debug("onOtherClicked: $position")
        viewModel.supportTicket.product = null
        viewModel.supportTicket.device = null
        selectItem(position)
    }

    fun selectItem(position: Int) {
        // The old row and the new row are both notified, so the old highlight is cleared and the
        // new one drawn. The button is enabled for any position, including 0.
        val previousPos = adapter.selectedPosition()
        adapter.setSelectedPosition(position)
        adapter.notifyItemChanged(previousPos)
        adapter.notifyItemChanged(adapter.selectedPosition())
        binding.nextButton.isEnabled = true
    }

    private fun proceedWithSelection() {
        if (viewModel.supportTicket.product != null) {
            Navigation.findNavController(requireActivity(), R.id.create_support_ticket_fragment_activity_nav_host_fragment)
                .navigate(ViewIds.selectionNext)
        } else {
            // the "other" entry comes right after the listed devices
            if (adapter.selectedPosition() == adapter.devices().size + 1) {
                Navigation.findNavController(requireActivity(), R.id.create_support_ticket_fragment_activity_nav_host_fragment)
                    .navigate(ViewIds.otherDeviceNext)
            } else {
                // Reached when no device is held and the highlighted row is not the "other" entry,
                // for example position 0.
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(StringRes.selectionRequiredMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }
}
