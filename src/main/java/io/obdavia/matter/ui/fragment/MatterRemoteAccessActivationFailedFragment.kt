/*
 * Shows the remote access activation failure screen, whose one button restarts the Matter
 * configuration flow. The device number comes from the shared view model's state LiveData, and the
 * security pin comes from the same view model. Both go into a fresh configuration intent, and then
 * the current activity finishes.
 */
package io.obdavia.matter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import io.obdavia.GuidelineLayoutBinding2
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel

class MatterRemoteAccessActivationFailedFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this is the same view model instance that the other
     * fragments of the flow use.
     */
    private val viewModel: MatterConfigurationActivityViewModel by activityViewModels()

    private var _binding: GuidelineLayoutBinding2? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = GuidelineLayoutBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shared by the observer and the click listener below; it stays 0 if the button is tapped
        // before the state LiveData has emitted.
        var nukiId = 0

        viewModel.matterStateLiveData.observe(viewLifecycleOwner, Observer {
            nukiId = it.device.nukiId
        })

        binding.button.setOnClickListener {
            val context = requireContext()
            startActivity(
                MatterConfigurationActivity.createIntentWithPin(
                    context,
                    nukiId,
                    viewModel.securityPin,
                    BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT)
            )
            // Closes the current activity so the relaunched configuration screen replaces it
            // instead of sitting on top of it.
            requireActivity().finish()
        }
    }
}
