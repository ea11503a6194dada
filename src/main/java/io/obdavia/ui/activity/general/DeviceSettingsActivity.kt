/*
 * Hosts the settings screens for one device, whose id comes from the launching intent, and turns
 * navigation actions and fragment callbacks into launches of other activities or moves inside the
 * settings navigation graph. onCreate stores the id and call action in DeviceSettingsViewModel,
 * subscribes to its navigation events and inflates the layout. On first creation it swaps in a
 * graph whose start destination the view model picks. Fragments in the nav host call back through
 * the implemented interfaces, and every launch reads the device id from the view model. The
 * binding exists only after onCreate has inflated it.
 */
package io.obdavia.ui.activity.general

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import io.obdavia.ActivityBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AnalyticsLogger
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseActivity
import io.obdavia.DeviceSettingsActivityBase
import io.obdavia.DeviceSettingsViewModel
import io.obdavia.R
import io.obdavia.ScreenViewTracker
import io.obdavia.TextChangeListener
import io.obdavia.OneTimeEvent
import io.obdavia.fob.FobViewModel
import io.obdavia.fob.ManageFobActivity
import io.obdavia.activity_log.DeviceActivityLogActivity
import io.obdavia.autounlock.smart_action_center.SmartActionCenterActivity
import io.obdavia.calibration.CalibrationActivity
import io.obdavia.connection_info.views.ConnectionInfoActivity
import io.obdavia.ui.activity.box.BoxAdminSettingsActivity
import io.obdavia.ui.activity.opener.OpenerAdminSettingsActivity
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import io.obdavia.ui.fragment.DeviceSettingsFragment
import io.obdavia.ui.fragment.PinRequestFragment
import io.obdavia.ui.fragment.keyturner.KeyturnerDeviceSettingsFragment
import io.obdavia.ui.fragment.opener.OpenerDeviceSettingsFragment
import javax.inject.Inject
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class DeviceSettingsActivity :
    DeviceSettingsActivityBase(),

    TextChangeListener,
    DeviceSettingsFragment.SettingsCallbacks,
    KeyturnerDeviceSettingsFragment.CalibrationCallback,
    OpenerDeviceSettingsFragment.Callback,
    PinRequestFragment.SecurityPinRequester {

    private val logger: Logger = TaggedLogger.getLogger(DeviceSettingsActivity::class.java, "ui")

    /**
     * Stays null until onCreate inflates the layout, so the binding getter throws if it is read
     * earlier, or after onCreate has finished early for a missing device id.
     */
    private var _binding: ActivityBinding? = null
    val binding: ActivityBinding
        get() = _binding!!
    /**
     * Activity-scoped view model, so the id and call action set in onCreate live in the same
     * instance that the navigation events come from.
     */
    private val viewModel: DeviceSettingsViewModel by viewModels()

    /**
     * Registered while the activity is being constructed, because registration is not allowed once
     * the activity is started. Only RESULT_OK from the fob pairing flow opens the authorizations
     * list; any other result does nothing.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                DeviceAuthorizationsActivity.start(
                    this,
                    viewModel.getNukiId(),
                    viewModel.getAuthorization().authId
                )
            }
        }

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    companion object {

        /**
         * These keys are shared by createIntent and onCreate. A missing nukiId closes the
         * activity, while a missing callAction falls back to 0.
         */
        private const val NUKI_ID_INTENT_KEY = "nukiId"
        private const val CALL_ACTION_INTENT_KEY = "callAction"

        @JvmStatic
        fun createIntent(
            context: Context,
            nukiId: Int,
            callAction: Int
        ): Intent {
            val intent = Intent(context, DeviceSettingsActivity::class.java)
            intent.putExtra(NUKI_ID_INTENT_KEY, nukiId)
            intent.putExtra(CALL_ACTION_INTENT_KEY, callAction)
            return intent
        }
    }

    /**
     * Returns the first fragment the nav host currently holds, or null when the nav host fragment
     * itself is not found.
     */
    private fun findChildFragment(): Fragment? {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragment)
        val fragments = navHostFragment?.childFragmentManager?.fragments
        return fragments?.get(0)
    }

    /**
     * Runs at the end of onCreate, once the binding exists; the up arrow it enables is handled as
     * android.R.id.home in onOptionsItemSelected.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * The PIN dialog is shown in the nav host's child fragment manager. Its target is the
     * currently displayed child fragment with the given requestCode, so that fragment receives the
     * PIN result; the nav host lookup throws if the host is missing.
     */
    override fun startSecurityPin(
        auth: Authorization,
        requestCode: Int,
        requestIdentifier: Int
    ) {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragment)
        val fragment = AskSecurityPinDialogFragment.newInstance(auth, requestIdentifier, false)
        fragment.setTargetFragment(findChildFragment(), requestCode)
        fragment.show(navHostFragment!!.childFragmentManager, "askSecurityPin")
    }

    /**
     * The auth argument is unused; the opener admin screen gets the view model's device id and the
     * PIN.
     */
    override fun onNavigate(auth: Authorization, securityPin: Int) {
        val nukiId = viewModel.getNukiId()
        OpenerAdminSettingsActivity.launch(this, nukiId, securityPin)
    }

    /**
     * Only the device id reaches the calibration screen; auth and securityPin are not forwarded.
     */
    override fun startCalibration(auth: Authorization, securityPin: Int) {
        val nukiId = viewModel.getNukiId()
        val intent = CalibrationActivity.createIntent(this, nukiId)
        startActivity(intent)
    }

    /**
     * A null event, or an event whose content yields null, ends here without any action.
     */
    private fun onNavigationDestinationChange(event: OneTimeEvent<DeviceSettingsViewModel.Action>?) {
        val action = event?.getContentIfNotHandled() ?: return

        // INITIAL_SETUP and FINISH both close this activity; every other action opens another
        // screen.
        when (action) {
            DeviceSettingsViewModel.Action.AUTO_UNLOCK ->
                openAutoUnlockSettings()
            DeviceSettingsViewModel.Action.SMART_NOTIFICATIONS ->
                openSmartNotifications()
            DeviceSettingsViewModel.Action.INITIAL_SETUP ->
                finishActivity()
            DeviceSettingsViewModel.Action.ACTIVITY_LOG ->
                openActivityLog()
            DeviceSettingsViewModel.Action.MANAGE_USERS ->
                openManageUsers()
            DeviceSettingsViewModel.Action.MANAGE_KEYPAD_CODES ->
                openKeypadCodes()
            DeviceSettingsViewModel.Action.MANAGE_FOB_PERMISSIONS ->
                openFobPermissions()
            DeviceSettingsViewModel.Action.CONNECTION_INFO ->
                openConnectionInfo()
            DeviceSettingsViewModel.Action.SWIPE_ACTIONS ->
                openSwipeActions()
            DeviceSettingsViewModel.Action.NUKI_SERVICES -> {
                openNukiServices()
            }
            DeviceSettingsViewModel.Action.FINISH -> {
                finish()
            }
        }
    }

    /**
     * When canOpenActivityLog is false, a dialog is shown instead; its OK button has no listener
     * and only dismisses it.
     */
    private fun openActivityLog() {
        if (viewModel.canOpenActivityLog()) {
            DeviceActivityLogActivity.start(this, viewModel.getNukiId(), viewModel.getAuthorization().authId)
        } else {
            MaterialAlertDialogBuilder(this)
                .setMessage(R.string.activity_log_not_available)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /**
     * Updates the title through onTextChanged2, then refreshes the view model.
     */
    override fun setTitle3(name: CharSequence) {
        onTextChanged2(name)
        viewModel.refresh()
    }

    /**
     * Starts the authorizations screen for a result with request code 0.
     */
    private fun openManageUsers() {
        DeviceAuthorizationsActivity.startForResult(
            this,
            viewModel.getNukiId(),
            viewModel.getAuthorization().authId,
            0
        )
    }

    private fun openAutoUnlockSettings() {
        if (logger.isInfoEnabled) {
            logger.info("opening smart action center for device ${viewModel.getNukiId()} for auto unlock settings")
        }
        SmartActionCenterActivity.startAutoUnlock(this, viewModel.getNukiId())
    }

    override fun onTextChanged2(title: CharSequence) {
        setTitle(title)
    }

    private fun openConnectionInfo() {
        val intent = ConnectionInfoActivity.createIntent(this, viewModel.getNukiId())
        startActivity(intent)
    }

    /**
     * The pairing flow starts only when a fob is available and the authorization has no fob yet;
     * its result returns through activityResultLauncher. Otherwise the existing fob details are
     * shown.
     */
    private fun openFobPermissions() {
        viewModel.getAuthorization()
        val canStartFobManagement = viewModel.isFobAvailable() && !viewModel.getAuthorization().hasFob()

        if (canStartFobManagement) {
            val intent = ManageFobActivity.createPairFobIntent(this, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT, viewModel.getNukiId(), FobViewModel.UtmContent.ADMIN_SETTINGS)
            activityResultLauncher.launch(intent)
        } else {
            DeviceAuthorizationsActivity.startFobDetails(this, viewModel.getNukiId(), viewModel.getAuthorization().authId)
        }
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Takes the device id from the authorization rather than from viewModel.getNukiId().
     */
    private fun openKeypadCodes() {
        val intent = KeypadCheckConnectedActivity.createIntent(this, viewModel.getAuthorization().nukiId)
        startActivity(intent)
    }

    /**
     * Passes the device id and a security_pin of 0 as arguments to the services destination in the
     * current graph.
     */
    private fun openNukiServices() {
        val navController = findNavController(R.id.navHostFragment)
        val bundle = Bundle()
        val nukiId: Int = viewModel.getNukiId()
        bundle.putInt("nuki_id", nukiId)
        bundle.putInt("security_pin", 0)
        navController.navigate(R.id.action_openNukiServices, bundle)
    }

    /**
     * The count argument is ignored; any change only triggers a view model refresh.
     */
    override fun setSubtitleRes(previousFavouriteCount: Int) {
        viewModel.refresh()
    }

    private fun openSmartNotifications() {
        if (logger.isInfoEnabled) {
            logger.info("opening smart action center for device ${viewModel.getNukiId()} for smart notification settings")
        }
        SmartActionCenterActivity.startSmartNotifications(this, viewModel.getNukiId())
    }

    /**
     * Navigates inside the current graph without arguments.
     */
    private fun openSwipeActions() {
        val navController = findNavController(R.id.navHostFragment)
        navController.navigate(R.id.action_openSwipeActions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.info("Lifecycle debug ACTIVITY - onCreate start")

        // Without a device id the view model cannot be set up, so the activity closes before
        // anything is inflated.
        if (intent == null || !intent.hasExtra(NUKI_ID_INTENT_KEY)) {
            // Without a device id the layout is never inflated, so stop here.
            finish()
            return
        } else {
            val nukiId = intent.getIntExtra(NUKI_ID_INTENT_KEY, 0)
            val callAction = intent.getIntExtra(CALL_ACTION_INTENT_KEY, 0)

            viewModel.setNukiId(nukiId)
            viewModel.setCallAction(callAction)
            // The observer is tied to this activity's lifecycle, so events are delivered only
            // while it is active.
            viewModel.navigationEvents().observe(this, ::onNavigationDestinationChange)

            _binding = ActivityBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Applies the system bar insets as margins on the root view, then consumes them so
            // child views do not pad for the same bars again.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.top
                    leftMargin = insets.left
                    rightMargin = insets.right
                    bottomMargin = insets.bottom
                }
                WindowInsetsCompat.CONSUMED
            }

            // Runs only on first creation; after recreation the nav controller restores its own
            // graph and back stack.
            if (savedInstanceState == null) {
                // A value of -1 means the view model found no destination to show.
                val startDestinationId = viewModel.getInitialDestination()

                // No start destination could be determined, so there is nothing to show.
                if (startDestinationId == -1) {
                    finish()
                } else {
                    // Start the settings graph at the destination chosen by the view model.
                    val navController = findNavController(R.id.navHostFragment)
                    // Pops the entry left by the layout's own graph before the replacement graph
                    // is set.
                    navController.popBackStack()
                    val navGraph = navController.navInflater.inflate(R.navigation.device_settings_graph)
                    // Assigning the graph afterwards navigates to this start destination; for
                    // example, if the view model returns the keyturner settings id, that screen
                    // becomes the root.
                    navGraph.setStartDestination(startDestinationId)
                    navController.graph = navGraph
                }
            }
        }

        // Reached only when a device id was present, because the other branch returns first.
        setupToolbar()

        logger.info("Lifecycle debug ACTIVITY - onCreate end")
    }

    /**
     * The toolbar up arrow is handled like the back button; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Logs a screen view on every resume, including each return from a screen launched here.
     */
    override fun onResume() {
        super.onResume()
        ScreenViewTracker(analyticsLogger).logScreenView(ScreenViewTracker.ScreenName.DEVICE_SETTINGS)
    }

    /**
     * Forwards the payment state to the smart door admin screen, using the id from auth rather
     * than from the view model.
     */
    override fun onSettingChanged(auth: Authorization, securityPin: Int, hasPaymentState: Boolean) {
        SmartDoorAdminSettingsActivity.startWithPaymentState(this, auth.nukiId, securityPin, hasPaymentState)
    }

    /**
     * Ignores the auth argument and wraps the view model's authorization instead. Each recognised
     * subtype opens its own admin settings screen, and any other subtype does nothing.
     */
    override fun onSettingSelected(auth: Authorization, securityPin: Int) {
        when (val wrapper = Authorization2.create(viewModel.getAuthorization())) {
            is Authorization2.ModernAuthorization -> {
                SmartLockAdminSettingsActivity.start(this, viewModel.getNukiId(), securityPin)
            }
            is Authorization2.LockAuthorization -> {
                OpenerAdminSettingsActivity.launch(this, viewModel.getNukiId(), securityPin)
            }
            is Authorization2.ConfigurableAuthorization -> {
                val nukiId = viewModel.getNukiId()
                BoxAdminSettingsActivity.startActivity(this, nukiId, securityPin)
            }
            else -> {}
        }
    }
}
