/*
 * Runs the first screen of a Wi-Fi setup flow and connects its views to two view models. The
 * activity-scoped model holds auth, the security type and the connection flags. The
 * fragment-scoped model emits sheet events, error codes, banners, progress, menu visibility and
 * remote-access requests. Once auth is delivered, the fragment initializes that model and reacts
 * to its LiveData by navigating to the network list, offering a retry dialog or asking for an
 * admin PIN. The action button, the retry dialog and a confirmed PIN all end in submitSetup, which
 * calls enableWifi. Continuing or skipping logs analytics and closes the activity, and a
 * successful bridge setup also closes it.
 */
package io.obdavia.smartlock.wifi.ui.fragment

import io.obdavia.AnalyticsEvent2
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import io.obdavia.DataPrivacyDialog
import androidx.core.view.MenuProvider
import io.obdavia.OneTimeEvent
import io.obdavia.PinDialog
import io.obdavia.R
import io.obdavia.SheetProgressContent
import io.obdavia.SmartlockWifiConfigurationInitialBinding
import io.obdavia.hide
import io.obdavia.show
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.bridge.BridgeViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationInitialViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartlockWifiConfigurationInitialFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and read by every observer and click handler set up in
     * onViewCreated, so it must not be touched before the view exists.
     */
    private lateinit var binding: SmartlockWifiConfigurationInitialBinding

    private val logger: Logger = TaggedLogger.getLogger(
        SmartlockWifiConfigurationInitialFragment::class.java,
        "ui"
    )

    /**
     * Shared with other fragments of the same activity, so securityType written here is visible to
     * the rest of the flow.
     */
    private val activityViewModel: SmartlockWifiConfigurationActivityViewModel by activityViewModels()

    val initialViewModel: SmartlockWifiConfigurationInitialViewModel by viewModels()

    /**
     * A single instance that observeMenu re-registers with each new view lifecycle.
     */
    private var menuProvider = WifiMenuProvider()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful bridge setup closes the whole activity. A cancelled or failed one
        // leaves this screen in place.
        if (requestCode == BRIDGE_SETUP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            SmartlockWifiConfigurationInitialBinding.inflate(
                inflater,
                container,
                false
            )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the remote-access state is refreshed after returning from
        // another activity.
        initialViewModel.updateRmaState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is initialized again on every auth emission, including the value already held
        // when observation starts.
        activityViewModel.getAuthLiveData().observe(viewLifecycleOwner) { auth ->
            initialViewModel.initialize(
                auth,
                activityViewModel.securityType,
                activityViewModel.wifiConnected,
                activityViewModel.sseConnected
            )
        }

        initialViewModel.bottomSheetEvents.observe(viewLifecycleOwner) { handleNavigation(it) }

        initialViewModel.errorCodes.observe(viewLifecycleOwner) { askForPin(it) }

        // A visible banner also hides the bridge link, overriding the visibility chosen in the
        // static setup below.
        initialViewModel.infoBanner.observe(viewLifecycleOwner) { banner ->
            if (banner == null) {
                binding.bridgeInfoBox.hide()
            } else {
                binding.bridgeInfoBox.show()
                binding.bridgeInfoBox.setData(banner.toInfoBox())
                binding.linkConnectViaBridge.hide()
            }
        }

        // LiveData only delivers once the view lifecycle is started, which is after onViewCreated
        // returns. So this observer's result replaces the link visibility set in the
        // connected/allowed branches below.
        initialViewModel.isEnabled.observe(viewLifecycleOwner) { enabled ->
            if (enabled) {
                binding.linkConnectViaBridge.show()
            } else {
                binding.linkConnectViaBridge.hide()
            }
        }

        // Null or any other state leaves the action button as it was.
        initialViewModel.progress.observe(viewLifecycleOwner) { progressState ->
            when (progressState) {
                SmartlockWifiConfigurationInitialViewModel.ProgressState.IDLE ->
                    binding.actionButton.showButton()

                SmartlockWifiConfigurationInitialViewModel.ProgressState.IN_PROGRESS ->
                    binding.actionButton.showProgress()

                SmartlockWifiConfigurationInitialViewModel.ProgressState.DONE ->
                    binding.actionButton.showDone()

                else -> {}
            }
        }

        // Read once at this point. If auth has not arrived yet, checkIfBridge receives a null id.
        val auth = activityViewModel.getAuthLiveData().value
        val nukiId: Int? = auth?.nukiId

        initialViewModel.checkIfBridge(nukiId)

        with(binding) {
            helpLink.text = Html.fromHtml(getString(R.string.wifi_config_initial_help), Html.FROM_HTML_MODE_LEGACY)
            helpLink.setOnClickListener(::onHelpClick)
            actionButton.setOnClickListener(::onCancelClick)

            // When already connected over Wi-Fi or SSE, setup can be completed directly, and
            // continue finishes it without a new attempt.
            if (activityViewModel.wifiConnected || activityViewModel.sseConnected) {
                continueButton.visibility = View.VISIBLE
                linkConnectViaBridge.visibility = View.INVISIBLE
                continueButton.setOnClickListener(::onContinueClick)
            } else {
                continueButton.visibility = View.GONE

                // When connection is not allowed, the link is INVISIBLE rather than GONE, so it
                // keeps its layout space.
                if (activityViewModel.isConnectionAllowed()) {
                    linkConnectViaBridge.visibility = View.VISIBLE
                    linkConnectViaBridge.setOnClickListener(::onBridgeClick)
                } else {
                    linkConnectViaBridge.visibility = View.INVISIBLE
                }
            }

            // The action button text and the optional progress sheet follow the bottom sheet state
            composeView.setContent {
                val bottomSheet by initialViewModel.bottomSheet.collectAsState()
                val sheet = bottomSheet

                if (sheet == null) {
                    actionButton.setText(R.string.wifi_config_initial_action)
                } else {
                    actionButton.setText(R.string.wifi_config_sheet_action)
                    if (sheet.isDismissible) {
                        SheetProgressContent(sheet) { initialViewModel.dismissBottomSheet() }
                    }
                }
            }

            // Passes the pair's second element first and its first element second. If the fragment
            // is detached and context is null, no activity is started.
            initialViewModel.remoteAccess.observe(viewLifecycleOwner) { nukiIdAndRole ->
                context?.let {
                    val intent =
                        SmartLockGoRemoteAccessActivity.createIntent(it, nukiIdAndRole.second, nukiIdAndRole.first)
                    startActivity(intent)
                }
            }
        }

        observeMenu()
    }

    fun observeMenu() {
        // The provider is active only while the view is RESUMED and is removed when the view
        // lifecycle ends.
        activity?.addMenuProvider(
            menuProvider,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    inner class WifiMenuProvider : MenuProvider {

        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_wifi_config, menu)
            // This observer is registered each time the menu is created; the previous one is
            // removed first so only the current menu instance is updated.
            initialViewModel.skipVisible.removeObservers(viewLifecycleOwner)
            initialViewModel.skipVisible.observe(viewLifecycleOwner) { visible ->
                menu.findItem(R.id.skip_configuration)
                    ?.isVisible = visible
            }
        }

        /**
         * Returns true for every item, so selections not matched here are also reported as
         * handled.
         */
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == R.id.menu_data_privacy) {
                DataPrivacyDialog.newInstance(R.string.data_privacy_dialog_title, R.string.data_privacy_dialog_message)
                    .show(requireActivity().supportFragmentManager, "dataAndPrivacy")
            }

            if (menuItem.itemId == R.id.skip_configuration) {
                finishSetup()
            }
            return true
        }
    }

    private fun handleNavigation(action: OneTimeEvent<SmartlockWifiConfigurationInitialViewModel.BottomSheetState>) {
        // Events that yield null on consume are ignored, so a re-delivered event does not navigate
        // twice.
        val sheetState = action.consume()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $sheetState")
        }
        if (sheetState != null) {
            when (sheetState.state) {
                SmartlockWifiConfigurationInitialViewModel.WifiSheetAction.SHOW_SCAN_WIFI -> {
                    val nav = findNavController()
                    nav.navigate(R.id.action_initialFragment_to_networkListFragment)
                }

                // The cancel button only closes the dialog, and retry starts a new enableWifi
                // attempt.
                SmartlockWifiConfigurationInitialViewModel.WifiSheetAction.ERROR_ENABLE_WIFI -> {
                    context?.let {
                        MaterialAlertDialogBuilder(it)
                            .setMessage(R.string.wifi_config_initial_enable_wifi_message)
                            .setPositiveButton(R.string.wifi_config_initial_enable_wifi_cancel) { _, _ -> }
                            .setNegativeButton(R.string.wifi_config_initial_enable_wifi_retry) { _, _ -> submitSetup() }
                            .show()
                    }
                }

                else -> {}
            }
        }
    }

    private fun finishSetup() {
        // Skip and continue both go through here, so each logs SET_UP_WIFI with true before the
        // activity closes.
        Analytics.logEvent(activityViewModel.keyturnerId, AnalyticsEvent2.SET_UP_WIFI, true)
        requireActivity().finish()
    }

    private fun onHelpClick(view: View) {
        val articleId = 4402753572497L
        ZendeskHelpCenterActivity.launchArticle(requireContext(), articleId, true)
    }

    /**
     * Despite its name, this is the action button's click handler and it starts a Wi-Fi enable
     * attempt.
     */
    private fun onCancelClick(view: View) {
        submitSetup()
    }

    private fun onContinueClick(view: View) {
        finishSetup()
    }

    private fun onBridgeClick(view: View) {
        // The request code routes the result back to onActivityResult, where only RESULT_OK
        // finishes the activity.
        val intent = BridgeSetupActivity.newIntentWithNukiId(
            requireContext(),
            BRIDGE_TYPE_SMARTLOCK,
            activityViewModel.keyturnerId,
            BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
            BridgeViewModel.BridgeUtmOrigin.SLP_WIFI
        )
        startActivityForResult(
            intent,
            BRIDGE_SETUP_REQUEST_CODE
        )
    }

    private fun askForPin(event: OneTimeEvent<Int>) {
        val integer = event.consume()
        if (integer != null) {
            // Captured by the dialog callbacks so the dismiss handler can tell a confirmed entry
            // from a cancelled one.
            var confirmed = false
            PinDialog.Builder(context)
                .setCancelable(true)
                .setTitle(integer)
                .setShowKeypad(true)
                .setIsPinRequired(true)
                .setOnConfirm { pin ->
                    confirmed = true
                    initialViewModel.saveAdminPin(
                        activityViewModel.keyturnerId,
                        pin
                    )
                }
                .setOnDigitChanged { pin -> activityViewModel.securityType = pin }
                .setOnDismiss {
                    // Dismissing the PIN dialog after a confirm retries enabling Wi-Fi with the
                    // stored security type; a cancelled dialog does not trigger a new attempt.
                    if (confirmed) {
                        submitSetup()
                    }
                }.build().show()
        }
    }

    private fun submitSetup() {
        // Uses whatever auth value the shared model holds at the moment of the call, together with
        // the latest securityType.
        initialViewModel.enableWifi(activityViewModel.getAuthLiveData().value!!, activityViewModel.securityType)
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise results coming from bridge setup.
         */
        private const val BRIDGE_SETUP_REQUEST_CODE = 100
        private const val BRIDGE_TYPE_SMARTLOCK: Byte = 7
    }
}
