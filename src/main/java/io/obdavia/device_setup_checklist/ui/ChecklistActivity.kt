/*
 * Runs a device setup checklist screen. The activity reads a device id and security PIN from its
 * launch intent, passes them to ChecklistViewModel, and builds the Compose UI from the view
 * model's flows. ChecklistHost uses the step flow to pick the start route of a two-route NavHost,
 * follows navigation events between those routes, and finishes the activity when the completion
 * flow emits true. ChecklistItemEventHandler turns each action the view model emits into the
 * launch of another screen, or into a help message. createIntent writes the extras that the lazy
 * fields read back.
 */
package io.obdavia.device_setup_checklist.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import io.obdavia.AlertDialogData
import io.obdavia.BaseActivity
import io.obdavia.InjectableActivity
import io.obdavia.device_setup_checklist.ui.ChecklistItemsScreen
import io.obdavia.ChecklistTypeChoiceScreen
import io.obdavia.DataMigrationAlertDialog
import io.obdavia.DialogState2
import io.obdavia.HelpLauncher
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition
import io.obdavia.ProgressDialog2
import io.obdavia.R
import androidx.compose.material3.Surface
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.data_migration.reinvite_users.ReInviteUserActivity
import io.obdavia.demo.DemoActivity
import io.obdavia.doorsensor.ManageDoorSensorActivity
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.obdavia.fob.FobViewModel
import io.obdavia.fob.ManageFobActivity
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.newsletter.RegisterNewsletterActivity
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity
import io.obdavia.web.NukiWebActivity
import kotlinx.coroutines.flow.Flow

