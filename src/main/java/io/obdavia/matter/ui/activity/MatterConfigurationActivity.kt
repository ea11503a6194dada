/*
 * Runs a multi-screen configuration flow. Its screens live in a navigation graph, and a shared
 * view model decides where to go. onCreate reads the device id, PIN, flow origin, activation code
 * and hub names from the launching intent. It finishes at once when the id is zero outside the two
 * remote-access origins. Otherwise it wires LiveData observers and then calls vm.start. The view
 * model drives the activity through events for navigation targets, progress state, error dialogs,
 * keypad PIN dialogs and back presses. The companion object builds intents with the same extra
 * keys that onCreate reads.
 */
package io.obdavia.matter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.IntentSenderRequest
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.google.android.gms.home.matter.Matter
import io.obdavia.ActivityMatterConfigurationBinding
import androidx.activity.result.ActivityResultLauncher
import io.obdavia.App
import io.obdavia.AuthorizationStore
import io.obdavia.BaseActivity
import io.obdavia.ConfirmationData
import io.obdavia.DialogBuilder
import io.obdavia.SecurityCodeDialog
import io.obdavia.DialogState2
import io.obdavia.ErrorDialogData
import io.obdavia.Event2
import io.obdavia.Hub
import androidx.navigation.Navigation
import android.app.ProgressDialog
import io.obdavia.R
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import io.obdavia.TextChangeListener
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel.FlowOrigin
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel.NavigationTarget
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel.NavigationTarget.*
import org.apache.log4j.Logger

/**
 * Implements TextChangeListener so a screen can set the toolbar title through onTextChanged2. The
 * destination listener registered in onCreate overwrites that title again on every navigation.
 */
class MatterConfigurationActivity : BaseActivity(), TextChangeListener {

    /**
     * Holds the latest progress dialog. showProgressDialog replaces it, while
     * dismissProgressDialog only hides it and leaves the reference set.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Assigned in onCreate after setContentView. Until then every navController?. call in
     * handleNavigation does nothing.
     */
    private var navController: NavController? = null
    private val logger = Logger.getLogger(MatterConfigurationActivity::class.java)
    /**
     * Assigned in onCreate after the early-finish check, so reading it when onCreate returned
     * early throws UninitializedPropertyAccessException.
     */
    lateinit var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>

    private val vm: MatterConfigurationActivityViewModel by viewModels()

    /**
     * Stays null until navigateTo inflates it. Once set, later start-destination requests are
     * ignored.
     */
    private var graph: NavGraph? = null

    private var _binding: ActivityMatterConfigurationBinding? = null
    /**
     * Throws if read before inflation at the start of the layout setup, or after onCreate finished
     * early.
     */
    private val binding get() = _binding!!

