/*
 * Builds the door admin settings screen as a Compose view inside a fragment that must be hosted by
 * SmartDoorAdminSettingsActivity. When the activity-scoped NavigationViewModel emits a device, its
 * auth, selected auth and security PIN are copied into the fragment's own view model, and the
 * toolbar tap listener is bound. AdminSettingsView asks for its content through the
 * populateAdminSettings callback, which rebuilds six settings screens in the view model and hands
 * their combined items to the view. Navigation requests from the view model are carried out on the
 * view's nav controller. A location result from another activity is forwarded to the view model.
 */
package io.obdavia.ui.fragment.door.adminsettings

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
import io.obdavia.AdminSettingsViewModel
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.AdminSettingsListBuilder
import io.obdavia.SmartDoorAdminMenuBuilder
import io.obdavia.GeneralSettingsBuilder
import io.obdavia.NavigationViewModel
import io.obdavia.AdminSettingsItemsBuilder
import io.obdavia.ResourceIds
import io.obdavia.ServicesSettingsBuilder
import io.obdavia.ViewIds
import io.obdavia.LayoutIds
import io.obdavia.SettingScreen
import io.obdavia.SettingItem
import io.obdavia.SmartDoorAdminSettingsItems
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity

class SmartDoorAdminSettingsFragment : BaseFragment() {

    /**
     * Counts toolbar taps toward the debug trigger and lives as long as the fragment, so taps add
     * up across rebindings of the listener.
     */
    private var tapCount = 0
    private val activityViewModel: NavigationViewModel by activityViewModels()
    /**
     * Only results whose request code equals this value are handled in onActivityResult.
     */
    private val requestCode = 1

    // viewmodels.
    private val viewModel: SmartDoorAdminSettingsViewModel by viewModels()

    /**
     * The observers registered above read this only when they fire, and LiveData fires them once
     * the view lifecycle has started, after onCreateView has assigned it.
     */
    private lateinit var adminSettingsView : AdminSettingsView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each device emission runs this again, which also replaces the toolbar click listener.
        activityViewModel.device.observe(viewLifecycleOwner) { auth ->
            viewModel.auth = auth!!
            viewModel.selectAuth(activityViewModel.selectedAuth)
            viewModel.securityPin = activityViewModel.securityPin
            bindTapListener()
        }

        // getContentIfNotHandled yields the PIN once per event, so a redelivered event does not
        // overwrite a PIN set since.
        activityViewModel.securityPinEvents.observe(viewLifecycleOwner) { event ->

            event.getContentIfNotHandled()?.also {
                viewModel.securityPin = it
            }
        }

        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->

            event.getContentIfNotHandled()?.also { navigationId ->
                val navController = adminSettingsView.navController
                // Going to the main screen clears the whole back stack first, so back does not
                // return to a settings subscreen.
                if (navigationId == AdminSettingsViewModel.ScreenNames.mainScreen) {
                    navController.navigate(navigationId) {
                        popUpTo(0)
                    }
                    return@also
                }
                navController.navigate(navigationId)
            }
        }

        // admin settings view
        this@SmartDoorAdminSettingsFragment.adminSettingsView = AdminSettingsView(
            requireActivity(),
            viewModel,
            {
                // populate admin settings items.
                populateAdminSettings()
            },
            6,
            {
                // set visibility of content in activity.
                (activity as SmartDoorAdminSettingsActivity).setContentVisible(it)
            },
            {
                (activity as SmartDoorAdminSettingsActivity).canPopBackStack()
            },
            {
                // The alternative model gets the content resource and any other model gets the
                // constraints resource.
                if (viewModel.auth.isAlternativeModel()) {
                    ResourceIds.content
                } else {
                    ResourceIds.constraints
                }
            }
        )

        val view = inflater.inflate(LayoutIds.fragment_door_admin_settings_2, container, false)

        view.findViewById<ComposeView>(ViewIds.compose).setContent {

            AppTheme {
                adminSettingsView.AdminSettings()
                // This runs on every recomposition and pushes the current PIN from the flow back
                // to the activity view model, keeping both view models in step.
                activityViewModel.updateSecurityPin(viewModel.securityPinFlow.collectAsState().value)
            }
        }

        return view
    }

    /**
     * Replaces every screen reference in the view model on each call, so the list below and the
     * current screen must be refreshed along with them.
     */
    private fun populateAdminSettings() {

        viewModel.generalSettingsScreen = GeneralSettingsBuilder(
            requireActivity(),
            activityViewModel,
            viewModel
        ).build()

        viewModel.buttonLedSettingsScreen = AdminSettingsListBuilder(
            viewModel,
            resources
        ).buildItems()

        viewModel.servicesScreen = ServicesSettingsBuilder(
            requireActivity(),
            activityViewModel,
            viewModel
        ).build()

        viewModel.nightModeSettingsScreen = AdminSettingsItemsBuilder(
            viewModel,
            activityViewModel,
            resources
        ).buildItems()

        viewModel.fobSettingsScreen = SmartDoorAdminMenuBuilder (
            requireActivity(),
            viewModel
        ).buildMenu()

        viewModel.defaultSettingsScreen = SmartDoorAdminSettingsItems(
            requireActivity(),
            activityViewModel,
            viewModel
        ).buildItems()

        val items = arrayListOf<SettingItem>()

        // The order of adds sets the order of the screens and of their items in the flattened
        // list.
        viewModel.settingsScreens = arrayListOf<SettingScreen>()
        viewModel.settingsScreens.add(viewModel.generalSettingsScreen)
        viewModel.settingsScreens.add(viewModel.buttonLedSettingsScreen)
        viewModel.settingsScreens.add(viewModel.defaultSettingsScreen)
        viewModel.settingsScreens.add(viewModel.servicesScreen)
        viewModel.settingsScreens.add(viewModel.nightModeSettingsScreen)
        viewModel.settingsScreens.add(viewModel.fobSettingsScreen)


        for (screen in viewModel.settingsScreens) {
            items.addAll(screen.settings)
        }

        // The current screen still points to an instance from an earlier build, so it is swapped
        // for the new screen with the same title. If several screens share that title, the last
        // match wins. If none match, the old instance stays.
        viewModel.currentSettingsScreen?.also { current ->

            for (screen in viewModel.settingsScreens) {

                if (current.title == screen.title) {
                    viewModel.currentSettingsScreen = screen
                }
            }
        }

        adminSettingsView.settingsHolder.update(items)
    }

    // Seven taps on the toolbar load the debug settings.
    private fun bindTapListener() {
        // Throws ClassCastException if the host is any other activity.
        val activity = activity as SmartDoorAdminSettingsActivity

        activity.toolbarView.setOnClickListener {
            tapCount += 1
            // Exactly seven taps reset the count, so taps 7, 14, 21 and so on each load the debug
            // settings.
            if (tapCount == 7) {
                tapCount = 0
                viewModel.loadDebugSettings(ResourceIds.debug_settings)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == this.requestCode) {

            if (resultCode == Activity.RESULT_OK) {

                // A null intent leaves the location unchanged, and a missing extra is read as 0f.
                // For example, latitude 51.5 with no longitude gives updateLocation(51.5f, 0f).
                data?.run {
                    val latitude = getFloatExtra("latitude", 0f)
                    val longitude = getFloatExtra("longitude", 0f)

                    viewModel.updateLocation(latitude, longitude)
                }
            }
        }

    }
}