class ChecklistActivity : InjectableActivity() {
    private val viewModel: ChecklistViewModel by viewModels()
    /**
     * Read lazily on first access, which is in onCreate, so the intent is already set. A missing
     * extra gives 0 rather than failing.
     */
    private val nukiId: Int by lazy { intent.getIntExtra(KEY_NUKI_ID, 0) }
    private val securityPin: Int by lazy { intent.getIntExtra(KEY_SECURITY_PIN, 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including recreation after a configuration change. It must run
        // before setContent so the flows collected below are driven by the right device id and
        // PIN.
        viewModel.init(nukiId, securityPin)

        setContent {
            Surface {
                ChecklistHost()
            }
        }
    }

    @Composable
    fun ChecklistHost() {
        val navController = rememberNavController()
        // Reading the value inside the composable subscribes ChecklistHost, so each new step
        // recomposes it. The value is null until the view model supplies one, and while it is null
        // no NavHost is built.
        val stepState = readChecklistState(viewModel.stepFlow.collectAsState())
        ChecklistItemEventHandler(viewModel.actionFlow)
        // Keyed on Unit, so collection starts once when ChecklistHost enters composition and is
        // not restarted by recomposition. It is cancelled when ChecklistHost leaves composition.
        // Each emitted value's name is used as a route, so it must equal one of the two route
        // strings declared in the NavHost.
        LaunchedEffect(key1 = Unit, block = {
            viewModel.navigationFlow.collect {
                navController.navigate(it.name)
            }
        })
        LaunchedEffect(key1 = Unit, block = {
            viewModel.completedFlow.collect {
                // A false value is ignored. Only true closes the activity, and it does so without
                // setting a result.
                if (it) {
                    finish()
                }
            }
        })
        // Both dialogs are composed outside the null check on stepState, so they can appear before
        // any checklist step is known.
        ProgressDialog2(readHostState(viewModel.confirmationDialogFlow.collectAsState()))
        DataMigrationAlertDialog(readDialogState(viewModel.dialogFlow.collectAsState()))

        Scaffold(topBar = {}) { innerPadding ->
            Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                stepState?.let {
                    // startDestination is taken from the first non-null step's name. For example,
                    // a step named CHECKLIST_ITEMS opens the items list directly and skips type
                    // selection. After the graph exists, moving between screens happens through
                    // navigationFlow.
                    NavHost(
                        navController = navController,
                        startDestination = stepState.name,
                        enterTransition = { navEnterTransition() },
                        exitTransition = { navExitTransition() },
                        popEnterTransition = { navPopEnterTransition() },
                        popExitTransition = { navPopExitTransition() },
                    ) {
                        composable("CHECKLIST_TYPE_SELECTION") {
                            // If the chooser flow's value is null, the route renders nothing. The
                            // screen appears once the view model provides data.
                            viewModel.chooserFlow.collectAsState().value?.let {
                                ChecklistTypeChoiceScreen(it)
                            }
                        }
                        composable("CHECKLIST_ITEMS") {
                            // Follows the same null rule as the chooser route: an empty checklist
                            // value leaves the route blank.
                            viewModel.checklistFlow.collectAsState().value?.let {
                                ChecklistItemsScreen(it)
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ChecklistItemEventHandler(checklistItemEvents: Flow<ChecklistViewModel.ChecklistAction>) {
        val context = LocalContext.current
        // Null when the composition's context is not an Activity. Only the remote access branch
        // needs it, and that branch then does nothing.
        val activity = context as? Activity
        // Keyed on the flow instance, so a different flow object cancels the old collection and
        // starts a new one. Actions are handled one at a time, in the order they are emitted.
        LaunchedEffect(checklistItemEvents) {
            checklistItemEvents.collect { action ->
                when (action) {
                    is ChecklistViewModel.ChecklistAction.OpenInternalDoorSensor -> {
                        context.startActivity(
                            ManageDoorSensorActivity
                                .createOriginTransitionIntent(
                                    context,
                                    action.nukiId,
                                    action.securityPin,
                                    ManageDoorSensorActivity.Origin.CHECKLIST,
                                    null,
                                )
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.OpenExternalDoorSensor -> {
                        context.startActivity(
                            ExternalDoorSensorActivity.createHelpIntent(
                                context,
                                true,
                                action.nukiId,
                                action.securityPin
                            )
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.ManageBridge -> {
                        context.startActivity(
                            BridgeSetupActivity.newIntentWithNukiId(
                                context,
                                6,
                                action.nukiId,
                                null
                            )
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.SetupRemoteAccess -> {
                        // SmartlockWifiConfigurationActivity.startFromContext receives the
                        // Activity rather than a plain Context. If the cast above failed, this
                        // action is silently dropped.
                        activity?.let {
                            SmartlockWifiConfigurationActivity.startFromContext(
                                it,
                                action.nukiId,
                                0,
                                true,
                                null
                            )
                        }
                    }
                    is ChecklistViewModel.ChecklistAction.InviteUser -> {
                        DeviceAuthorizationsActivity.startInviteFromChecklist(
                            context,
                            action.nukiId,
                            action.securityPin
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.ReinviteUsers -> {
                        // Unlike most branches, this one uses the activity's own nukiId and
                        // securityPin from its intent rather than values carried by the action. It
                        // also starts the activity through this Activity instead of the
                        // composition context.
                        startActivity(
                            ReInviteUserActivity.createIntent(
                                context,
                                nukiId,
                                securityPin
                            )
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.StartDemo -> {
                        // This branch also passes the activity's intent nukiId rather than a value
                        // carried by the action.
                        context.startActivity(
                            DemoActivity.createIntent(
                                context,
                                true,
                                nukiId
                            ),
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.NoActionNeeded -> {
                        // This is the only branch that starts no screen. It shows the localized
                        // message through HelpLauncher instead.
                        val message = context.getString(R.string.checklist_no_action_needed)
                        HelpLauncher().show(context, message)
                    }
                    is ChecklistViewModel.ChecklistAction.ActivateNukiWeb -> {
                        context.startActivity(
                            NukiWebActivity.createIntent(
                                context,
                                action.nukiId,
                                action.securityPin,
                                1
                            )
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.AddKeypad -> {
                        ManageKeypadActivity.start(
                            context,
                            action.nukiId,
                            false
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.RegisterNewsletter -> {
                        context.startActivity(
                            RegisterNewsletterActivity.createIntent(
                                context,
                                3,
                                action.nukiId,
                            )
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.GuaranteePlus -> {
                        GuaranteePlusActivity.start(
                            context,
                            action.nukiId,
                            action.securityPin,
                            null,
                            1,
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.SmartHostingSubscription -> {
                        SmartHostingSubscriptionActivity.start(
                            context,
                            action.nukiId,
                            SmartHostingSubscriptionActivity.CallAction.CHECKLIST,
                            SmartHostingSubscriptionActivityViewModel.Source.BUSINESS_CHECKLIST,
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.ActivateMatter -> {
                        context.startActivity(
                            MatterConfigurationActivity.createIntentWithPin(
                                context,
                                action.nukiId,
                                action.securityPin,
                                TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
                                MatterConfigurationActivityViewModel.FlowOrigin.CHECKLIST,
                            ),
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.AddFob -> {
                        context.startActivity(
                            ManageFobActivity.createFobIntent(
                                context,
                                action.nukiId,
                                FobViewModel.SetupStep.CHECKLIST,
                            )
                        )
                    }
                    is ChecklistViewModel.ChecklistAction.BuyRemoteAccess -> {
                        context.startActivity(
                            SmartLockGoRemoteAccessActivity.createIntent(
                                context,
                                SmartLockGoRemoteAccessActivityViewModel.Role.CHECKLIST,
                                action.nukiId,
                            ),
                        )
                    }
                    else -> Unit
                }
            }
        }

    }

    /**
     * These three helpers return the current snapshot of a State. They exist only to unwrap
     * collectAsState results, and the calling composable still recomposes when the value changes.
     */
    private fun readChecklistState(state: State<ChecklistViewModel.ChecklistScreenStep?>) = state.value
    private fun readHostState(state: State<DialogState2?>) = state.value
    private fun readDialogState(state: State<AlertDialogData?>) = state.value

    companion object {
        /**
         * The same constants are used by createIntent to write the extras and by the lazy fields
         * to read them, so both sides always agree on the key.
         */
        private const val KEY_NUKI_ID = "nuki_id"
        private const val KEY_SECURITY_PIN = "security_pin"

        /**
         * Builds the launch intent for this activity. For example, createIntent(ctx, 42, 1234)
         * produces extras nuki_id=42 and security_pin=1234, which the lazy fields later read back
         * as 42 and 1234.
         */
        fun createIntent(
            context: Context,
            nukiId: Int,
            securityPin: Int,
        ) = Intent(context, ChecklistActivity::class.java).apply {
            putExtra(KEY_NUKI_ID, nukiId)
            putExtra(KEY_SECURITY_PIN, securityPin)
        }
    }
}
