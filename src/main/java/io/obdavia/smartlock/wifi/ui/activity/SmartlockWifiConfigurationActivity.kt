/*
 * Hosts the smart lock wifi configuration screens in a navigation graph and picks the first screen
 * from a chain of view model results. onCreate copies the launch extras into the view model,
 * checks that a stored authorization exists, and subscribes to three view model streams. While no
 * graph is set, onResume asks for the keyturner state. Each success event either picks a start
 * screen or requests the next read, in the order keyturner state, wifi config, then wifi and SSE
 * status. The companion builds launch intents whose extras are the keys onCreate reads.
 */
package io.obdavia.smartlock.wifi.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import io.obdavia.ActivitySmartlockWifiConfigurationBinding
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseActivity
import io.obdavia.ConnectionState
import io.obdavia.ConnectivityType
import io.obdavia.DefaultsBase
import io.obdavia.DialogBuilder
import io.obdavia.DialogState2
import io.obdavia.ErrorDialogData
import io.obdavia.Event2
import androidx.navigation.Navigation
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.RemoteAccessState
import io.obdavia.TextChangeListener
import io.obdavia.smartlock.wifi.model.SmartlockWifiNetwork
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel.ViewEvent
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel.ViewEventType
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * onTextChanged2 copies the given title into the activity title, so callers holding this activity
 * as a TextChangeListener can rename the toolbar.
 */
class SmartlockWifiConfigurationActivity : BaseActivity(), TextChangeListener {

    private val logger: Logger =
        TaggedLogger.getLogger(SmartlockWifiConfigurationActivity::class.java, "ui")

    /**
     * When true while errorScreen is shown, back re-reads the keyturner state instead of leaving,
     * and the flag is cleared so the next back leaves normally.
     */
    var backPending = false

    /**
     * Holds the last dialog passed to show; showProgressDialog and dismissProgressDialog both work
     * through this field.
     */
    private var progressDialog: ProgressDialog? = null

    // assigned in onCreate
    private var _binding: ActivitySmartlockWifiConfigurationBinding? = null
    /**
     * The non-null assertion throws if binding is read before onCreate assigns _binding.
     */
    val binding get() = _binding!!

    private var navController: NavController? = null

    /**
     * Stays null until the first navigateToDestination call, and onResume tests it to decide
     * whether the state still has to be read.
     */
    private var navGraph: NavGraph? = null

    /**
     * The viewModels delegate scopes the view model to this activity, so the values set below
     * outlive a configuration change.
     */
    val viewModel: SmartlockWifiConfigurationActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySmartlockWifiConfigurationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Missing extras fall back to defaults. An id of 0 closes the activity below, and
        // "show_bridge_link" defaults to true.
        viewModel.keyturnerId = intent.getIntExtra("auth_nuki_id", 0)
        viewModel.enablingWifi = intent.getBooleanExtra("start_wifi_scan", false)
        viewModel.securityType = intent.getIntExtra("auth_nuki_pin", 0)
        viewModel.wifiConnected = intent.getBooleanExtra("via_welcome_flow", false)
        viewModel.sseConnected = intent.getBooleanExtra("via_welcome_flow_b2b", false)
        viewModel.connectionAllowed = intent.getBooleanExtra("show_bridge_link", true)

        viewModel.dialogEvents.observe(this) { event ->
            handleStateEvent(event)
        }

        viewModel.viewEvents.observe(this) { event ->
            handleNavigationEvent(event)
        }

