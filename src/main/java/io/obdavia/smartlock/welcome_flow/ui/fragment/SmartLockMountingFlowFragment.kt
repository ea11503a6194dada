/*
 * Runs a smart lock mounting flow as Compose screens inside a fragment. The flow view model
 * supplies a list of steps, and each step becomes a destination in a navigation host, with the
 * first step as the start. While the host is composed, it collects the view model's event flows:
 * navigation routes, help article ids, toast message resources, support ticket requests and finish
 * signals. It turns each one into a navigation call, an activity launch or a call on the
 * activity-scoped view model. On each destination the options menu is swapped for that step's
 * provider, and a modal sheet is drawn whenever the view model's sheet state is visible.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import io.obdavia.AppColors
import io.obdavia.AppTheme
import io.obdavia.FragmentHelpers
import io.obdavia.HelpLauncher
import io.obdavia.InfoButton
import io.obdavia.InstructionStepScreen
import io.obdavia.InstructionStepScreenData
import io.obdavia.MountingFlowGeminiNordicsMeasureTailpieceScreenData
import io.obdavia.MountingFlowGeminiUsMeasureTailpieceScreenData
import io.obdavia.PackagingListScreenData
import io.obdavia.StepContent
import io.obdavia.SupportTicketConfig
import io.obdavia.ScreenData
import io.obdavia.smartlock.welcome_flow.ui.fragment.SmartLockBaseFragment
import io.obdavia.TitleSubtitleSectionsButtonsScreenData
import io.obdavia.TitlesChooseCylinderScreenData
import io.obdavia.TitlesImageTwoVerticalButtonsScreenData
import io.obdavia.StepState
import io.obdavia.TitlesPictureVideoButtonScreenData
import io.obdavia.TitlesTwoOptionsButtonScreen
import io.obdavia.TitlesTwoOptionsButtonScreenData
import io.obdavia.TitlesVerticalOptionsScreen
import io.obdavia.TitlesVerticalOptionsScreenData
import io.obdavia.TitlesVideoTwoButtonsScreenData
import io.obdavia.WelcomeFlowMountingInitialScreen
import io.obdavia.WelcomeFlowMountingInitialScreenData
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.geminiNordicsMeasureTailpieceScreen
import io.obdavia.geminiUsMeasureTailpieceScreen
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.PackagingListScreen
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel
import io.obdavia.TitleSubtitleSectionsButtonsScreen
import io.obdavia.TitlesChooseCylinderScreen
import io.obdavia.TitlesImageTwoVerticalButtonsScreen
import io.obdavia.TitlesImageButtonsScreen
import io.obdavia.TitlesPictureVideoButtonScreen
import io.obdavia.TitlesVideoTwoButtonsScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

class SmartLockMountingFlowFragment : SmartLockBaseFragment() {

    /**
     * Scoped to the host activity, so the setup flow it returns and the navigation actions sent to
     * it are shared with the activity and not with this fragment alone.
     */
    private val manageViewModel: ManageSmartLockActivityViewModel by activityViewModels()
    /**
     * Holds the provider registered by the last call to updateMenuProvider, so the next call can
     * remove it before adding another.
     */
    private var menuProvider: MenuProvider? = null

    /**
     * Draws a modal sheet for only three kinds of screen data: instruction steps, packaging lists,
     * and StepContent, which is first converted with asPackagingList. Any other type gives an
     * empty sheet. Dismissing the sheet calls onDismiss directly, so hiding it depends on the
     * caller updating the sheet state.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun BottomSheet(
        previousState: ScreenData,
        infoButton: (() -> Unit)?,
        onDismiss: () -> Unit
    ) {
        ModalBottomSheet(
            onDismissRequest = { onDismiss() },
            containerColor = colorResource(AppColors.sheetBackground),
        ) {
            // run makes the screen data the receiver, so each when branch can pass this, already
            // smart-cast to the matched type.
            previousState.run {
                when (this) {
                    is InstructionStepScreenData -> {
                        // The info button is drawn above the instruction only when a callback was
                        // supplied; a null callback leaves just the instruction.
                        infoButton?.let { InfoButton(it) }
                        InstructionStepScreen(this)
                    }

                    is StepContent -> PackagingListScreen(asPackagingList(), true, infoButton)

                    is PackagingListScreenData -> {
                        PackagingListScreen(
                            this,
                            true,
                            infoButton,
                        )
                    }

                    else -> {
                        // Unmatched screen types fall through to an empty column, so the sheet
                        // opens with no content, not an error.
                        Column(Modifier) {

                        }
                    }
                }

            }
        }
    }

    /**
     * Wires the flow view model to the navigation host. The Unit-keyed effects start once when the
     * host enters composition and keep collecting until it leaves, so events emitted while the
     * host is absent are not handled here.
     */
    @Composable
    fun MountingFlowHost(
        viewModel: SmartLockMountingFlowViewModel = viewModel(),
    ) {
        val composables = viewModel.screenList.collectAsState()
        val isFinished = viewModel.finishedState.collectAsState()
        val isCanceled = viewModel.canceledState.collectAsState()
        val navController = rememberNavController()

        // getSetupFlow is called twice, once for the data and once to compute the starting screen
        // state, and both results go into loadScreenData.
        LaunchedEffect(Unit) {
            viewModel.loadScreenData(
                manageViewModel.getSetupFlow(),
                viewModel.startScreenState(manageViewModel.getSetupFlow())
            )
        }
        // Keyed on the flag's value, so the effect reruns on every change; it only navigates when
        // the flag is true, and the initial false value does nothing.
        LaunchedEffect(isFinished.value) {
            if (isFinished.value) {
                manageViewModel.navigate(ManageSmartLockActivityViewModel.NavAction.MOUNTING_FLOW_FINISHED_RETURN_TO_MAIN)
            }
        }
        LaunchedEffect(isCanceled.value) {
            if (isCanceled.value) {
                manageViewModel.navigate(ManageSmartLockActivityViewModel.NavAction.MOUNTING_FLOW_CANCELED)
            }
        }
        // Null routes are skipped. Any other route must match one of the step names registered in
        // the NavHost below, or the navigation controller cannot resolve it.
        LaunchedEffect(Unit) {
            viewModel.navigationEvents.collect { route ->
                route?.let { navController.navigate(it) }
            }
        }

        LaunchedEffect(Unit) {
            viewModel.articleIdEvents.collect { articleId ->
                openHelpArticle(articleId)
            }
        }

        // Each event is a string resource id, resolved with getString before being shown.
        LaunchedEffect(Unit) {
            viewModel.toastEvents.collect { messageRes ->
                HelpLauncher().show(requireContext(), getString(messageRes))
            }
        }

        LaunchedEffect(Unit) {
            viewModel.supportTicketEvents.collect { requestData ->
                startServiceTicket(requestData)
            }
        }

        // A finish event sends MOUNTING_FLOW_FINISHED, a different action from the
        // MOUNTING_FLOW_FINISHED_RETURN_TO_MAIN sent when finishedState becomes true.
        LaunchedEffect(Unit) {
            viewModel.finishEvents.collectLatest {
                manageViewModel.navigate(ManageSmartLockActivityViewModel.NavAction.MOUNTING_FLOW_FINISHED)
            }
        }


        // Render bottom sheet if needed
        val sheet = viewModel.sheetState.collectAsState().value
        // The sheet is composed only while the state is both non-null and visible; setting it
        // invisible removes the sheet from composition.
        if (sheet != null && sheet.isVisible) {
            BottomSheet(
                previousState = sheet.screenData,
                infoButton = sheet.infoButton,
                onDismiss = sheet.onDismiss,
            )
        }

        // The NavHost is only built once the list has items, because the start destination is
        // taken from the first item. For example, a list whose first step is named WELCOME starts
        // on the route "WELCOME".
        if (composables.value.isNotEmpty()) {
            // Each step's name is used as its route, so the names in the list serve as the route
            // set for navigation events.
            NavHost(navController, startDestination = composables.value.first().navigationStep.name) {
                composables.value.forEachIndexed { _, item ->
                    composable(
                        route = item.navigationStep.name,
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
                        // Runs each time this destination enters composition, including when it is
                        // shown again after a pop. The menu is swapped and the view model is told
                        // which step is current.
                        LaunchedEffect(Unit) {
                            updateMenuProvider(item.menuProvider)
                            viewModel.selectStep(item.navigationStep)
                        }
                        // The page gets the step's own flow, so a step can change its content
                        // without rebuilding the navigation graph.
                        MountingFlowPage(item.screenFlow)
                    }
                }
            }
        }
    }

    /**
     * Picks the screen composable that matches the runtime type of the current screen data;
     * unmatched types render an empty column.
     */
    @Composable
    fun MountingFlowPage(screenData: StateFlow<ScreenData>) {
        // Collecting as state makes the page recompose with each new value the step's flow emits.
        val screenState = screenData.collectAsState()
        screenState.value.run {
            when (this) {
                is InstructionStepScreenData -> {
                    InstructionStepScreen(this)
                }

                is StepState -> {
                    TitlesImageButtonsScreen(
                        this,
                    )
                }

                is TitleSubtitleSectionsButtonsScreenData -> {
                    TitleSubtitleSectionsButtonsScreen(
                        this,
                    )
                }

                is TitlesVideoTwoButtonsScreenData -> {
                    TitlesVideoTwoButtonsScreen(
                        this,
                    )
                }

                is TitlesTwoOptionsButtonScreenData -> {
                    TitlesTwoOptionsButtonScreen(
                        this,
                    )
                }

                is TitlesPictureVideoButtonScreenData -> {
                    TitlesPictureVideoButtonScreen(
                        this,
                    )
                }

                is WelcomeFlowMountingInitialScreenData -> {
                    WelcomeFlowMountingInitialScreen(this)
                }

                is TitlesVerticalOptionsScreenData -> {
                    TitlesVerticalOptionsScreen(
                        this,
                    )
                }

                is TitlesImageTwoVerticalButtonsScreenData -> {
                    TitlesImageTwoVerticalButtonsScreen(
                        this,
                    )
                }

                is TitlesChooseCylinderScreenData -> {
                    TitlesChooseCylinderScreen(
                        this,
                    )
                }

                is MountingFlowGeminiUsMeasureTailpieceScreenData -> {
                    geminiUsMeasureTailpieceScreen(
                        this,
                    )
                }

                is MountingFlowGeminiNordicsMeasureTailpieceScreenData -> {
                    geminiNordicsMeasureTailpieceScreen(
                        this,
                    )
                }

                is PackagingListScreenData -> {
                    // Uses the one-argument form here, while the sheet passes true and an info
                    // callback as well; StepContent on the next branch is converted to a packaging
                    // list the same way.
                    PackagingListScreen(
                        this,
                    )
                }

                is StepContent -> PackagingListScreen(asPackagingList())

                else -> {
                    Column(Modifier) {

                    }
                }
            }
        }
    }

    /**
     * context is null when the fragment is not attached, and the request is then dropped without
     * any launch.
     */
    private fun openHelpArticle(id: Long) {
        context?.let { ctx ->
            ZendeskHelpCenterActivity.launchArticle(
                ctx,
                id
            )
        }
    }

    /**
     * As with help articles, a detached fragment drops the ticket request; otherwise the ticket
     * screen is started as a new activity built from the request data.
     */
    private fun startServiceTicket(requestData: SupportTicketConfig) {
        context?.let { ctx ->
            startActivity(
                CreateServiceTicketActivity.createIntent(
                    ctx,
                    requestData
                )
            )
        }
    }


    /**
     * The cast throws if the host activity is not a MenuHost. The old provider is removed before
     * the new one is added, so two step menus are never registered at once. Passing null only
     * clears the menu.
     */
    private fun updateMenuProvider(menuProvider: MenuProvider?) {
        val menuHost: MenuHost = requireActivity() as MenuHost

        this.menuProvider?.let { provider -> menuHost.removeMenuProvider(provider) }
        menuProvider?.let { newProvider ->
            menuHost.addMenuProvider(newProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        }

        this.menuProvider = menuProvider
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The fragment's whole view is a ComposeView, and all flow UI is drawn inside the app
        // theme.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    MountingFlowHost()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Support visibility is turned off on pause and back on in onResume, so it follows whether
        // this fragment is in the foreground.
        FragmentHelpers.setSupportVisible(this, false)
    }

    override fun onResume() {
        super.onResume()
        FragmentHelpers.setSupportVisible(this, true)
    }
}
