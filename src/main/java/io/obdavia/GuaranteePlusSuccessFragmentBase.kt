package io.obdavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the Guarantee+ activation success screen: it shows the success layout, whose views the
 * screen fills in through binding (set from onCreateView on), and its view models come from the
 * activity's injected view-model factory.
 */
abstract class GuaranteePlusSuccessFragmentBase : Fragment() {

    lateinit var binding: FragmentGuaranteePlusSuccessBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGuaranteePlusSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = HiltViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