        viewModel.noAuthEvents.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                // Only a true value closes the screen; false is consumed and ignored.
                if (it) {
                    finish()
                }
            }
        }

        // A stored pin replaces the pin extra only when that extra was 0. For example, extra 0
        // with stored pin 1234 gives 1234, while extra 42 keeps 42.
        if (viewModel.keyturnerId != 0) {
            val auth = AuthorizationStore.getById(viewModel.keyturnerId)
            if (auth != null) {
                viewModel.setAuth(auth)
                if (viewModel.securityType == 0 && auth.securityPin != 0) {
                    viewModel.securityType = auth.securityPin
                }
            } else {
                logger.warn("Closing Activity because of missing authorization")
                // finish does not return from onCreate, so the toolbar and nav controller setup
                // below still run.
                finish()
            }
        } else {
            logger.warn("Closing Activity because of missing nukiId")
            finish()
        }

        setupToolbar()

        // This lookup needs the nav host container from the layout, so it must come after
        // setContentView.
        navController = Navigation.findNavController(
            this@SmartlockWifiConfigurationActivity,
            R.id.activity_main_nav_host_container
        )
    }

    override fun onResume() {
        super.onResume()
        // Once a start destination has been chosen, returning to the activity does not restart the
        // read chain.
        if (navGraph == null) {
            viewModel.readKeyturnerState()
        }
        viewModel.logWifiScreenEvent()
    }

    override fun onBackPressed() {
        val currentDestination = navController?.currentDestination?.id
        // On the token confirmation screen, back starts a new keyturner state read instead of
        // popping the screen.
        if (R.id.confirmTokenScreen == currentDestination) {
            viewModel.readKeyturnerState()
        } else if (R.id.errorScreen == currentDestination && backPending) {
            backPending = false
            viewModel.readKeyturnerState()
        } else {
            super.onBackPressed()
        }
    }

    override fun onTextChanged2(title: CharSequence?) {
        setTitle(title)
    }

    private fun handleStateEvent(event: Event2<DefaultsBase>) {
        event.getContentIfNotHandled()?.let {
            // A visible DialogState2 with a null message falls through every branch and changes
            // nothing. Event types other than the two checked here are ignored.
            if (it is DialogState2 && it.message != null && it.isVisible) {
                showProgressDialog(getString(it.message))
            } else if (it is DialogState2 && !it.isVisible) {
                dismissProgressDialog()
            } else if (it is ErrorDialogData) {
                // The progress dialog is closed first so the error dialog is not shown on top of
                // it.
                dismissProgressDialog()
                showErrorDialog(it)
            }
        }
    }

    private fun showErrorDialog(errorData: ErrorDialogData) {
        // The dialog cannot be cancelled. Each button is added only when its text is non-null, and
        // pressing it dismisses the dialog before running the matching action.
        val builder = DialogBuilder(this)
            .setCancelable(false)
            .setSecondaryCount(errorData.analyticsEvent?.secondaryCount)
            .setPrimaryCount(errorData.analyticsEvent?.primaryCount)

        errorData.positiveButtonText?.run {
            builder.setPositiveButton(this) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                errorData.positiveAction.invoke()
            }
        }
        errorData.negativeButtonText?.run {
            builder.setNegativeButton(this) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                errorData.negativeAction.invoke()
            }
        }
        errorData.title?.run {
            builder.setTitle(this)
        }
        errorData.message?.run {
            builder.setMessage(this)
        }

        builder.create().show()
    }

    private fun showProgressDialog(text: String) {
        ProgressDialog(this).apply {
            // The field holds the dialog that is showing, so a second call keeps it and
            // dismissProgressDialog reaches it.
            if (progressDialog?.isShowing == true) {
                // The early return keeps the old message. For example, a second call with new text
                // while a dialog is showing leaves the first text on screen.
                return
            }
            progressDialog = this
            setCancelable(false)
            setMessage(text)
            show()
        }
    }

    private fun dismissProgressDialog() {
        // The field keeps the reference after dismissal, and a dialog that is not showing is left
        // alone.
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    private fun handleNavigationEvent(event: Event2<ViewEvent>) {
        event.getContentIfNotHandled()?.let {
            // The check skips building the log string when debug logging is off.
            if (logger.isDebugEnabled) {
                logger.debug("navigation action = $it")
            }
            when (it.state) {
                ViewEventType.ENABLING_WIFI_SCREEN -> {
                    navigateToDestination(R.id.wifiSelectionScreen)
                }

                // This starts the graph at the status screen after building a network from the
                // reported ssid and type.
                ViewEventType.READ_WIFI_SSE_STATE_SUCCESS -> {
                    dismissProgressDialog()
                    it.connectionStatus?.let { status ->
                        viewModel.updateNetwork(status.let {
                            // The hidden flag and the password are carried over from the current
                            // network value. If there is no current value, hidden is false and the
                            // password is null.
                            SmartlockWifiNetwork(
                                status.ssid,
                                status.type,
                                viewModel.networkLiveData.value?.hidden ?: false,
                                viewModel.networkLiveData.value?.password
                            )
                        })
                    }
                    navigateToDestination(R.id.wifiStatusScreen)
                }

                ViewEventType.READ_KEYTURNER_STATE_SUCCESS -> {
                    val auth = viewModel.getAuthLiveData().value
                    auth?.let { authorization ->
                        Authorization2.create(authorization)
                        // A registered WebSocketPreference connection goes straight to the SSE
                        // screen. Any other connection state is decided by the authorization's
                        // autoUpdateConnectivity.
                        if ((authorization.connectionState as? ConnectionState.WebSocketPreference)?.isRegistered() == true) {
                            dismissProgressDialog()
                            navigateToDestination(R.id.sseStatusScreen)
                        } else {
                            val auth = viewModel.getAuthLiveData().value
                            handleRemoteAccessState(auth?.autoUpdateConnectivity)
                        }
                    }
                }

                ViewEventType.READ_WIFI_CONFIG_SUCCESS -> {
                    it.wifiConfig?.let { wifiConfig ->
                        logger.debug("smartLockReadWifiConfigResult = $wifiConfig")
                        // The enabled flag is posted only when a config came with the event, but
                        // the status read below always runs.
                        viewModel.postWifiEnabled(wifiConfig.isWifiEnabled)
                    }
                    viewModel.readWifiAndSseStatus()
                }

                ViewEventType.EXPERT_SETTINGS -> {
                    navController?.navigate(R.id.expertSettingsActivity2)
                }
            }
        }
    }

    internal fun handleRemoteAccessState(
        remoteAccessState: RemoteAccessState?
    ) {
        // A null state does nothing, which leaves any progress dialog showing.
        remoteAccessState?.let {
            // For BUILT_WIFI, the flow continues by reading the wifi config with the current pin.
            // Every other type ends on the local connectivity screen.
            if (remoteAccessState.type == ConnectivityType.BUILT_WIFI) {
                viewModel.getAuthLiveData().value?.let { authorization ->
                    viewModel.readWifiConfig(
                        authorization,
                        viewModel.securityType
                    )
                }
            } else {
                dismissProgressDialog()
                navigateToDestination(R.id.localConnectivityScreen)
            }
        }
    }

    // the navigation graph is inflated once, starting at the first requested destination
    private fun navigateToDestination(destinationId: Int) {
        // Later calls ignore destinationId. For example, after ENABLING_WIFI_SCREEN starts the
        // graph at wifiSelectionScreen, a later wifiStatusScreen request leaves the graph
        // unchanged.
        if (navGraph == null) {
            navGraph = navController?.navInflater?.inflate(R.navigation.wifiConfigurationGraph)
            navGraph?.let {
                it.setStartDestination(destinationId)
                navController?.graph = it
            }
        }
    }

    /**
     * Enables the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
     */
    private fun setupToolbar() {
        binding.toolbarContainer.toolbar.run {
            setSupportActionBar(this)
        }
        supportActionBar?.run {
            title = getString(R.string.smartlock_configuration)
        }
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to every fragment held by supportFragmentManager, so fragments
        // started for a result receive it.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow follows the same back rules as the system back button.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Launches with only the base extras, so both welcome flow flags read as false.
         */
        fun startFromContext(
            context: Context,
            keyturnerId: Int,
            securityType: Int,
            showConnection: Boolean = true,
            transitionAnimation: TransitionAnimation?
        ) {
            context.startActivity(
                createIntent(
                    context,
                    keyturnerId,
                    securityType,
                    showConnection,
                    transitionAnimation
                )
            )
        }

        /**
         * tokenApi chooses which welcome flow extra is set, and showConnection is always true
         * here.
         */
        fun startForWelcomeFlow(
            context: Context,
            keyturnerId: Int,
            securityType: Int,
            tokenApi: Boolean,
            transitionAnimation: TransitionAnimation?
        ) {
            val intent =
                createIntent(context, keyturnerId, securityType, true, transitionAnimation)
            if (tokenApi) {
                intent.putExtra("via_welcome_flow_b2b", true)
            } else {
                intent.putExtra("via_welcome_flow", true)
            }
            context.startActivity(intent)
        }

        /**
         * The extra added here makes enablingWifi true in onCreate.
         */
        fun startWithWifiScan(
            context: Context,
            keyturnerId: Int,
            securityType: Int,
            showConnection: Boolean,
            transitionAnimation: TransitionAnimation?
        ) {
            context.startActivity(
                createIntent(
                    context,
                    keyturnerId,
                    securityType,
                    showConnection,
                    transitionAnimation
                ).apply {
                    putExtra("start_wifi_scan", true)
                }
            )
        }

        /**
         * The transition animation is added only when it is non-null. Setting showChecklistFlow
         * puts the same "via_welcome_flow" extra that startForWelcomeFlow sets when tokenApi is
         * false.
         */
        fun createIntent(
            context: Context,
            keyturnerId: Int,
            securityType: Int,
            showConnection: Boolean = true,
            transitionAnimation: TransitionAnimation?,
            showChecklistFlow: Boolean = false
        ): Intent {
            return Intent(context, SmartlockWifiConfigurationActivity::class.java).apply {
                putExtra("auth_nuki_id", keyturnerId)
                putExtra("auth_nuki_pin", securityType)
                putExtra("show_bridge_link", showConnection)
                transitionAnimation?.let {
                    putExtra("transition_animation", it)
                }
                if (showChecklistFlow) {
                    putExtra("via_welcome_flow", true)
                }
            }
        }
    }
}
