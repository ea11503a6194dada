/*
 * Hosts the activity log screen for one device: it reads the device id and security PIN from the
 * launching intent and hands both to the view model. It then asks the view model for the start
 * destination and builds the navigation graph around it. Fragments shown in the navigation host
 * call back through the implemented interfaces: the activity opens the PIN dialog for them, starts
 * a firmware update, sets the title or reports an error code. A Compose view collects the view
 * model's error state and shows a bottom sheet while that state is non-null. Dismissing the sheet
 * writes null back to the same state.
 */
package io.obdavia.activity_log

import io.obdavia.ButtonStyle
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import io.obdavia.ActivityLogBinding
import io.obdavia.Authorization
import io.obdavia.BaseActivity
import io.obdavia.R
import io.obdavia.SetupButton
import io.obdavia.TextChangeListener
import io.obdavia.activity_log.door.DoorActivityLogFragment
import io.obdavia.activity_log.opener.OpenerActivityLogFragment
import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.ui.activity.general.DeviceSettingsActivity
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import io.obdavia.ui.fragment.PinRequestFragment
import io.obdavia.viewmodel.DeviceActivityLogActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Each implemented interface is a callback channel through which the hosted log fragments ask this
 * activity to act on their behalf.
 */
class DeviceActivityLogActivity : BaseActivity(), SmartLockActivityLogFragment.Callback,
    DoorActivityLogFragment.Callback, OpenerActivityLogFragment.Listener,
    PinRequestFragment.SecurityPinRequester, TextChangeListener {

    /**
     * Assigned in onCreate before setupActionBar and the Compose setup, which both read it.
     */
    private lateinit var binding: ActivityLogBinding
    private val logger: Logger = TaggedLogger.getLogger(DeviceSettingsActivity::class.java, "ui")
    /**
     * Obtained through viewModels(), so it is scoped to this activity and outlives configuration
     * changes; it holds the device id, the PIN and the current error code.
     */
    private val viewModel: DeviceActivityLogActivityViewModel by viewModels()

    /**
     * The dialog is shown in the navigation host's child fragment manager. Its target is the
     * current child fragment with requestCode, so the PIN result is delivered to the fragment that
     * asked rather than to the activity.
     */
    override fun startSecurityPin(auth: Authorization, requestCode: Int, requestIdentifier: Int) {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_view)
        val dialog = AskSecurityPinDialogFragment.newInstance(auth, requestIdentifier, false)
        dialog.setTargetFragment(getNavHostChildFragment(), requestCode)
        // The double-bang throws if no fragment is registered under nav_host_view.
        dialog.show(navHostFragment!!.childFragmentManager, "askSecurityPin")
    }

    /**
     * Lets a hosted fragment drive the toolbar title.
     */
    override fun onTextChanged2(title: CharSequence) {
        setTitle(title)
    }

    /**
     * Returns the first fragment in the navigation host's child fragment manager, or null when the
     * host itself is not found.
     */
    fun getNavHostChildFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.nav_host_view)
            ?.childFragmentManager?.fragments?.get(0)
    }

    private fun setupActionBar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * Starts the firmware update screen on top of this one with origin OTHER; this activity stays
     * on the back stack.
     */
    override fun onFirmwareUpdateInfoRequested(nukiId: Int, securityPin: Int) {
        FirmwareUpdateActivity.createIntent(this, nukiId, securityPin, FirmwareUpdateActivity.Origin.OTHER)
            .also { startActivity(it) }
    }

    /**
     * The error code goes into the view model's state. The Compose content collects that state and
     * opens the bottom sheet for it.
     */
    override fun onErrorSelected(errorCode: SmartLockActivityLogFragment.ErrorCode) {
        logger.debug("Opening error info")
        viewModel.activityLogProblem(errorCode)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An activity started without a nukiId extra is closed.
        if (intent == null || !intent.hasExtra("nukiId")) {
            finish()
        }

        // Missing extras read as 0.
        val nukiId = intent.getIntExtra("nukiId", 0)
        val securityPin = intent.getIntExtra("securityPin", 0)
        viewModel.setNukiId(nukiId)
        viewModel.setAuthId(securityPin)

        binding = ActivityLogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The graph is only set on first creation; after a recreation the navigation controller
        // restores its own graph and back stack.
        if (savedInstanceState == null) {
            val startDestinationId = viewModel.getStatusMessageRes()

            // The view model signals with -1 that there is no destination to show, and the
            // activity closes instead of opening an empty host.
            if (startDestinationId == -1) {
                finish()
            } else {
                findNavController(R.id.nav_host_view)
                    .apply {
                        // The start destination is replaced before the graph is assigned, so the
                        // host opens directly at the chosen screen instead of the graph's default.
                        val graph = navInflater.inflate(R.navigation.activity_log_legacy_navigation)
                        graph.setStartDestination(startDestinationId)
                        this.graph = graph
                    }
            }
        }

        setupActionBar()

        binding.composeView.apply {
            // Ties disposal of the composition to the lifecycle of the view tree that holds the
            // Compose view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val sheetState = rememberModalBottomSheetState()
                // collectAsState recomposes on every emission. A null value removes the sheet, and
                // any error code shows it.
                val errorCode = viewModel.logStateFlow.collectAsState().value

                if (errorCode != null) {
                    // Dismissal writes null into the view model's state, and the next
                    // recomposition drops the sheet.
                    ModalBottomSheet(
                        onDismissRequest = {
                            viewModel.activityLogProblem(null)
                        },
                        modifier = Modifier.defaultMinSize(
                            minHeight = dimensionResource(R.dimen.bottom_sheet_min_height)
                        ),
                        sheetState = sheetState,
                        containerColor = colorResource(R.color.bottom_sheet_background),
                    ) {
                        val contentPadding = dimensionResource(R.dimen.bottom_sheet_content_padding)
                        // The resolving action supplies the title and description resources and an
                        // optional button. It is derived from the error code, the current context,
                        // the stored authorization and the device id.
                        val resolvingAction =
                            errorCode.getResolvingAction(
                                LocalContext.current, viewModel.getAuthorization(), viewModel.getNukiIdOrDefault()
                            )

                        Text(
                            text = getString(resolvingAction.titleRes),
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = contentPadding)
                                .padding(bottom = contentPadding)
                                .fillMaxWidth(),
                            color = colorResource(R.color.bottom_sheet_title),
                            fontSize = dimensionResource(R.dimen.bottom_sheet_title_text_size).value.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                        Text(
                            text = getString(resolvingAction.descriptionRes),
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .fillMaxWidth()
                                .padding(horizontal = dimensionResource(R.dimen.bottom_sheet_text_padding)),
                            color = colorResource(R.color.bottom_sheet_text),
                            fontSize = dimensionResource(R.dimen.bottom_sheet_text_size).value.sp,
                            textAlign = TextAlign.Start,
                        )
                        // Without a resolving button only a bottom spacer is shown
                        resolvingAction.button?.let { buttonAction ->
                            Box(
                                Modifier
                                    .padding(dimensionResource(R.dimen.bottom_sheet_button_padding))
                            ) {
                                // The spacer sits inside the padded Box, separating the
                                // description from the button.
                                Spacer(Modifier.height(dimensionResource(R.dimen.bottom_sheet_button_spacing)))
                                SetupButton(
                                    textRes = buttonAction.labelRes,
                                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                                    onClick = { buttonAction.action() },
                                )
                            }
                        } ?: Spacer(Modifier.height(dimensionResource(R.dimen.bottom_sheet_bottom_spacing)))
                    }
                }
            }
        }
    }

    /**
     * The toolbar's up arrow is handled like the back button; other items fall through to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Puts the extras under the same keys that onCreate reads. A caller that skips this helper
         * must use the "nukiId" key, or the activity finishes immediately.
         */
        fun start(context: Context, nukiId: Int, securityPin: Int) {
            Intent(context, DeviceActivityLogActivity::class.java)
                .putExtra("nukiId", nukiId)
                .putExtra("securityPin", securityPin)
                .also { intent -> context.startActivity(intent) }

        }
    }
}
