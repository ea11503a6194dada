/*
 * Runs the backup, restore and data-transfer flow inside one activity as a Compose navigation
 * graph. The companion's factory methods fill intent extras that pick the start route and the
 * default backup flags. onCreate reads those extras and builds DataMigrationHost, whose screens
 * read the same extras again for the id and pin. Screens move between each other through route
 * strings that carry their arguments, and one pin flow created in onCreate is handed to both the
 * restore and naming screens. The toolbar and privacy popup follow the current route and the
 * privacyShown state, and screen callbacks either end the activity with a result or open dialogs
 * built from DialogState.
 */
package io.obdavia.data_migration.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.BaseActivity.TransitionAnimation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AppTheme
import io.obdavia.Toolbar
import io.obdavia.CreateBackupScreen
import io.obdavia.DataMigrationActivityBase
import io.obdavia.DialogState
import io.obdavia.ErrorDialog
import io.obdavia.getPlainString
import io.obdavia.HelpLauncher
import io.obdavia.InfoPopup
import io.obdavia.PinDialog
import io.obdavia.R
import io.obdavia.RestoreBackupScreen
import io.obdavia.SelectDeviceForBackup
import io.obdavia.SetDeviceNameScreen
import io.obdavia.TextResource
import io.obdavia.TransferDataDecisionScreen
import io.obdavia.chooseBackupScreen
import io.obdavia.HtmlTextHelper
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition

class DataMigrationActivity : DataMigrationActivityBase() {

    // Observable flag, read while composing the host
    var privacyShown: Boolean by mutableStateOf(false)

    companion object {

        // Builds the base intent. Its start route is the backup-creation route pattern with the
        // placeholders left unfilled, so NavHost resolves nukiId, autoStartBackup and
        // autoTransferAfterBackup from the argument defaults, which are read from the extras put
        // here. Both flags are false, so the backup screen does not start on its own.
        fun createIntent(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            transitionAnimation: TransitionAnimation?
        ) = Intent(context, DataMigrationActivity::class.java).apply {
            putExtra("nuki_id", nukiId)
            putExtra("security_pin", securityPin)
            putExtra("transition_animation", transitionAnimation)
            // The string must match the composable route declared in DataMigrationHost character
            // for character, or NavHost finds no start destination.
            putExtra(
                "start_destination",
                "CreateBackupScreen/{nukiId}/{autoStartBackup}/{autoTransferAfterBackup}"
            )
            putExtra("auto_start_backup", false)
            putExtra("auto_transfer_after_backup", false)
        }

        // Starts at the decision screen with a fixed animation and sets both auto flags to true.
        // These flags feed the argument defaults of the backup creation route whenever that route
        // is reached with its placeholders unfilled.
        fun createTransferDataIntent(context: Context, nukiId: Int, securityPin: Int): Intent {
            return Intent(context, DataMigrationActivity::class.java).apply {
                putExtra("nuki_id", nukiId)
                putExtra("security_pin", securityPin)
                putExtra(
                    "transition_animation",
                    TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT_NO_REVERSE
                )
                putExtra("start_destination", "TransferDataDecisionScreen")
                putExtra("auto_start_backup", true)
                putExtra("auto_transfer_after_backup", true)
            }
        }

        // Reuses createIntent and then overwrites its two flags. A second putExtra with the same
        // key replaces the first value, so the result starts the backup at once without sending
        // transfer data. When no animation is given, the extra holds null.
        fun createBackupIntent(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            transitionAnimation: TransitionAnimation? = null
        ): Intent = createIntent(context, nukiId, securityPin, transitionAnimation).apply {
            putExtra("auto_start_backup", true)
            putExtra("auto_transfer_after_backup", false)
        }
    }

