/*
 * Returns the default factory of the owner resolved from the lazy when it implements
 * HasDefaultViewModelProviderFactory, otherwise the fragment's own default factory.
 */
package io.obdavia.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import io.obdavia.ViewModelOwners

class OwnerFactoryProvider(
    private val fragment: Fragment,
    private val lazy: Lazy<*>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return (ViewModelOwners.ownerOf(lazy) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