    /**
     * Sets a start destination instead of pushing a screen. If navController is still null,
     * inflate yields null and graph stays null, so a later call can try again.
     */
    fun navigateTo(id: Int) {
        // The graph is inflated only once; later calls keep the existing graph and start destination
        if (graph == null) {
            graph = navController?.navInflater?.inflate(R.navigation.nav_matter_config)
            graph?.let { navGraph ->
                navGraph.setStartDestination(id)
                // Assigning the graph displays its start destination.
                navController?.graph = navGraph
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The view model decides how to go back and answers through backPressEvents, which
                // onCreate turns into navigateUp or finish.
                vm.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * START_DEST targets and NAVIGATE_MATTER_KEYPAD_NFC_ACTIVATE only choose the graph's start
     * screen. The other NAVIGATE targets push an action id onto the current graph.
     */
    private fun handleNavigation(event: Event2<NavigationTarget>) {
        val action = event.contentIfNotHandled ?: return
        // The guard skips building the message string when debug logging is off.
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $action")
        }
        when (action) {
            START_DEST_ACTIVATE_MATTER -> navigateTo(R.id.matterEntryScreen)
            START_DEST_OVERVIEW -> {
                // Only this target also hides a progress dialog that may still be showing.
                dismissProgressDialog()
                navigateTo(R.id.matterOverviewScreen)
            }

            START_DEST_REMOTE_ACCESS_OVERVIEW -> navigateTo(R.id.remoteAccessOverviewScreen)
            START_DEST_REMOTE_ACCESS_REDEEM -> navigateTo(R.id.remoteAccessEntryScreen)
            START_DEST_REMOTE_ACCESS_SELECT_DEVICE -> navigateTo(R.id.remoteAccessNoDevicesScreen)
            START_DEST_PROMOTE_REMOTE_ACCESS_SELECT_DEVICE -> navigateTo(R.id.remoteAccessCommissionDeviceScreen)
            START_DEST_MATTER_HUB_DISCOVERED -> navigateTo(R.id.matterGatewayInfoScreen)
            NAVIGATE_SCAN_CODE -> navController?.navigate(R.id.commissionScan)
            NAVIGATE_ADD_ADDITIONAL_SYSTEM -> navController?.navigate(R.id.addAdditionalSystem)
            NAVIGATE_REMOTE_ACCESS_OVERVIEW -> navController?.navigate(R.id.remoteAccessOverview)
            NAVIGATE_REMOTE_ACCESS_PURCHASE -> navController?.navigate(R.id.remoteAccessPurchase)
            NAVIGATE_REMOTE_ACCESS_REDEEM -> navController?.navigate(R.id.remoteAccessRedeem)
            NAVIGATE_REMOTE_ACCESS_REDEEM_AFTER_SELECTION -> navController?.navigate(R.id.remoteAccessRedeemAfterSelection)
            NAVIGATE_PROMOTE_REMOTE_ACCESS_AFTER_SELECTION -> navController?.navigate(R.id.promoteRemoteAccessRedeemAfterSelection)
            NAVIGATE_REMOTE_ACCESS_DONE -> navController?.navigate(R.id.remoteAccessDone)
            // Navigates nowhere itself; the view model fetches data and sends the next target.
            NAVIGATE_REMOTE_ACCESS_STATUS_SCREEN -> vm.fetchInitialMatterInfo()
            NAVIGATE_REMOTE_ACCESS_ACTIVATION_FAILED -> navController?.navigate(R.id.remoteAccessActivationFailed)
            CLOSE_FLOW -> finish()
            NAVIGATE_MATTER_CODE_MISSING -> navController?.navigate(R.id.codeNotFound)
            // Goes through navigateTo, so it takes effect only if no graph has been set yet.
            NAVIGATE_MATTER_KEYPAD_NFC_ACTIVATE -> navigateTo(R.id.matterIntroKeypadNfcScreen)
            NAVIGATE_MATTER_KEYPAD_NFC_NOT_NOW -> navController?.navigate(R.id.scanKeypadNfc)
            NAVIGATE_HUB_SELECTION_SCAN -> navController?.navigate(R.id.selectMatterHub)
            NAVIGATE_HUB_RESULT -> navController?.navigate(R.id.addGatewayResult)
            NAVIGATE_HUB_RETRY -> navController?.navigate(R.id.addGatewayResultError)
        }
    }

    /**
     * Builds a new PIN dialog for each event. OK runs firstAction and cancel runs secondAction.
     * Typed and confirmed codes reach onItemSelected and onItemChosen as strings. The dialog is
     * not stored, so the activity never dismisses it.
     */
    private fun handleKeypadCallbacks(event: Event2<ConfirmationData>) {
        val confirmationData = event.contentIfNotHandled ?: return
        val dialog =
            SecurityCodeDialog.PinDialogBuilder(this).setTitle(confirmationData.title)
                .setCancelable(true).setMessage(confirmationData.message)
                .setCancelableOnTouchOutside(true)
                .setOkAction { confirmationData.firstAction() }
                .setCancelAction { confirmationData.secondAction() }
                .setCodeListener { code -> confirmationData.onItemSelected(code.toString()) }
                .setConfirmListener { code -> confirmationData.onItemChosen(code.toString()) }
                .create();
        dialog.show()
    }

    private fun handleErrorEvent(event: Event2<ErrorDialogData>) {
        val errorDialogData = event.contentIfNotHandled ?: return
        // Hides the progress dialog first so the error is not left under a spinner.
        dismissProgressDialog()
        showErrorDialog(errorDialogData)
    }

    fun showErrorDialog(errorDialogData: ErrorDialogData) {
        // Not cancelable, so only a button closes it. Each button is added only when its text is
        // non-null, and title and message are likewise optional.
        DialogBuilder(this).setCancelable(false)
            .setSecondaryCount(
                errorDialogData.analyticsEvent?.secondaryCount
            )
            .setPrimaryCount(
                errorDialogData.analyticsEvent?.primaryCount
            )
            .apply {
                errorDialogData.positiveButtonText?.let {
                    this.setPositiveButton(it) { dialog, _ ->
                        dialog.dismiss()
                        // Dismisses the dialog before running the action, so an action that opens
                        // another dialog does not stack on this one.
                        errorDialogData.positiveAction()
                    }
                }

                errorDialogData.negativeButtonText?.let {
                    this.setNegativeButton(it) { dialog, _ ->
                        dialog.dismiss()
                        errorDialogData.negativeAction()
                    }
                }

            }.apply {
                errorDialogData.title?.let { setTitle(it) }
                errorDialogData.message?.let {
                    setMessage(
                        it
                    )
                }
            }.create().show()

    }

    fun showProgressDialog(message: String) {
        // Each call replaces the reference with a new dialog. An earlier one still showing is
        // dismissed first.
        dismissProgressDialog()
        progressDialog = ProgressDialog(this)
        // Back and outside taps cannot close it. Only handleProgress, an error event or the
        // overview target hide it.
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage(message)
        progressDialog?.show()
    }

    /**
     * Does nothing when there is no dialog or it is already hidden.
     */
    private fun dismissProgressDialog() {
        progressDialog?.run {
            if (isShowing) dismiss()
        }
    }


    /**
     * Covers three cases. Visible with a message shows a fresh dialog, and not visible hides the
     * dialog. Visible with a null message changes nothing and keeps whatever is on screen.
     */
    private fun handleProgress(state: Event2<DialogState2>) {
        val progressState = state.contentIfNotHandled ?: return
        val messageRes = progressState.messageRes()
        if (messageRes != null && progressState.isVisible) {
            showProgressDialog(getString(messageRes))
        } else if (!progressState.isVisible) {
            dismissProgressDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on creation, so returning to the activity suppresses the
        // half-sheet again.
        suppressHalfSheetNotification()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both values default to 0 when the extra is missing.
        val nukiId = intent.getIntExtra("nuki_id", 0)
        val securityPin = intent.getIntExtra("pin", 0)
        // Uses the typed lookup on API 33 and a cast on older versions. A missing or wrongly typed
        // value falls back to DEFAULT.
        val flowOrigin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("call_action", FlowOrigin::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("call_action") as? FlowOrigin
        } ?: FlowOrigin.DEFAULT

        // Example: nukiId 0 with REMOTE_ACCESS_REDEEM_CODE continues, while nukiId 0 with DEFAULT
        // finishes before any layout, observer or launcher is set up.
        if (nukiId == 0 && (flowOrigin == FlowOrigin.REMOTE_ACCESS_REDEEM_CODE || flowOrigin == FlowOrigin.PROMOTE_REMOTE_ACCESS).not()) {
            finish()
            return
        }



        _binding = ActivityMatterConfigurationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Observers are attached before vm.start further down. LiveData delivers only once the
        // activity is started, by which point navController is assigned.
        vm.navigationEvents.observe(this) {
            handleNavigation(it)
        }
        vm.loadingState.observe(this) {
            handleProgress(it)
        }
        vm.errorDialogEvents.observe(this) {
            handleErrorEvent(it)
        }
        val activationCode = intent.getStringExtra("activation_code")

        (activationCode ?: "").apply {
            // A missing activation code reaches the view model as an empty label.
            vm.setLabel(this)
        }

        (intent.getStringArrayListExtra("discovered_hubs") ?: arrayListOf()).mapNotNull {
            // Names for which fromVendor returns null are dropped, and a missing list gives an
            // empty device list.
            Hub.fromVendor(it)
        }.apply {
            vm.setDevices(this)
        }

        vm.keypadDialogEvents.observe(this) {
            handleKeypadCallbacks(it)
        }



        setupActionBar()
        // Must follow setContentView, because the fragment container is part of that layout.
        navController = Navigation.findNavController(this, R.id.matterFragmentContainer)

        vm.backPressEvents.observe(this) {
            // navigateUp returns false at the start destination, so going back from there closes
            // the activity.
            if (!Navigation.findNavController(this, R.id.matterFragmentContainer).navigateUp()) {
                finish()
            }
        }

        // Called only after all event observers are attached.
        vm.start(nukiId, securityPin, flowOrigin)
        
        // Registered during onCreate because the Activity Result API requires registration before
        // the activity is started. The result is only logged.
        intentSenderLauncher = this.registerForActivityResult(StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                logger.debug("SUCCESS")
            } else {
                logger.debug("ERROR")
            }
        }
        
        // Shadows the field but looks up the same controller.
        val navController = Navigation.findNavController(this, R.id.matterFragmentContainer)
        
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            supportActionBar?.title = destination.label ?: getString(R.string.app_title)

        }

    }

    private fun suppressHalfSheetNotification() {
        // The commissioning client is not touched when Matter commissioning is disabled.
        if (App.isMatterCommissioningDisabled().not()) {
            val commissioningClient = Matter.getCommissioningClient(this)
            commissioningClient.suppressHalfSheetNotification()
        }
    }

    private fun setupActionBar() {
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.title = getString(R.string.app_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onTextChanged2(text: CharSequence?) {
        binding.appBar.toolbar.title = text
    }

    /**
     * newIntent is the only builder that carries discovered hubs, and
     * createIntentWithActivationCode the only one with an activation code. Their default origins
     * differ: MATTER_HUB_SETUP for newIntent and DEFAULT for createIntentWithPin.
     */
    companion object FACTORY {
        fun newIntent(
            context: Context, nukiId: Int, securityPin: Int,
            transitionAnimation: TransitionAnimation? = null,
            callAction: FlowOrigin = FlowOrigin.MATTER_HUB_SETUP,
            discoveredHubsList: ArrayList<String>
        ): Intent {
            return Intent(
                context, MatterConfigurationActivity::class.java
            ).apply {
                putExtra("nuki_id", nukiId)
                putExtra("pin", securityPin)
                putExtra("call_action", callAction)
                putExtra("transition_animation", transitionAnimation)
                putStringArrayListExtra("discovered_hubs", discoveredHubsList)
            }
        }

        fun createIntentWithPin(
            context: Context,
            nukiId: Int,
            securityPin: Int? = null,
            transitionAnimation: TransitionAnimation? = null,
            callAction: FlowOrigin = FlowOrigin.DEFAULT,
        ): Intent {
            return Intent(
                context, MatterConfigurationActivity::class.java
            ).apply {

                // A null PIN is read from the stored authorization for nukiId.
                val pin = securityPin ?: AuthorizationStore.getById(nukiId).securityPin
                putExtra("nuki_id", nukiId)
                putExtra("pin", pin)
                putExtra("call_action", callAction)
                putExtra("transition_animation", transitionAnimation)
            }
        }

        fun createIntentWithActivationCode(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            transitionAnimation: TransitionAnimation?,
            callAction: FlowOrigin,
            activationCode: String,
        ): Intent {
            return Intent(
                context, MatterConfigurationActivity::class.java
            ).apply {
                putExtra("nuki_id", nukiId)
                putExtra("pin", securityPin)
                putExtra("call_action", callAction)
                putExtra("transition_animation", transitionAnimation)
                putExtra("activation_code", activationCode)
            }
        }
    }
}
