/*
 * Calls the wrapped provider and casts the result to ViewModelStoreOwner, throwing
 * ClassCastException if it is not one.
 */
package io.obdavia.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val provider: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider.invoke() as ViewModelStoreOwner
}
