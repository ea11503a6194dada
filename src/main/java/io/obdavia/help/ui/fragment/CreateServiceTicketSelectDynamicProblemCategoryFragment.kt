package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import io.obdavia.AppTheme
import io.obdavia.CategorySelection
import io.obdavia.CreateServiceTicketSelectDynamicProblemCategoryBinding
import io.obdavia.ProblemCategoryList
import io.obdavia.ProblemCategoryListState
import io.obdavia.R
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel
import io.obdavia.help.viewmodel.CreateServiceTicketSelectDynamicProblemCategoryViewModel

class CreateServiceTicketSelectDynamicProblemCategoryFragment : Fragment() {
    private var binding: CreateServiceTicketSelectDynamicProblemCategoryBinding? = null

    private val activityViewModel by activityViewModels<CreateServiceTicketActivityViewModel>()

    private val viewModel by viewModels<CreateServiceTicketSelectDynamicProblemCategoryViewModel>()

    /**
     * Shows the problem categories of the current selection level.
     */
    @Composable
    fun CategorySelectionScreen() {
        val resultState = viewModel.selectionState.collectAsState()
        val categories = viewModel.categoriesFlow.collectAsState()
        AppTheme {
            Column(modifier = Modifier.fillMaxWidth()) {
                categories.value.let {
                    val transition = updateTransition(it, label = "NavigationTransition")
                    // The transition spec is supplied by the view model, which can choose the
                    // animation from the old and new category lists, for example to animate
                    // forward and back differently.
                    transition.AnimatedContent(transitionSpec = {
                        viewModel.navigationTransform(initialState, targetState)
                    }) { categoryList ->
                        val result = resultState.value
                        // The title is updated while composing, so it is set again whenever the
                        // selection state or category list recomposes this content.
                        if (result == CategorySelection.Initial) {
                            activityViewModel.setActivityTitle(getString(R.string.service_ticket_problem_category_title))
                            ProblemCategoryList(ProblemCategoryListState(categoryList) { category ->
                                viewModel.selectCategory(category)
                            })
                        } else if (result is CategorySelection.MainCategorySelected) {
                            activityViewModel.setActivityTitle(result.mainCategory.title)
                            ProblemCategoryList(ProblemCategoryListState(categoryList) { category ->
                                viewModel.selectCategory(category)
                            })
                        } else if (result is CategorySelection.SubCategorySelected) {
                            // At this level a tap on a category finishes the selection instead of
                            // descending further, so the title shows the second-level category.
                            activityViewModel.setActivityTitle(result.secondCategory.title)
                            ProblemCategoryList(ProblemCategoryListState(categoryList) { category ->
                                val ticket = viewModel.createSelection(mainCategory = result.mainCategory, secondCategory = result.secondCategory, category = category)
                                // The result goes into the activity-scoped view model so it
                                // outlives this fragment after the navigation below replaces it.
                                activityViewModel.problemCategoryResult.update(ticket)
                                requireActivity().findNavController(R.id.create_support_ticket_fragment_activity_nav_host_fragment).navigate(R.id.action_category_selected)
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Called to do initial creation of a fragment. This is called after onAttach(Activity)
     * and before onCreateView(LayoutInflater, ViewGroup, Bundle).
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so it is removed when the fragment is
        // destroyed and only intercepts back presses while the fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Leave the screen only when the view model has no previous category level to return to
            if (!viewModel.navigateBack()) {
                // Disabling the callback before re-dispatching keeps onBackPressed from invoking
                // this same callback again, which would loop instead of leaving the screen.
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Creates the view hierarchy associated with the fragment
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any
     *                           views in the fragment.
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-created from a
     *                           previous saved state as given here.
     *
     * @return View for the fragment's UI
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CreateServiceTicketSelectDynamicProblemCategoryBinding.inflate(inflater, container, false)
        // Seeds the fragment view model with the activity's current selections each time the view
        // is recreated, since the fragment view model may have been cleared while the activity one
        // survives.
        viewModel.setSelections(activityViewModel.selectedProblemCategories.value)
        binding!!.composeView.apply {
            // Disposing the composition with the view tree lifecycle keeps it from outliving the
            // fragment's view, which is shorter than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CategorySelectionScreen()
            }
        }
        return binding!!.root
    }

    /**
     * Called immediately before [.onDestroy] allowing
     * the fragment to clean up resources referring to its view hierarchy before it is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The binding holds views, so it is cleared here to avoid keeping the destroyed view
        // hierarchy alive while the fragment instance remains.
        binding = null
    }
}
