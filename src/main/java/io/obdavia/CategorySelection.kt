package io.obdavia

/**
 * How far the problem category choice of a service ticket has gone: nothing chosen yet, a main
 * category chosen, or a main and a second-level category chosen.
 */
sealed class CategorySelection {
    object Initial : CategorySelection()

    data class MainCategorySelected(val mainCategory: ProblemCategory) : CategorySelection()

    data class SubCategorySelected(
        val mainCategory: ProblemCategory,
        val secondCategory: ProblemCategory,
    ) : CategorySelection()
}
