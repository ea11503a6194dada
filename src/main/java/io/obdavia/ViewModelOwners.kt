package io.obdavia

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Reads the view model store owner that a lazily produced owner holds (the owner producer of a
 * fragment's view model delegate), producing it on first use.
 */
object ViewModelOwners {

    @JvmStatic
    fun ownerOf(lazy: Lazy<*>): ViewModelStoreOwner = lazy.value as ViewModelStoreOwner
}
