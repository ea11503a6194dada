package io.obdavia

/**
 * Returns null when no ViewModelStore is available for the given id.
 */
fun interface BackStackEntryProvider {
    fun getBackStackEntry(backStackEntryId: String): ViewModelStore?
}
