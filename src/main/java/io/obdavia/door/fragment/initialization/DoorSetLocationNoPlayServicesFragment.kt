/*
 * Runs the set-location step of door setup, sharing the door with other screens through an
 * activity-scoped view model. Pressing the set-location button sends the fixed coordinates 0.0,
 * 0.0 to the fragment's own view model. Door changes it emits are copied back to the shared view
 * model, and its step events become navigation to fitting selection or activation. The door is
 * handed over in onActivityCreated before the observers are attached. A second button opens a help
 * page with tracking parameters.
 */
package io.obdavia.door.fragment.initialization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.Event2
import io.obdavia.HelpLauncher
import io.obdavia.PinDialogViewModel
import io.obdavia.R
import io.obdavia.SetLocationBinding
import io.obdavia.door.viewmodel.initialization.SetLocationViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class DoorSetLocationNoPlayServicesFragment : InjectableFragment() {

    private val logger: Logger = TaggedLogger.getLogger(DoorSetLocationNoPlayServicesFragment::class.java, "ui")

    /**
     * Scoped to the activity, so the door result outlives this fragment; the view model below is
     * scoped to this fragment only.
     */
    private val sharedViewModel: PinDialogViewModel by activityViewModels()

    private val setLocationViewModel: SetLocationViewModel by viewModels()

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var binding: SetLocationBinding

    private val setLocationClickListener = View.OnClickListener { view -> setLocationViewModel.setLocation(0.0, 0.0) }
    private val playServicesInfoClickListener = View.OnClickListener { view -> onPlayServicesInfoClick() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the root view itself.
        return SetLocationBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setLocationViewModel.setDoor(sharedViewModel.result.value)
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        setLocationViewModel.doorChanges.observe(viewLifecycleOwner) { sharedViewModel.setResult(it) }
        setLocationViewModel.stepEvents.observe(viewLifecycleOwner) { dispatchNavigationEvent(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleText.setText(R.string.door_getting_started_set_location_title)
        binding.descriptionText.setText(R.string.door_getting_started_set_location_description)
        binding.setLocationButton.setOnClickListener(setLocationClickListener)
        binding.playServicesInfoButton.setOnClickListener(playServicesInfoClickListener)
    }

    /**
     * A null event does nothing, and so does any step other than the two handled.
     */
    private fun dispatchNavigationEvent(event: Event2<SetLocationViewModel.SetLocationStep?>?) {
        event?.let {
            val action = it.getContent()
            if (logger.isDebugEnabled) logger.debug("navigation action = $action")
            if (action == SetLocationViewModel.SetLocationStep.SELECT_FITTING) {
                findNavController().navigate(R.id.doorAction_selectFittingFragment)
            } else if (action == SetLocationViewModel.SetLocationStep.ACTIVATION) {
                findNavController().navigate(R.id.doorAction_activationFragment)
            }
        }
    }

    private fun onPlayServicesInfoClick() {
        // linkedMapOf keeps the parameters in the order written.
        HelpLauncher().launch(requireContext(), getString(R.string.help_url_google_play_services_required), linkedMapOf(
                "utm_source" to "acme_android",
                "utm_medium" to "app",
                "utm_campaign" to "set-location",
                "utm_content" to "google-play-services-required"
        ))
    }

}
