/*
 * Hosts the smart lock admin settings as Compose content inside a fragment layout. In onCreateView
 * it first copies the authorization, lock value and PIN from the activity-scoped view model into
 * its own view model. It then listens for navigation routes and either hands them to the activity
 * view model or moves the Compose nav controller. AdminSettingsView gets callbacks that rebuild
 * every settings screen, show progress, query the back stack and pick a title. The two view models
 * keep the PIN in step in both directions: activity changes are observed, and Compose state is
 * pushed back through updatePin.
 */
package io.obdavia.ui.fragment.keyturner.adminsettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.AdminSettingsView
import io.obdavia.AppTheme
import io.obdavia.AdminSettingsViewModel
import io.obdavia.BaseFragment
import io.obdavia.BatteryType
import io.obdavia.BridgeSettingsScreenBuilder
import io.obdavia.ButtonLedSettingsScreenBuilder
import io.obdavia.AdminSettingsFeatureList
import io.obdavia.FobSettingsScreenBuilder
import io.obdavia.AdminSettingsMenuBuilder
import io.obdavia.SmartLockNightModeSettingsBuilder
import io.obdavia.R
import io.obdavia.SettingItem
import io.obdavia.SmartLockAdminSettingsBuilder
import io.obdavia.WebIntegrationsSettingsScreenBuilder
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel

class SmartLockAdminSettingsFragment : BaseFragment() {

