/*
 * Shows a remote-access flow as a series of pages on one screen. While loading, it shows a
 * progress bar; after that it builds a navigation graph with one destination per page, each using
 * the page's route name. Two remembered values hold screen-wide state: whether a full-size
 * surface-variant layer shows behind the content, and which string resource the top bar gets. Each
 * destination writes both values when it appears, so the toolbar and background follow the current
 * page. The supplied controller drives the graph.
 */
package io.obdavia.rma.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import io.obdavia.AppTheme
import io.obdavia.CodeInputPage
import io.obdavia.CodeInputPageContent
import io.obdavia.InfoPage
import io.obdavia.InfoPageContent
import io.obdavia.InstructionPage
import io.obdavia.InstructionPageContent
import io.obdavia.IntroPage
import io.obdavia.IntroPageContent
import io.obdavia.ProgressIndicatorColor
import io.obdavia.ProgressPage
import io.obdavia.ProgressPageContent
import io.obdavia.R
import io.obdavia.ResultPage
import io.obdavia.ResultPageContent
import io.obdavia.SelectionPage
import io.obdavia.SelectionPageContent
import io.obdavia.Toolbar
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel

/**
 * The caller owns navController and items. The items list sets both the start page, which is
 * always its first entry, and the set of routes the controller can reach.
 */
@Composable
fun SmartLockGoRemoteAccessContent(
    navController: NavHostController,
    items: List<SmartLockGoRemoteAccessActivityViewModel.Page>,
    loading: Boolean
) {
    // Starts false, so no background layer shows until a destination turns it on.
    var significancyLine by remember { mutableStateOf(false) }
    // Stays null until loading or a destination sets it, and is passed straight to the toolbar as
    // its title resource.
    var batteryLevel by remember { mutableStateOf<Int?>(null) }
    AppTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            // Shown behind the transparent scaffold while the current destination asks for it
            AnimatedVisibility(visible = significancyLine, enter = fadeIn(), exit = fadeOut()) {
                Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surfaceVariant))
            }
            // The scaffold is transparent so the layer drawn before it in the Box stays visible
            // behind the toolbar and the pages.
            Scaffold(
                topBar = {
                    Toolbar(titleRes = batteryLevel, backgroundColor = Color.Transparent)
                },
                containerColor = Color.Transparent
            ) { innerPadding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding())
                ) {
                    // Loading takes precedence over items. An empty list after loading renders
                    // nothing below the top bar, and the title and background keep whatever values
                    // they last had.
                    if (loading) {
                        // The top bar shows a fixed title while loading
                        batteryLevel = R.string.remote_access_loading
                        LinearProgressIndicator(
                            modifier = Modifier.fillMaxWidth(),
                            color = ProgressIndicatorColor,
                            trackColor = MaterialTheme.colorScheme.surfaceVariant
                        )
                    } else if (items.isEmpty()) { } else {
                        // With items holding, say, an intro page and then a code input page, the
                        // graph starts at the intro page's route name.
                        NavHost(navController = navController, startDestination = items[0].route.name) {
                            items.forEach { destination ->
                                composable(
                                    route = destination.route.name,
                                    enterTransition = { navEnterTransition() },
                                    exitTransition = { navExitTransition() },
                                    popEnterTransition = { navPopEnterTransition() },
                                    popExitTransition = { navPopExitTransition() }
                                ) {
                                    // Each destination sets the background visibility and the top bar title
                                    LaunchedEffect(Unit) {
                                        // LaunchedEffect keyed on Unit runs when this
                                        // destination's content enters composition, so going back
                                        // to a page reapplies that page's values instead of
                                        // keeping those of the page just left.
                                        significancyLine = destination.showBackground
                                        // A page without a title sets null, which replaces the
                                        // loading title.
                                        batteryLevel = destination.title?.resId
                                    }
                                    // Page types other than the seven listed give an empty
                                    // destination.
                                    when (destination.page) {
                                        is IntroPage -> IntroPageContent(destination.page)
                                        is InstructionPage -> InstructionPageContent(destination.page)
                                        is SelectionPage -> SelectionPageContent(destination.page)
                                        is ProgressPage -> ProgressPageContent(destination.page)
                                        is ResultPage -> ResultPageContent(destination.page)
                                        is InfoPage -> InfoPageContent(destination.page)
                                        is CodeInputPage -> CodeInputPageContent(destination.page)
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
}
