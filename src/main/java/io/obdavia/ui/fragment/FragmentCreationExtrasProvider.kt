/*
 * Uses the optional provider's extras when non-null, otherwise the host activity's defaults;
 * requireActivity throws if the fragment is unattached.
 */
package io.obdavia.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtrasProvider(
    private val provider: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return provider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
