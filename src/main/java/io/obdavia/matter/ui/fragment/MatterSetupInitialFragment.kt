/*
 * Runs the first screen of a Matter setup flow, with its view held in a binding. It shares an
 * activity-scoped configuration view model with the host and owns a setup view model. Matter state
 * from the configuration model is fed into the setup model. The setup model's one-time events then
 * drive the progress button, error dialogs and navigation requests, which are posted back to the
 * configuration model. A help menu is attached on each resume and detached on each pause.
 */
package io.obdavia.matter.ui.fragment

import android.content.Context
import io.obdavia.InjectIntoEntryPoints
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import io.obdavia.AnalyticsLogger
import io.obdavia.BaseFragment
import io.obdavia.DialogBuilder
import io.obdavia.ErrorDialogData
import androidx.fragment.app.FragmentActivity
import io.obdavia.IdResources
import io.obdavia.MatterSetupInitialBinding
import androidx.core.view.MenuProvider
import io.obdavia.MenuResources
import io.obdavia.OneTimeEvent
import io.obdavia.ProgressState
import io.obdavia.ProgressStatus
import io.obdavia.ScreenViewTracker
import io.obdavia.StringResources
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.hide
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.matter.viewmodel.MatterSetupInitialViewModel
import io.obdavia.show
import javax.inject.Inject

@AndroidEntryPoint
class MatterSetupInitialFragment : BaseFragment() {
    /**
     * Null until onCreateView assigns it, so the binding getter throws if used before the view is
     * inflated.
     */
    private var _binding: MatterSetupInitialBinding? = null
    private val binding get() = _binding!!

    /**
     * Activity-scoped, so navigation events and activation calls posted here reach the host
     * activity's shared instance.
     */
    private val configurationViewModel: MatterConfigurationActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its state lasts only as long as the fragment.
     */
    private val setupViewModel: MatterSetupInitialViewModel by viewModels()

    @Inject lateinit var analyticsLogger: AnalyticsLogger

