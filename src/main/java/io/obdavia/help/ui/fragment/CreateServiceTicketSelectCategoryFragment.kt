/*
 * Lists the shared view model's categories, keeps one highlighted row in step with the view
 * model's selection, and on the next button submits that selection and routes to either ticket
 * details or the article step. onCreateView inflates the binding, onViewCreated fills the adapter
 * and onActivityCreated wires the button. Each onResume restores the title and highlight, reloads
 * categories and decides whether the button is enabled. A row click stores the category in the
 * view model first, and the highlight then follows from it.
 */
package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import io.obdavia.FaqCategory as Category
import io.obdavia.CategoryAdapter
import io.obdavia.FragmentCreateServiceTicketSelectCategoryBinding
import org.apache.log4j.TaggedLogger
import org.apache.log4j.Logger
import io.obdavia.NavActionIds
import androidx.navigation.Navigation
import io.obdavia.R
import io.obdavia.StringRes
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel

@AndroidEntryPoint
class CreateServiceTicketSelectCategoryFragment : Fragment(), CategoryAdapter.CategoryClickListener {

    lateinit var adapter: CategoryAdapter
    private lateinit var binding: FragmentCreateServiceTicketSelectCategoryBinding
    private val logger: Logger = TaggedLogger.getLogger(CreateServiceTicketSelectCategoryFragment::class.java, "ui")

    private val viewModel: CreateServiceTicketActivityViewModel by activityViewModels()

    /**
     * With the default NO_POSITION, the whole list is reported as inserted from row 0. Otherwise
     * the old row is redrawn to drop its highlight, the new position is stored and redrawn, and
     * the next button is enabled. Moving from row 1 to row 4 rebinds just rows 1 and 4.
     */
    fun updateSelection(position: Int = RecyclerView.NO_POSITION) {
        adapter.setSelected(viewModel.selection.selected)
        if (position == RecyclerView.NO_POSITION) {
            adapter.notifyItemRangeInserted(0, adapter.items.size)
        } else {
            adapter.notifyItemChanged(adapter.selectedPosition)
            adapter.selectedPosition = position
            adapter.notifyItemChanged(position)
            binding.nextButton.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CategoryAdapter()
        adapter.setListener(this)
        binding.categoriesList.adapter = adapter
        binding.categoriesList.layoutManager = LinearLayoutManager(context)
        adapter.setItems(viewModel.categories)
        updateSelection()
    }

    fun submitSelection() {
        val category = viewModel.selection.selected
        when {
            category != null -> {
                binding.nextButton.setLoading(true)

                // Runs before the observer is attached, because a LiveData observer is handed the
                // latest held value as soon as it starts observing.
                viewModel.resetSubmission()

                viewModel.submissionResult.observe(viewLifecycleOwner) {
                    val success = it.data
                    binding.nextButton.setLoading(false)
                    // Only a successful result with no articles counts as supported; a null or
                    // false result, or any articles, sends the user to the article step. For
                    // example, success with two articles goes to the article step, while success
                    // with none goes to ticket details.
                    val supportedCategory =
                        if (success == true && !viewModel.hasArticles()) {
                            true
                        } else {
                            false
                        }

                    if (supportedCategory) {
                        Navigation
                            .findNavController(requireActivity(), R.id.create_support_ticket_fragment_activity_nav_host_fragment)
                            .navigate(NavActionIds.ticketDetailsDestination)
                    } else {
                        Navigation
                            .findNavController(requireActivity(), R.id.create_support_ticket_fragment_activity_nav_host_fragment)
                            .navigate(NavActionIds.ticketFaqDestination)
                    }
                }
            }

            else -> AlertDialog.Builder(requireContext())
                .setMessage(StringRes.createServiceTicketNoCategorySelected)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.nextButton.setOnClickListener { submitSelection() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateServiceTicketSelectCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.setActivityTitle(getString(StringRes.createServiceTicketSelectCategoryTitle))
        // indexOf gives -1 when nothing is selected or the category is not in the list. That
        // equals NO_POSITION, so only the selection is pushed and the rows are not reported again.
        val position = adapter.items.indexOf(viewModel.selection.selected)
        if (position != RecyclerView.NO_POSITION) {
            updateSelection(position)
        } else {
            adapter.setSelected(viewModel.selection.selected)
        }
        viewModel.loadCategories()
        // Runs last, so the button ends enabled exactly when a category is held, including one
        // that indexOf did not find in the list.
        binding.nextButton.isEnabled = viewModel.selection.selected != null
    }

    override fun onCategoryClicked(category: Category, position: Int) {
        logger.info("onCategoryClicked: $category")
        // Stored before updateSelection, which reads the selection back from the view model and
        // pushes it to the adapter.
        viewModel.selection.select(category)
        updateSelection(position)
    }
}
