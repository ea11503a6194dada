/*
 * Looks up a back stack entry's ViewModelStore by id, or null.
 */
package io.obdavia

import androidx.lifecycle.ViewModelStore

fun interface BackStackEntryProvider {
    fun getBackStackEntry(backStackEntryId: String): ViewModelStore?
}
