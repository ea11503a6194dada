/*
 * Shows a Compose screen whose content, navigation and exit are driven by two view models: one
 * scoped to the hosting activity and one scoped to this fragment. onViewCreated clears the
 * activity's busy flag and starts the fragment's view model with the id and checklist flag read
 * from the activity's view model. The composable collects one-off events from the fragment's view
 * model (navigation, finish and help messages) and hands them to the activity. Its content state
 * picks one of three layouts, with a loading bar while nothing has arrived yet.
 */
package io.obdavia.shs.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.AppTheme
import io.obdavia.AppTopBar
import io.obdavia.Toolbar
import io.obdavia.BaseInjectedFragment
import io.obdavia.DialogHost
import io.obdavia.DialogState
import io.obdavia.FeatureInfoList
import io.obdavia.FeatureInfoListScreenData
import io.obdavia.HelpLauncher
import io.obdavia.HtmlTextHelper
import io.obdavia.LabelRes
import io.obdavia.NukiServiceOverviewScreen
import io.obdavia.NukiServiceOverviewScreenData
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionInfoViewModel

class SmartHostingSubscriptionInfoFragment : BaseInjectedFragment() {

    /**
     * Obtained with activityViewModels, so this instance is shared with the activity and any other
     * fragment in it. The view model below is obtained with viewModels and belongs to this
     * fragment only.
     */
    private val activityViewModel: SmartHostingSubscriptionActivityViewModel by activityViewModels()
    private val infoViewModel: SmartHostingSubscriptionInfoViewModel by viewModels()

    /**
     * The loading Scaffold below has an empty body and does not use its padding, which this lint
     * suppression covers.
     */
    @SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is built in code as a ComposeView, so no XML layout is inflated.
        val composeView = ComposeView(requireContext())
        composeView.setContent { AppTheme { ScreenContent() } }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityViewModel.setBusy(false)
        // Runs on every onViewCreated, including when the view is recreated. Whether a repeated
        // init call reloads data is decided inside the view model.
        infoViewModel.init(
            nukiId = activityViewModel.getNukiId(),
            startedFromChecklist = activityViewModel.isChecklist()
        )
    }

    @Composable
    private fun ScreenContent() {
        // Each LaunchedEffect(Unit) starts once when ScreenContent enters composition and is
        // cancelled when it leaves. This ties every collection to the view's lifetime.
        LaunchedEffect(Unit) {
            infoViewModel.navigationFlow.collect { navDestination ->
                activityViewModel.navigate(navDestination)
            }
        }
        LaunchedEffect(Unit) {
            // Only a true emission closes the activity; false is ignored.
            infoViewModel.finishFlow.collect { finish ->
                if (finish) requireActivity().finish()
            }
        }
        LaunchedEffect(Unit) {
            // Each emitted text is first resolved against the activity context, then opened with a
            // new HelpLauncher.
            infoViewModel.messageFlow.collect { text ->
                HelpLauncher().launch(requireActivity(), HtmlTextHelper.resolve(requireActivity(), text))
            }
        }

        val errorDialog by infoViewModel.errorDialogFlow.collectAsState()
        // The dialog is drawn alongside the current layout, not in place of it. LoadingContent
        // also uses this value to hide its progress bar.
        errorDialog?.let {
            DialogHost(it)
        }

        // null shows the loading layout, and a feature list gets a close toolbar plus padded
        // content. An overview is drawn without a Scaffold, and any other type draws nothing.
        when (val content = infoViewModel.contentFlow.collectAsState().value) {
            null -> Scaffold(
                topBar = { LoadingContent(errorDialog) }
            ) {}

            is FeatureInfoListScreenData -> Scaffold(
                topBar = { CloseButtonContent() }
            ) { paddingValues ->
                FeatureInfoContent(paddingValues, content)
            }

            is NukiServiceOverviewScreenData -> NukiServiceOverviewScreen(content)

            else -> {}
        }
    }

    @Composable
    private fun LoadingContent(errorDialog: DialogState?) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppTopBar(titleRes = LabelRes.screenTitle)
            // The progress bar is hidden while an error dialog is shown
            if (errorDialog == null) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant
                )
            }
        }
    }

    @Composable
    private fun CloseButtonContent() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With no title, back finishes the whole activity instead of popping this fragment.
            Toolbar(
                titleRes = null,
                onBack = {
                    requireActivity().finish()
                }
            )
        }
    }

    @Composable
    private fun FeatureInfoContent(
        paddingValues: PaddingValues,
        data: FeatureInfoListScreenData
    ) {
        // Applies the Scaffold's padding so the list starts below the close toolbar.
        Column(
            modifier = Modifier.padding(paddingValues = paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FeatureInfoList(data = data)
        }
    }
}
