/*
 * Runs a configuration step that asks whether an additional action is required, using two
 * radio-style option views and a continue button. Tapping an option stores a nullable choice and
 * restyles both options. Continue writes that choice into the RTO view model, then either
 * navigates or starts electric strike bus signal recording through the activity-scoped view model.
 * Recording states come back through observers set up in onActivityCreated. READY hands off to the
 * start configuration view model, whose next-step event leads to navigation to the start bus step.
 * Auth and config are copied from the activity view model into the two fragment-scoped view
 * models, and their changes are written back.
 */
package io.obdavia.opener.fragment.configuration

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.Authorization
import io.obdavia.ErrorDialogData
import io.obdavia.Event2
import io.obdavia.FragmentOpenerAskAdditionalActionBinding
import io.obdavia.R
import io.obdavia.showErrorDialog
import io.obdavia.opener.viewmodel.OpenerActivityViewModel
import io.obdavia.opener.viewmodel.configuration.RTOConfigurationViewModel
import io.obdavia.opener.viewmodel.configuration.StartConfigurationViewModel
import io.obdavia.ui.view.ProgressButton
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class OpenerAskAdditionalActionFragment: AskAdditionalActionFragmentBase(), View.OnClickListener{
    private val logger: Logger = TaggedLogger.getLogger(OpenerAskAdditionalActionFragment::class.java, "ui")

    private lateinit var binding: FragmentOpenerAskAdditionalActionBinding

    lateinit var continueBtn: ProgressButton
    /**
     * Null means the user has not picked an option yet. The field lives on the fragment instance,
     * not the view, so onResume restyles the options from it when the view is shown again.
     */
    private var actionRequired: Boolean? = null
    lateinit var  actionRequiredImageView: ImageView
    lateinit var  noActionRequiredImageView: ImageView

    lateinit var actionRequiredTextView: TextView
    lateinit var noActionRequiredTextView: TextView

    lateinit var actionRequiredView: View
    lateinit var noActionRequiredView: View

    /**
     * Shared with the hosting activity and its other fragments; it carries the auth, config,
     * recording events and error events.
     */
    private val activityViewModel: OpenerActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its state is not shared with sibling screens.
     */
    private val startViewModel: StartConfigurationViewModel by viewModels ()
    private val rtoViewModel: RTOConfigurationViewModel by viewModels()


    override fun onClick(v: View) {
        if (v === actionRequiredView) {
            actionRequired = true
            updateSelection()
        } else if (v === noActionRequiredView) {
            actionRequired = false
            updateSelection()
        } else if (v === continueBtn) {
            // A missing choice is treated like "no action required", so the additional action
            // counts as resolved.
            if (actionRequired != null) {
                if (actionRequired == true) {
                    rtoViewModel.setAdditionalActionResolved(false)
                } else {
                    rtoViewModel.setAdditionalActionResolved(true)
                }
            } else {
                rtoViewModel.setAdditionalActionResolved(true)
            }
            // Example: activation unresolved and the user picked "action required" gives resolved
            // = false, so the second branch starts recording. If activation is already resolved,
            // the chosen option does not affect the destination.
            if (rtoViewModel.isActivationResolved.not() && rtoViewModel.isAdditionalActionResolved) {
                navController.navigate(R.id.action_no_additional_action)
            }
            else if (rtoViewModel.isActivationResolved.not() && rtoViewModel.isAdditionalActionResolved.not()) {
                // The progress state stays until onRecordingStateChanged replaces it with done or
                // the plain button.
                continueBtn.showProgress()
                activityViewModel.startBusSignalRecording(OpenerActivityViewModel.BusSignalType.ELECTRIC_STRIKE)
            }
            else if (rtoViewModel.isActivationResolved){
                navController.navigate(R.id.action_activation_resolved)
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOpenerAskAdditionalActionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Copied to a local so the mutable property can be smart-cast to non-null Boolean.
        val required = actionRequired
        if (required != null) {
            applySelectionStyle(actionRequiredView, actionRequiredTextView, actionRequiredImageView, required)
            applySelectionStyle(noActionRequiredView, noActionRequiredTextView, noActionRequiredImageView, !required)
            // Continue is enabled only once an option has been picked.
            continueBtn.isEnabled = true
        } else {
            continueBtn.isEnabled = false
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        continueBtn = binding.btnContinue

        // The description resource holds HTML markup, which is rendered as styled text rather than
        // shown literally.
        binding.description.text = Html.fromHtml(getString(R.string.opener_ask_additional_action_description))

        actionRequiredView = binding.actionRequiredLayout.root
        noActionRequiredView = binding.noActionRequiredLayout.root

        // Both option layouts contain the same ivSelector and tvSelector ids, so each lookup is
        // scoped to its own root. The !! throws if a layout lacks them.
        actionRequiredImageView = actionRequiredView.findViewById<ImageView>(R.id.ivSelector)!!
        actionRequiredTextView = actionRequiredView.findViewById<TextView>(R.id.tvSelector)!!
        // The icons stay fixed after this; selection is shown only through background, text colour
        // and alpha.
        actionRequiredImageView.setImageResource(R.drawable.ic_radiobox_marked)
        actionRequiredTextView.text = getString(R.string.opener_ask_additional_action_intro_action_required)


        noActionRequiredImageView = noActionRequiredView.findViewById<ImageView>(R.id.ivSelector)!!
        noActionRequiredTextView = noActionRequiredView.findViewById<TextView>(R.id.tvSelector)!!
        noActionRequiredImageView.setImageResource(R.drawable.ic_radiobox_blank)
        noActionRequiredTextView.text = getString(R.string.opener_ask_additional_action_intro_no_action_required)


        // One listener serves all three views; onClick tells them apart by reference.
        continueBtn.setOnClickListener(this)
        actionRequiredView.setOnClickListener(this)
        noActionRequiredView.setOnClickListener(this)

        // Both options start unselected. onResume, which runs after this, restyles them if a
        // choice already exists.
        applySelectionStyle(actionRequiredView, actionRequiredTextView, actionRequiredImageView, false)
        applySelectionStyle(noActionRequiredView, noActionRequiredTextView, noActionRequiredImageView, false)
    }

    private fun updateSelection() {
        // Every call follows a click on an option, so a choice always exists here.
        continueBtn.isEnabled = true
        if (actionRequired == true) {
            applySelectionStyle(actionRequiredView, actionRequiredTextView, actionRequiredImageView)
            applySelectionStyle(noActionRequiredView, noActionRequiredTextView, noActionRequiredImageView, false)
        } else {
            applySelectionStyle(actionRequiredView, actionRequiredTextView, actionRequiredImageView, false)
            applySelectionStyle(noActionRequiredView, noActionRequiredTextView, noActionRequiredImageView, true)
        }
    }

    /**
     * isSelected defaults to true. Selected uses the "on" background, the option text colour and
     * full opacity; unselected uses the "off" background, white text and 0.45 alpha.
     */
    private fun applySelectionStyle(v: View, textView: TextView, imageView: ImageView, isSelected: Boolean = true) {
        if (isSelected) {
            v.setBackgroundResource(R.drawable.option_selection_on)
            textView.setTextColor(requireContext().getColor(R.color.option_selection_text))
            imageView.alpha = 1.0f
        } else {
            v.setBackgroundResource(R.drawable.option_selection_off)
            textView.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            imageView.alpha = 0.45f
        }
    }

    private fun onNavigationEvent(event: Event2<StartConfigurationViewModel.StartNextStep>?) {
        // Only NEXT_START_BUS navigates. A null event, a null action or any other step is logged
        // at most and otherwise ignored.
        event?.let {
            val action = it.contentIfNotHandled
            if (logger.isDebugEnabled) {
                logger.debug("navigation action = $action")
            }
            when (action) {
                StartConfigurationViewModel.StartNextStep.NEXT_START_BUS -> {
                    navController.navigate(R.id.action_start_bus)
                }
                else -> {}
            }
        }
    }

    private fun showDialog(dialogData: ErrorDialogData) {
        // Does nothing if the fragment is no longer attached to a context.
        context?.let { it.showErrorDialog(dialogData) }
    }

    /**
     * Receives states from the activity view model after continue starts recording.
     */
    private fun onRecordingStateChanged(busSignalRecordingState: OpenerActivityViewModel.BusSignalRecording) {
        when (busSignalRecordingState.state) {
            OpenerActivityViewModel.BusSignalRecording.RecordingStatus.STARTED -> {
                continueBtn.showProgress()
            }
            OpenerActivityViewModel.BusSignalRecording.RecordingStatus.READY -> {
                continueBtn.showDone()
                // Navigation happens indirectly: this triggers the start view model's nextStep
                // event, which onNavigationEvent turns into the start bus navigation.
                startViewModel.navigateToStartBus()
            }
            OpenerActivityViewModel.BusSignalRecording.RecordingStatus.FAILED_LOW_VOLTAGE -> {
                continueBtn.showButton()
                navController.navigate(R.id.action_low_voltage)
            }
            else -> {
                // Any other state restores the plain button so the user can press continue again.
                continueBtn.showButton()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Every observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and added again on the next view.
        super.onActivityCreated(savedInstanceState)

        // forward auth to the start configuration view model
        startViewModel.setConfig(activityViewModel.getOpenerAuthLiveData().value)
        // Whatever auth the start view model emits is written back to the activity view model.
        startViewModel.configData.observe(viewLifecycleOwner) { openerAuth: Authorization ->
            activityViewModel.setOpenerAuth(openerAuth)
        }
        startViewModel.nextStep.observe(viewLifecycleOwner) {
            onNavigationEvent(it)
        }

        // forward configuration data to rto model
        rtoViewModel.opener = activityViewModel.getConfigLiveData().value
        rtoViewModel.openerData.observe(viewLifecycleOwner, activityViewModel::setConfig)

        // update state from shared parent view model
        activityViewModel.getBusSignalRecordingEvents().observe(viewLifecycleOwner) {
            // Events whose content is null are skipped.
            it.content?.let { state -> onRecordingStateChanged(state)}
        }

        // handle errors from shared parent view model
        activityViewModel.getErrorDialogEvents().observe(viewLifecycleOwner){
            // Error dialogs are shown for events coming from the activity view model.
            it.content?.let { dialogData: ErrorDialogData -> showDialog(dialogData) }
        }
    }

}
