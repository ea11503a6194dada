/*
 * Shows the final congratulations step of the flow. It fills its texts from string resources, and
 * pressing continue posts an enabled event to the shared activity view model.
 */
package io.obdavia.in_home_delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.FragmentCongratulationsBinding
import io.obdavia.HiltBaseFragment
import io.obdavia.Event2
import io.obdavia.LabelRes
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel

class InHomeDeliveryCongratulationsFragment : HiltBaseFragment() {

    private val viewModel: InHomeDeliveryActivityViewModel by activityViewModels()

    private var _binding: FragmentCongratulationsBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCongratulationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any binding access after this throws from the !! getter.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(LabelRes.inHomeDeliveryTitle)

        binding.titleText.text = getString(LabelRes.congratulationsTitle)
        binding.messageText.text = getString(LabelRes.congratulationsMessage)
        binding.noteText.text = getString(LabelRes.congratulationsNote)
        binding.continueButton.setOnClickListener {
            onContinueClicked()
        }
    }

    private fun onContinueClicked() {
        // Assigning value directly must happen on the main thread. The activity finishes on any
        // unhandled enabled event, so this ends the flow.
        viewModel.getEnabledEvent().value = Event2(true)
    }
}
