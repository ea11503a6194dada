/*
 * Builds a Compose screen inside a fragment that gives each entry of the activity-scoped view
 * model's items list its own navigation destination, starting at the first entry. The view model
 * drives navigation in two ways: its events flow either navigates to a route or pops one
 * destination, and closeRequested pops this fragment off the activity's back stack. Back presses
 * in any destination are passed to the view model with that destination's route.
 */
package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import io.obdavia.AppTheme
import io.obdavia.help.ui.fragment.InjectableSectionsFragment
import io.obdavia.R
import io.obdavia.SectionedDialogData
import io.obdavia.ProductsDialogData
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel
import io.obdavia.help.viewmodel.NavigationEvent
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition
import io.obdavia.Screen
import kotlinx.coroutines.flow.collectLatest

/**
 * Hosts the device selection steps of the service ticket flow in a Compose navigation graph.
 */
class CreateServiceTicketSelectNukiDeviceFragment : InjectableSectionsFragment() {
    /**
     * Scoped to the hosting activity, so the title, items and events here come from the same
     * instance the activity and its other fragments use.
     */
    private val viewModel: CreateServiceTicketActivityViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewModel.setActivityTitle(getString(R.string.select_device_title))

        viewModel.closeRequested.observe(viewLifecycleOwner) {
            // The wrapped content is ignored; only whether a value is returned decides if the
            // fragment is popped.
            it.getContentIfNotHandled()?.let {
                activity?.supportFragmentManager?.apply {
                    popBackStack()
                }
            }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                val navController = rememberNavController()

                val items by viewModel.items.collectAsState()
                // Keyed on Unit, so collection starts once when this composition is created and is
                // not restarted when a change to items recomposes the content.
                LaunchedEffect(key1 = Unit) {
                    viewModel.events.collectLatest { event ->
                        when (event) {
                            is NavigationEvent.NavigateTo -> navController.navigate(route = event.route)
                            is NavigationEvent.Close -> navController.popBackStack()
                        }
                    }
                }

                AppTheme {
                    // This requires items to be non-empty. The class name of the first entry
                    // becomes the start route.
                    val startRoute = items.first().javaClass.name

                    NavHost(
                        navController = navController,
                        startDestination = startRoute,
                        modifier = Modifier.fillMaxSize(),
                        enterTransition = { navEnterTransition() },
                        exitTransition = { navExitTransition() },
                        popEnterTransition = { navPopEnterTransition() },
                        popExitTransition = { navPopExitTransition() },
                    ) {
                        // One destination per screen, routed by the screen's class name
                        for (item in items) {
                            // Routes come from class names, so items must be of distinct classes
                            // for each to get its own destination.
                            val navId = item.javaClass.name
                            composable(navId) {
                                // Replaces the default back handling in every destination, so the
                                // nav controller does not pop by itself. The view model receives
                                // the current route and decides what happens.
                                BackHandler(enabled = true) {
                                    viewModel.onBackPressed(item.javaClass.name)
                                }
                                // Items of any other type still get a destination, but it renders
                                // nothing.
                                when (item) {
                                    is SectionedDialogData, is ProductsDialogData -> Screen(data = item)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
