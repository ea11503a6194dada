/*
 * Hosts the keypad tap-to-unlock setup as a Compose navigation graph inside a fragment whose
 * screens, dialogs and one-shot events all come from Keypad2TapToUnlockViewModel. onViewCreated
 * feeds it the lock authorization, security PIN, keypad auth and current step from the shared
 * KeypadActivityViewModel. TapToUnlockHost builds one destination per screen the view model lists
 * and collects its event flows to navigate, open links, help articles or other apps, start the
 * Matter activity or finish. Each shown destination writes the help-menu fields, which the menu
 * provider reads when the options menu is prepared.
 */
package io.obdavia.keypad.tap_to_unlock

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.fragment.findNavController
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.DialogHost
import io.obdavia.ImageListScreenData
import io.obdavia.InfoScreenData
import io.obdavia.KeypadNfcModeOptionsScreen
import io.obdavia.LinkOpener
import io.obdavia.NfcModeOptionsData
import io.obdavia.ProgressDialog2
import io.obdavia.R
import io.obdavia.UnlockSetupScreenData
import io.obdavia.getPlainString
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition

/**
 * Nothing is drawn until the view model publishes a non-empty screen list, because TapToUnlockHost
 * returns before any dialog or event collector is set up.
 */
class Keypad2TapToUnlockFragment : BaseFragment() {

    /**
     * Scoped to this fragment, while activityViewModel is shared with the hosting activity and
     * other fragments there.
     */
    private val tapToUnlockViewModel: Keypad2TapToUnlockViewModel by viewModels()
    private val activityViewModel: KeypadActivityViewModel by activityViewModels()

    /**
     * Written by the destination effect in TapToUnlockHost and read by the menu provider; they
     * hold whatever the most recently shown screen set.
     */
    private var showHelpMenu: Boolean = false
    private var articleId: Long? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the toolbar title so the Compose screens supply their own headings.
        requireActivity().title = null

