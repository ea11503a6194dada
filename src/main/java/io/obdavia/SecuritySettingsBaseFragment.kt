package io.obdavia

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the app's security settings screen: its view models come from the activity's injected
 * view-model factory (falling back to the fragment's default one), as for the other injected
 * screens.
 */
abstract class SecuritySettingsBaseFragment : Fragment() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = HiltViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
