/*
 * Shows the opening screen of the in-home delivery flow and turns the fragment's own view model
 * output into UI. Device state fills the help and terms text, sets the switch and enables or
 * disables join. An error state replaces the help text, shows the info box and hides the terms,
 * switch and join. Article-id events open a help article. The switch only forwards its value to
 * setLoading. Join starts disabled and, once pressed, asks the activity-wide view model to move to
 * the add-device step.
 */
package io.obdavia.in_home_delivery

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.fragment.app.Fragment
import io.obdavia.DeliveryType
import io.obdavia.HelpLauncher
import io.obdavia.HtmlTextHelper
import io.obdavia.InHomeDeliveryStartBinding
import io.obdavia.ResourceIds14
import io.obdavia.SelectNukiDeviceViewModel
import io.obdavia.ViewVisibility
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel

class InHomeDeliveryStartFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroy; read it only through viewBinding.
     */
    private var binding: InHomeDeliveryStartBinding? = null

    /**
     * Shared with the host activity and its other fragments, so navigation and selections reach
     * the whole flow; deliveryStartViewModel below belongs to this fragment alone.
     */
    private val activityViewModel: InHomeDeliveryActivityViewModel by activityViewModels()
    val deliveryStartViewModel: SelectNukiDeviceViewModel by viewModels()

    /**
     * The !! throws if this is read before onCreateView or after onDestroy has cleared the
     * binding.
     */
    val viewBinding: InHomeDeliveryStartBinding get() = binding!!

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = InHomeDeliveryStartBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(getString(ResourceIds14.inHomeDeliveryTitle))

        viewBinding.join.setOnClickListener {
            activityViewModel.navigateTo(DeliveryType.ADD_DEVICE)
        }

        viewBinding.helpText.setOnClickListener {
            ZendeskHelpCenterActivity.launchArticle(requireActivity(), 22_906_281_333_393L)
        }

        viewBinding.termsSwitch.setOnCheckedChangeListener { _, isChecked ->
            deliveryStartViewModel.setLoading(isChecked)
        }

        // Join stays off until a device state arrives with isJoinEnabled true.
        viewBinding.join.setEnabled(false)

        deliveryStartViewModel.deviceState.observe(viewLifecycleOwner) { state ->
            viewBinding.helpText.setText(context?.let { HtmlTextHelper.toSpanned(it, state.helpText) })
            viewBinding.terms.setText(context?.let { HtmlTextHelper.toSpanned(it, state.termsText) })
            // The listener is replaced on every state, so a tap always uses the latest termsUrl.
            viewBinding.terms.setOnClickListener {
                context?.let {
                    // The URL goes through the HTML conversion and its plain text is opened; a
                    // null result opens nothing.
                    val spanned = HtmlTextHelper.toSpanned(it, state.termsUrl)
                    if (spanned != null) {
                        HelpLauncher().open(requireContext(), spanned.toString())
                    }
                }
            }
            // setChecked fires the switch listener when the value changes, which calls setLoading
            // again with the same value.
            viewBinding.termsSwitch.setChecked(state.isTermsAccepted)
            viewBinding.join.setEnabled(state.isJoinEnabled)
        }

        deliveryStartViewModel.errorState.observe(viewLifecycleOwner) { error ->
            viewBinding.helpText.setText(context?.let { HtmlTextHelper.toSpanned(it, error.description) })
            viewBinding.error.setData(error.infoBoxData)
            ViewVisibility.show(viewBinding.error)
            // Captured so the tap runs the action from this error.
            val infoBoxAction = error.openZendesk
            viewBinding.error.setOnClickListener {
                infoBoxAction.invoke()
            }
            // With these hidden, the error box replaces the accept-and-join controls.
            ViewVisibility.hide(viewBinding.terms)
            ViewVisibility.hide(viewBinding.termsSwitch)
            ViewVisibility.hide(viewBinding.join)
        }

        deliveryStartViewModel.articleIdEvent.observe(viewLifecycleOwner) { event ->
            context?.let {
                // consume() yields the id to open, or null, in which case no article is launched.
                val id = event.consume()
                if (id != null) {
                    ZendeskHelpCenterActivity.launchArticle(it, id, true)
                }
            }
        }
    }
}
