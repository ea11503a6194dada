/*
 * Hosts the box admin settings screen as Compose content inside a fragment. On view creation, the
 * activity's authorization LiveData seeds this fragment's view model with auth, box id and pin,
 * then builds the AdminSettingsView. Pin updates and a "locationUpdate" navigation result flow
 * into the view model, and the view model's navigation events drive the Compose nav controller.
 * setupAdminSettings is handed to AdminSettingsView as a callback that loads the settings screens
 * and fills its holder. The composition reads the lateinit adminSettingsView, so the authorization
 * observer must assign it before that content runs.
 */
package io.obdavia.ui.fragment.box.adminsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.AdminSettingsView
import io.obdavia.AdminSettingsViewModel
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.LabelRes
import io.obdavia.LayoutIds
import io.obdavia.ResourceIds9
import io.obdavia.SettingItem
import io.obdavia.SettingsLoader
import io.obdavia.ui.activity.box.BoxAdminSettingsActivity
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel
import org.xms.g.maps.model.LatLng

class BoxAdminSettingsFragment : BaseFragment() {

    private lateinit var adminSettingsView: AdminSettingsView
    private val activityViewModel: BoxAdminSettingsActivityViewModel by activityViewModels()
    private val viewModel: BoxAdminSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Each authorization emission replaces the previous AdminSettingsView with a new one built
        // from the current keypad type.
        activityViewModel.getAuthLiveData().observe(viewLifecycleOwner) { authorization ->
            viewModel.auth = authorization
            // auth is assigned before selectAuth and the pin copy, so those steps see the new
            // authorization.
            viewModel.selectAuth(activityViewModel.getBoxId())
            viewModel.securityPin = activityViewModel.getEffectivePin()
            adminSettingsView =
                AdminSettingsView(
                    requireActivity(),
                    viewModel,
                    ::setupAdminSettings,
                    viewModel.auth.keypadType.value,
                    {
                        (activity as BoxAdminSettingsActivity).setProgressVisible(it)
                    },
                    { (activity as BoxAdminSettingsActivity).hasDestination() },
                    { LabelRes.KEYPAD }
                )
        }
        activityViewModel.getSecurityPinLiveData().observe(viewLifecycleOwner) {
            // Null pin emissions are skipped, so the last non-null pin is kept.
            it?.let { securityPin ->
                viewModel.securityPin = securityPin
            }
        }
        observeNavResult("locationUpdate") {
            // The cast throws ClassCastException if the stored result is not a LatLng.
            val latLng = it as LatLng
            val lat = latLng.latitude.toFloat()
            val lng = latLng.longitude.toFloat()
            // The check compares after narrowing to Float, so a returned location equal to the
            // stored one at Float precision skips updateLocation.
            if (viewModel.auth.latitude != lat || viewModel.auth.longitude != lng) {
                viewModel.updateLocation(lat, lng)
            }
        }
        viewModel.navigationEvents.observe(viewLifecycleOwner) { navigationEvent ->
            navigationEvent.getContentIfNotHandled()?.let {
                if (it == AdminSettingsViewModel.ScreenNames.mainScreen) {
                    adminSettingsView.navController.navigate(it) {
                        // popUpTo(0) pops back stack entries before the main screen is pushed, so
                        // going back from it does not return to earlier settings screens.
                        popUpTo(0)
                    }
                } else {
                    adminSettingsView.navController.navigate(it)
                }
            }
        }
        val view = inflater.inflate(LayoutIds.fragmentAdminSettings, container, false)
        val composeView = view.findViewById<ComposeView>(ResourceIds9.composeView)
        composeView.setContent {
            AppTheme {
                adminSettingsView.AdminSettings()
                val securityPin by viewModel.securityPinFlow.collectAsState()
                // This runs whenever this content recomposes, so the activity's pending pin
                // follows the pin flow.
                activityViewModel.setPendingSecurityPin(securityPin.toInt())
            }
        }
        return view
    }

    // Observes a result passed back through the current back stack entry's saved state
    fun observeNavResult(key: String?, observer: Observer<Any>) {
        // Only IllegalStateException is caught, for example when no NavController is found; a null
        // key still throws from key!!.
        try {
            NavHostFragment.findNavController(this)
                .currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<Any>(key!!)
                ?.observe(viewLifecycleOwner, observer)
        } catch (_: IllegalStateException) {
            // ignored when no NavController is available
        }
    }

    private fun setupAdminSettings() {
        val loader = SettingsLoader(requireActivity(), activityViewModel, viewModel)
        viewModel.defaultSettingsScreen = loader.load()
        val settingsList = mutableListOf<SettingItem>()
        // The list is rebuilt on each call, so repeated setups do not add the default screen
        // twice.
        viewModel.settingsScreens = arrayListOf()
        viewModel.settingsScreens.add(viewModel.defaultSettingsScreen)
        viewModel.settingsScreens.forEach {
            settingsList.addAll(it.settings)
        }
        // currentSettingsScreen is re-pointed to the newly loaded screen with the same title. If
        // no title matches, it keeps the old object.
        viewModel.currentSettingsScreen?.let { screen ->
            viewModel.settingsScreens.forEach {
                if (screen.title == it.title) {
                    viewModel.currentSettingsScreen = it
                }
            }
        }
        // The holder receives the settings of every loaded screen as one flat list.
        adminSettingsView.settingsHolder.update(settingsList)
    }
}
