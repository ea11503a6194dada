/*
 * Collects a name and two consent checkboxes (terms and GDPR) for redeeming a multi-invite. The
 * view is bound in onCreateView. onViewCreated then wires clicks and observers and hands the
 * activity's invite data to this fragment's view model. From there the view model drives the
 * screen through LiveData. View data sets the button and checkbox look, and load state moves the
 * next button between button, progress and done. Loaded invitations and the final value go to the
 * shared activity view model, while errors and navigation go to FragmentHelpers.
 */
package io.obdavia.redeem_invitation.ui.fragment.multiInvite

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.BaseFragment
import io.obdavia.FragmentHelpers
import io.obdavia.FragmentMultiInviteUserDataInputBinding
import io.obdavia.LabelRes
import androidx.core.content.ContextCompat
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel
import io.obdavia.redeem_invitation.viewmodel.multiInvite.MultiInviteUserDataInputViewModel

class MultiInviteUserDataInputFragment : BaseFragment() {

    /**
     * Scoped to this fragment, while activityViewModel is the instance shared with the hosting
     * activity.
     */
    private val viewModel: MultiInviteUserDataInputViewModel by viewModels()
    private val activityViewModel: RedeemInvitationActivityViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! relies on that window,
     * which is why observers use viewLifecycleOwner.
     */
    private var binding: FragmentMultiInviteUserDataInputBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMultiInviteUserDataInputBinding.inflate(inflater, container, false)
        val root: View = binding!!.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone, since the fragment itself can outlive it.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission replaces the previous done listener, so only the latest value reaches the
        // activity when the button finishes.
        viewModel.nextEnabledLive.observe(viewLifecycleOwner) { n ->
            // Once the button's progress is done, hand the latest value over to the activity
            binding!!.nextButton.setOnDoneListener {
                activityViewModel.handleRedeemResult(n)
            }
        }

        with(binding!!) {

            // Restores any name the view model kept, before listeners are attached.
            nameInput.setText(viewModel.getSavedName())

            nextButton.setOnClickListener {
                // The fragment only passes the current text; the outcome comes back through the
                // observed LiveData streams.
                viewModel.validateName(nameInput.text.toString())
            }

            gdprCheckbox.setOnClickListener {
                viewModel.toggleGdpr()
            }
            termsCheckbox.setOnClickListener {
                viewModel.toggleTerms()
            }

            // The string resources hold HTML, and LinkMovementMethod makes the links inside it
            // tappable.
            termsText.text = Html.fromHtml(getString(LabelRes.multi_invite_terms_html))
            termsText.movementMethod = LinkMovementMethod.getInstance()
            gdprText.text = Html.fromHtml(getString(LabelRes.multi_invite_gdpr_html))
            gdprText.movementMethod = LinkMovementMethod.getInstance()
        }


        // Loaded invitation configs are forwarded unchanged to the activity view model.
        viewModel.invitationsLive.observe(viewLifecycleOwner) { advancedConfigs ->
            activityViewModel.loadAdvancedConfigs(advancedConfigs)
        }

        // Each load state maps to one button appearance in handleProgressState.
        viewModel.stateLive.observe(
            viewLifecycleOwner
        ) { progressState: MultiInviteUserDataInputViewModel.LoadState ->
            handleProgressState(
                progressState as MultiInviteUserDataInputViewModel.LoadState
            )
        }

        viewModel.viewDataLive.observe(
            viewLifecycleOwner
        ) { viewData: MultiInviteUserDataInputViewModel.ViewData ->
            handleViewData(
                viewData as MultiInviteUserDataInputViewModel.ViewData
            )
        }

        viewModel.errorEvents.observe(
            viewLifecycleOwner
        ) { e ->
            FragmentHelpers.handleErrorEvent(
                this,
                e
            )
        }

        viewModel.navigationEvents.observe(
            viewLifecycleOwner
        ) { navCom ->
            FragmentHelpers.handleNavigationEvent(
                this,
                navCom
            )
        }

        // Runs last, with every observer already registered, using whatever code and codes the
        // activity view model holds at this moment.
        viewModel.setInviteData(activityViewModel.multiInviteCode, activityViewModel.invitationCodes)

    }

    private fun handleViewData(viewData: MultiInviteUserDataInputViewModel.ViewData) {
        binding!!.nextButton.setEnabled(viewData.nextEnabled)
        // termsColor is a colour resource id; ContextCompat resolves it, and SRC_ATOP tints only
        // the icon's visible pixels.
        binding!!.termsCheckbox.setImageResource(viewData.termsDrawable)
        binding!!.termsCheckbox.setColorFilter(
            ContextCompat.getColor(requireContext(), viewData.termsColor),
            PorterDuff.Mode.SRC_ATOP
        )
        binding!!.gdprCheckbox.setImageResource(viewData.gdprDrawable)
        binding!!.gdprCheckbox.setColorFilter(
            ContextCompat.getColor(requireContext(), viewData.gdprColor),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun handleProgressState(progressState: MultiInviteUserDataInputViewModel.LoadState) {
        // Covers all three states, so the button always shows exactly one of normal, progress or
        // done.
        when (progressState) {
            MultiInviteUserDataInputViewModel.LoadState.IDLE -> binding!!.nextButton.showButton()
            MultiInviteUserDataInputViewModel.LoadState.IN_PROGRESS -> binding!!.nextButton.showProgress()
            MultiInviteUserDataInputViewModel.LoadState.FINISHED -> binding!!.nextButton.showDone()
        }
    }
}
