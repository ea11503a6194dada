/*
 * Shows a setup screen with a title, a description and a progress button, and pressing the button
 * asks the fragment-scoped TizenSetupViewModel to connect. The Tizen service comes from the
 * DevicesViewModel shared with the activity, and is passed to the setup view model as it is
 * emitted. The setup view model's connection events then drive the button. A failure restores the
 * button and shows a toast, while a success marks it done and navigates according to how many
 * devices the shared model holds. The observers and the click listener are attached in
 * onActivityCreated, which relies on the binding made in onCreateView.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import androidx.lifecycle.viewmodel.CreationExtras
import io.obdavia.GuidelineLayoutBinding
import androidx.navigation.Navigation
import io.obdavia.OneTimeEvent
import io.obdavia.DevicesViewModel
import io.obdavia.ResourceIds
import io.obdavia.StringResources
import io.obdavia.TizenSetupViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.fragment.app.createViewModelLazy
import io.obdavia.wearable.service.TizenService

class TizenStartSetupFragment : BaseFragment() {

    private lateinit var binding: GuidelineLayoutBinding

    // Shared with the hosting activity
    private val setupViewModel: DevicesViewModel by createViewModelLazy(
        DevicesViewModel::class,
        storeProducer = {requireActivity().viewModelStore},
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    // Scoped to this fragment
    val serviceViewModel: TizenSetupViewModel by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // The owner is this fragment, resolved lazily, so its view model store is first read when
        // serviceViewModel is first accessed.
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }

        createViewModelLazy(
            TizenSetupViewModel::class,
            storeProducer = {owner.value.viewModelStore},
            {(owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:CreationExtras.Empty},
            {(owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?:defaultViewModelProviderFactory}
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GuidelineLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.detailView.setText(StringResources.tizenSetupDescription)
        binding.titleView.setText(StringResources.tizenSetupTitle)
    }

    private fun navigateAfterConnect() {
        // With exactly one device the app goes straight to that device's setup, passing its nukiId
        // as a string under "nuki_ids"; with zero or several devices it goes to the selection
        // screen.
        if (setupViewModel.devices.size == 1) {
            val bundle = Bundle().apply {
                putString("nuki_ids", setupViewModel.devices[0].nukiId.toString())
            }

            Navigation.findNavController(requireActivity(), ResourceIds.navHostFragment)
                .navigate(ResourceIds.actionSetupSingleDevice, bundle)

        } else {

            Navigation.findNavController(requireActivity(), ResourceIds.navHostFragment)
                .navigate(ResourceIds.actionSelectDevices)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (requireActivity() as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Both observers are bound to viewLifecycleOwner, so they stop when the fragment's view is
        // destroyed.
        setupViewModel.tizenService.observe(viewLifecycleOwner, this::onTizenServiceAvailable)
        serviceViewModel.connectionState.observe(viewLifecycleOwner, this::onConnectionUpdate)

        binding.progressButton.setOnClickListener {

            // The button stays in its progress state until onConnectionUpdate receives a result.
            binding.progressButton.showProgress()
            serviceViewModel.connect()
        }
    }

    private fun onTizenServiceAvailable(tizenService: TizenService) {
        serviceViewModel.setTizenService(tizenService)
    }

    fun onConnectionUpdate(event: OneTimeEvent<Boolean>) {
        // Nothing happens when getContentIfNotHandled returns null, so the button keeps its
        // current state.
        event.getContentIfNotHandled()?.let { connected ->
            if (!connected) {

                binding.progressButton.showButton()
                Toast.makeText(context, getString(StringResources.tizenConnectionFailed), Toast.LENGTH_SHORT).show()
            } else {

                binding.progressButton.showDone()
                navigateAfterConnect()
            }
        }
    }
}
