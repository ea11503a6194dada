/*
 * Lists the help-center sections of one category on top of the wizard prompt screen.
 * onActivityCreated resets the shared query, subscribes to the activity's query and to this
 * fragment's section and error states, copies the navigation arguments into the view model, shows
 * the progress view and then starts loading. Arriving sections switch the screen to the list or
 * the empty view. Tapping a section navigates to its articles, and a new query navigates to search
 * within the same category.
 */
package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import io.obdavia.OneTimeEvent
import io.obdavia.R
import io.obdavia.SectionsAdapter
import io.obdavia.TitleSetter
import io.obdavia.help.viewmodel.ZendeskHelpCenterActivityViewModel
import io.obdavia.help.viewmodel.ZendeskHelpCenterSectionsViewModel

class ZendeskHelpCenterSectionsFragment : InjectableSectionsFragment(), SectionsAdapter.SectionClickListener {

    /**
     * Scoped to the host activity, so a query entered at activity level reaches this fragment.
     */
    private val activityViewModel: ZendeskHelpCenterActivityViewModel by activityViewModels()
    val sectionsViewModel: ZendeskHelpCenterSectionsViewModel by viewModels()

    lateinit var adapter: SectionsAdapter

    override fun onSectionClick(section: ZendeskHelpCenterSectionsViewModel.SectionItem) {
        val arguments = Bundle()
        // If sectionId is null, the bundle carries no section_id key at all.
        section.sectionId?.let {
            arguments.putLong("section_id", it)
        }

        arguments.putString("section_name", section.sectionName)
        arguments.putString("category_name", section.categoryName)

        val navigator = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        navigator.navigate(R.id.action_sections_to_articles, arguments)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activityViewModel.query = null

        activityViewModel.queryState.observe(viewLifecycleOwner, ::onQueryUpdated)
        sectionsViewModel.sectionsState.observe(viewLifecycleOwner, ::onSectionsUpdated)
        sectionsViewModel.errorState.observe(viewLifecycleOwner, ::onError)

        // Missing arguments fall back to defaults; for example, no bundle gives categoryId -1 and
        // categoryName "".
        sectionsViewModel.categoryId = arguments?.getLong("category_id", -1L) ?: -1L
        sectionsViewModel.categoryName = arguments?.getString("category_name", "") ?: ""
        // Read from hide_generate_report_info; when true, onResume hides both prompt cards.
        sectionsViewModel.loadingFinished =
            arguments?.getBoolean("hide_generate_report_info", false)
                ?: false

        // Shows progressView until sectionsState delivers a list.
        showContent()

        sectionsViewModel.loadSections()
    }

    override fun onResume() {
        super.onResume()

        (requireActivity() as TitleSetter).onTextChanged(sectionsViewModel.categoryName)
        // Checked on every resume, so both cards are hidden again each time the fragment returns.
        if (sectionsViewModel.loadingFinished) {
            setBatteryVisible(false)
            setAutoUnlockVisible(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onActivityCreated, so the adapter exists before any sections
        // arrive.
        adapter = SectionsAdapter()
        binding.recyclerView.adapter = adapter
        adapter.listener = this
    }

    private fun onQueryUpdated(query: OneTimeEvent<String>) {
        // Navigation runs only when getContentIfNotHandled returns content.
        query.getContentIfNotHandled()?.let { query ->
            val arguments = Bundle()
            arguments.putLong("category_id", sectionsViewModel.categoryId)
            arguments.putString("query_string", query)

            val navigator = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
            navigator.navigate(R.id.action_sections_to_search, arguments)
        }
    }

    fun onSectionsUpdated(sections: List<ZendeskHelpCenterSectionsViewModel.SectionItem>?) {
        // A null or empty list shows emptyView; for example, a category with 0 sections never
        // shows the list.
        if (sections == null || sections.isEmpty()) {
            showLoadingState()
        } else {
            showList()
            // update recyclerview
            adapter.sections = sections
            // Reports the whole list as inserted; for example, 5 sections notify positions 0
            // through 4.
            adapter.notifyItemRangeInserted(0, sections.size)
        }
    }

    private fun onError(event: OneTimeEvent<Any>) {
        // The error's content is ignored; any event that returns content opens the error dialog.
        event.getContentIfNotHandled()?.let {
            showError()
        }
    }

}
