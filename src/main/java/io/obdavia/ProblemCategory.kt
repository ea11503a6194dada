package io.obdavia

/**
 * A problem category a service ticket can be filed under, shown by its title.
 */
data class ProblemCategory(val title: String)
