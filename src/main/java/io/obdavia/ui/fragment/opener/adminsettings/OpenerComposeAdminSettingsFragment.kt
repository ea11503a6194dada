/*
 * Shows the opener's admin settings as a Compose screen inside a fragment, linking a model shared
 * with the activity to a settings model owned by the fragment. When the activity model delivers an
 * authorization, the fragment copies it into the settings model together with the nukiId and the
 * security pin, and then installs the toolbar tap listener. Navigation events from the settings
 * model drive the Compose nav controller, and populateSettings rebuilds every settings screen when
 * the view asks for a refresh. The pin moves both ways: pin events go into the settings model, and
 * composition writes the collected pin flow back to the shared model.
 */
package io.obdavia.ui.fragment.opener.adminsettings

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
import io.obdavia.AdminSettingsMenu
import io.obdavia.OpenerAdminSettingsActivityViewModel
import io.obdavia.AdminSettingsView
import io.obdavia.AdminSettingsViewModel
import io.obdavia.BaseFragment
import io.obdavia.FobSettingsMenu
import io.obdavia.LabelRes
import io.obdavia.LayoutIds
import io.obdavia.OpenerAdminSettingsFactory
import io.obdavia.OpenerAdminSettingsMenu
import io.obdavia.ResourceIds9
import io.obdavia.ServicesSettingsMenu
import io.obdavia.SettingsItem
import androidx.compose.material3.Surface
import io.obdavia.SettingItem
import io.obdavia.ui.activity.opener.OpenerAdminSettingsActivity

class OpenerComposeAdminSettingsFragment : BaseFragment() {

    /**
     * Scoped to the activity, so this instance is shared with the activity and anything else using
     * activityViewModels; the settings model below lives only as long as this fragment.
     */
    private val sharedModel by activityViewModels<OpenerAdminSettingsActivityViewModel>()
    private val adminSettingsViewModel by viewModels<OpenerAdminSettingsViewModel>()
    private lateinit var adminSettingsView: AdminSettingsView
    private val locationRequestCode = 1
    /**
     * Counts toolbar taps; every seventh tap toggles the debug settings and starts the count again
     * from zero.
     */
    private var tapCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on each new authorization; setOnClickListener replaces any earlier toolbar
        // listener, so repeated authorizations do not stack tap handlers.
        sharedModel.authorization.observe(viewLifecycleOwner) {
            adminSettingsViewModel.auth = it
            adminSettingsViewModel.selectAuth(sharedModel.nukiId)
            adminSettingsViewModel.securityPin = sharedModel.securityPin
            setupTapListener()
        }
        sharedModel.pinCode.observe(viewLifecycleOwner) { pin ->
            pin.getContentIfNotHandled()?.let {
                // Only a non-null pin from the event reaches the settings model.
                adminSettingsViewModel.securityPin = it
            }
        }
        adminSettingsViewModel.navigationEvents.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { route ->
                if (route == AdminSettingsViewModel.ScreenNames.mainScreen) {
                    // Navigating to the main screen also pops the back stack, so the main screen
                    // becomes the root and back does not return to sub-screens.
                    adminSettingsView.navController.navigate(route) {popUpTo(0) }
                } else {
                    adminSettingsView.navController.navigate(route)
                }
            }
        }
        // Assigned after the observers are registered but before LiveData can dispatch to them,
        // because that only happens once the view lifecycle is started, after onCreateView
        // returns. The last lambda picks the pin status label from auth.isValidPin.
        adminSettingsView = AdminSettingsView(requireActivity(), adminSettingsViewModel, {populateSettings()}, 4, {}, {(activity as OpenerAdminSettingsActivity).canNavigateBack()}) {
            if (adminSettingsViewModel.auth.isValidPin) {
                LabelRes.pin_valid
            } else {
                LabelRes.pin_invalid
            }
        }

        return inflater.inflate(LayoutIds.fragment_opener_compose_admin_settings, container, false).apply {
            findViewById<ComposeView>(ResourceIds9.compose_view).run {
                setContent {
                    Surface {
                        adminSettingsView.AdminSettings()
                        // Reading the flow during composition makes every new pin value recompose
                        // and copy that value into the shared model.
                        sharedModel.securityPin = adminSettingsViewModel.securityPinFlow.collectAsState().value
                    }
                }
            }
        }
    }

    private fun setupTapListener() {
        (activity as OpenerAdminSettingsActivity).getToolbar().setOnClickListener { view -> onTapped(view) }
    }

    private fun onTapped(view: View) {
        tapCount++ // Increase tap counter

        if (tapCount == 7) {
            tapCount = 0 // Reset counter to initial status
            adminSettingsViewModel.toggleDebugSettings(LabelRes.debug_settings)
        }
    }

    /**
     * Only locationRequestCode (1) is handled. A cancelled result or null data is ignored, and a
     * missing coordinate extra comes through as 0f.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            locationRequestCode -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val lat = data.getFloatExtra("latitude", 0f)
                    val lng = data.getFloatExtra("longitude", 0f)
                    adminSettingsViewModel.updateLocation(lat, lng)
                }
            }
        }
    }

    /**
     * Rebuilds all five screens, then flattens their items into one list in the order general,
     * button/LED, default, services, fob; this order differs from the order in which they are
     * built.
     */
    private fun populateSettings() {
        adminSettingsViewModel.generalSettingsScreen = AdminSettingsMenu(requireActivity(), sharedModel, adminSettingsViewModel).buildItems()
        adminSettingsViewModel.buttonLedSettingsScreen = OpenerAdminSettingsFactory(sharedModel, adminSettingsViewModel, resources).createSettings()
        adminSettingsViewModel.servicesScreen = ServicesSettingsMenu(requireActivity(), sharedModel, adminSettingsViewModel).buildItems()
        adminSettingsViewModel.fobSettingsScreen = FobSettingsMenu(requireActivity(), adminSettingsViewModel).buildItems()
        adminSettingsViewModel.defaultSettingsScreen = OpenerAdminSettingsMenu(requireActivity(), sharedModel, adminSettingsViewModel).buildMenu()
        val settings = mutableListOf<SettingItem>()
        adminSettingsViewModel.settingsScreens = arrayListOf()
        adminSettingsViewModel.settingsScreens.add(adminSettingsViewModel.generalSettingsScreen)
        adminSettingsViewModel.settingsScreens.add(adminSettingsViewModel.buttonLedSettingsScreen)
        adminSettingsViewModel.settingsScreens.add(adminSettingsViewModel.defaultSettingsScreen)
        adminSettingsViewModel.settingsScreens.add(adminSettingsViewModel.servicesScreen)
        adminSettingsViewModel.settingsScreens.add(adminSettingsViewModel.fobSettingsScreen)
        adminSettingsViewModel.settingsScreens.forEach {
            settings.addAll(it.settings)
        }
        // Re-point the current screen at its freshly built counterpart
        adminSettingsViewModel.currentSettingsScreen?.let { currentSettingsScreen ->
            adminSettingsViewModel.settingsScreens.forEach {
                // Matching is by title. If two screens share a title, the last one wins; if none
                // matches, the old screen object stays current.
                if (currentSettingsScreen.title == it.title) {
                    adminSettingsViewModel.currentSettingsScreen = it
                }
            }
        }
        // The holder gets the combined items of every screen, not only those of the current
        // screen.
        adminSettingsView.settingsHolder.update(settings)
    }
}
