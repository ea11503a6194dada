/*
 * Returns the ViewModelStore of the owner that ViewModelOwners.ownerOf resolves from the lazy.
 */
package io.obdavia.ui.fragment

import io.obdavia.ViewModelOwners
import androidx.lifecycle.ViewModelStore

class OwnerStoreProvider(private val lazy: Lazy<*>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ViewModelOwners.ownerOf(lazy).viewModelStore
    }
}
