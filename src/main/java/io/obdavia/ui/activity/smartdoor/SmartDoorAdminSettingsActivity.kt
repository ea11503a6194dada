/*
 * Hosts the administration screens for one door device, reached through a navigation graph in the
 * door_admin_nav_host container. onCreate reads the device id, security pin, payment flag,
 * remote-access code and call action from the launching intent and stores them in a shared
 * NavigationViewModel, then starts the graph at the destination the view model reports. Fragments
 * in the graph call back through the interfaces this class implements, and each callback either
 * navigates inside the nav host or starts a separate activity. Destinations chosen in the view
 * model arrive through its observed navigationDestination and are dispatched by
 * onNavigationActionChange. Most routes pass the view model's nukiId and securityPin, and a pin
 * changed in the security pin screen is written back there for later routes.
 */
package io.obdavia.ui.activity.smartdoor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import io.obdavia.ActivitySmartDoorAdminSettingsBinding
import io.obdavia.Authorization
import io.obdavia.BaseActivity
import io.obdavia.DeviceTypeAdapterCallbacks
import io.obdavia.DialogBuilder
import androidx.navigation.Navigation
import io.obdavia.NavigationViewModel
import io.obdavia.NavigationViewModel.CallAction
import io.obdavia.NavigationViewModel.NavigationDestination
import io.obdavia.R
import androidx.activity.result.contract.ActivityResultContracts
import io.obdavia.TextChangeListener
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.alexa.ui.activity.AlexaLinkActivity
import io.obdavia.battery_detail.BatteryDetailActivity
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.data_report.ui.DataReportActivity
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.push.PushMainActivity
import io.obdavia.reset.ResetLauncher
import io.obdavia.securitypin.set.SetSecurityPinActivity
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel
import io.obdavia.ui.activity.general.SelectKnobStateActivity
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import io.obdavia.ui.fragment.DeviceLocationPickerFragment
import io.obdavia.ui.fragment.PinRequestFragment
import io.obdavia.ui.fragment.SelectDoorRedeemRAACListFragment
import io.obdavia.ui.fragment.door.DoorAdminFragment
import io.obdavia.ui.fragment.door.DoorAutoLockDurationFragment
import io.obdavia.ui.fragment.door.DoorDoorSensorWarningFragment
import io.obdavia.ui.fragment.door.DoorNightModeSettingsFragment
import io.obdavia.ui.fragment.door.DoorRemoteAccessPurchaseFragment
import io.obdavia.ui.fragment.door.DoorRemoteAccessRedeemCodeFragment
import io.obdavia.ui.fragment.door.DoorRemoteAccessSettingsFragment
import io.obdavia.ui.fragment.door.DoorRemoteAccessSuccessFragment
import io.obdavia.ui.fragment.door.DoorTechnicalInfoFragment
import io.obdavia.ui.fragment.door.DoorTimeControlEditFragment
import io.obdavia.ui.fragment.door.DoorTimeControlListFragment
import io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity
import io.obdavia.web.NukiWebActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartDoorAdminSettingsActivity : BaseActivity(),
    DoorAdminFragment.DoorAdminCallback,
    PinRequestFragment.SecurityPinRequester,
    DoorRemoteAccessSettingsFragment.NavigationCallback,
    DoorRemoteAccessSuccessFragment.RedeemCallback,
    DoorRemoteAccessRedeemCodeFragment.RedeemCallback,
    DoorRemoteAccessPurchaseFragment.PurchaseCallback,
    DoorTimeControlListFragment.TimeControlCallbacks,
    SelectDoorRedeemRAACListFragment.RaacSelectionCallback,
    TextChangeListener,
    DeviceTypeAdapterCallbacks {
    /**
     * Backing field for the inflated layout; it stays null until onCreate inflates it, so reading
     * binding before then fails with a NullPointerException from the !! operator.
     */
    private var _binding: ActivitySmartDoorAdminSettingsBinding? = null
    /**
     * Kept from onCreateOptionsMenu so later help-visibility changes can reach the menu item; it
     * is null until the options menu has been created.
     */
    private var menu: Menu? = null
    /**
     * Help state set by fragments through onHelpVisibilityChanged; it is applied to the menu item
     * either at once or when the menu is created later, and the article id is what the help action
     * opens.
     */
    private var helpArticleId: Long = 0
    private var helpVisible = false

    private val logger: Logger = TaggedLogger.getLogger(SmartDoorAdminSettingsActivity::class.java, "ui")
    val viewModel: NavigationViewModel by viewModels()

    // Receives the new security pin after it was changed in SetSecurityPinActivity
    private val securityPinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A result without data, or without the "pin" extra, yields 0, and that 0 is still
            // stored in the view model.
            val pin = result.data?.getIntExtra("pin", 0) ?: 0
            viewModel.updateSecurityPin(pin)
        }
    }

    val binding get() = _binding!!
    val toolbarView: View get() = binding.appBar.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent == null || !intent.hasExtra("nukiId")) {
            finish()
        }

        _binding = ActivitySmartDoorAdminSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Keys match those written by the companion builders; a missing int extra reads as 0, a
        // missing boolean as false and a missing raac string as null.
        val nukiId = intent.getIntExtra("nukiId", 0)
        val securityPin = intent.getIntExtra("securityPin", 0)
        val paymentState = intent.getBooleanExtra("hasPaymentState", false)
        val raac = intent.getStringExtra("raac")

        // The extra is cast to a nullable CallAction, so intents from startWithPaymentState, which
        // put no callAction, leave it null in the view model.
        @Suppress("DEPRECATION")
        val callAction = intent.getSerializableExtra("callAction") as CallAction?

        with(viewModel) {
            // Every intent value is assigned before the observer is registered and before
            // destinationId is read, so those reads see this launch's values rather than defaults.
            this.nukiId = nukiId
            this.securityPin = securityPin
            this.callAction = callAction
            this.hasPaymentState = paymentState
            this.raac = raac

            navigationDestination.observe(this@SmartDoorAdminSettingsActivity, ::onNavigationActionChange)
        }

        val destinationId = viewModel.destinationId
        // A destinationId of -1 is handled by finishing the activity instead of building the
        // graph.
        if (destinationId == -1) {
            finish()
        } else {
            val graphId = R.navigation.door_admin_navigation
            val navController = Navigation.findNavController(this, R.id.door_admin_nav_host)
            val navInflater = navController.navInflater
            val navGraph = navInflater.inflate(graphId)
            // These arguments become the graph's start arguments. The payment flag travels under
            // the key "paymentState" here, while the intent extra is named "hasPaymentState".
            val bundle = Bundle().apply {
                putInt("nukiId", viewModel.nukiId)
                putInt("securityPin", viewModel.securityPin)
                putBoolean("paymentState", viewModel.hasPaymentState)
                putString("raac", viewModel.raac)
            }
            // The start destination has to be set on the graph before setGraph, because setGraph
            // navigates to whatever start destination the graph holds at that moment.
            navGraph.setStartDestination(destinationId)
            navController.setGraph(navGraph, bundle)
        }

        setupToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)
        this.menu = menu
        // Applies a help visibility that a fragment may have reported before the menu existed.
        menu.findItem(R.id.action_help).isVisible = helpVisible
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar Up arrow behaves exactly like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.action_help -> {
                ZendeskHelpCenterActivity.launchArticle(this, helpArticleId, true)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Records the state first so onCreateOptionsMenu can apply it later; if the menu already
     * exists, the item is updated immediately through the null-aware chain.
     */
    override fun onHelpVisibilityChanged(helpVisible: Boolean, articleId: Long) {
        this.helpVisible = helpVisible
        menu?.findItem(R.id.action_help)?.isVisible = this.helpVisible
        helpArticleId = articleId
    }

    /**
     * Leaves the redeem flow by popping one destination; when popBackStack returns false because
     * nothing is left to pop, the activity finishes instead.
     */
    override fun redeemRemoteAccess(nukiId: Int, securityPin: Int) {
        if (!Navigation.findNavController(this, R.id.door_admin_nav_host).popBackStack()) {
            finish()
        }
    }

    /**
     * The device id and pin put into the arguments come from the view model; only the invitation
     * code is taken from the call.
     */
    override fun openEnterRemoteAccessCode(nukiId: Int, securityPin: Int, invitationCode: String) {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_door_remote_access_code,
                DoorRemoteAccessRedeemCodeFragment.createArguments(viewModel.nukiId, viewModel.securityPin, invitationCode)
            )
    }

    /**
     * The code picked from the list is used as the invitation code, which leads to the same
     * redeem-code screen as manual entry.
     */
    override fun onRaacSelected(nukiId: Int, raac: String) {
        openEnterRemoteAccessCode(viewModel.nukiId, viewModel.securityPin, raac)
    }

    override fun openBuyRemoteAccess(nukiId: Int, securityPin: Int) {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_door_remote_access_purchase,
                DoorRemoteAccessPurchaseFragment.createArguments(viewModel.nukiId, viewModel.securityPin)
            )
    }

    /**
     * raac may be null and is passed through unchanged to the success screen's arguments.
     */
    override fun onPurchaseResult(nukiId: Int, securityPin: Int, raac: String?) {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_door_remote_access_success,
                DoorRemoteAccessSuccessFragment.newInstance(viewModel.nukiId, viewModel.securityPin, raac)
            )
    }

    /**
     * Whatever authorization or pin is reported, the reaction is to open the time control list.
     */
    override fun onStateChanged(auth: Authorization?, securityPin: Int) {
        openTimeControlList()
    }

    /**
     * Lets a fragment set the activity title as its text changes.
     */
    override fun onTextChanged2(title: CharSequence?) {
        setTitle(title)
    }

    override fun openBridgeSettings() {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(R.id.show_admin_bridge_settings)
    }

    /**
     * Despite the name, this pops the top destination and returns popBackStack's result; it
     * returns false without popping when there is no current back stack entry.
     */
    fun canPopBackStack(): Boolean {
        val navController = Navigation.findNavController(this, R.id.door_admin_nav_host)
        return if (navController.currentBackStackEntry?.destination != null) {
            navController.popBackStack()
        } else false
    }

    /**
     * Creating and editing share one edit destination; a null entry in the arguments means a new
     * entry.
     */
    override fun createEntry(nukiId: Int, securityPin: Int) {
        navigateTo(DoorTimeControlEditFragment.newArguments(viewModel.nukiId, viewModel.securityPin, null))
    }

    override fun editEntry(nukiId: Int, securityPin: Int, timeControlEntry: TimeControlEntry?) {
        navigateTo(DoorTimeControlEditFragment.newArguments(viewModel.nukiId, viewModel.securityPin, timeControlEntry))
    }

    /**
     * The dialog is shown in the nav host's child fragment manager with the first child fragment
     * as its target, so the pin result goes back to that fragment under requestCode. checkNotNull
     * throws IllegalStateException if the nav host fragment cannot be found.
     */
    override fun startSecurityPin(auth: Authorization, requestCode: Int, requestIdentifier: Int) {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.door_admin_nav_host)
        val fragment = AskSecurityPinDialogFragment.newInstance(auth, requestIdentifier, false)
        fragment.setTargetFragment(findAdminFragment(), requestCode)
        fragment.show(checkNotNull(navHostFragment).childFragmentManager, "askSecurityPin")
    }

    /**
     * Treats the first child fragment of the nav host as the admin fragment; the result is null
     * only when the nav host itself is missing.
     */
    private fun findAdminFragment(): Fragment? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.door_admin_nav_host)
        return navHostFragment?.childFragmentManager?.fragments?.get(0)
    }

    fun showNoInternetDialog() {
        DialogBuilder(this)
            .setMessage(getString(R.string.ErrWriteNoConnection))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Maps each destination emitted by the view model to one route. In-graph screens use the nav
     * controller, while other features start their own activities. PAYMENT_STATE_NO_INTERNET only
     * shows a dialog, and any destination not listed is ignored.
     */
    fun onNavigationActionChange(navigationDestination: NavigationDestination) {
        when (navigationDestination) {
            NavigationDestination.ALEXA_APP_LINKING -> openAlexaLinking()
            NavigationDestination.AUTO_LOCK -> openAutoLockDuration()
            NavigationDestination.BATTERY_INFO -> openBatteryInfo()
            NavigationDestination.DEACTIVATION -> openDeactivation()
            NavigationDestination.DOOR_SENSOR_WARNING -> openDoorSensorWarning()
            NavigationDestination.REMOTE_ACCESS -> openRemoteAccessSettings()
            NavigationDestination.PAYMENT_STATE_NO_INTERNET -> showNoInternetDialog()
            NavigationDestination.KNOB_STATE -> openKnobState()
            NavigationDestination.LOCATION -> openLocationPicker()
            NavigationDestination.NIGHT_MODE -> openNightMode()
            NavigationDestination.NUKI_WEB -> openNukiWeb()
            NavigationDestination.PUSH_NOTIFICATIONS -> openPushNotifications()
            NavigationDestination.TECHNICAL_INFO -> openTechnicalInfo()
            NavigationDestination.TIME_CONTROL_LIST -> openTimeControlList()
            NavigationDestination.SMART_HOSTING_SUBSCRIPTION -> openSmartHosting()
            NavigationDestination.RESET_DEVICE -> openResetDevice()
            NavigationDestination.SECURITY_PIN -> openSecurityPin()
            NavigationDestination.FIRMWARE_UPDATE -> openFirmwareUpdate()
            NavigationDestination.DATA_REPORT -> openDataReport()
            else -> {}
        }
    }

    private fun openDataReport() {
        startActivity(
            DataReportActivity.createIntent(
                this,
                viewModel.nukiId,
                viewModel.securityPin,
            )
        )
    }

    private fun openSecurityPin() {
        // Does nothing while the device value is null. Inside run, nukiId resolves against the
        // device object, while the pin comes from the view model. The launcher's callback stores
        // the returned pin.
        viewModel.device.value?.run {
            securityPinLauncher.launch(
                SetSecurityPinActivity.newIntent(
                    this@SmartDoorAdminSettingsActivity,
                    nukiId,
                    viewModel.securityPin,
                    TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
                    SetSecurityPinActivityViewModel.PinOrigin.ADMIN_SETTINGS,
                )
            )
        }
    }

    fun openAlexaLinking() {
        startActivity(
            AlexaLinkActivity.createIntent(
                this,
                viewModel.nukiId,
                viewModel.securityPin,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
            )
        )
    }

    fun openAutoLockDuration() {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_door_auto_lock_duration,
                DoorAutoLockDurationFragment.newInstance(viewModel.nukiId, viewModel.securityPin)
            )
    }

    /**
     * This builder takes the security pin as a String, so the int is converted here.
     */
    fun openBatteryInfo() {
        startActivity(
            BatteryDetailActivity.buildIntent(
                this,
                viewModel.nukiId,
                viewModel.securityPin.toString(),
            )
        )
    }

    fun openDeactivation() {
        startActivity(
            DoorDeactivationActivity.createIntent(
                this,
                viewModel.nukiId,
                viewModel.securityPin,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
            )
        )
    }

    fun openDoorSensorWarning() {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_door_sensor_warning,
                DoorDoorSensorWarningFragment.createArguments(viewModel.nukiId, viewModel.securityPin)
            )
    }

    fun openRemoteAccessSettings() {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_door_remote_access_settings,
                DoorRemoteAccessSettingsFragment.newInstance(viewModel.nukiId, viewModel.securityPin, true)
            )
    }

    fun openKnobState() {
        SelectKnobStateActivity.start(
            this,
            viewModel.nukiId,
            viewModel.securityPin,
            TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
        )
    }

    private fun openLocationPicker() {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_admin_location_picker,
                DeviceLocationPickerFragment.newArguments(viewModel.nukiId, viewModel.securityPin, false, true)
            )
    }

    fun openNightMode() {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_door_night_mode_settings,
                DoorNightModeSettingsFragment.createArguments(viewModel.nukiId, viewModel.securityPin)
            )
    }

    /**
     * The 0 argument is passed through to NukiWebActivity unchanged; its meaning is defined by
     * that builder.
     */
    fun openNukiWeb() {
        startActivity(
            NukiWebActivity.createIntentWithTransition(
                this,
                viewModel.nukiId,
                viewModel.securityPin,
                0,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
            )
        )
    }

    fun openPushNotifications() {
        startActivity(
            PushMainActivity.createIntent(
                this,
                viewModel.nukiId,
                viewModel.securityPin,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
            )
        )
    }

    /**
     * Unlike the other routes, no security pin is passed to this screen.
     */
    fun openSmartHosting() {
        SmartHostingSubscriptionActivity.start(
            context = this,
            nukiId = viewModel.nukiId,
            origin = SmartHostingSubscriptionActivityViewModel.Source.SERVICES,
            transitionAnimation = TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
        )
    }

    fun openResetDevice() {
        // checkNotNull throws IllegalStateException if the device has not been loaded yet, because
        // the reset flow needs its deviceType.
        val resetLauncher = ResetLauncher()
        resetLauncher.checkLocationThenLaunch(
            this,
            1337,
            viewModel.nukiId,
            checkNotNull(viewModel.device.value).deviceType,
            viewModel.securityPin,
            TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
        )
    }

    fun openTechnicalInfo() {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_door_technical_info,
                DoorTechnicalInfoFragment.newInstance(viewModel.nukiId, viewModel.securityPin)
            )
    }

    private fun openTimeControlList() {
        // Sets the help state before moving to the list screen.
        onHelpVisibilityChanged(false)
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(
                R.id.show_door_time_control_list,
                DoorTimeControlListFragment.createArguments(viewModel.nukiId, viewModel.securityPin)
            )
    }

    /**
     * Always targets the time control edit destination; it is used only by createEntry and
     * editEntry.
     */
    private fun navigateTo(bundle: Bundle) {
        Navigation.findNavController(this, R.id.door_admin_nav_host)
            .navigate(R.id.show_door_time_control_edit, bundle)
    }

    private fun openFirmwareUpdate() {
        startActivity(
            FirmwareUpdateActivity.createIntentWithTransition(
                this,
                viewModel.nukiId,
                viewModel.securityPin,
                FirmwareUpdateActivity.Origin.OTHER,
                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
            )
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        setTitle(R.string.TitDoorAdmin)
    }

    /**
     * GONE also removes the content view from layout, so it takes no space while hidden.
     */
    fun setContentVisible(contentVisible: Boolean) {
        binding.contentView.visibility = if (contentVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    companion object {
        /**
         * Returns the intent without starting it. The call action REDEEM_REMOTE_ACCESS_CODE
         * together with raac lets the view model choose the redeem route.
         */
        fun createRedeemCodeIntent(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            raac: String,
        ): Intent {
            val intent = Intent(context, SmartDoorAdminSettingsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("callAction", CallAction.REDEEM_REMOTE_ACCESS_CODE)
            intent.putExtra("raac", raac)
            return intent
        }

        /**
         * Starts with no call action, so only the payment flag and the device data shape where the
         * view model sends the user.
         */
        fun startWithPaymentState(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            paymentState: Boolean,
        ) {
            val intent = Intent(context, SmartDoorAdminSettingsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("hasPaymentState", paymentState)
            context.startActivity(intent)
        }

        /**
         * Starts the activity directly with the REMOTE_ACCESS_SETTINGS call action and no
         * remote-access code.
         */
        fun startRemoteAccessSettings(
            context: Context,
            nukiId: Int,
            securityPin: Int,
        ) {
            val intent = Intent(context, SmartDoorAdminSettingsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("callAction", CallAction.REMOTE_ACCESS_SETTINGS)
            context.startActivity(intent)
        }
    }
}
