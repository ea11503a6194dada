/*
 * Runs the MQTT set-up screens of one smart lock inside a navigation host. onCreate finds the
 * lock's authorization from the intent's id and closes at once when there is none. Otherwise it
 * hands the authorization and PIN to the view model, then asks it to load the lock's state, but
 * only on a fresh start. From then on the view model drives everything through three event
 * streams: navigation targets go to navigate, progress and error messages to showMessage, and back
 * requests pop the navigation stack. The system back button and the toolbar's up arrow both send
 * their presses to the view model first.
 */
package io.obdavia.mqtt.ui.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.ActivityMqttSetupBinding
import io.obdavia.AuthorizationStore
import io.obdavia.BaseActivity
import io.obdavia.DialogState
import io.obdavia.ErrorDialogData
import io.obdavia.R
import io.obdavia.TextResource
import io.obdavia.TextValue
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel.NavigationDestination
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Hosts the MQTT set-up of a smart lock: it reads the lock's MQTT state, then starts on the status (MQTT
 * set up) or on activating it, and moves between the screens as the view model says.
 */
class MQTTSetupActivity : BaseActivity() {

    companion object {
        private val logger: Logger = TaggedLogger.getLogger(MQTTSetupActivity::class.java, "ui")

        private const val EXTRA_NUKI_ID = "nuki_id"
        private const val EXTRA_PIN = "pin"

        /**
         * The id and PIN written here are read back in onCreate. setStart also passes all the
         * intent's extras to the first screen as its arguments.
         */
        @JvmStatic
        fun createIntent(context: Context, nukiId: Int, securityPin: Int, transitionAnimation: TransitionAnimation?): Intent =
            Intent(context, MQTTSetupActivity::class.java)
                .putExtra(EXTRA_NUKI_ID, nukiId)
                .putExtra(EXTRA_PIN, securityPin)
                .putExtra(BaseActivity.EXTRA_TRANSITION_ANIMATION, transitionAnimation)
    }

    private val viewModel: MQTTSetupActivityViewModel by viewModels()
    private lateinit var binding: ActivityMqttSetupBinding
    private var navController: NavController? = null
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val nukiId = intent.getIntExtra(EXTRA_NUKI_ID, 0)
        val authorization = AuthorizationStore.getById(nukiId)
        // The activity finishes before the binding is inflated. onDestroy reads only
        // progressDialog, which is still null at this point.
        if (authorization == null) {
            logger.warn("no smart lock with id $nukiId")
            finish()
            return
        }
        binding = ActivityMqttSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.contentBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The lock's later screens and activity launches depend on these two values, so they must
        // be set before any navigation event can arrive.
        viewModel.setAuthorization(authorization)
        viewModel.securityPin = intent.getIntExtra(EXTRA_PIN, 0)
        // This is set before the observers below are added, so navigate and setStart can find the
        // controller.
        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

        viewModel.navigationEvents.observe(this) { navigate(it) }
        viewModel.messageEvents.observe(this, Observer<Any?> { showMessage(it) })
        // When nothing is left to pop, popBackStack returns false, so a back press on the first
        // screen closes the activity.
        viewModel.backPressed.observe(this) {
            if (navController?.popBackStack() != true) finish()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onBackPressed()
        })

        // After the activity is recreated, the retained view model already holds its state, so the
        // start screen is not chosen a second time.
        if (savedInstanceState == null) {
            viewModel.loadKeyturnerAndMqttState()
        }
    }

    private fun navigate(destination: NavigationDestination?) {
        logger.debug("navigate to $destination")
        // The START_DEST targets replace the whole graph with a new start screen. The NAVIGATE
        // targets push a screen onto the current graph. The LAUNCH targets open another activity
        // and leave this one on the back stack.
        when (destination) {
            NavigationDestination.START_DEST_ACTIVATE_MQTT -> setStart(R.id.mqttInitialFragment)
            NavigationDestination.START_DEST_MQTT_STATE -> setStart(R.id.mqttStatusFragment)
            NavigationDestination.NAVIGATE_TO_ACTIVATE_MQTT -> navController?.navigate(R.id.mqttInitialFragment)
            NavigationDestination.NAVIGATE_TO_CONFIGURE_MQTT -> navController?.navigate(R.id.mqttConfigureFragment)
            NavigationDestination.NAVIGATE_TO_SUCCESS_SCREEN -> navController?.navigate(R.id.mqttConfigureSuccessFragment)
            NavigationDestination.NAVIGATE_TO_MQTT_STATE -> navController?.navigate(R.id.mqttStatusFragment)
            NavigationDestination.LAUNCH_WIFI_CONFIG_ACTIVITY -> SmartlockWifiConfigurationActivity.startFromContext(
                this, viewModel.requireAuthorization().nukiId, viewModel.securityPin,
                transitionAnimation = TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            )
            NavigationDestination.LAUNCH_FW_UPDATE_ACTIVITY -> startActivity(
                FirmwareUpdateActivity.createIntent(
                    this, viewModel.requireAuthorization().nukiId, viewModel.securityPin, FirmwareUpdateActivity.Origin.OTHER
                )
            )
            NavigationDestination.FINISH -> finish()
            null -> Unit
        }
    }

    /** The first screen is set once, when the lock's MQTT state is known. */
    private fun setStart(destinationId: Int) {
        val controller = navController ?: return
        // The graph is inflated again each time. Setting it clears the back stack, so the chosen
        // screen becomes the only entry.
        val graph = controller.navInflater.inflate(R.xml.nav_mqtt_setup)
        graph.setStartDestination(destinationId)
        controller.setGraph(graph, intent.extras)
    }

    /**
     * Only a TextResource gives text; its args fill the string's format placeholders. Any other
     * TextValue gives null, which showMessage treats as "no progress dialog".
     */
    private fun text(value: TextValue?): String? = (value as? TextResource)?.let { getString(it.resId, *it.args.toTypedArray()) }

    /** A progress state shows (or with no message takes away) the progress dialog; an error shows its dialog. */
    private fun showMessage(event: Any?) {
        when (event) {
            is DialogState -> {
                // Any dialog that is showing is dismissed first, so only one progress dialog is
                // ever up at a time.
                progressDialog?.takeIf { it.isShowing }?.dismiss()
                // A null message leaves the field null, so the same event both hides the old
                // dialog and shows nothing new.
                progressDialog = text(event.message)?.let { message ->
                    ProgressDialog(this).apply {
                        setCancelable(false)
                        setMessage(message)
                        show()
                    }
                }
            }
            is ErrorDialogData -> {
                // The progress dialog is removed so that the error dialog does not sit beneath it.
                progressDialog?.takeIf { it.isShowing }?.dismiss()
                AlertDialog.Builder(this).setCancelable(false).apply {
                    event.title?.let { setTitle(it) }
                    event.message?.let { setMessage(it) }
                    // A button is added only when its text is set, and each button runs the action
                    // that came with the event.
                    event.positiveButtonText?.let { setPositiveButton(it) { _, _ -> event.positiveAction() } }
                    event.negativeButtonText?.let { setNegativeButton(it) { _, _ -> event.negativeAction() } }
                }.show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is handled like back, so the view model decides whether to pop a
        // screen or close.
        if (item.itemId == android.R.id.home) {
            viewModel.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The progress dialog is dismissed before the window goes away, so it does not outlive the
        // activity.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
        super.onDestroy()
    }
}
