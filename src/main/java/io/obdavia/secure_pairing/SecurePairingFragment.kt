/*
 * Runs the secure pairing screen of the smart lock setup: it turns one-off events from
 * SecurePairingViewModel into activity-level actions and draws the view model's screen state with
 * Compose. onCreateView first hands the view model two callbacks into the host activity, then
 * registers observers on the view model's event streams, tied to the view lifecycle, and finally
 * returns a ComposeView. The composed screen switches on the type of the screen data between an
 * animated general body and a secure code body, with a progress button below. The observers and
 * the composition share one blocking progress dialog and a help menu that only the secure code
 * screen attaches.
 */
package io.obdavia.secure_pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import io.obdavia.AppTheme
import io.obdavia.AutoSizeText
import io.obdavia.BaseFragment
import io.obdavia.BodyText
import io.obdavia.DetailedPressButtonViewData
import io.obdavia.HelpDialog
import io.obdavia.LinkOpener
import io.obdavia.PressButtonBaseViewData
import io.obdavia.ProgressButton
import android.app.ProgressDialog
import io.obdavia.ProgressStatus
import io.obdavia.R
import io.obdavia.SecureCodeBody
import io.obdavia.SecureCodeViewData
import io.obdavia.TextResource
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.main.MainActivity
import io.obdavia.resolveTestTag
import io.obdavia.showDialog
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

/**
 * Fragment that connects SecurePairingViewModel to the shared ManageSmartLockActivityViewModel and
 * to the hosting activity.
 */
class SecurePairingFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the same instance is shared with the activity and its other
     * fragments; device type, PIN and permission dialog state are passed through it.
     */
    private val manageViewModel: ManageSmartLockActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its state lasts as long as the fragment does.
     */
    val pairingViewModel: SecurePairingViewModel by viewModels()

    /**
     * Created on first use through requireContext, so the first call that touches it must run
     * while the fragment is attached.
     */
    private val progressDialog by lazy { ProgressDialog(requireContext()) }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If the host is not a ManageSmartLockActivity, the safe cast yields null and both
        // callbacks become no-ops instead of failing.
        requireActivity().let { activity ->
            (activity as? ManageSmartLockActivity).let { manageSmartLockActivity ->
                pairingViewModel.setFirmwareUpdateStarter { deviceType, versionName ->
                    manageSmartLockActivity?.startFirmwareUpdate(deviceType, versionName)
                }
                pairingViewModel.setFirmwareFlowStarter { deviceType, versionName ->
                    manageSmartLockActivity?.startFirmwareUpdateFlow(deviceType, versionName)
                }
            }
        }
        // Opens MainActivity in a new task when the event content is true; this fragment's own
        // activity is left running.
        pairingViewModel.openMainEvents.observe(viewLifecycleOwner) { event ->
            val shouldTask = event.getContentIfNotHandled()
            if (shouldTask == true) activity?.let {
                startActivity(MainActivity.createIntent(it, addNewTask = true))
            }
        }

        // Any open progress dialog is dismissed before the dialog is shown, so the two never
        // stack.
        pairingViewModel.dialogEvents.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                dismissProgress()
                context?.showDialog(it, true)
            }
        }

        // An event that shows progress but has no title resource is treated as a hide.
        pairingViewModel.progressEvents.observe(viewLifecycleOwner) { event ->
            val progress = event.getContentIfNotHandled() ?: return@observe
            if (progress.isShow && progress.titleRes != null) showProgress(getString(progress.titleRes))
            else dismissProgress()
        }

        pairingViewModel.deviceTypeEvents.observe(viewLifecycleOwner) { event ->
            val type = event.getContentIfNotHandled()
            // -1 means no device type was selected
            if (type != null && type != -1) with(manageViewModel) {
                setDeviceType(type)
                decideInitialStep()
            }
        }

        // The event content is only read while a context exists, so an event that arrives without
        // one is never taken.
        pairingViewModel.helpEvents.observe(viewLifecycleOwner) { event ->
            context?.let {
                val articleId = event.getContentIfNotHandled()
                if (articleId != null) ZendeskHelpCenterActivity.launchArticle(it, articleId)
            }
        }

        pairingViewModel.finishAllEvents.observe(viewLifecycleOwner) { event ->
            val finish = event.getContentIfNotHandled()
            // finishAffinity only marks the task's activities as finishing, so requireActivity
            // still returns an activity from which MainActivity can be started in the same call.
            if (finish == true) {
                requireActivity().finishAffinity()
                requireActivity().startActivity(MainActivity.createIntent(requireContext()))
            }
        }

        pairingViewModel.pinEvents.observe(viewLifecycleOwner) { event ->
            val session = event.getContentIfNotHandled() ?: return@observe
            manageViewModel.setPin(session)
        }

        pairingViewModel.permissionDialogEvents.observe(viewLifecycleOwner) { event ->
            val doShowDialog = event.getContentIfNotHandled()
            // Only true asks the shared view model to show the permission dialog; false or null
            // does nothing.
            if (doShowDialog == true) manageViewModel.updatePermissionDialog(true)
        }

        // When the shared flag turns false, the pairing flow is dismissed.
        manageViewModel.getShowPermissionDialog().observe(viewLifecycleOwner) { event ->
            if (!event) pairingViewModel.dismissPairing()
        }
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree lifecycle is destroyed, the same
            // lifetime as the observers above.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val screenData by pairingViewModel.screenDataState.collectAsState()
                val secureCodeData by pairingViewModel.bottomButtonState.collectAsState()
                val horizontalContentPadding = dimensionResource(R.dimen.content_padding)
                val showCancelDialog by pairingViewModel.showDialogState.collectAsState()

                AppTheme {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontalContentPadding),
                    ) {
                        // Weight 1 gives the body all height left over after the button, which
                        // keeps the button at the bottom.
                        Box(
                            modifier = Modifier
                                .weight(1f),
                        ) {
                            when (screenData) {
                                is PressButtonBaseViewData -> {
                                    // The smart cast is not possible on a delegated state
                                    // property, so the explicit cast is needed;
                                    // attachMenuProvider(false) removes the help menu and runs
                                    // again on each recomposition of this branch.
                                    GeneralBody(screenData as PressButtonBaseViewData)
                                    attachMenuProvider(false)
                                }
                                is SecureCodeViewData -> {
                                    val errorMessageState by pairingViewModel.pinErrorState.collectAsState()
                                    // A PIN error ends any waiting state, so the blocking progress
                                    // dialog is closed.
                                    if (errorMessageState != null) dismissProgress()

                                    if (showCancelDialog) {
                                        // Shown while showDialogState is true; the dismiss action
                                        // clears the same cancel-request flag that the help menu
                                        // item sets.
                                        HelpDialog(
                                            TextResource(R.string.secure_pairing_help_message, isHtml = true),
                                            TextResource(R.string.secure_pairing_help_button),
                                            {
                                                LinkOpener().open(
                                                    requireContext(),
                                                    getString(R.string.secure_pairing_help_link),
                                                )
                                            },
                                            { pairingViewModel.setCancelRequested(false) },
                                        )
                                    }

                                    SecureCodeBody(
                                        data = screenData as SecureCodeViewData,
                                        subtitle = errorMessageState,
                                    )

                                    // Keyed on Unit, so the help menu is added once each time this
                                    // branch enters the composition, not on every recomposition.
                                    LaunchedEffect(Unit) {
                                        attachMenuProvider(true)
                                    }
                                }
                                else -> {}
                            }
                        }

                        screenData.securePairingBottomButton.let { data ->
                            val textRes = (data.text as TextResource).resId
                            // The button is enabled if either the screen data or the bottom button
                            // state enables it.
                            val isEnabledButton = data.isEnabled || secureCodeData?.isEnabled == true
                            // Status precedence: the bottom button state first, then the screen
                            // data, then ErrorStep; for example, a null bottom state and a null
                            // data status give ErrorStep.
                            val progressStatus = secureCodeData?.status ?: data.status
                                ?: ProgressStatus.ErrorStep

                            val modifierWithTopPadding = Modifier
                                .padding(
                                    top = dimensionResource(R.dimen.button_top_padding),
                                )

                            // The test tag is resolved from the data's test tag id through the
                            // ComposeView's context.
                            val modifier = modifierWithTopPadding.testTag(
                                resolveTestTag(this@apply.context, data.testTagId),
                            )
                                .semantics {
                                    // Exposes the test tags as resource ids so UI automation tools
                                    // outside Compose can find the button.
                                    testTagsAsResourceId = true
                                }

                            ProgressButton(
                                textRes = textRes,
                                onClick = { data.onClick() },
                                modifier = modifier,
                                enabled = isEnabledButton,
                                isClickable = false,
                                status = progressStatus,
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun GeneralBody(viewData: PressButtonBaseViewData) {
        val paddingHorizontal = dimensionResource(R.dimen.text_padding)
        val title = viewData.title
        // Only DetailedPressButtonViewData carries details; every other type draws the title
        // alone.
        val details = if (viewData is DetailedPressButtonViewData) viewData.details else null

        val lottieData = viewData.lottieData
        Box(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
            ) {
                AutoSizeText(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth()
                        .padding(paddingHorizontal),
                )

                when (details) {
                    null -> Unit // Nothing to show
                    else -> BodyText(
                        text = details,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .padding(paddingHorizontal),
                    )
                }
            }
            // The animation is declared after the text column, so the Box draws it on top of the
            // text, centred, at full height and 70% of the width.
            val composition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.secure_pairing_animation),
            )
            // Looping maps to Int.MAX_VALUE iterations, otherwise one pass; the clip starts at
            // frame 0 when minFrame is null, includes the max frame, and on cancel the current
            // iteration is allowed to finish.
            val progress by animateLottieCompositionAsState(
                composition = composition,
                isPlaying = true,
                iterations = when {
                    (lottieData.loop) -> Int.MAX_VALUE
                    else -> 1
                },
                clipSpec = LottieClipSpec.Frame(
                    min = lottieData.minFrame ?: 0,
                    max = lottieData.maxFrame,
                    maxInclusive = true,
                ),
                speed = lottieData.speed,
                cancellationBehavior = LottieCancellationBehavior.OnIterationFinish,
            )

            LottieAnimation(
                composition = composition,
                progress = progress,
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.7f)
                    .align(Alignment.Center),
            )
        }
    }

    /**
     * Removes the provider first so it is never registered twice; when re-added it is bound to the
     * view lifecycle and shown only while the view is at least RESUMED.
     */
    fun attachMenuProvider(shouldShowIcon: Boolean) {
        activity?.run {
            removeMenuProvider(menuProvider)
            if (shouldShowIcon) { addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED) }
        }
    }

    /**
     * One provider instance is kept, so removeMenuProvider can find the one that was added.
     */
    var menuProvider: MenuProvider = object : MenuProvider {
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.action_help -> {
                    // Sets the cancel-request flag and returns true to mark the help item click as
                    // handled.
                    pairingViewModel.setCancelRequested(true).let { true }
                }
                else -> false
            }
        }

        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_secure_pairing, menu)
        }
    }

    /**
     * Safe to call repeatedly; it only dismisses a dialog that is showing.
     */
    private fun dismissProgress() { progressDialog.let { if (it.isShowing()) it.dismiss() } }

    override fun onDestroyView() {
        // Closes the dialog before the view goes away, so it does not outlive the screen that
        // showed it.
        dismissProgress()
        super.onDestroyView()
    }

    private fun showProgress(progressText: String) {
        // Dismissing first lets a new progress event replace the message of a dialog already on
        // screen.
        dismissProgress()
        progressDialog.run {
            setMessage(progressText)
            // Not cancelable, so back presses and outside taps cannot close it; only a hide event,
            // a dialog event, a PIN error or view destruction does.
            setCancelable(false)
            show()
        }
    }
}