    @Composable
    fun DataMigrationHost(
        navController: NavHostController = rememberNavController(),
        startDestinationName: String,
        securityPinForRestoreDevice: MutableStateFlow<Int>
    ) {
        // Observing the back stack as state recomposes the toolbar on every destination change.
        // The route is the declared pattern, for example
        // "CreateBackupScreen/{nukiId}/{autoStartBackup}/{autoTransferAfterBackup}", and not the
        // filled-in path.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = navBackStackEntry?.destination?.route

        Column {
            ToolBarForRoute(currentRoute)
            // The popup sits in the column between the toolbar and the NavHost while the flag is
            // true. Its dismiss action clears the flag again.
            if (privacyShown) DataPrivacyPopup()
            NavHost(
                navController = navController,
                startDestination = startDestinationName
            ) {
                composable(
                    route = "TransferDataDecisionScreen",
                    enterTransition = { navEnterTransition() },
                    exitTransition = { navExitTransition() },
                    popEnterTransition = { navPopEnterTransition() },
                    popExitTransition = { navPopExitTransition() }
                ) {
                    // Cancel ends the activity with RESULT_CANCELED. Next passes the route picked
                    // by the screen straight to navigate, so that route must be one declared in
                    // this graph.
                    TransferDataDecisionScreen(
                        source = intent.getIntExtra("nuki_id", -1),
                        onNextButtonClicked = { target -> navController.navigate(target) },
                        onCancelButtonClicked = {
                            setResult(RESULT_CANCELED)
                            finish()
                        },
                        onBackPressed = { onBackPressed() }
                    )
                }
                composable(
                    route = "ChooseBackupScreen",
                    enterTransition = { navEnterTransition() },
                    exitTransition = { navExitTransition() },
                    popEnterTransition = { navPopEnterTransition() },
                    popExitTransition = { navPopExitTransition() }
                ) {
                    // A chosen backup is opened with origin "ChooseBackupScreen", so the restore
                    // screen receives no onBack handler.
                    chooseBackupScreen(
                        nukiId = intent.getIntExtra("nuki_id", -1),
                        onBackupClick = { id -> navController.navigate("RestoreBackupScreen/$id/ChooseBackupScreen") },
                        onAddDevice = { navController.navigate("SelectDeviceForBackup") }
                    )
                }

                composable(
                    route = "CreateBackupScreen/{nukiId}/{autoStartBackup}/{autoTransferAfterBackup}",
                    arguments = listOf(
                        navArgument("nukiId") {
                            // The defaults come from the intent and apply when the route is
                            // entered with its placeholders unfilled, as happens with the start
                            // destination set by createIntent.
                            type = NavType.IntType; defaultValue = intent?.getIntExtra(
                            "nuki_id", -1
                        )
                        },
                        navArgument("autoStartBackup") {
                            type = NavType.BoolType; defaultValue = intent?.getBooleanExtra(
                            "auto_start_backup", false
                        )
                        },
                        navArgument("autoTransferAfterBackup") {
                            type = NavType.BoolType; defaultValue = intent?.getBooleanExtra(
                            "auto_transfer_after_backup", false
                        )
                        }
                    ),
                    enterTransition = { navEnterTransition() },
                    exitTransition = { navExitTransition() },
                    popEnterTransition = { navPopEnterTransition() },
                    popExitTransition = { navPopExitTransition() }

                ) { backStackEntry ->
                    val nukiId = backStackEntry.arguments?.getInt("nukiId", 0) ?: 0
                    val autoStartBackup = backStackEntry.arguments?.getBoolean("autoStartBackup", false)
                    val autoSendTransferData = backStackEntry.arguments?.getBoolean("autoTransferAfterBackup", false)
                    // An id of 0 means the argument was absent or zero, and the screen then falls
                    // back to the id extra, or -1 if that extra is missing. For example, arriving
                    // from SelectDeviceForBackup with "CreateBackupScreen/42/true/true" gives id
                    // 42 with both flags true. Back first asks for confirmation, and only then
                    // pops or finishes.
                    CreateBackupScreen(
                        nukiId = if (nukiId == 0) intent.getIntExtra("nuki_id", -1) else nukiId,
                        securityPin = intent.getIntExtra("security_pin", 0),
                        onBackPressed = {
                            showConfirmDialog { finishIfBackStackEmpty(navController) }
                        },
                        autoStartBackup = autoStartBackup ?: false,
                        autoSendTransferData = autoSendTransferData ?: false,
                        onClickRestoreBackup = { id -> navController.navigate("RestoreBackupScreen/$id/CreateBackupScreen") },
                        finish = { finish() },
                        showPopup = { dialogData -> showDialogFromData(dialogData) }
                    )
                }

                // The origin segment records which screen opened the restore and decides whether a
                // back handler is offered.
                composable(
                    route = "RestoreBackupScreen/{backupId}/{origin}",
                    arguments = listOf(
                        navArgument("backupId") { type = NavType.IntType },
                        navArgument("origin") { type = NavType.StringType }
                    ),
                    enterTransition = { navEnterTransition() },
                    exitTransition = { navExitTransition() },
                    popEnterTransition = { navPopEnterTransition() },
                    popExitTransition = { navPopExitTransition() }
                ) { backStackEntry ->
                    val backupId = backStackEntry.arguments?.getInt("backupId", 0)
                    val origin = backStackEntry.arguments?.getString("origin", "")
                    // onDone puts the boolean into the path: true becomes "SetDeviceName/true",
                    // which that route reads back as its reboot argument. The pin flow is the same
                    // instance later passed to SetDeviceNameScreen.
                    RestoreBackupScreen(
                        ownerId = intent.getIntExtra("nuki_id", -1),
                        blockId = backupId ?: 0,
                        securityPin = securityPinForRestoreDevice,
                        // Only offered when the restore was started from the backup creation screen
                        onBack = if (origin == "CreateBackupScreen") {
                            {
                                // Using inclusive false removes every entry above
                                // SelectDeviceForBackup and keeps that entry on top. If the route
                                // is not on the stack, nothing is popped.
                                navController.popBackStack(
                                    "SelectDeviceForBackup", false
                                )
                            }
                        } else {
                            null
                        },
                        onDone = { isFwUpdateRequired ->
                            navController.navigate(
                                "SetDeviceName/$isFwUpdateRequired"
                            )
                        },
                        navigateBack = { navController.popBackStack() },
                        showPinDialog = { dialogData -> showDialogFromData(dialogData) }
                    )
                }

                composable(
                    route = "SelectDeviceForBackup",
                    enterTransition = { navEnterTransition() },
                    exitTransition = { navExitTransition() },
                    popEnterTransition = { navPopEnterTransition() },
                    popExitTransition = { navPopExitTransition() }
                ) {
                    // Picking a device starts backup creation for that device's id, with both auto
                    // flags set in the path, so the intent defaults are not used here.
                    SelectDeviceForBackup(
                        screenId = intent.getIntExtra("nuki_id", -1),
                        onDeviceSelected = { device ->
                            navController.navigate(
                                "CreateBackupScreen/${device.deviceId}/true/true"
                            )
                        }
                    )
                }

                // The reboot argument has no default, so every navigation here must include it in
                // the path. Completing the screen returns RESULT_OK and closes the activity.
                composable(
                    route = "SetDeviceName/{reboot}",
                    arguments = listOf(navArgument("reboot") { type = NavType.BoolType }),
                    enterTransition = { navEnterTransition() },
                    exitTransition = { navExitTransition() },
                    popEnterTransition = { navPopEnterTransition() },
                    popExitTransition = { navPopExitTransition() }
                ) { backStackEntry ->
                    SetDeviceNameScreen(
                        pinLength = intent.getIntExtra("nuki_id", -1),
                        securityPin = securityPinForRestoreDevice,
                        onNext = {
                            setResult(RESULT_OK)
                            finish()
                        },
                        popBackStack = {
                            navController.popBackStack("SelectDeviceForBackup", false)
                        },
                        reboot = backStackEntry.arguments?.getBoolean("reboot", false) ?: false
                    )
                }

            }
        }
    }

