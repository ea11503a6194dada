/*
 * Shows a Compose settings screen for a virtual smart lock inside BoxAdminSettingsActivity. When
 * the activity view model emits auth data, the observer copies auth, box selection and the
 * effective PIN into the fragment's view model and builds an AdminSettingsView, which calls
 * populateAdminSettings to build its screen structure. Navigation events from the view model then
 * drive that view's NavController. The Compose content renders the settings and sends the
 * collected security PIN back to the activity view model.
 */
package io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock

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
import io.obdavia.LayoutIds
import io.obdavia.MenuIds
import io.obdavia.SettingItem
import io.obdavia.ViewIds
import io.obdavia.VirtualSmartLockSettingsScreenBuilder
import io.obdavia.ui.activity.box.BoxAdminSettingsActivity
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel

/**
 * Virtual Smart Lock Admin Settings Fragment
 */
class VirtualSmartLockAdminSettingsFragment : BaseFragment() {

    /**
     * Shared with the host activity, while the view model below is scoped to this fragment.
     */
    private val activityViewModel: BoxAdminSettingsActivityViewModel by activityViewModels()
    private val virtualSmartLockViewModel: VirtualSmartLockAdminSettingsViewModel by viewModels()

    /**
     * Assigned only in the auth observer, so any read before the first auth emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adminSettingsView: AdminSettingsView

    /**
     * Rebuilds the screen list from the default screen alone and merges its items into one flat
     * list for the settings holder.
     */
    private fun populateAdminSettings() {

        virtualSmartLockViewModel.defaultSettingsScreen =
            VirtualSmartLockSettingsScreenBuilder(requireActivity(), activityViewModel, virtualSmartLockViewModel).buildSettingsScreen()

        val settings = ArrayList<SettingItem>()
        virtualSmartLockViewModel.settingsScreens = ArrayList()
        virtualSmartLockViewModel.settingsScreens.add(virtualSmartLockViewModel.defaultSettingsScreen)
        virtualSmartLockViewModel.settingsScreens.forEach { settings.addAll(it.settings) }

        // Re-select the current screen from the rebuilt list by its title
        virtualSmartLockViewModel.currentSettingsScreen?.let {
            // Matches on title, so a screen titled like the new default is swapped for the new
            // instance. If no title matches, the old object stays current.
            virtualSmartLockViewModel.settingsScreens.forEach { screen ->
                if (it.title == screen.title) {
                    virtualSmartLockViewModel.currentSettingsScreen = screen
                }
            }
        }

        adminSettingsView.settingsHolder.update(settings)
    }

    /**
     * Observes the view models and sets up the Compose content
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        activityViewModel.getAuthLiveData().observe(viewLifecycleOwner, {

            // Throws NullPointerException if the live data emits null.
            virtualSmartLockViewModel.auth = it!!
            virtualSmartLockViewModel.selectAuth(activityViewModel.getBoxId())
            virtualSmartLockViewModel.securityPin = activityViewModel.getEffectivePin()

            // A new view is built on every auth emission and replaces the previous one.
            adminSettingsView = AdminSettingsView(
                activity = requireActivity(),
                viewModel = virtualSmartLockViewModel,
                buildScreenStructure = { populateAdminSettings() },
                pinLength = virtualSmartLockViewModel.auth.getDeviceType(),
                toggleHeadlineSeparator = { (activity as BoxAdminSettingsActivity).setProgressVisible(it) },
                backPressHandledByMainNavigation = { (activity as BoxAdminSettingsActivity).hasDestination() }
            ) { MenuIds.menu_virtual_smart_lock }
        })

        virtualSmartLockViewModel.navigationEvents.observe(
            viewLifecycleOwner
        ) {
            // A null result ends this emission without navigating.
            val route = it.getContentIfNotHandled() ?: return@observe

            if (route == AdminSettingsViewModel.ScreenNames.mainScreen) {
                adminSettingsView.navController.navigate(route) {
                    // Clears the back stack before the main screen opens, so Back does not return
                    // to earlier settings screens.
                    popUpTo(0)
                }
            } else {
                adminSettingsView.navController.navigate(route)
            }
        }
        val view = inflater.inflate(LayoutIds.fragment_virtual_smart_lock_admin_settings, container, false)
        view.findViewById<ComposeView>(ViewIds.compose_view).setContent {
            AppTheme {
                adminSettingsView.AdminSettings()
                // Runs again on each recomposition, so every new PIN from the flow reaches the
                // activity view model.
                activityViewModel.setPendingSecurityPin(virtualSmartLockViewModel.securityPinFlow.collectAsState().value)
            }
        }
        return view
    }
}