    // Its injecting base exists nowhere: the fragment component injects it on attach, as the generated bases do.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (componentInstance() as InjectIntoEntryPoints).injectIntoMatterSetupInitial(this)
    }

    /**
     * Kept so onPause can remove the exact instance that onResume added.
     */
    private var menuProvider: MenuProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = MatterSetupInitialBinding
            .inflate(inflater, container, false)

        _binding = localBinding

        return localBinding.root
    }

    override fun onPause() {
        super.onPause()

        val host: FragmentActivity = requireActivity()
        // Removal matters because onResume builds and adds a new provider each time; skipping it
        // would stack duplicate help menus.
        menuProvider?.let { host.removeMenuProvider(it) }
    }

    override fun onResume() {
        super.onResume()

        menuProvider = object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    // Help center article id
                    IdResources.menuHelp -> ZendeskHelpCenterActivity.launchArticle(requireContext(), 14596795148561L)
                }

                // Returns true for any item, so every selection counts as handled, not just the
                // help item.
                return true
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuResources.helpMenu, menu)
            }
        }

        val host: FragmentActivity = requireActivity()
        // Non-null here because it was assigned just above.
        host.addMenuProvider(menuProvider!!)

        // Runs on every resume, so returning from the help article logs the screen view again.
        ScreenViewTracker(analyticsLogger).logScreenView(ScreenViewTracker.ScreenName.MATTER_ACTIVATE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configurationViewModel.matterStateLiveData.observe(viewLifecycleOwner) {
            // The !! throws if a null state is ever posted.
            setupViewModel.onMatterStateChanged(it!!)
        }

        // The flow origin decides whether the mark-as-completed link is visible.
        configurationViewModel.originLiveData.observe(viewLifecycleOwner, ::handleCallAction)

        setupViewModel.stateLiveData.observe(viewLifecycleOwner, ::handleProgressDialog)
        setupViewModel.messageLiveData.observe(viewLifecycleOwner, ::handleErrorDialog)
        // Error states are routed to navigation, not to a dialog; dialog content arrives through
        // messageLiveData.
        setupViewModel.errorLiveData.observe(viewLifecycleOwner, ::handleNavigationAction)

        binding.apply {
            linkHelp.text = Html.fromHtml(getString(StringResources.matterSetupHelpLink), Html.FROM_HTML_MODE_LEGACY)

            // Help center article id
            linkHelp.setOnClickListener { ZendeskHelpCenterActivity.launchArticle(requireContext(), 14596875392017L) }

            // Resetting on each view creation makes a recreated view start idle rather than keep
            // an earlier progress look.
            progressButton.reset()

            // Reaching the done state is what advances the flow to the scan-code step.
            progressButton.setOnDoneListener {
                configurationViewModel.navigationEvents.post(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_SCAN_CODE)
            }

            // Every tap on the button asks the setup model to retry.
            progressButton.setOnClickListener { setupViewModel.retryAfterError() }

            linkMarkAsCompleted.setOnClickListener {
                // Activates with true, then finishes the host activity, ending the whole flow from
                // this screen.
                configurationViewModel.activateMatter(true)
                requireActivity().finish()
            }
        }
    }

    private fun handleErrorDialog(event: OneTimeEvent<ErrorDialogData>) {
        // A null content ends the handler, so an event already consumed is not shown again.
        val dialogData = event.getContentIfNotHandled() ?: return

        // Clears any progress shown before the dialog appears.
        binding.progressButton.reset()

        // May be null, in which case both counts are passed as null.
        val data = dialogData.analyticsEvent

        DialogBuilder(requireContext())
            .setPrimaryCount(data?.primaryCount)
            .setSecondaryCount(data?.secondaryCount)
            .apply {
                // Only the non-null fields are applied, so a dialog may lack a title, message or
                // either button.
                dialogData.message?.let {
                    setMessage(it)
                }

                dialogData.title?.let {
                    setTitle(it)
                }

                dialogData.positiveButtonText?.let {
                    setPositiveButton(it) { dialog, _ ->
                        dialog.dismiss()
                        // The dialog is dismissed before the supplied action runs.
                        dialogData.positiveAction()
                    }
                }

                dialogData.negativeButtonText?.let {
                    setNegativeButton(it) { dialog, _ ->
                        dialog.dismiss()
                        dialogData.negativeAction()
                    }
                }
            }
            .show()
    }

    private fun handleNavigationAction(event: OneTimeEvent<MatterSetupInitialViewModel.ErrorState>) {
        val state = event.getContentIfNotHandled() ?: return

        // Only MATTER_CODE_MISSING leads anywhere; every other error state is ignored here.
        when (state) {
            MatterSetupInitialViewModel.ErrorState.MATTER_CODE_MISSING -> {
                configurationViewModel.navigationEvents.post(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_MATTER_CODE_MISSING)
            }

            else -> Unit
        }
    }

    private fun handleProgressDialog(event: OneTimeEvent<ProgressState>) {
        val state = event.getContentIfNotHandled() ?: return

        // For example, a ProgressStep shows the spinner, a DoneStep shows done (which fires the
        // done listener), and any other status resets the button.
        when (state.status) {
            is ProgressStatus.ProgressStep -> {
                binding.progressButton.showProgress()
            }

            is ProgressStatus.DoneStep -> {
                binding.progressButton.showDone()
            }

            else -> {
                binding.progressButton.reset()
            }
        }
    }

    private fun handleCallAction(callAction: MatterConfigurationActivityViewModel.FlowOrigin) {
        // The link appears only when the flow started from CHECKLIST and is hidden for every other
        // origin.
        when (callAction) {
            MatterConfigurationActivityViewModel.FlowOrigin.CHECKLIST -> binding.linkMarkAsCompleted.show()
            else -> binding.linkMarkAsCompleted.hide()
        }
    }
}
