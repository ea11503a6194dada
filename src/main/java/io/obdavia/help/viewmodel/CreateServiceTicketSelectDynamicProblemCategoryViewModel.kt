package io.obdavia.help.viewmodel

import androidx.lifecycle.ViewModel
import io.obdavia.ProblemCategory
import io.obdavia.SelectionState
import io.obdavia.Z11
import io.obdavia.bL3
import io.obdavia.dL3
import io.obdavia.ku2

class CreateServiceTicketSelectDynamicProblemCategoryViewModel : ViewModel() {
    /**
     * Starts at SelectionState.Initial; selectionFlow exposes the same state, so writes here reach
     * its collectors.
     */
    val selectionState: ku2<SelectionState> = dL3.a(SelectionState.Initial)
    val selectionFlow: bL3<SelectionState> = Z11.b(selectionState)

    /**
     * Holds untyped entries, starting empty before any categories exist.
     */
    val categoriesState: ku2<List<Any>> = dL3.a(emptyList())
    val categoriesFlow: bL3<List<Any>> = Z11.b(categoriesState)

    val selectedCategories = ArrayList<ProblemCategory>()
}
