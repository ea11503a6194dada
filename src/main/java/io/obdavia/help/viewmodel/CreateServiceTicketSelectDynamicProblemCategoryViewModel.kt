package io.obdavia.help.viewmodel

import androidx.lifecycle.ViewModel
import io.obdavia.ProblemCategory
import io.obdavia.CategorySelection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CreateServiceTicketSelectDynamicProblemCategoryViewModel : ViewModel() {
    /**
     * Starts at CategorySelection.Initial; selectionFlow exposes the same state, so writes here reach
     * its collectors.
     */
    val selectionState: MutableStateFlow<CategorySelection> = MutableStateFlow(CategorySelection.Initial)
    val selectionFlow: StateFlow<CategorySelection> = selectionState.asStateFlow()

    /**
     * Holds untyped entries, starting empty before any categories exist.
     */
    val categoriesState: MutableStateFlow<List<Any>> = MutableStateFlow(emptyList())
    val categoriesFlow: StateFlow<List<Any>> = categoriesState.asStateFlow()

    val selectedCategories = ArrayList<ProblemCategory>()
}