    /**
     * Built from two string resources. The link action opens the privacy URL held in resources
     * through HelpLauncher, and the dismiss action clears privacyShown so the popup leaves the
     * composition.
     */
    @Composable
    private fun DataPrivacyPopup() {
        InfoPopup(
            TextResource(R.string.data_privacy),
            TextResource(R.string.backup),
            {
                HelpLauncher().openLink(
                    this@DataMigrationActivity,
                    resources.getString(R.string.data_privacy_link)
                )
            },
            { privacyShown = false }
        )
    }

    /**
     * Routes are matched by prefix because currentRoute is the pattern with placeholders. Only
     * backup creation routes get the info action, which toggles the popup. Every variant sends
     * toolbar back presses to onBackPressed.
     */
    @Composable
    private fun ToolBarForRoute(currentRoute: String?) {
        when {
            currentRoute?.startsWith("CreateBackupScreen") == true -> {
                Toolbar(
                    titleRes = R.string.backup,
                    onBack = { onBackPressed() },
                    actions = {
                        IconButton(
                            onClick = { privacyShown = !privacyShown }
                        ) {
                            Icon(Icons.Outlined.Info, contentDescription = null)
                        }
                    }
                )
            }

            else -> {
                Toolbar(
                    titleRes = R.string.backup,
                    onBack = { onBackPressed() }
                )
            }
        }
    }

