/*
 * Lets the user pick a product entry for a support ticket from the list the activity-scoped view
 * model supplies. It mirrors the device screen: choosing here stores the entry in
 * supportTicket.device and clears supportTicket.product. The adapter puts a header ahead of the
 * products, so product rows are offset by one. onViewCreated builds the adapter and refreshes
 * every row, and onResume re-highlights the stored entry and sets the next button from it. The
 * next button moves on only when an entry is held.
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
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import androidx.navigation.Navigation
import io.obdavia.ProductEntry
import io.obdavia.ProductListAdapter
import io.obdavia.ProductSelectionBaseFragment
import io.obdavia.R
import io.obdavia.StringRes
import io.obdavia.ViewIds
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel

class CreateServiceTicketSelectProductFragment : ProductSelectionBaseFragment(), ProductListAdapter.ProductSelectListener {

    private val logger: Logger = TaggedLogger.getLogger(CreateServiceTicketSelectProductFragment::class.java, "ui")

    private val viewModel: CreateServiceTicketActivityViewModel by activityViewModels()
    private lateinit var binding: CreateServiceTicketSelectBinding
    lateinit var adapter: ProductListAdapter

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
        viewModel.setActivityTitle(getString(StringRes.selectProductTitle))
        // An entry that is not found keeps -1 instead of shifting to 0, so selectItem refreshes
        // all rows rather than highlighting one. With the entry at index 2, row 3 is selected.
        val indexShiftedBy1 = adapter.products().indexOf(viewModel.supportTicket.device).let {
            if (it != -1) it + 1 else it
        }
        selectItem(indexShiftedBy1)
        binding.nextButton.isEnabled = viewModel.supportTicket.device != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val allProducts = viewModel.getProductsList()

        adapter = ProductListAdapter(getString(StringRes.productListHeader), allProducts)
        adapter.setListener(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // No position is given here, and onResume, which runs later, does the highlighting.
        selectItem()
    }

    override fun onProductClicked(product: ProductEntry, position: Int) {
        logger.debug("onProductClicked: $product")
        viewModel.supportTicket.product = null
        viewModel.supportTicket.device = product
        selectItem(position)
        // Needed because selectItem on this screen never touches the button.
        binding.nextButton.isEnabled = true
    }

    // -1 refreshes the whole list instead of a single item
    fun selectItem(position: Int = -1) {
        if (position == -1) {
            // The count covers the header plus every product, for example 5 rows for 4 products.
            // The selected position is left as it was.
            adapter.notifyItemRangeChanged(0, adapter.products().size + 1)
        } else {
            // The old row is notified before the position moves, but both rows rebind with the new
            // selection when the list next lays out.
            adapter.notifyItemChanged(adapter.selectedPosition())
            adapter.setSelectedPosition(position)
            adapter.notifyItemChanged(position)
        }
    }

    private fun proceedWithSelection() {
        if (viewModel.supportTicket.device != null) {
            Navigation.findNavController(requireActivity(), R.id.create_support_ticket_fragment_activity_nav_host_fragment)
                .navigate(ViewIds.selectionNext)
        } else {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(StringRes.selectionRequiredMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
