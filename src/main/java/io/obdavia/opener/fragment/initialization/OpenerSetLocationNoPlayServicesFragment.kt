/*
 * Shows a setup step that has no location source and lets the user continue anyway or open a help
 * page. The next button stores a 0.0/0.0 position in the fragment's SetLocationViewModel and asks
 * it to advance. The fragment observes that view model's navigation events and moves to the lock
 * step on NEXT. The opener auth value is copied from the activity-scoped view model into the
 * fragment's view model, and its opener events are written back to the activity.
 */
package io.obdavia.opener.fragment.initialization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.Event2
import io.obdavia.HelpLauncher
import io.obdavia.R
import io.obdavia.SetLocationBinding
import io.obdavia.opener.viewmodel.OpenerActivityViewModel
import io.obdavia.opener.viewmodel.initialization.SetLocationViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class OpenerSetLocationNoPlayServicesFragment : SetLocationNoPlayServicesFragmentInjectionBase() {
    private val logger: Logger = TaggedLogger.getLogger(OpenerSetLocationNoPlayServicesFragment::class.java, "ui")

    /**
     * activityViewModels() scopes this to the activity, so it is shared across setup steps.
     */
    private val activityViewModel: OpenerActivityViewModel by activityViewModels()

    /**
     * viewModels() scopes this to the fragment, so each fragment instance gets its own step state.
     */
    private val setLocationViewModel: SetLocationViewModel by viewModels()

    private lateinit var binding: SetLocationBinding

    private fun handleNavigationEvent(event: Event2<SetLocationViewModel.SetLocationStep>?) {
        if (event != null) {
            val action = event.contentIfNotHandled
            if (logger.isDebugEnabled) {
                logger.debug("navigation action = $action")
            }

            // Any other action, including a null result, is ignored.
            if (action == SetLocationViewModel.SetLocationStep.NEXT) {
                findNavController().navigate(R.id.openerLockSmartphoneNearFragment)
            }
        }
    }

    private val nextClickListener = View.OnClickListener { _ ->
        // Store a zero position and continue
        setLocationViewModel.setLocation(0.0, 0.0)
        // setLocation runs before goNext, so the position is stored before the navigation request.
        setLocationViewModel.goNext()
    }

    private fun openUtmLink(view: View) {
        // LinkedHashMap keeps insertion order, so the tracking parameters reach HelpLauncher in
        // the order they are added.
        val utm = LinkedHashMap<String, String>()
        utm["utm_source"] = "example_android"
        utm["utm_medium"] = "app"
        utm["utm_campaign"] = "set-location"
        utm["utm_content"] = "google-play-services-required"
        HelpLauncher().launch(requireContext(), getString(R.string.setLocationHelpUrl), utm)
    }

    private val learnMoreClickListener = View.OnClickListener { view -> openUtmLink(view) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This copies only the current value once; later changes in the activity view model are
        // not forwarded.
        setLocationViewModel.setOpener(activityViewModel.getOpenerAuthLiveData().value)

        // viewLifecycleOwner exists here because onActivityCreated runs after onViewCreated, and
        // the observers stop when the view is destroyed.
        setLocationViewModel.openerEvent.observe(viewLifecycleOwner) { activityViewModel.setOpenerAuth(it) }

        setLocationViewModel.navigation.observe(viewLifecycleOwner) { handleNavigationEvent(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = SetLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is already set because onCreateView runs before onViewCreated.
        binding.titleText.setText(R.string.setLocationNoPlayServicesTitle)
        binding.messageText.setText(R.string.setLocationNoPlayServicesMessage)

        binding.nextButton.setOnClickListener(nextClickListener)
        binding.learnMoreButton.setOnClickListener(learnMoreClickListener)
    }
}
