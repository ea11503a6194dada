package io.obdavia

/**
 * A problem category a service ticket can be filed under, shown by its title; children are the
 * categories one level below it.
 */
data class ProblemCategory(val title: String, val children: List<ProblemCategory> = emptyList())
