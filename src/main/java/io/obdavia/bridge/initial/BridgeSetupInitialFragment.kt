/*
 * Runs the first screen of bridge setup by rendering what two view models publish and sending user
 * input back to them or to the host activity. In onCreateView the binding is inflated.
 * onViewCreated then subscribes to the fragment's own model, which supplies UI status, progress
 * and dialog events, navigation targets and info box data, and wires the four buttons.
 * onActivityCreated watches two flags on the activity-shared model and starts the fragment model
 * with that model's origin and id. One progress dialog instance is reused between calls and
 * released when the view is destroyed.
 */
package io.obdavia.bridge.initial

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AlertDialogData
import io.obdavia.BridgeSetupInitialBinding
import io.obdavia.BridgeStatusUIData
import io.obdavia.DialogBuilder
import io.obdavia.ErrorDialogData
import io.obdavia.FaqRepository
import io.obdavia.HelpLauncher
import io.obdavia.DialogState2
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.bridge.BridgeViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.hide
import io.obdavia.show

class BridgeSetupInitialFragment : BridgeSetupInitialFragmentBase() {

    /**
     * Scoped to this fragment, so its state lives as long as the fragment does.
     */
    private val viewModel: BridgeSetupInitialViewModel by viewModels()
    /**
     * Shared with the host activity, which supplies bridgeOrigin, nukiId and the enabled and
     * correct flags.
     */
    private val activityViewModel: BridgeViewModel by activityViewModels()
    /**
     * Created on the first showProgress call and reused afterwards, so at most one progress dialog
     * exists at a time.
     */
    private var progressDialog: ProgressDialog? = null
    private var binding: BridgeSetupInitialBinding? = null

