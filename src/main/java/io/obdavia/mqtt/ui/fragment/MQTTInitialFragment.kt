/*
 * Runs the first MQTT setup screen: it decides whether the user may continue, and turns clicks
 * into navigation events on the activity-scoped setup view model. Each onResume adds a help menu,
 * passes the current authorization to a fragment-scoped StatusViewModel, and observes its updates,
 * copying each one back to the setup view model and rewriting the Wi‑Fi hint text. Each onPause
 * removes that menu and observer, so resume and pause must stay paired. Continue leads to the
 * configure step when MQTT is already configured, and otherwise to a firmware-update dialog that
 * either launches the update or closes the activity.
 */
package io.obdavia.mqtt.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.Authorization2
import io.obdavia.BaseFragment
import io.obdavia.BluetoothState
import io.obdavia.DialogBuilder
import io.obdavia.HtmlUtils
import io.obdavia.MqttInitialBinding
import io.obdavia.R
import io.obdavia.StatusViewModel
import io.obdavia.WifiConnectionState.WifiStatus
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel.NavigationDestination
import org.apache.log4j.Logger

class MQTTInitialFragment : BaseFragment(), View.OnClickListener {
    private val viewModel: MQTTSetupActivityViewModel by activityViewModels()
    /**
     * Fragment-scoped, unlike viewModel, so its authorization stream belongs to this fragment
     * alone.
     */
    val statusViewModel: StatusViewModel by viewModels()

    private lateinit var binding: MqttInitialBinding

    /**
     * Kept so onPause can remove exactly the provider that onResume added; it is null until the
     * first resume.
     */
    private var menuProvider: MenuProvider? = null

    private val logger: Logger = Logger.getLogger(MQTTInitialFragment::class.java)

    /**
     * The dialog is dismissed before the navigation event is posted.
     */
    private fun onFirmwareUpdateClicked(di: DialogInterface, which: Int) {
        di.dismiss()
        viewModel.navigationEvents.value = NavigationDestination.LAUNCH_FW_UPDATE_ACTIVITY
    }

    /**
     * Exit closes the whole setup activity, not just the dialog.
     */
    private fun onCancelClicked(di: DialogInterface, which: Int) {
        di.dismiss()
        requireActivity().finish()
    }

    fun showFirmwareUpdateDialog() {
        DialogBuilder(requireContext()).apply {
            setTitle(R.string.label_update_lock_firmware)
            setMessage(R.string.label_mqtt_update_firmware)
            setPositiveButton(R.string.label_update) { d, w -> onFirmwareUpdateClicked(d, w) }
            setNegativeButton(R.string.label_exit) { d, w -> onCancelClicked(d, w) }
        }.show()
    }

    override fun onClick(view: View) {
        when (view) {
            // mqttConfigured picks the route: configure step if true, firmware-update dialog if
            // false.
            binding.continueButton ->
                if (viewModel.mqttConfigured)
                    viewModel.navigationEvents.value =
                        NavigationDestination.NAVIGATE_TO_CONFIGURE_MQTT
                else
                    showFirmwareUpdateDialog()

            // Clicks reach here only after the observer has attached this listener, which it does
            // for authorizations that are not ModernLockAuthorization.
            binding.wifiConfigView ->
                viewModel.navigationEvents.value =
                    NavigationDestination.LAUNCH_WIFI_CONFIG_ACTIVITY
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MqttInitialBinding.inflate(inflater, container, false)
        // Only the continue button is wired here; wifiConfigView gets its listener later, from the
        // observer in onResume.
        binding.continueButton.setOnClickListener(this)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Without this removal, every resume would add another copy of the help menu.
        menuProvider?.let { requireActivity().removeMenuProvider(it) }
        // viewLifecycleOwner outlives pause and resume, so without this each onResume would stack
        // another observer.
        statusViewModel.authorizationLiveData.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.mqtt_setup_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_help -> {
                        // Opens a fixed help-centre article; the method returns true for every
                        // item, so every selection counts as handled.
                        ZendeskHelpCenterActivity.launchArticle(requireContext(), 12947926779409)
                    }
                }
                return true
            }

        }.also { requireActivity().addMenuProvider(it) }

        // The status view model is given the current authorization before observing, and each
        // value it then emits is written back through setAuthorization.
        statusViewModel.authorization = viewModel.requireAuthorization()
        statusViewModel.authorizationLiveData.observe(viewLifecycleOwner) {
            viewModel.setAuthorization(it)
            // Modern locks get a plain string; other authorizations get HTML rendered with line
            // breaks after block elements.
            val view = if (Authorization2.create(it) is Authorization2.ModernLockAuthorization) {
                getString(R.string.label_wifi_configuration_lock_modern)
            } else {
                binding.wifiConfigView.setOnClickListener(this@MQTTInitialFragment)
                HtmlUtils.fromHtml(
                    getString(R.string.label_wifi_configuration),
                    HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                            HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or
                            HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                            HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                            HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                            HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }
            binding.wifiConfigView.text = view
        }

        // The button state below is computed once per resume from the current authorization; later
        // updates from the observer change only the hint text. A missing Wi‑Fi state counts as
        // DISABLED.
        val wifiStatus =
            viewModel.requireAuthorization().wifiConnectionState?.wifiStatus ?: WifiStatus.DISABLED
        if (wifiStatus == WifiStatus.DISABLED) {
            val pairingId = viewModel.requireAuthorization().autoUpdateConnectivity
            val deviceType = viewModel.requireAuthorization().autoUpdateConnectivity

            // With Wi‑Fi disabled, continuing requires isSse to be true and
            // nat64AvailableViaThread to be true; for example, isSse false disables the button and
            // shows the Wi‑Fi hint.
            if (pairingId?.isSse == true && deviceType != null && deviceType.nat64AvailableViaThread) {
                // Connected and reachable via Thread: the button is enabled below
            } else {
                binding.continueButton.isClickable = false
                binding.continueButton.isEnabled = false
                binding.wifiConfigView.visibility = View.VISIBLE
                // The early return skips the enabling block below.
                return
            }
        }

        // Reached when Wi‑Fi is not DISABLED or the Thread route is available, so the hint is
        // hidden.
        binding.continueButton.isClickable = true
        binding.continueButton.isEnabled = true
        binding.wifiConfigView.visibility = View.GONE
    }
}
