/*
 * Shows the remote access completion screen and decides where its button leads. Two observers on
 * the shared view model keep the device number and the flow origin current, and the click handler
 * reads both. A DEFAULT origin relaunches the Matter configuration screen with that number and the
 * view model's security pin, while any other origin just closes the activity. Each resume also
 * logs a viewed event.
 */
package io.obdavia.matter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import io.obdavia.AnalyticsLogger
import io.obdavia.BaseActivity
import io.obdavia.DoneLayoutBinding
import io.obdavia.InjectableFragment
import io.obdavia.RemoteAccessEventLogger
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import javax.inject.Inject

@AndroidEntryPoint
class MatterRemoteAccessDoneFragment : InjectableFragment() {

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    private val viewModel: MatterConfigurationActivityViewModel by activityViewModels()

    private var _binding: DoneLayoutBinding? = null
    private val binding get() = _binding!!

    /**
     * Written by the observers in onViewCreated; until the LiveData emits, these keep their
     * defaults, so an early tap uses 0 and DEFAULT.
     */
    var nukiId = 0
    var exitMode: MatterConfigurationActivityViewModel.FlowOrigin = MatterConfigurationActivityViewModel.FlowOrigin.DEFAULT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DoneLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A new logger wraps the injected analyticsLogger each time, so the view is logged on
        // every resume, including returns from the background.
        val remoteAccessLogger = RemoteAccessEventLogger(analyticsLogger)
        remoteAccessLogger.logViewed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.matterStateLiveData.observe(viewLifecycleOwner) { nukiId = it.device.nukiId }
        viewModel.originLiveData.observe(viewLifecycleOwner) { exitMode = it }

        binding.button.setOnClickListener {
            // Only the DEFAULT origin goes back to the configuration screen; every other origin
            // just finishes the activity without starting anything.
            when (exitMode) {
                MatterConfigurationActivityViewModel.FlowOrigin.DEFAULT -> returnToConfiguration()
                else -> requireActivity().finish()
            }
        }
    }

    private fun returnToConfiguration() {
        val context = requireContext()
        startActivity(
            MatterConfigurationActivity.createIntentWithPin(
                context,
                nukiId,
                viewModel.securityPin,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
        requireActivity().finish()
    }
}
