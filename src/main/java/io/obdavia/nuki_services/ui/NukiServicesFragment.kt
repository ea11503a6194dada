/*
 * Shows one device's services as a Compose list inside a fragment. Each view creation inflates the
 * binding and hands the navigation arguments' nukiId and PIN to the view model. It then renders
 * the view model's options state with the app theme.
 */
package io.obdavia.nuki_services.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import io.obdavia.AppTheme
import io.obdavia.ComposeLayoutBinding
import io.obdavia.HiltServicesFragmentBase
import io.obdavia.LabelRes
import io.obdavia.NukiServicesFragmentArgs
import io.obdavia.NukiServicesList
import io.obdavia.nuki_services.viewmodel.NukiServicesViewModel

class NukiServicesFragment : HiltServicesFragmentBase() {

    private var _binding: ComposeLayoutBinding? = null

    // Only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    private val viewModel: NukiServicesViewModel by viewModels()
    private val navArgs : NukiServicesFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ComposeLayoutBinding.inflate(inflater, container, false)

        // Runs on every view creation, including when the fragment returns from the back stack.
        // Whether a repeated init is skipped depends on the view model.
        viewModel.init(navArgs.nukiId, navArgs.pin)

        binding.composeView.setContent {
            // The list recomposes each time options holds a new value.
            val options by viewModel.options.collectAsState()

            AppTheme { NukiServicesList(options) }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        activity?.setTitle(LabelRes.nuki_services_title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws until onCreateView runs again.
        _binding = null
    }
}