    /**
     * Throws a NullPointerException when read before onCreateView has assigned the binding.
     */
    private val mBinding get() = binding!!

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a true value acts; false or null emissions are ignored, and the observers are tied
        // to the view lifecycle.
        activityViewModel.getEnabledLiveData().observe(viewLifecycleOwner) { if (it == true) handleSetupStart() }
        activityViewModel.getCorrectLiveData().observe(viewLifecycleOwner) { if (it == true) handleActivityFinish() }
        // The model is started with the shared origin and id before checkAlternativeRmaOptions
        // runs.
        viewModel.start(activityViewModel.bridgeOrigin, activityViewModel.nukiId)
        viewModel.checkAlternativeRmaOptions()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BridgeSetupInitialBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        // A dialog that is still showing is dismissed before the reference is dropped, so it is
        // not left on a window whose view is gone.
        dismissProgress()
        progressDialog = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The shared model is told the screen is hidden while paused; onResume sets it back to
        // visible.
        activityViewModel.setVisibility(false)
    }

    override fun onResume() {
        super.onResume()
        activityViewModel.setVisibility(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            bridgeUiStatus.observe(viewLifecycleOwner) { handleUiUpdate(it) }
            // Null emissions from the progress and dialog streams are skipped.
            progressDialog.observe(viewLifecycleOwner) { it?.let { handleProgressDialog(it) } }
            dialogEvents.observe(viewLifecycleOwner) { it?.let { handleAlertDialog(it) } }
            alertEvents.observe(viewLifecycleOwner) { it?.let { handleErrorDialog(it) } }
            navigationEvents.observe(viewLifecycleOwner) { handleNavigationAction(it) }
            // A null value throws here because of the forced unwrap, and the info box is never
            // hidden again on this screen.
            snackbar.observe(viewLifecycleOwner) { data ->
                mBinding.remoteAccessInfoBox.show()
                mBinding.remoteAccessInfoBox.setData(data!!)
            }
        }

        with(mBinding) {
            buttonHelp.setOnClickListener { this@BridgeSetupInitialFragment.onHelpClicked() }
            buttonPrimary.setOnClickListener { this@BridgeSetupInitialFragment.onPrimaryClicked() }
            buttonSecondary.setOnClickListener { this@BridgeSetupInitialFragment.onSecondaryClicked() }
            buttonBack.setOnClickListener { this@BridgeSetupInitialFragment.onBackClicked() }
        }
    }

    private fun handleUiUpdate(bridgeUiStatusData: BridgeStatusUIData) {
        with(mBinding) {
            if (bridgeUiStatusData.titleVisible) info.show() else info.hide()
            // descriptionText and nextButtonText carry string resource ids, which are resolved
            // through the view's resources.
            setupText.text = setupText.resources.getString(bridgeUiStatusData.descriptionText.resId)
            if (bridgeUiStatusData.buyBridgeVisible) buttonSecondary.show() else buttonSecondary.hide()
            if (bridgeUiStatusData.markAsCompletedVisible) buttonBack.show() else buttonBack.hide()
            buttonPrimary.text = buttonPrimary.resources.getString(bridgeUiStatusData.nextButtonText.resId)
        }
    }

    private fun onHelpClicked() {
        ZendeskHelpCenterActivity.start(
            requireContext(),
            FaqRepository.HelpConfigSource.getConfig().helpCenterId,
            getString(R.string.help_at_bridge)
        )
    }

    private fun onPrimaryClicked() {
        viewModel.navigateToManageBridge()
    }

    private fun onSecondaryClicked() {
        // The link is built by the shared model from the url_bridge string and opened through
        // HelpLauncher.
        HelpLauncher().openUrl(requireActivity(), activityViewModel.buildBridgeUrl(getString(R.string.url_bridge)))
    }

    /**
     * The cast throws a ClassCastException if the fragment is hosted by any activity other than
     * BridgeSetupActivity.
     */
    private fun onBackClicked() {
        (activity as BridgeSetupActivity).finishAddBridge()
    }

    private fun handleProgressDialog(dialogState: DialogState2) {
        // For example, isVisible true with a null message dismisses the dialog instead of showing
        // an empty one.
        if (dialogState.isVisible && dialogState.message != null) showProgress(getString(dialogState.message!!)) else dismissProgress()
    }

    private fun handleAlertDialog(dialog: AlertDialogData) {
        MaterialAlertDialogBuilder(requireContext())
            .apply {
                dialog.title?.let { setTitle(it) }
                dialog.description?.let { setMessage(it) }
                // A button is added only when its text is present, so data with neither text
                // yields a dialog without buttons.
                dialog.positiveButtonText?.let { setPositiveButton(it) { d, which -> onAlertPositiveClick(dialog, d, which) } }
                dialog.negativeButtonText?.let { setNegativeButton(it) { d, which -> onAlertNegativeClick(dialog, d, which) } }
            }
            .show()
    }

    private fun handleErrorDialog(dialog: ErrorDialogData) {
        // When analyticsEvent is absent, both counts are passed as null.
        val dialogBuilder = DialogBuilder(requireContext())
            .setPrimaryCount(dialog.analyticsEvent?.primaryCount)
            .setSecondaryCount(dialog.analyticsEvent?.secondaryCount)
        dialog.title?.let { dialogBuilder.setTitle(it) }
        dialog.message?.let { dialogBuilder.setMessage(it) }
        dialog.positiveButtonText?.let { dialogBuilder.setPositiveButton(it) { d, which -> onErrorPositiveClick(dialog, d, which) } }
        dialog.negativeButtonText?.let { dialogBuilder.setNegativeButton(it) { d, which -> onErrorNegativeClick(dialog, d, which) } }
        dialogBuilder.show()
    }

    /**
     * The when is exhaustive over the enum, so adding a NavigationTarget value requires a new
     * branch here.
     */
    private fun handleNavigationAction(action: BridgeSetupInitialViewModel.NavigationTarget) = when (action) {
        BridgeSetupInitialViewModel.NavigationTarget.NAVIGATION_SHOW_ORDER_FREE_BRIDGE -> navController().navigate(
            InitialNavigationDirections.actionOrderFreeBridge(viewModel.nukiId)
        )
        // If the fragment is detached, activity is null and no refresh call is made.
        BridgeSetupInitialViewModel.NavigationTarget.NAVIGATION_MANAGE_BRIDGE -> (activity as BridgeSetupActivity?)?.refreshConnection()
        BridgeSetupInitialViewModel.NavigationTarget.NAVIGATION_OPENER_PAIRING -> navController().navigate(
            InitialNavigationDirections.actionOpenerPairing(activityViewModel.nukiId)
        )
        BridgeSetupInitialViewModel.NavigationTarget.NAVIGATION_PAIRING -> navController().navigate(R.id.action_bridge_setup_initial_to_DevicePairing)
    }

    /**
     * The back press takes the same path as navigateBack.
     */
    override fun handleBack() = navigateBack()

    override fun navigateBack() {
        (activity as BridgeSetupActivity).finishSetup(false, 0)
    }

    private fun dismissProgress() {
        progressDialog?.apply { if (isShowing()) dismiss() }
    }

    /**
     * An existing dialog is dismissed, given the new message and shown again; it is not
     * cancellable, so only dismissProgress can close it.
     */
    private fun showProgress(progress: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext())
        }
        progressDialog?.apply {
            if (isShowing()) {
                dismiss()
            }
            setMessage(progress)
            setCancelable(false)
            show()
        }
    }

    /**
     * The dialog is dismissed before the callback runs, so the callback can open another dialog
     * without stacking on this one.
     */
    private fun onAlertPositiveClick(dialog: AlertDialogData, dialogInterface: DialogInterface, id: Int) {
        dialogInterface.dismiss()
        dialog.positiveButtonFunction.invoke()
    }

    private fun onAlertNegativeClick(dialog: AlertDialogData, dialogInterface: DialogInterface, id: Int) {
        dialogInterface.dismiss()
        dialog.negativeButtonFunction.invoke()
    }

    private fun onErrorPositiveClick(dialog: ErrorDialogData, dialogInterface: DialogInterface, id: Int) {
        dialogInterface.dismiss()
        dialog.positiveAction.invoke()
    }

    private fun onErrorNegativeClick(dialog: ErrorDialogData, dialogInterface: DialogInterface, id: Int) {
        dialogInterface.dismiss()
        dialog.negativeAction.invoke()
    }

    /**
     * This runs when the shared enabled flag turns true.
     */
    private fun handleSetupStart() = viewModel.navigateToPairing()

    /**
     * This runs when the shared correct flag turns true and casts the host the same way
     * onBackClicked does.
     */
    private fun handleActivityFinish() = (activity as BridgeSetupActivity).refreshPermissions()
}
