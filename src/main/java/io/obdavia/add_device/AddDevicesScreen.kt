/*
 * Runs a multi-step add-device flow in Compose. The view model publishes a list of pages, and each
 * page becomes a route in a NavHost that starts at the first page. Two other view-model flows
 * drive side effects: page names cause forward navigation, and device types launch a separate
 * activity through startDeviceActivity. When a route is composed, it reports itself to the view
 * model through openPage and writes its title into the shared top-bar state. The page body is
 * picked by the runtime type of the page's screen data.
 */
package io.obdavia.add_device

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import io.obdavia.DoorSensorViewModel
import io.obdavia.LabelRes
import io.obdavia.AppTopBar
import io.obdavia.AddDevicesScreen
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.bridge.BridgeViewModel
import io.obdavia.door.ManageDoorActivity
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.obdavia.fob.FobViewModel
import io.obdavia.fob.ManageFobActivity
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.opener.ManageOpenerActivity
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity
import io.obdavia.TitlesChooseCylinderScreen
import io.obdavia.TitlesVerticalOptionsScreen
import io.obdavia.AddDevicesScreenData
import io.obdavia.TitlesChooseCylinderScreenData
import io.obdavia.TitlesVerticalOptionsScreenData

/**
 * The model defaults to the instance that viewModel() resolves from the current owner, so the
 * flows collected below belong to that instance.
 */
@Composable
fun AddDeviceScreen(model: AddDeviceActivityViewModel = viewModel()) {
    // The controller is remembered across recompositions, so the back stack persists while pages
    // are navigated; both the page-name collector and the NavHost use it.
    val navController = rememberNavController()
    val pages by model.pages.collectAsState()
    val context = LocalContext.current
    // Title shown in the top bar; updated by each page when it is shown
    val activityTitleRes = remember { mutableIntStateOf(LabelRes.defaultTitle) }
    // Keyed on Unit, so collection starts once when the screen enters composition and runs until
    // it leaves. A null name is skipped. Any other name is passed to navigate, which needs a route
    // of that name registered in the NavHost below.
    LaunchedEffect(Unit) {
        model.pageNameFlow.collect { nextPageName ->
            nextPageName?.also {navController.navigate(nextPageName)}
        }
    }
    // Also keyed on Unit: each emitted device type starts another activity from the Context
    // captured above, and this screen stays underneath it.
    LaunchedEffect(Unit) {
        model.deviceTypeFlow.collect { deviceType ->
            startDeviceActivity(deviceType, context)
        }
    }
    Scaffold(
        topBar = {
            AppTopBar(titleRes = activityTitleRes.intValue)
        }
    ){ padding ->
        if (pages.isNotEmpty()) {
            // Applies only the scaffold's top and bottom insets. The content is composed only when
            // pages is non-empty, because the start destination is read from pages[0].
            Column(
                modifier = Modifier.fillMaxWidth().padding(
                    top = padding.calculateTopPadding(),
                    bottom = padding.calculateBottomPadding()
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Routes are the names of each page's pageName, so two pages with the same
                // pageName would register the same route string.
                NavHost(
                    navController = navController,
                    startDestination = pages[0].pageName.name,
                ) {
                    pages.forEach { page ->
                        composable(
                            route = page.pageName.name,
                            enterTransition = { navEnterTransition() },
                            exitTransition = { navExitTransition() },
                            popEnterTransition = { navPopEnterTransition() },
                            popExitTransition = { navPopExitTransition() },
                        ){
                            // This effect starts again whenever the destination re-enters
                            // composition, including after back navigation returns to it, so
                            // openPage can be called more than once for the same page.
                            LaunchedEffect(Unit) {
                                model.openPage(page.pageName)
                            }
                            // For the same reason, going back to a page restores that page's title
                            // in the top bar.
                            LaunchedEffect(Unit) {
                                activityTitleRes.intValue = page.activityTitle
                            }
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                    // Screen data of any other type renders an empty column.
                                    when (val data = page.screenData) {
                                        is AddDevicesScreenData -> AddDevicesScreen(data)
                                        is TitlesVerticalOptionsScreenData -> TitlesVerticalOptionsScreen(data)
                                        is TitlesChooseCylinderScreenData -> TitlesChooseCylinderScreen(data)
                                        else -> {}
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
/**
 * Maps a device type to an activity intent and starts it. For example, KEYPAD opens
 * ManageKeypadActivity with entry point MANAGE_DEVICES. SMART_LOCK and the four cylinder variants
 * all open ManageSmartLockActivity, each through its own intent factory. Types without a branch
 * start nothing.
 */
private fun startDeviceActivity(deviceType: AddDeviceActivityViewModel.DeviceType, context: Context) {
    when (deviceType) {
        AddDeviceActivityViewModel.DeviceType.SMART_LOCK ->
            context.startActivity(ManageSmartLockActivity.createDefaultSetupIntent(context))
        AddDeviceActivityViewModel.DeviceType.OPENER ->
            context.startActivity(ManageOpenerActivity.createOpenerIntent(context))
        AddDeviceActivityViewModel.DeviceType.SMART_DOOR ->
            context.startActivity(ManageDoorActivity.createIntent(context))
        AddDeviceActivityViewModel.DeviceType.KEYPAD ->
            context.startActivity(ManageKeypadActivity.createIntent(context, KeypadActivityViewModel.EntryPoint.MANAGE_DEVICES))
        AddDeviceActivityViewModel.DeviceType.FOB ->
            context.startActivity(ManageFobActivity.createSetupIntent(context, FobViewModel.UtmContent.MANAGE_DEVICES))
        AddDeviceActivityViewModel.DeviceType.DOOR_SENSOR ->
            context.startActivity(ExternalDoorSensorActivity.createManageDevicesIntent(context, DoorSensorViewModel.WebShopSource.MANAGE_DEVICES))
        AddDeviceActivityViewModel.DeviceType.BRIDGE ->
            context.startActivity(BridgeSetupActivity.newIntent(context, BridgeViewModel.BridgeUtmOrigin.MANAGE_DEVICES))
        AddDeviceActivityViewModel.DeviceType.UNIVERSAL_CYLINDER_ULTRA_EU ->
            context.startActivity(ManageSmartLockActivity.createUniversalCylinderUltraEuIntent(context))
        AddDeviceActivityViewModel.DeviceType.STANDALONE_UNIVERSAL_CYLINDER_EU ->
            context.startActivity(ManageSmartLockActivity.createUniversalCylinderStandaloneEuIntent(context))
        AddDeviceActivityViewModel.DeviceType.UNIVERSAL_CYLINDER_ULTRA_CH ->
            context.startActivity(ManageSmartLockActivity.createUniversalCylinderUltraChIntent(context))
        AddDeviceActivityViewModel.DeviceType.STANDALONE_UNIVERSAL_CYLINDER_CH ->
            context.startActivity(ManageSmartLockActivity.createUniversalCylinderStandaloneChIntent(context))

        else -> {}
    }
}
