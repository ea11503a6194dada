package io.obdavia.help.viewmodel

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.lifecycle.ViewModel
import io.obdavia.AppContext
import io.obdavia.ProblemCategory
import io.obdavia.R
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
     * The categories of the current level, starting empty before any categories exist.
     */
    val categoriesState: MutableStateFlow<List<ProblemCategory>> = MutableStateFlow(emptyList())
    val categoriesFlow: StateFlow<List<ProblemCategory>> = categoriesState.asStateFlow()

    val selectedCategories = ArrayList<ProblemCategory>()

    /** A finished choice: the main category, the second-level one and the category chosen under it. */
    data class Selection(
        val mainCategory: ProblemCategory,
        val secondCategory: ProblemCategory,
        val category: ProblemCategory,
    ) {
        val path: List<ProblemCategory>
            get() = listOf(mainCategory, secondCategory, category)

        /** The three titles, e.g. "Device / Battery / Battery drains fast". */
        fun title(): String = path.joinToString(" / ") { it.title }
    }

    /** Whether the last level change went down (true) or back up (false); the animation follows it. */
    private var forward = true

    /** The categories a ticket can be filed under: main categories, their second level and the third. */
    private val roots: List<ProblemCategory> by lazy { buildTree() }

    init {
        categoriesState.value = roots
    }

    /** Goes one level down, to the categories under the tapped one. */
    fun selectCategory(category: ProblemCategory) {
        val selection = selectionState.value
        forward = true
        selectionState.value = when (selection) {
            is CategorySelection.MainCategorySelected -> CategorySelection.SubCategorySelected(selection.mainCategory, category)
            else -> CategorySelection.MainCategorySelected(category)
        }
        selectedCategories.clear()
        if (selection is CategorySelection.MainCategorySelected) {
            selectedCategories += selection.mainCategory
        }
        selectedCategories += category
        categoriesState.value = category.children
    }

    fun createSelection(mainCategory: ProblemCategory, secondCategory: ProblemCategory, category: ProblemCategory): Selection =
        Selection(mainCategory, secondCategory, category)

    /** One level up; false on the first level, where back leaves the screen. */
    fun navigateBack(): Boolean {
        forward = false
        return when (val selection = selectionState.value) {
            is CategorySelection.SubCategorySelected -> {
                selectionState.value = CategorySelection.MainCategorySelected(selection.mainCategory)
                selectedCategories.clear()
                selectedCategories += selection.mainCategory
                categoriesState.value = selection.mainCategory.children
                true
            }
            is CategorySelection.MainCategorySelected -> {
                selectionState.value = CategorySelection.Initial
                selectedCategories.clear()
                categoriesState.value = roots
                true
            }
            else -> false
        }
    }

    /**
     * Takes up the categories chosen earlier (main, second, category), e.g. after the screen came
     * back: the level under the second one shows again; none shows the first level.
     */
    fun setSelections(selections: List<ProblemCategory>?) {
        selectedCategories.clear()
        if (selections == null || selections.isEmpty()) {
            selectionState.value = CategorySelection.Initial
            categoriesState.value = roots
        } else if (selections.size == 1) {
            selectedCategories += selections[0]
            selectionState.value = CategorySelection.MainCategorySelected(selections[0])
            categoriesState.value = selections[0].children
        } else {
            selectedCategories += selections[0]
            selectedCategories += selections[1]
            selectionState.value = CategorySelection.SubCategorySelected(selections[0], selections[1])
            categoriesState.value = selections[1].children
        }
    }

    /** Going down slides the new level in from the right, going back from the left. */
    fun navigationTransform(initial: List<ProblemCategory>, target: List<ProblemCategory>): ContentTransform =
        if (forward) {
            slideInHorizontally { width -> width } togetherWith slideOutHorizontally { width -> -width }
        } else {
            slideInHorizontally { width -> -width } togetherWith slideOutHorizontally { width -> width }
        }

    private fun buildTree(): List<ProblemCategory> {
        val context = AppContext.getContext()
        fun category(title: Int, children: List<ProblemCategory> = emptyList()) = ProblemCategory(context.getString(title), children)
        return listOf(
            category(R.string.problem_category_device, listOf(
                category(R.string.problem_category_lock_actions, listOf(
                    category(R.string.problem_category_lock_action_fails),
                    category(R.string.problem_category_unusual_noise),
                )),
                category(R.string.problem_category_battery, listOf(
                    category(R.string.problem_category_battery_drains),
                    category(R.string.problem_category_battery_level_wrong),
                )),
            )),
            category(R.string.problem_category_connection, listOf(
                category(R.string.problem_category_bluetooth, listOf(
                    category(R.string.problem_category_device_not_found),
                    category(R.string.problem_category_connection_drops),
                )),
                category(R.string.problem_category_remote_access, listOf(
                    category(R.string.problem_category_device_offline),
                    category(R.string.problem_category_notifications_missing),
                )),
            )),
            category(R.string.problem_category_app, listOf(
                category(R.string.problem_category_account, listOf(
                    category(R.string.problem_category_cannot_sign_in),
                    category(R.string.problem_category_data_not_synchronized),
                )),
                category(R.string.problem_category_other, listOf(
                    category(R.string.problem_category_app_crashes),
                    category(R.string.problem_category_something_else),
                )),
            )),
        )
    }
}
