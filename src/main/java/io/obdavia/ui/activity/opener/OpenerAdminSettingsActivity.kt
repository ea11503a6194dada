/*
 * Hosts the opener admin settings. It reads the device id, security PIN and optional call action
 * from the launching intent into a view model. It then builds a navigation graph whose start
 * destination and arguments come from that view model. It reacts to the view model's
 * navigationDestination LiveData either by navigating inside the nav host or by starting another
 * activity, and most targets receive the same nukiId and securityPin stored on the view model. It
 * also acts as the callback for the time control list fragment, the security PIN request and title
 * changes, and its companion helpers write the intent extras that onCreate reads.
 */
package io.obdavia.ui.activity.opener

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import io.obdavia.ActivityOpenerAdminSettingsBinding
import androidx.activity.result.ActivityResultLauncher
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.Authorization
import io.obdavia.BaseActivity
import androidx.navigation.Navigation
import io.obdavia.OpenerAdminSettingsActivityViewModel
import io.obdavia.OpenerAdminSettingsActivityViewModel.NavigationDestination
import io.obdavia.R
import androidx.activity.result.contract.ActivityResultContracts
import io.obdavia.TextChangeListener
import io.obdavia.alexa.ui.activity.AlexaLinkActivity
import io.obdavia.battery_detail.BatteryDetailActivity
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.bridge.BridgeViewModel
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.data_report.ui.DataReportActivity
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.opener.ManageOpenerActivity
import io.obdavia.push.PushMainActivity
import io.obdavia.reset.ResetLauncher
import io.obdavia.securitypin.set.SetSecurityPinActivity
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import io.obdavia.ui.fragment.DeviceLocationPickerFragment
import io.obdavia.ui.fragment.PinRequestFragment
import io.obdavia.ui.fragment.opener.OpenerElectricStrikeDelayFragment
import io.obdavia.ui.fragment.opener.OpenerElectricStrikeDurationFragment
import io.obdavia.ui.fragment.opener.OpenerRingSupressionFragment
import io.obdavia.ui.fragment.opener.OpenerSoundSettingsFragment
import io.obdavia.ui.fragment.opener.OpenerTimeControlEditFragment
import io.obdavia.ui.fragment.opener.OpenerTimeControlListFragment
import io.obdavia.web.NukiWebActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class OpenerAdminSettingsActivity : BaseActivity(),
    TextChangeListener,
    PinRequestFragment.SecurityPinRequester,
    OpenerTimeControlListFragment.Callback {

    private val logger: Logger = TaggedLogger.getLogger(OpenerAdminSettingsActivity::class.java, "ui")

    /**
     * Set in onCreate; binding throws a NullPointerException through !! if it is read before that.
     */
    private var _binding: ActivityOpenerAdminSettingsBinding? = null
    private val binding: ActivityOpenerAdminSettingsBinding
        get() = _binding!!

    private val viewModel by viewModels<OpenerAdminSettingsActivityViewModel>()
    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the activity result API requires. Only RESULT_OK is handled;
     * missing result data or a missing pin extra passes 0.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            viewModel.handleSecurityPinResult(result.data?.getIntExtra("pin", 0) ?: 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityOpenerAdminSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the nukiId extra the activity finishes; setupToolbar below still runs in both
        // cases.
        if (intent != null && intent.hasExtra(EXTRA_NUKI_ID)) {
            val nukiId = intent.getIntExtra(EXTRA_NUKI_ID, 0)
            // A missing PIN extra yields 0, and a missing call action yields null, which the
            // nullable cast accepts.
            val securityPin = intent.getIntExtra(EXTRA_SECURITY_PIN, 0)
            val callAction = intent.getSerializableExtra(EXTRA_CALL_ACTION)

            // The view model fields are filled before the observer is attached and before
            // navigationArgs is read in the next steps.
            viewModel.nukiId = nukiId
            viewModel.securityPin = securityPin
            viewModel.callAction = callAction as OpenerAdminSettingsActivityViewModel.CallAction?

            viewModel.navigationDestination.observe(this, ::onNavigationDestinationChange)

            // navigationArgs is destructured into a graph destination id and a Bundle. The start
            // destination is replaced before setGraph, so the arguments go to that chosen
            // destination.
            viewModel.navigationArgs.let { (graphId, args) ->
                val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
                val graph = navController.navInflater.inflate(R.navigation.opener_admin_settings_nav_graph)
                graph.setStartDestination(graphId)
                navController.setGraph(graph, args)
            }
        } else {
            finish()
        }

        setupToolbar()
    }

    private fun setupToolbar() {
        // The toolbar from the app bar layout becomes the action bar; supportActionBar stays null
        // until this call.
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        setTitle(R.string.opener_admin_settings_header)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home/up arrow is treated as a back press and consumed by returning true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns the toolbar view; it reads binding, so it is only valid after onCreate.
     */
    fun getToolbar(): View {
        return binding.appBar.toolbar
    }

    /**
     * Custom base back-press catcher.
     *
     * @return true if activity should handle back-press, other wise `false` for super implementation
     */
    internal fun canNavigateBack(): Boolean {
        val controller = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Pops the back stack only when the current destination's route is non-null. A null current
        // destination or a null route returns false, leaving back handling to the super
        // implementation.
        return if (controller.currentDestination?.route != null) controller.popBackStack() else false
    }

    /**
     * Looks up the nav host fragment and returns the first fragment in its child fragment manager.
     * The inner return exits the function, and the result is null only when the nav host fragment
     * is not found.
     */
    private fun getFirstChildFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.let { fragment ->
            return fragment.childFragmentManager.fragments[0]
        }
    }

    @Suppress("unused")
    fun openOpenerSounds() {
        // Navigates inside the nav host with arguments built from the view model's nukiId and
        // securityPin. The other in-host open methods follow the same pattern, except that
        // openRtoAction and openConfigureOpener pass no arguments.
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(
                R.id.openerAdminSettingsMapsToOpenerSounds,
                OpenerSoundSettingsFragment.createArguments(viewModel.nukiId, viewModel.securityPin)
            )
    }

    @Suppress("unused")
    fun openElectricStrikeDelay() {
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(
                R.id.openerAdminSettingsMapsToElectricStrikeDelay,
                OpenerElectricStrikeDelayFragment.createArguments(viewModel.nukiId, viewModel.securityPin)
            )
    }

    @Suppress("unused")
    fun openElectricStrikeDuration() {
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(
                R.id.openerAdminSettingsMapsToElectricStrikeDuration,
                OpenerElectricStrikeDurationFragment.createArguments(viewModel.nukiId, viewModel.securityPin)
            )
    }

    @Suppress("unused")
    fun openRtoAction() {
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(R.id.openerAdminSettingsMapsToRtoAction)
    }

    @Suppress("unused")
    fun openConfigureOpener() {
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(R.id.openerAdminSettingsMapsToConfigureOpener)
    }

    @Suppress("unused")
    fun openRingSuppression() {
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(
                R.id.openerAdminSettingsMapsToRingSuppression,
                OpenerRingSupressionFragment.createArguments(viewModel.nukiId, viewModel.securityPin)
            )
    }

    @Suppress("unused")
    fun openTimeControlList() {
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(
                R.id.openerAdminSettingsMapsToTimeControlList,
                OpenerTimeControlListFragment.newArguments(viewModel.nukiId, viewModel.securityPin)
            )
    }
    /**
     * Starts a separate activity rather than navigating in the nav host, passing the
     * enter-from-right transition.
     */
    fun openAlexaLink() {
        startActivity(AlexaLinkActivity.createIntent(
            this,
            viewModel.nukiId,
            viewModel.securityPin,
            TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
        ))
    }

    fun openBatteryDetail() {
        // The PIN is passed here as its String form, unlike the Int passed to the other targets.
        startActivity(BatteryDetailActivity.buildIntent(this, viewModel.nukiId, viewModel.securityPin.toString()))
    }

    private fun openBridgeSetup() {
        // Among the activities started here, only this one receives neither nukiId nor PIN; it
        // passes the literal 8 and the admin settings origin.
        startActivity(
            BridgeSetupActivity.newIntentWithAnimation(
                this,
                8,
                BridgeViewModel.BridgeUtmOrigin.ADMIN_SETTINGS,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    /**
     * The caller picks the origin; the navigation handler passes OTHER.
     */
    private fun openFirmwareUpdate(origin: FirmwareUpdateActivity.Origin) {
        startActivity(
            FirmwareUpdateActivity.createIntentWithTransition(
                this,
                viewModel.nukiId,
                viewModel.securityPin,
                origin,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    private fun showLocationPicker() {
        Navigation.findNavController(this, R.id.nav_host_fragment).navigate(
            R.id.openerAdminSettingHtmlToLocationPicker,
            DeviceLocationPickerFragment.newArguments(viewModel.nukiId, viewModel.securityPin, false, true)
        )
    }

    private fun openReconfigureOpener() {
        startActivity(ManageOpenerActivity.createIntentWithPin(this, viewModel.nukiId, viewModel.securityPin))
    }

    private fun openPushSettings() {
        startActivity(PushMainActivity.createIntent(this, viewModel.nukiId, viewModel.securityPin, TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT))
    }

    private fun openFactoryReset() {
        // Reads authorization.value with !!, so authorization must be loaded before FACTORY_RESET
        // is emitted, or this throws a NullPointerException. REQUEST_FACTORY_RESET is handed to
        // the launcher as the request code.
        ResetLauncher().checkLocationThenLaunch(
            this,
            REQUEST_FACTORY_RESET,
            viewModel.nukiId,
            viewModel.authorization.value!!.deviceType,
            viewModel.securityPin,
            TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
        )
    }

    private fun openNukiWeb() {
        startActivity(
        NukiWebActivity.createIntentWithTransition(
                this,
                viewModel.nukiId,
                viewModel.securityPin,
                0,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
        )
    }

    private fun openDataReport() {
        startActivity(DataReportActivity.createIntent(this, viewModel.nukiId, viewModel.securityPin))
    }

    private fun openSecurityPin() {
        // Does nothing while authorization is null. The launch goes through resultLauncher, so an
        // OK result passes the returned pin to handleSecurityPinResult. The nukiId used here comes
        // from the authorization, not from the view model field.
        viewModel.authorization.value?.let {
            val intent = SetSecurityPinActivity.newIntent(this, it.nukiId, viewModel.securityPin, TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT, SetSecurityPinActivityViewModel.PinOrigin.ADMIN_SETTINGS)
            resultLauncher.launch(intent)
        }
    }

    override fun startSecurityPin(auth: Authorization, requestCode: Int, requestIdentifier: Int) {
        // The dialog is shown in the nav host's child fragment manager and targets the first child
        // fragment with requestCode, so the answer goes to that fragment rather than to this
        // activity. child!! requires the nav host to be present.
        val child = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        val dialog = AskSecurityPinDialogFragment.newInstance(auth, requestIdentifier, false)

        dialog.setTargetFragment(getFirstChildFragment(), requestCode)
        dialog.show(child!!.childFragmentManager, "askSecurityPin")
    }

    /**
     * Fragments report title text here, and it becomes the activity title.
     */
    override fun onTextChanged2(title: CharSequence) {
        setTitle(title)
    }

    /**
     * The nukiId and pin parameters are ignored; the edit screen always receives the view model's
     * values plus the entry to edit.
     */
    override fun onEditEntryRequested(nukiId: Int, pin: Int, entry: TimeControlEntry?) {
        showFragment(
            OpenerTimeControlEditFragment.createArguments(viewModel.nukiId, viewModel.securityPin, entry)
        )
    }

    /**
     * Opens the same edit destination and differs from the edit case only by passing null as the
     * entry.
     */
    override fun onAddEntryRequested(nukiId: Int, pin: Int) {
        showFragment(
            OpenerTimeControlEditFragment.createArguments(viewModel.nukiId, viewModel.securityPin, null)
        )
    }

    private fun showFragment(args: Bundle) {
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(R.id.openerAdminSettingsMapsToTimeControlEdit, args)
    }

    /**
     * Called by the LiveData observer for each emitted destination. Each listed destination maps
     * to one open method, and any other value shows a short toast with the destination's name
     * instead of navigating.
     */
    private fun onNavigationDestinationChange(navigationDestination: NavigationDestination) {
        when (navigationDestination) {
            NavigationDestination.LOCATION_PICKER -> showLocationPicker()
            NavigationDestination.ELECTRIC_STRIKE_DURATION -> openElectricStrikeDuration()
            NavigationDestination.ELECTRIC_STRIKE_DELAY -> openElectricStrikeDelay()
            NavigationDestination.RTO_ACTION -> openRtoAction()
            NavigationDestination.CONFIGURE_OPENER -> openConfigureOpener()
            NavigationDestination.RING_SUPPRESSION -> openRingSuppression()
            NavigationDestination.OPENER_SOUNDS -> openOpenerSounds()
            NavigationDestination.NUKI_WEB -> openNukiWeb()
            NavigationDestination.PUSH_SETTINGS -> openPushSettings()
            NavigationDestination.BATTERY_TYPE -> openBatteryDetail()
            NavigationDestination.TIME_CONTROL -> openTimeControlList()
            NavigationDestination.ALEXA -> openAlexaLink()
            NavigationDestination.BRIDGE -> openBridgeSetup()
            NavigationDestination.FIRMWARE_UPDATE -> openFirmwareUpdate(FirmwareUpdateActivity.Origin.OTHER)
            NavigationDestination.SECURITY_PIN -> openSecurityPin()
            NavigationDestination.FACTORY_RESET -> openFactoryReset()
            NavigationDestination.RECONFIGURE_OPENER -> openReconfigureOpener()
            NavigationDestination.DATA_REPORT -> openDataReport()
            else -> Toast.makeText(
                this,
                navigationDestination.toString() + " not implemented yet ",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        private const val REQUEST_FACTORY_RESET = 1337
        /**
         * These keys must match the reads in onCreate; the presence of the nukiId key decides
         * whether the activity stays open.
         */
        private const val EXTRA_NUKI_ID = "nukiId"
        private const val EXTRA_SECURITY_PIN = "securityPin"
        private const val EXTRA_CALL_ACTION = "callAction"

        /**
         * Starts the settings without a call action, so onCreate stores null as the view model's
         * callAction.
         */
        fun launch(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, OpenerAdminSettingsActivity::class.java)
            intent.putExtra(EXTRA_NUKI_ID, nukiId)
            intent.putExtra(EXTRA_SECURITY_PIN, securityPin)

            context.startActivity(intent)
        }

        /**
         * Same as launch but adds the RTO_SETTINGS call action, which onCreate hands to the view
         * model before the graph's start destination is read.
         */
        fun launchRtoSettings(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, OpenerAdminSettingsActivity::class.java)
            intent.putExtra(EXTRA_NUKI_ID, nukiId)
            intent.putExtra(EXTRA_SECURITY_PIN, securityPin)
            intent.putExtra(EXTRA_CALL_ACTION, OpenerAdminSettingsActivityViewModel.CallAction.RTO_SETTINGS)

            context.startActivity(intent)
        }
    }
}
