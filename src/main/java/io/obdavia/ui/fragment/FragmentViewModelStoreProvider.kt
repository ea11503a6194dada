/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there are shared with the
 * activity.
 */
package io.obdavia.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