    /**
     * Calls onConfirm only when the user answers yes. The negative button has a null listener, so
     * it just dismisses the dialog and leaves the screen as it is.
     */
    private fun showConfirmDialog(onConfirm: () -> Unit) {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.quit)
            .setMessage(R.string.dialog_info_canceled)
            .setPositiveButton(R.string.yes) { _, _ ->
                onConfirm()
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /**
     * popBackStack returns false when nothing can be popped, which means the current screen is the
     * first entry, so the activity finishes instead.
     */
    private fun finishIfBackStackEmpty(navController: NavHostController) {
        if (!navController.popBackStack()) finish()
    }

    /**
     * Turns a DialogState into an ErrorDialog. The title and button labels are resolved to plain
     * strings, and the message goes through HtmlTextHelper. Null texts are passed on as null, and
     * each button calls the matching function from DialogState.
     */
    private fun showDialogFromData(dialogData: DialogState) {
        ErrorDialog(this)
            .setTitle(dialogData.title?.let { getPlainString(it) })
            .setLinkToHelp(true)
            .setMessage(if (dialogData.message != null) HtmlTextHelper.resolve(this, dialogData.message) else null)
            .setDetails(dialogData.error)
            .setDialogCancelable(true)
            .setPositiveButton(dialogData.positiveButtonText?.let { getPlainString(it) }) { _, _ -> dialogData.positiveButtonFunction() }
            .setNeutralButton(dialogData.neutralButtonText?.let { getPlainString(it) }) { _, _ -> dialogData.neutralButtonFunction() }
            .setPositiveButtonWithIndex(dialogData.onPositiveWithIndex)
            .setNegativeButton(dialogData.negativeButtonText?.let { getPlainString(it) }) { _, _ -> dialogData.negativeButtonFunction() }
            .show()
    }

    /**
     * The start route comes from the extra written by the factory methods. remember keeps the pin
     * flow across recompositions, so the restore and naming screens share one instance. It starts
     * from the security_pin extra, or 0 if that extra is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                DataMigrationHost(
                    startDestinationName = intent.getStringExtra("start_destination") ?: "CreateBackupScreen",
                    securityPinForRestoreDevice = remember { MutableStateFlow(intent.getIntExtra("security_pin", 0)) }
                )
            }
        }
    }
}