    private lateinit var adminSettingsView: AdminSettingsView
    /**
     * Counts toolbar taps toward the debug toggle and goes back to zero when it reaches seven.
     */
    private var clickCount = 0
    private val activityViewModel: SmartlockAdminSettingsActivityViewModel by activityViewModels()
    val viewModel: SmartLockAdminSettingsViewModel by viewModels()
    /**
     * Request code that onActivityResult compares incoming results against.
     */
    private val locationRequestCode = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries an Intent updates the location, and a missing
        // extra reads as 0f, so such a result stores 0, 0.
        if (requestCode == locationRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val latitude = data.getFloatExtra("latitude", 0f)
            val longitude = data.getFloatExtra("longitude", 0f)
            viewModel.updateLocation(latitude, longitude)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Auth must be set before AdminSettingsView is built below, because its constructor
        // arguments call getDeviceType and hasDeadbolt on it.
        viewModel.auth = activityViewModel.authorization
        viewModel.selectAuth(activityViewModel.lockValue)
        viewModel.securityPin = activityViewModel.pinValue
        // Later PIN changes from the activity overwrite the value copied just above.
        activityViewModel.pinStatus.observe(viewLifecycleOwner) {
            it?.let { securityPin ->
                viewModel.securityPin = securityPin
            }
        }

        // LiveData delivers only once the view lifecycle is started, which comes after
        // onCreateView returns, so the lateinit adminSettingsView is assigned before this handler
        // runs.
        viewModel.navigationEvents.observe(viewLifecycleOwner) {
            val route = it.getContentIfNotHandled()
            // A null route is skipped, so no navigation happens.
            if (route != null) {
                when {
                    // Lock path, battery and bridge routes leave the Compose graph and go through
                    // the activity view model; all other routes stay in the nav controller.
                    route == AdminSettingsViewModel.ScreenNames.lockPath -> {
                        activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.OPTIMIZE_LOCK_PATH)
                    }
                    route == AdminSettingsViewModel.ScreenNames.batteryWizard -> {
                        // Rechargeable and PowerPack batteries go straight to the detail settings,
                        // while any other battery type opens the battery type choice first.
                        val batteryType = BatteryType.fromAuth(viewModel.auth)
                        activityViewModel.navigate(
                            if (batteryType is BatteryType.Rechargeable || batteryType is BatteryType.PowerPack)
                                SmartlockAdminSettingsActivityViewModel.Destination.BATTERY_DETAIL_SETTINGS
                            else
                                SmartlockAdminSettingsActivityViewModel.Destination.BATTERY_TYPE
                        )
                    }
                    route == AdminSettingsViewModel.ScreenNames.bridgeSetupFlow -> {
                        activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.BRIDGE)
                    }
                    route == AdminSettingsViewModel.ScreenNames.mainScreen -> {
                        // The main screen is pushed with popUpTo(0), so earlier entries are
                        // popped, unlike the plain push in the else branch.
                        adminSettingsView.navController.navigate(route) {
                            popUpTo(0)
                        }
                    }
                    else -> adminSettingsView.navController.navigate(route)
                }
            }
        }
        adminSettingsView = AdminSettingsView(
            requireActivity(),
            viewModel,
            { populateSettings() },
            viewModel.auth.getDeviceType(),
            { show ->
                (activity as SmartLockAdminSettingsActivity).setProgressVisible(show)
            },
            {
                (activity as SmartLockAdminSettingsActivity).canPopBackStack()
            },
            {
                if (viewModel.auth.hasDeadbolt()) R.string.door_settings else R.string.smart_lock_settings
            }
        )

        return inflater.inflate(R.layout.fragment_admin_setting, container, false).apply {
            findViewById<ComposeView>(R.id.fragment_compose_view).setContent {
                AppTheme {
                    adminSettingsView.AdminSettings()
                }

                // This runs on each recomposition, and collectAsState recomposes when
                // securityPinFlow emits, so every new PIN value is sent back to the activity view
                // model.
                activityViewModel.updatePin(viewModel.securityPinFlow.collectAsState().value)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is set again on every resume and replaces whatever listener the toolbar
        // held before.
        bindSettingsClick()
    }

    // Rebuilds every settings screen and hands all their items to the view.
    private fun populateSettings() {
        viewModel.generalSettingsScreen = AdminSettingsMenuBuilder(requireActivity(), activityViewModel, viewModel).buildMenu()
        viewModel.buttonLedSettingsScreen = 
            ButtonLedSettingsScreenBuilder(viewModel, resources).build()
        
        viewModel.configureWebIntegrationsSettingsScreen = 
            WebIntegrationsSettingsScreenBuilder(activityViewModel, resources).build()
        
        viewModel.lockingSpeedSettingsScreen = 
            AdminSettingsItemsBuilder(viewModel, activityViewModel, resources).createSettingsItems()
        
        viewModel.nightModeSettingsScreen = SmartLockNightModeSettingsBuilder(viewModel, activityViewModel, resources).buildNightModeItems()
        viewModel.smartHomeScreen = 
            SmartLockAdminSettingsBuilder(requireActivity(), activityViewModel, viewModel).createSettingsItems()
        
        viewModel.fobSettingsScreen = 
            FobSettingsScreenBuilder(requireActivity(), viewModel).build()
        
        viewModel.bridgeSettingsScreen = 
            BridgeSettingsScreenBuilder(requireActivity(), activityViewModel, viewModel).build()
        
        viewModel.defaultSettingsScreen = 
            AdminSettingsFeatureList(requireActivity(), activityViewModel, viewModel).buildFeatures()
        

        val settings: MutableList<SettingItem> = mutableListOf()

        // The order of these adds sets the order of the flattened list, and it differs from the
        // build order above. For example, three general items and two LED items take indexes 0 to
        // 2 and 3 to 4.
        viewModel.settingsScreens = arrayListOf()
        viewModel.settingsScreens.add(viewModel.generalSettingsScreen)
        viewModel.settingsScreens.add(viewModel.buttonLedSettingsScreen)
        viewModel.settingsScreens.add(viewModel.lockingSpeedSettingsScreen)
        viewModel.settingsScreens.add(viewModel.nightModeSettingsScreen)
        viewModel.settingsScreens.add(viewModel.defaultSettingsScreen)
        viewModel.settingsScreens.add(viewModel.configureWebIntegrationsSettingsScreen)
        viewModel.settingsScreens.add(viewModel.smartHomeScreen)
        viewModel.settingsScreens.add(viewModel.fobSettingsScreen)
        viewModel.settingsScreens.add(viewModel.bridgeSettingsScreen)
        viewModel.settingsScreens.forEach { settingScreen ->
            settings.addAll(settingScreen.settings)
        }
        // The open screen is re-pointed to the freshly built screen with the same title, so it
        // shows the new items. If no title matches, the old instance is kept; if several match,
        // the last one wins.
        viewModel.currentSettingsScreen?.let { currentSettingsScreen ->
            viewModel.settingsScreens.forEach { screen ->
                if (currentSettingsScreen.title == screen.title) {
                    viewModel.currentSettingsScreen = screen
                }
            }
        }
        // The view's holder gets the combined items from all nine screens in one update.
        adminSettingsView.settingsHolder.update(settings)
    }

    private fun bindSettingsClick() {
        (activity as SmartLockAdminSettingsActivity).getToolbarView().setOnClickListener { onSettingsTitleClicked(it) }
    }

    // Every seventh tap on the toolbar triggers toggleDebugSettings.
    private fun onSettingsTitleClicked(view: View) {
        clickCount++
        if (clickCount == 7) {
            clickCount = 0
            viewModel.toggleDebugSettings(R.string.debug_settings_toggled)
        }
    }
}