        val menuProvider = object : MenuProvider {
            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                // Read on every prepare, so the item only changes after invalidateOptionsMenu is
                // called from a destination effect.
                menu.findItem(R.id.menu_help).isVisible = showHelpMenu
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.menu_help -> {
                        // The click is consumed even when articleId is null, in which case nothing
                        // opens.
                        articleId?.let { openHelpArticle(it) }
                        true
                    }
                    else -> false
                }
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_tap_to_unlock, menu)
            }
        }
        // Tied to the view lifecycle at RESUMED, so the menu is added on resume and removed when
        // the view drops below that state or is destroyed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The fragment's whole view is a ComposeView.
        return ComposeView(requireContext()).apply {
            setContent {
                // System back is handled by the view model
                BackHandler(enabled = true) { tapToUnlockViewModel.handleScreenBack() }
                AppTheme {
                    TapToUnlockHost()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists so the activity view model already holds the selected keypad,
        // its auth and status; the auth is read once here and later changes are not picked up.
        // Without the lock's authorization (the device the keypad is paired with) there is
        // nothing to set up; the upselling page (a keypad without NFC, no device named) needs none.
        val actorAuthorization = activityViewModel.nukiDevice
        // With no lock authorization, the view model is never initialized here unless the step is
        // the upselling page.
        if (actorAuthorization == null && activityViewModel.currentStep != KeypadActivityViewModel.Screen.KEYPAD_NFC_UPSELLING) return
        tapToUnlockViewModel.initialize(
            actorAuthorization = actorAuthorization,
            actorSecurityPin = activityViewModel.securityPin,
            keypadAuthorization = activityViewModel.keypadAuthLiveData.value,
            callAction = activityViewModel.currentStep ?: KeypadActivityViewModel.Screen.SETUP
        )
    }

    @Composable
    fun TapToUnlockHost() {
        val navController = rememberNavController()

        // Each flow is collected as state, so any new screen list, error dialog or progress dialog
        // recomposes the host.
        val screens by tapToUnlockViewModel.screens.collectAsState()
        val errorDialog by tapToUnlockViewModel.errorDialog.collectAsState()
        val dialog by tapToUnlockViewModel.dialog.collectAsState()

        // Returning here skips ProgressDialog2 and every LaunchedEffect below; they start on the
        // recomposition that brings the first screens.
        if (screens.isEmpty()) return
        ProgressDialog2(dialog)

        // One-shot events from the view model
        LaunchedEffect(Unit) {
            // Null commands are ignored; others are destructured into a route and arguments for
            // the inner NavHost controller.
            tapToUnlockViewModel.navigate.collect { navCommand ->
                navCommand?.let { (route, args) -> navController.navigate(route, args) }
            }
        }

        LaunchedEffect(Unit) {
            // Actions that leave this flow are handed to the activity view model.
            tapToUnlockViewModel.activityNavigation.collect { action -> activityViewModel.postAction(action) }
        }

        LaunchedEffect(Unit) {
            tapToUnlockViewModel.matterSetup.collect { request ->
                val ctx = context ?: return@collect
                // The Matter flow gets the lock's id and PIN from the request and is tagged as
                // coming from tap to unlock.
                val intent = MatterConfigurationActivity.createIntentWithPin(
                    ctx,
                    request.nukiId,
                    request.securityPin,
                    callAction = MatterConfigurationActivityViewModel.FlowOrigin.TAP_TO_UNLOCK
                )
                startActivity(intent)
                // This activity is closed right after the Matter activity is started.
                finishActivity()
            }
        }

        // Keyed on the controller, so it restarts only if a new controller is remembered; every
        // back stack change reports the current route name to the view model.
        LaunchedEffect(navController) {
            navController.currentBackStackEntryFlow.collect { entry ->
                entry.destination.route?.let { tapToUnlockViewModel.setScreenName(it) }
            }
        }

        LaunchedEffect(Unit) {
            tapToUnlockViewModel.zendeskArticle.collect { articleId -> openHelpArticle(articleId) }
        }

        LaunchedEffect(Unit) {
            tapToUnlockViewModel.linkRequests.collect { link ->
                LinkOpener().open(requireActivity(), requireActivity().getPlainString(link))
            }
        }

        LaunchedEffect(Unit) {
            tapToUnlockViewModel.urlRequests.collect { (packageName, url) -> openAppOrStore(packageName, url) }
        }

        LaunchedEffect(Unit) {
            tapToUnlockViewModel.finish.collect { if (it) finishActivity() }
        }

        LaunchedEffect(Unit) {
            // Pops the fragment-level navigation graph found by findNavController, not the inner
            // Compose NavHost.
            tapToUnlockViewModel.popBack.collect { if (it) findNavController().popBackStack() }
        }

        Surface(color = MaterialTheme.colorScheme.background) {
            errorDialog?.let { DialogHost(it) }

            NavHost(
                navController = navController,
                startDestination = screens[0].screenName.name
            ) {
                screens.forEach { screen ->
                    composable(
                        route = screen.screenName.name,
                        enterTransition = { navEnterTransition() },
                        exitTransition = { navExitTransition() },
                        popEnterTransition = { navPopEnterTransition() },
                        popExitTransition = { navPopExitTransition() }
                    ) {
                        // Runs each time this destination enters composition, so a screen with
                        // showMenu true and an infoArticleId set shows the help item, and tapping
                        // it opens that article.
                        LaunchedEffect(Unit) {
                            showHelpMenu = screen.showMenu
                            articleId = screen.infoArticleId
                            activity?.invalidateOptionsMenu()
                        }

                        when (val data = screen.screenData) {
                            is InfoScreenData -> {
                                InfoScreen(data)
                            }

                            is NfcModeOptionsData -> {
                                KeypadNfcModeOptionsScreen(
                                    data,
                                    tapToUnlockViewModel.selectedMode,
                                    tapToUnlockViewModel.nfcEnabled
                                )
                            }

                            is ImageListScreenData -> {
                                ImageListScreen(data)
                            }

                            is UnlockSetupScreenData -> {
                                UnlockSetupScreen(data)
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

    private fun openHelpArticle(articleIdResource: Long) {
        // Skipped when the fragment is not attached to a context.
        context?.also { ctx -> ZendeskHelpCenterActivity.launchArticle(ctx, articleIdResource) }
    }

    private fun finishActivity() = activity?.finish()

    private fun openAppOrStore(packageName: String, playStoreLink: String) {
        // getLaunchIntentForPackage returns null when the package has no launchable activity, for
        // example when the app is not installed.
        val intent = requireActivity().packageManager.getLaunchIntentForPackage(packageName)
            ?.also { ContextCompat.startActivity(requireActivity(), it, null) }
        if (intent == null) {
            // Falls back to viewing the store link, parsed as a URI, with ACTION_VIEW.
            startActivity(Intent(Intent.ACTION_VIEW, playStoreLink.toUri()))
        }
    }
}
