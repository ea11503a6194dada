/*
 * Shows and controls Wi-Fi remote access for a smart lock inside a configuration activity.
 * Authorization, the Wi-Fi-enabled flag, network and config come from the activity-scoped view
 * model. Enable, disable, state reads and bottom-sheet logic go to a fragment-scoped view model,
 * and its results come back as events into handleNavigationEvent. updateViewState is the central
 * renderer: it sets the signal icon and the toggle, then shows at most one of the connected,
 * connecting or disconnected panels. While the lock reports connecting, it schedules a delayed
 * keyturner-state read, and KEYTURNER_STATES events render again. A blocking progress dialog is
 * shown before each long operation and dismissed when the matching event or status arrives.
 */
package io.obdavia.smartlock.wifi.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.Authorization
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import io.obdavia.Event2
import io.obdavia.FormatUtil
import io.obdavia.AppTheme
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.SmartlockWifiRemoteAccessInfoBinding
import io.obdavia.TitleSetter
import io.obdavia.ViewVisibility
import io.obdavia.WifiConnectionState
import io.obdavia.WifiDialog
import io.obdavia.WifiPowerModeSelection
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.bridge.BridgeViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.smartlock.wifi.model.SmartlockWifiNetwork
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiRemoteAccessInfoViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiRemoteAccessInfoViewModel.RmaEvent
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartlockWifiRemoteAccessInfoFragment : BaseFragment() {
    private val logger: Logger = TaggedLogger.getLogger(SmartlockWifiRemoteAccessInfoFragment::class.java, "ui")

    /**
     * Assigned only by the auth observer in onViewCreated; updateRemoteAccessStatus and the header
     * tap handler read it, so they throw if they run before the first auth emission.
     */
    lateinit var authorization: Authorization
    /**
     * Activity-scoped, so its state is shared with the hosting activity and outlives this
     * fragment's view.
     */
    private val viewModel: SmartlockWifiConfigurationActivityViewModel by activityViewModels()
    /**
     * Fragment-scoped; it owns the enable/disable calls, RMA state, bottom-sheet model and the
     * events handled in handleNavigationEvent.
     */
    val remoteAccessViewModel: SmartlockWifiRemoteAccessInfoViewModel by viewModels()

    /**
     * Created in onViewCreated on the main looper and used only for the delayed state poll; every
     * post is preceded by clearing it, and onPause clears it too, so at most one poll is pending.
     */
    private lateinit var statePollingHandler: Handler

    private var _binding: SmartlockWifiRemoteAccessInfoBinding? = null
    val binding: SmartlockWifiRemoteAccessInfoBinding
        get() = _binding!!
    /**
     * Reassigned on every showProgressDialog call; dismissDialog only ever acts on the most recent
     * instance.
     */
    lateinit var dialog: ProgressDialog
    /**
     * Counts taps on the network header; it is reset only when the threshold fires, so taps
     * accumulate across re-renders.
     */
    private var clickCount = 0

    private val menuProvider: MenuProvider = object : MenuProvider {
        // Returns true for every item, so any selection routed here counts as handled, not only
        // the help item.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == R.id.menu_rma_help) {
                remoteAccessViewModel.displayRMABottomSheet()
            }
            return true
        }

        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_rma_help, menu)

            // onCreateMenu can run again when the menu is rebuilt; clearing first keeps a single
            // observer, bound to the current Menu, instead of stacking one per rebuild.
            remoteAccessViewModel.rmaEnabledLive.removeObservers(viewLifecycleOwner)
            remoteAccessViewModel.rmaEnabledLive.observe(viewLifecycleOwner) { enabled ->
                menu.findItem(R.id.menu_rma_help)?.let {
                    // A null value posted to rmaEnabledLive would throw here.
                    it.isVisible = enabled!!
                }
            }
        }
    }

    private fun registerMenuProvider() {
        // Bound to the view lifecycle at RESUMED, so the help item exists only while the fragment
        // is resumed and is removed with the view.
        activity?.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    fun showErrorDialog(message: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setPositiveButton(R.string.sure, null)
            .setMessage(message)
            .show()
    }

    /**
     * The dialog is not cancelable, so every path that opens it must reach dismissDialog, either
     * through a result event or updateRemoteAccessStatus.
     */
    fun showProgressDialog(messageResource: Int) {
        dialog = ProgressDialog(requireActivity())
        dialog.setCancelable(false)
        dialog.setMessage(getString(messageResource))
        dialog.show()
    }

    /**
     * Runs when connectedLiveData turns true and remoteAccessInfo is set. RSSI, quality and both
     * status labels come from the stored authorization, while IP and MAC come from the passed
     * status. When the state is null, RSSI and quality render as the text "null".
     */
    fun updateRemoteAccessStatus(connectionStatus: SmartlockWifiRemoteAccessInfoViewModel.ConnectionStatus) {
        dismissDialog()

        if (connectionStatus.isError) {
            context?.let {
                MaterialAlertDialogBuilder(it)
                    .setMessage(R.string.ap_networks_error)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        dialog.cancel()
                    }
                    .show()
            }

            return
        }

        binding.connectionStatusContainer.visibility = View.VISIBLE

        binding.rssiSetting.setSummary(authorization.wifiConnectionState?.wifiRssi.toString())

        binding.qualitySetting.setSummary(authorization.wifiConnectionState?.wifiQuality.toString())

        // A missing state falls back to DISABLED, which sseStatusLabel's else branch shows as the
        // disconnected label.
        val sseStatus = authorization.wifiConnectionState?.sseStatus ?: WifiConnectionState.SseStatus.DISABLED
        binding.sseStatusSetting.setSummary(sseStatusLabel(sseStatus))

        // DISABLED reaches wifiStateLabel's else branch and shows the disabled label.
        val wifiStatus = authorization.wifiConnectionState?.wifiStatus ?: WifiConnectionState.WifiStatus.DISABLED
        binding.wifiStatusSetting.setSummary(wifiStateLabel(wifiStatus))

        binding.ipSetting.setSummary(FormatUtil.formatVersion(connectionStatus.ip))
        binding.macSetting.setSummary(FormatUtil.formatMacAddress(connectionStatus.mac))
    }

    /**
     * All thresholds are strict: 76 gives four bars, 75 gives three, 50 gives two, and 25 or any
     * negative value gives the empty icon. At 50 and below the further-info hint is shown, so 60
     * hides it and 40 shows it.
     */
    fun updateSignalIcon(signalStrength: Int) {
        when {
            signalStrength > 75 -> {
                binding.signalIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.signal_wifi_4_bar)
                )
                updateFurtherInfo(false)
            }

            signalStrength > 50 -> {
                binding.signalIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.signal_wifi_3_bar)
                )
                updateFurtherInfo(false)
            }

            signalStrength > 25 -> {
                binding.signalIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.signal_wifi_2_bar)
                )
                updateFurtherInfo(true)
            }

            else -> {
                binding.signalIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.signal_wifi_0_bar
                    )
                )
                updateFurtherInfo(true)
            }
        }
    }

    /**
     * Checking enables at once, while unchecking first asks for confirmation. Revert or cancelling
     * the dialog puts the toggle back to checked, and only the confirm button disables.
     */
    fun onRemoteAccessToggled(checked: Boolean) {
        if (checked) {
            enableRemoteAccess()
        } else {
            context?.let {
                MaterialAlertDialogBuilder(it)
                    .setMessage(R.string.wifi_disable_dialog_text)
                    .setOnCancelListener { binding.remoteAccessToggle.setToggleChecked(true) }
                    .setNegativeButton(R.string.wifi_disable_dialog_revert) { _, _ ->
                        binding.remoteAccessToggle.setToggleChecked(true)
                    }
                    .setPositiveButton(R.string.wifi_disable_dialog_confirm) { _, _ ->
                        disableRemoteAccess()
                    }
                    .show()
            }
        }
    }

    /**
     * The hidden case installs an empty listener to replace the one that launched the help
     * article, so tapping the connected network then does nothing.
     */
    fun updateFurtherInfo(showFurtherInfo: Boolean) {
        if (showFurtherInfo) {
            binding.furtherInfo.visibility = View.VISIBLE
            binding.connectedNetwork.setOnClickListener {
                ZendeskHelpCenterActivity.launchArticle(requireActivity(), 4402921104145L, true)
            }
        } else {
            binding.furtherInfo.visibility = View.GONE
            binding.connectedNetwork.setOnClickListener { }
        }
    }

    /**
     * Requires the auth value to be non-null. The progress dialog stays up until
     * handleNavigationEvent receives DISABLED_RA, ERROR_DISABLE_RA or ERROR_UPDATE_RA.
     */
    fun disableRemoteAccess() {
        showProgressDialog(R.string.wifi_instruction_disable)
        remoteAccessViewModel.disableRemoteAccess(viewModel.getAuthLiveData().value!!, viewModel.securityType)
    }

    /**
     * Same contract as disableRemoteAccess, ended by ENABLED_RA or an error event.
     */
    fun enableRemoteAccess() {
        showProgressDialog(R.string.wifi_instruction_enable)
        remoteAccessViewModel.enableRemoteAccess(viewModel.getAuthLiveData().value!!, viewModel.securityType)
    }

    /**
     * Renders purely from the shared view model, so calling it repeatedly is how events and
     * resumes refresh the screen. With no Wi-Fi state, strength stays 0, which shows the empty
     * icon and the further-info hint.
     */
    fun updateViewState() {
        val b = binding

        var signalStrength = 0
        val stateCode = viewModel.getAuthLiveData().value?.wifiConnectionState
        if (stateCode != null) {
            signalStrength = stateCode.wifiConnectionStrengthPercent
        }

        updateSignalIcon(signalStrength)

        val enabled = viewModel.wifiEnabledLiveData.value
        // With no known enabled flag the screen cannot be rendered, so the activity is closed and
        // nothing else is touched.
        if (enabled == null) {
            activity?.finish()
            return
        }

        b.remoteAccessToggle.setToggleChecked(enabled)

        // Remote access off: network sections and the power mode are hidden, and the bridge-setup
        // action appears only when the shared view model allows a connection.
        if (!enabled) {
            ViewVisibility.hide(b.headerNetwork)
            ViewVisibility.hide(b.connectedNetwork)
            ViewVisibility.hide(b.otherNetwork)

            if (viewModel.isConnectionAllowed()) {
                ViewVisibility.show(b.alternativeAction)
            } else {
                ViewVisibility.hide(b.alternativeAction)
            }

            ViewVisibility.hide(b.errorDescription)
            ViewVisibility.hide(b.wifiPowerMode)
            return
        }

        // Remote access on: all state panels are hidden first so that the checks below show at
        // most one of them.
        ViewVisibility.show(b.headerNetwork)
        ViewVisibility.show(b.connectedNetwork)
        ViewVisibility.show(b.otherNetwork)
        ViewVisibility.show(b.wifiPowerMode)

        ViewVisibility.hide(b.alternativeAction)
        ViewVisibility.hide(b.errorDescription)
        ViewVisibility.hide(b.stateConnected)
        ViewVisibility.hide(b.stateConnecting)
        ViewVisibility.hide(b.stateDisconnected)

        // Throws if the auth value is null; onResume guards this, but event-driven calls rely on
        // auth already being loaded.
        val wifiState = viewModel.getAuthLiveData().value!!.wifiConnectionState

        // Connected state
        if (wifiState?.wifiStatus == WifiConnectionState.WifiStatus.CONNECTED) {
            ViewVisibility.show(b.stateConnected)
            return
        }

        // Connecting state
        if (wifiState?.wifiStatus == WifiConnectionState.WifiStatus.CONNECTING ||
            wifiState?.sseStatus == WifiConnectionState.SseStatus.CONNECTING
        ) {
            // Cancel any earlier pending poll before posting, then read the keyturner state again
            // after POLL_DELAY_MS. The resulting update event re-renders, so polling repeats while
            // the state stays connecting.
            statePollingHandler.removeCallbacksAndMessages(null)
            statePollingHandler.postDelayed({
                remoteAccessViewModel.readKeyturnerState(viewModel.getAuthLiveData().value!!)
            }, POLL_DELAY_MS)
            ViewVisibility.show(b.stateConnecting)
            return
        }

        // Disconnected state
        val wifiStatus = wifiState?.wifiStatus ?: WifiConnectionState.WifiStatus.DISCONNECTED
        if (wifiStatus == WifiConnectionState.WifiStatus.DISCONNECTED) {
            ViewVisibility.show(b.errorDescription)
            b.errorDescription.text = Html.fromHtml(getString(R.string.wifi_disconnected_help_text))
            b.errorDescription.setOnClickListener {
                ZendeskHelpCenterActivity.launchArticle(requireActivity(), 4402921104145L, true)
            }
            ViewVisibility.show(b.stateDisconnected)
            return
        }

        // Reached only when the Wi-Fi status is none of connected, connecting or disconnected, for
        // example DISABLED. The click listener is cleared so this plain-text message opens
        // nothing.
        if (wifiState?.sseStatus == WifiConnectionState.SseStatus.NOT_REACHABLE) {
            ViewVisibility.show(b.errorDescription)
            ViewVisibility.show(b.stateDisconnected)
            b.errorDescription.text = resources.getString(R.string.wifi_noserver_help_text)
            b.errorDescription.setOnClickListener(null)
        }
    }

    /**
     * A null action is ignored; every handled case ends with dismissDialog, directly or through
     * updateViewState.
     */
    private fun handleNavigationEvent(event: Event2<SmartlockWifiRemoteAccessInfoViewModel.BottomSheetEvent>) {
        val action = event.getContentIfNotHandled()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $action")
        }
        if (action != null) {
            when (action.state) {
                // Success events write the new flag to the shared view model before re-rendering,
                // so the toggle and sections follow the outcome.
                RmaEvent.DISABLED_RA -> {
                    viewModel.postWifiEnabled(false)
                    updateViewState()
                    dismissDialog()
                }

                RmaEvent.ENABLED_RA -> {
                    viewModel.postWifiEnabled(true)
                    updateViewState()
                    dismissDialog()
                }

                // Failures leave the flag unchanged, so the re-render returns the toggle to its
                // stored position before the error is shown.
                RmaEvent.ERROR_DISABLE_RA -> {
                    updateViewState()
                    showErrorDialog(getString(R.string.wifi_disable_ra_error))
                    dismissDialog()
                }

                RmaEvent.ERROR_ENABLE_RA -> {
                    updateViewState()
                    showErrorDialog(getString(R.string.wifi_enable_ra_error))
                    dismissDialog()
                }

                RmaEvent.ERROR_UPDATE_RA -> dismissDialog()

                // Both outcomes re-render; in the connecting state that schedules the next poll.
                RmaEvent.KEYTURNER_STATES_UPDATED -> updateViewState()

                RmaEvent.KEYTURNER_STATES_UPDATE_ERROR -> updateViewState()

                else -> {}
            }
        }
    }

    /**
     * The cast requires SmartlockWifiConfigurationActivity as host, and backPending is set before
     * the navigation happens.
     */
    fun navigateToWifiConfig() {
        (requireActivity() as SmartlockWifiConfigurationActivity).backPending = true
        findNavController().navigate(R.id.action_nav_wifi_ap_networks)
    }

    fun dismissDialog() {
        // The isInitialized check is needed because the lateinit dialog is never assigned if no
        // progress dialog has been shown yet.
        if (::dialog.isInitialized && dialog.isShowing()) {
            dialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful bridge setup closes the hosting activity; any other result leaves this
        // screen in place.
        if (requestCode == REQUEST_CODE_BRIDGE_SETUP && resultCode == Activity.RESULT_OK) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated here and cleared in onDestroyView; binding throws if accessed after
        // that.
        _binding = SmartlockWifiRemoteAccessInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Stops a pending state poll while the fragment is not resumed; onResume re-renders and
        // may schedule a new one.
        statePollingHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()

        (requireActivity() as TitleSetter).onTextChanged(getString(R.string.ui_devicedetails))
        // Rendering waits for auth because updateViewState dereferences it with !! once remote
        // access is enabled.
        if (viewModel.getAuthLiveData().value != null) {
            updateViewState()
        }

        // RMA state counts as connected if either the SSE link or Wi-Fi is up.
        remoteAccessViewModel.updateRmaState(viewModel.sseConnected || viewModel.wifiConnected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here rather than in onResume; onViewCreated always precedes onPause, so the
        // handler exists when onPause clears it.
        statePollingHandler = Handler(Looper.getMainLooper())

        viewModel.getAuthLiveData().observe(viewLifecycleOwner) { auth ->
            authorization = auth!!
            remoteAccessViewModel.setAuthorization(authorization)
        }
        remoteAccessViewModel.bottomSheetEvents.observe(viewLifecycleOwner) { event ->
            handleNavigationEvent(event)
        }
        viewModel.connectedLiveData.observe(viewLifecycleOwner) { connected ->
            if (connected!!) {
                viewModel.remoteAccessInfo?.let { updateRemoteAccessStatus(it) }
            }
        }
        viewModel.wifiConfigLiveData.observe(viewLifecycleOwner) { result ->
            remoteAccessViewModel.setWifiConfig(result!!)
        }

        binding.apply {
            remoteAccessToggle.setOnToggleCheckedListener { _, isChecked ->
                onRemoteAccessToggled(
                    isChecked
                )
            }

            viewModel.networkLiveData.observe(
                viewLifecycleOwner
            ) { network: SmartlockWifiNetwork? ->
                val type = network?.type ?: 0.toByte()
                if (type == 0.toByte()) {
                    ViewVisibility.hide(secured)
                } else {
                    ViewVisibility.show(secured)
                }

                networkName.text = network?.name.orEmpty()
            }

            alternativeAction.setOnClickListener {
                val intent = BridgeSetupActivity.newIntentWithNukiId(
                    requireContext(),
                    7.toByte(),
                    viewModel.keyturnerId,
                    BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
                    BridgeViewModel.BridgeUtmOrigin.SLP_WIFI
                )
                // The same request code is checked in onActivityResult to close the activity after
                // a successful setup.
                startActivityForResult(intent, REQUEST_CODE_BRIDGE_SETUP)
            }

            headerNetwork.setOnClickListener {
                clickCount += 1

                // The seventh tap (count 7 > 6) resets the count, opens a progress dialog and
                // reads the connection status. updateRemoteAccessStatus, run when
                // connectedLiveData turns true, dismisses that dialog.
                if (clickCount > 6) {
                    if (logger.isInfoEnabled) {
                        logger.info("click count reached threshold for further wifi config")
                    }
                    clickCount = 0
                    showProgressDialog(R.string.visible_wifi)
                    viewModel.readWifiConnectionStatus(authorization)
                }
            }

            supportLink.text = Html.fromHtml(getString(R.string.wifi_help_link))

            supportLink.setOnClickListener {
                ZendeskHelpCenterActivity.launchArticle(requireContext(), 4407218853521L)
            }

            otherNetwork.setOnClickListener { navigateToWifiConfig() }

            // Eligibility is checked once, from the auth value present at view creation, which may
            // still be null at that point.
            if (remoteAccessViewModel.isRmaEligible(viewModel.getAuthLiveData().value)) {
                ViewVisibility.show(expertSettings)
                ViewVisibility.show(wifiPowerMode)

                expertSettings.setOnClickListener {
                    viewModel.viewEvents.postEvent(
                        SmartlockWifiConfigurationActivityViewModel.ViewEvent(
                            SmartlockWifiConfigurationActivityViewModel.ViewEventType.EXPERT_SETTINGS
                        )
                    )
                }

                wifiPowerMode.setContent {
                    val current = viewModel.modeStateFlow.collectAsState()
                    // Nothing is composed until the power-mode flow holds a non-null mode.
                    current.value?.let {
                        AppTheme {
                            WifiPowerModeSelection(
                                onPowerModeChanged = { viewModel.updatePowerMode(it) },
                                selectedPowerMode = it
                            )
                        }
                    }
                }
            } else {
                ViewVisibility.hide(expertSettings)
                ViewVisibility.hide(wifiPowerMode)
            }

            // This composition also switches the support link: a non-null sheet model replaces it
            // with the FAQ text, and null restores the HTML help link. The dialog itself appears
            // only while the model is enabled, and dismissing it goes back through the view model.
            sheetCompose.setContent {
                val state = remoteAccessViewModel.sheetModel.collectAsState()
                state.value?.let {
                    binding.supportLink.setText(R.string.wifi_faq)

                    if (it.isEnabled) {
                        WifiDialog(it, { remoteAccessViewModel.dismissBottomSheet() })
                    }
                } ?: run {
                    binding.supportLink.text = Html.fromHtml(getString(R.string.wifi_help_link))
                }
            }

            remoteAccessViewModel.bottomSheetStateLive.observe(viewLifecycleOwner) {
                context?.let { ctx ->
                    startActivity(
                        SmartLockGoRemoteAccessActivity.createIntent(
                            ctx, it.second, it.first)
                    )
                }
            }

            // Registered last because it relies on viewLifecycleOwner, which only exists once the
            // view is created.
            registerMenuProvider()
        }
    }

    /**
     * Only CONNECTING and CONNECTED get their own labels; every other status, including DISABLED
     * and NOT_REACHABLE, shows the disconnected label.
     */
    fun sseStatusLabel(state: WifiConnectionState.SseStatus): String = when (state) {
        WifiConnectionState.SseStatus.CONNECTING -> getString(R.string.wifi_sse_connecting)
        WifiConnectionState.SseStatus.CONNECTED -> getString(R.string.wifi_sse_connected)
        else -> getString(R.string.wifi_sse_disconnected)
    }

    /**
     * Statuses not listed, such as DISABLED, fall to the disabled label.
     */
    fun wifiStateLabel(state: WifiConnectionState.WifiStatus): String = when (state) {
        WifiConnectionState.WifiStatus.DISCONNECTED -> getString(R.string.wifi_disconnected)
        WifiConnectionState.WifiStatus.CONNECTING -> getString(R.string.wifi_connecting)
        WifiConnectionState.WifiStatus.CONNECTED -> getString(R.string.wifi_connected)
        else -> getString(R.string.wifi_disabled)
    }

    companion object {
        /**
         * Fifteen seconds, 15000 ms, between a connecting render and the next keyturner-state
         * read.
         */
        private val POLL_DELAY_MS = TimeUnit.SECONDS.toMillis(15)

        private const val REQUEST_CODE_BRIDGE_SETUP = 100
    }
}
