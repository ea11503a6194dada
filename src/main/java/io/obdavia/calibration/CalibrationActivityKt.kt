/*
 * Hosts the calibration flow in Compose. CalibrationScreenContent hands its launch arguments to a
 * CalibrationViewModel once, then places CalibrationNavigationHost inside a white scaffold with a
 * toolbar. The host collects the view model's flows. Navigation events move the nav controller or
 * finish the activity with a result, and help, support, firmware and PIN requests start actions
 * outside the nav graph. The destinations themselves come from the view model, and each
 * destination sends back presses to the view model instead of popping the stack itself.
 */
package io.obdavia.calibration

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import io.obdavia.BaseActivity
import io.obdavia.HelpLauncher
import io.obdavia.DialogHost
import io.obdavia.getPlainString
import io.obdavia.PinDialog
import io.obdavia.R
import io.obdavia.SessionKey
import io.obdavia.SupportMailSender
import io.obdavia.Screen
import io.obdavia.Toolbar
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition
import kotlinx.coroutines.flow.collectLatest

@Composable
fun CalibrationNavigationHost(
    model: CalibrationViewModel = hiltViewModel<CalibrationViewModel>()
) {
    // One controller per composition of this host. Every effect below reads its context, which is
    // used for starting activities and dialogs.
    val navController = rememberNavController()

    // Forward navigation events of the view model to the nav controller
    LaunchedEffect(Unit) {
        model.navigationFlow.collectLatest { navigationEvent ->
            when (navigationEvent) {
                is CalibrationEvent.NavigateToEvent ->
                    navController.navigate(navigationEvent.screen.route)

                is CalibrationEvent.CloseEvent -> navController.navigateUp()

                is CalibrationEvent.FinishActivityEvent -> {
                    (navController.context as? ComponentActivity)?.let {
                        // The result is set before finish so the caller receives it. If the
                        // controller's context is not a ComponentActivity, the safe cast yields
                        // null and the event is dropped silently.
                        it.setResult(navigationEvent.activityResult)
                        it.finish()
                    }
                }
            }
        }
    }

    LaunchedEffect(Unit) {
        // Null emissions are skipped. A non-null value is passed through getPlainString on the
        // context to get the text handed to HelpLauncher.
        model.helpUrlFlow.collectLatest { helpUrl ->
            if (helpUrl == null) return@collectLatest
            HelpLauncher().openUrl(
                navController.context,
                navController.context.getPlainString(helpUrl)
            )
        }
    }

    LaunchedEffect(Unit) {
        model.contactSupportFlow.collectLatest { contactSupport ->
            if (contactSupport == null) return@collectLatest
            SupportMailSender().send(
                navController.context,
                contactSupport.recipient,
                contactSupport.subject,
                contactSupport.body
            )
        }
    }

    LaunchedEffect(Unit) {
        // Each non-null emission starts FirmwareUpdateActivity for that nuki with a right-to-left
        // transition.
        model.firmwareUpdateFlow.collectLatest { nuki ->
            if (nuki == null) return@collectLatest
            navController.context.startActivity(
                FirmwareUpdateActivity.createIntentFromDevice(
                    navController.context,
                    nuki,
                    BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
                )
            )
        }
    }

    LaunchedEffect(Unit) {
        model.pinResultFlow.collectLatest { pinRequest ->
            if (pinRequest == null) return@collectLatest
            // The listener ignores the entered Int pin. Only newPin and storeOnNuki go to the
            // request's onPinEnteredAction. Cancelling calls onCancelledAction.
            PinDialog.show(
                navController.context,
                false,
                true,
                pinRequest,
                object : PinDialog.Listener {
                    override fun onPinEntered(pin: Int, newPin: SessionKey, storeOnNuki: Boolean) {
                        pinRequest.onPinEnteredAction.invoke(newPin, storeOnNuki)
                    }

                    override fun onCanceled() {
                        pinRequest.onCancelledAction.invoke()
                    }
                }
            )
        }
    }

    // DialogHost stays composed only while errorFlow holds a non-null state, so emitting null
    // removes the dialog.
    val dialogState by model.errorFlow.collectAsState()
    dialogState?.let { state ->
        DialogHost(state)
    }

    val destinationList by model.screensFlow.collectAsState()

    // The start route "start_calibration" and every route sent in a NavigateToEvent must be among
    // the routes that screensFlow provides when the graph is built.
    NavHost(
        navController = navController,
        startDestination = "start_calibration",
        modifier = Modifier.fillMaxSize(),
        enterTransition = {
            navEnterTransition()
        },
        exitTransition = {
            navExitTransition()
        },
        popEnterTransition = {
            navPopEnterTransition()
        },
        popExitTransition = {
            navPopExitTransition()
        }
    ) {
        // The graph is rebuilt from screensFlow on recomposition, so the destination set follows
        // the view model's list.
        destinationList.forEach { currentDestination ->
            composable(currentDestination.route) {
                // Enabled for every destination, so system back never pops the stack directly. The
                // view model decides what happens, for example by emitting a CloseEvent, which is
                // turned into navigateUp.
                BackHandler(true) {
                    model.onBackPressed(currentDestination)
                }
                Screen(currentDestination.data)
            }
        }
    }
}

@Composable
fun CalibrationScreenContent(
    onBackPressedDispatcher: OnBackPressedDispatcher,
    model: CalibrationViewModel = hiltViewModel<CalibrationViewModel>(),
    nukiId: Int?,
    pin: SessionKey?,
    isPartOfAnotherFlow: Boolean?
) {
    // Keyed on Unit, so the arguments are pushed only on first composition. Later changes to
    // nukiId, pin or isPartOfAnotherFlow are not forwarded.
    LaunchedEffect(Unit) {
        model.setNukiId(nukiId)
        model.setPin(pin)
        model.setPartOfAnotherFlow(isPartOfAnotherFlow)
    }

    // The toolbar's back action goes through onBackPressedDispatcher, so it reaches the enabled
    // callbacks on that dispatcher rather than navigating on its own.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Toolbar(
                titleRes = R.string.calibration_title,
                onBack = {
                    onBackPressedDispatcher.onBackPressed()
                },
                backgroundColor = Color.White
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Passes the same model on, so the arguments set above and the flows collected by the
            // host belong to one instance.
            CalibrationNavigationHost(model = model)
        }
    }
}
