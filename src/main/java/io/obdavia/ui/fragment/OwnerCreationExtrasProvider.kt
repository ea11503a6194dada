/*
 * Chooses creation extras in order. It takes the optional provider's non-null result first, then
 * the default extras of the owner that ViewModelOwners.ownerOf resolves from the lazy when that
 * owner has a default factory, and otherwise CreationExtras.Empty.
 */
package io.obdavia.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import io.obdavia.ViewModelOwners

class OwnerCreationExtrasProvider(
    private val provider: (() -> CreationExtras?)?,
    private val lazy: Lazy<*>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return provider?.invoke() ?: run {
            (ViewModelOwners.ownerOf(lazy) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
