/*
 * Renders an admin settings area in Jetpack Compose inside a host FragmentActivity and turns each
 * state held in AdminSettingsViewModel flows into a Compose dialog, a platform AlertDialog, a
 * toast or a PIN dialog. AdminSettings is the entry point: it calls Navigation, which hosts a main
 * route and a sub route, and SettingScreenComposable draws each one as a settings list or as
 * search results. One-shot result effects are followed by resetResultState so the next
 * recomposition does not handle them again. The two PIN dialogs gather input in small inner state
 * objects and hand it to view model callbacks on submit.
 */
package io.obdavia

import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity
import kotlinx.coroutines.launch

/**
 * buildScreenStructure runs on resume and on back navigation, backPressHandledByMainNavigation
 * gets the first chance at a back press, and provideNonReachableString gives the message resource
 * for errors that ErrorHandler cannot handle.
 */
class AdminSettingsView(
    val activity: FragmentActivity,
    val viewModel: AdminSettingsViewModel,
    val buildScreenStructure: () -> Unit,
    private val pinLength: Int,
    private val toggleHeadlineSeparator: (Boolean) -> Unit,
    val backPressHandledByMainNavigation: () -> Boolean,
    private val provideNonReachableString: () -> Int
) {
    val settingsHolder = SettingsUtil()
    /**
     * Assigned in Navigation during composition; the back callback reads it, so it must not run
     * before Navigation has been composed, or a lateinit access exception is thrown.
     */
    lateinit var navController: NavHostController

    @Composable
    fun AdminSettings() {
        val lifecycleOwner = LocalLifecycleOwner.current
        val lifecycleState = lifecycleOwner.lifecycle.observeAsState()
        // lifecycleState holds the last lifecycle event, so buildScreenStructure runs on every
        // recomposition while that event is ON_RESUME, not only once per resume.
        if (lifecycleState.value == Lifecycle.Event.ON_RESUME) {
            buildScreenStructure()
        }

        Navigation()

        if (viewModel.nameDialogShownFlow.collectAsState().value) {
            // The confirm lambda ignores both Int arguments and always passes the fixed
            // save-progress and success-toast resources.
            SetNameInputDialog(
                onDismiss = viewModel::resetState,
                onConfirm = { name: String, _: Int, _: Int -> viewModel.updateName(name, ResourceIds.settingsSaveProgress, R.string.toast_set_name_success) },
                name = viewModel.auth.name,
                confirmValue = R.string.set_name_confirm
            )
        }

        if (viewModel.pinDialogShownFlow.collectAsState().value) {
            showSecurityPinDialog(viewModel.securityPin)
        }

        // The PIN confirmation dialog appears for PinRequired, or for DismissEffect only while the
        // view model still holds a pendingRequest.
        if (viewModel.resultStateFlow.collectAsState().value.let { it is AdminSettingsViewModel.ConfigEffect.PinRequired || it is AdminSettingsViewModel.ConfigEffect.DismissEffect && viewModel.pendingRequest != null }) {
            showConfirmDialog()
        }

        // Despite its name, errorMessage holds the selector dialog state: a progress state shows
        // an InfoDialog, a loaded selector shows a choice dialog, and any other state draws
        // nothing.
        when (val errorMessage = viewModel.selectorState.collectAsState().value) {
            is AdminSettingsViewModel.DialogState.ProgressDialogState -> {
                InfoDialog(
                    onDismiss = viewModel::resetState,
                    message = errorMessage.progressMessage
                )
            }
            is AdminSettingsViewModel.DialogState.SelectorLoadedState -> {
                SelectChoiceDialog(onDismiss = viewModel::resetState, group = errorMessage.selectorGroup)
            }
            else -> {}
        }

        // ProgressEffect is not reset here, so its dialog stays for as long as the flow holds that
        // effect. The other handled effects run platform UI from inside composition and then call
        // resetResultState.
        when (val event = viewModel.resultStateFlow.collectAsState().value) {
            is AdminSettingsViewModel.ConfigEffect.ProgressEffect -> {
                ProgressDialog2(DialogState2(message = event.progressMessage))
            }
            is AdminSettingsViewModel.ConfigEffect.ErrorEffect -> {
                // ErrorHandler gets the first chance at the detailed code. Only codes it cannot
                // handle fall through to the generic dialog, which shows both codes.
                if (ErrorHandler.canHandle(event.detailedErrorCode)) {
                    ErrorHandler.handle(activity, viewModel.auth, event.detailedErrorCode)
                } else {
                    showErrorDialog(provideNonReachableString(), event.detailedErrorCode, event.internalErrorCode)
                }
                viewModel.resetResultState()
            }
            is AdminSettingsViewModel.ConfigEffect.SuccessEffect -> {
                event.successMessage?.let { messageId -> Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show() }
                viewModel.resetResultState()
            }
            is AdminSettingsViewModel.ConfigEffect.ConfirmationEffect -> {
                // The dialog and the toast are both shown, and the dialog's button has no
                // listener, so tapping it only closes the dialog.
                AlertDialog.Builder(activity).setTitle(event.title).setMessage(event.message)
                    .setPositiveButton(event.buttonText, null).show()
                Toast.makeText(activity, event.confirmationToastMessage, Toast.LENGTH_SHORT).show()
                viewModel.resetResultState()
            }
            is AdminSettingsViewModel.ConfigEffect.SuccessWithActionEffect -> {
                // Only newAction 1 adds the fixed result dialog. Any other value gets at most the
                // toast.
                if (event.newAction == 1) {
                    AlertDialog.Builder(activity).setTitle(R.string.result_dialog_title)
                        .setMessage(R.string.result_dialog_message)
                        .setPositiveButton(android.R.string.ok, null).show()
                }
                event.successMessage?.let { messageId -> Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show() }
                viewModel.resetResultState()
            }
            // Both effects clear the dialog state and the result state in the same pass.
            AdminSettingsViewModel.ConfigEffect.DismissEffect, AdminSettingsViewModel.ConfigEffect.PinRequired -> {
                viewModel.resetState()
                viewModel.resetResultState()
            }
            else -> {}
        }
    }

    @Composable
    fun Lifecycle.observeAsState(): State<Lifecycle.Event> {
        val lifecycleStateFlow = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }

        DisposableEffect(this) {
            val observer = LifecycleEventObserver { _, event ->
                lifecycleStateFlow.value = event
            }
            this@observeAsState.addObserver(observer)
            onDispose {
                this@observeAsState.removeObserver(observer)
            }
        }

        return lifecycleStateFlow
    }

    @Composable
    fun trackScreenViewEvent(name: ScreenViewTracker.ScreenName) {
        // Keyed on Unit, so the event is logged once each time this call enters composition and
        // not on recomposition, even if name changes.
        DisposableEffect(Unit) {
            viewModel.logAnalyticsEvent(name)
            onDispose {
            }
        }
    }

    @Composable
    fun AdminSettingsList(settingList: ArrayList<SettingItem>) {
        val lazyListState = rememberLazyListState()
        val selectedItem = viewModel.selectedSetting
        // The filtered list is kept across recompositions and rebuilt only when settingList
        // changes as a remember key, so a changed isVisible flag alone does not refilter.
        val visibleList = remember(settingList) {
            settingList.filter { it.isVisible }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
        ) {
            itemsIndexed(visibleList) { index, item ->
                val previousItem = visibleList.getOrNull(index - 1)
                val nextItem = visibleList.getOrNull(index + 1)

                val rowPosition = when {
                    isSectionHeader(item) -> ListItemPosition.NONE
                    nextItem?.let { !isSectionHeader(it) } == true ||
                            previousItem?.let { !isSectionHeader(it) } == true -> {
                        when {
                            previousItem?.let { !isSectionHeader(it) } == true && nextItem?.let { !isSectionHeader(it) } == true -> ListItemPosition.MIDDLE
                            previousItem?.let { !isSectionHeader(it) } == true -> ListItemPosition.BOTTOM
                            else -> ListItemPosition.TOP
                        }
                    }
                    else -> ListItemPosition.SINGLE
                }
                SettingsItemComponent(
                    setting = item,
                    settingOverride = selectedItem,
                    itemPosition = rowPosition,
                )
            }
        }
        // Scroll to the highlighted setting, then clear the highlight
        viewModel.selectedSetting?.let { highlightedItem ->
            val itemsIndex = visibleList.indexOfFirst { it == highlightedItem }
            // Returns from the whole composable when the highlighted item is not among the visible
            // rows. selectedSetting then stays set.
            if (itemsIndex < 0) return

            val coroutineScope = rememberCoroutineScope()
            coroutineScope.launch {
                // The offset of -300 leaves the target row 300 pixels below the top of the list.
                // Clearing selectedSetting afterwards stops the scroll from starting again on
                // later recompositions.
                lazyListState.animateScrollToItem(itemsIndex, -300)
                viewModel.selectedSetting = null
            }
        }
    }

    @Composable
    fun Navigation() {
        // rememberNavController returns the same controller across recompositions, so this
        // assignment keeps the same instance.
        navController = rememberNavController()
        // Order matters: pending changes are discarded first; otherwise the main navigation may
        // consume the press; otherwise the screen state is updated and rebuilt before popping, and
        // the activity finishes when there is nothing left to pop.
        val backCallback = object : OnBackPressedCallback(enabled = true) {
            override fun handleOnBackPressed() {
                when {
                    viewModel.hasPendingChanges() -> viewModel.resetState()
                    else -> {
                        if (!backPressHandledByMainNavigation()) {
                            viewModel.updateCurrentSettingsScreen()
                            buildScreenStructure()
                            if (!navController.popBackStack()) {
                                activity.finish()
                            }
                        }
                    }
                }
            }
        }

        val dispatcher = activity.onBackPressedDispatcher
        // The callback is registered with the activity once while Navigation is in composition
        // and removed when it leaves.
        DisposableEffect(dispatcher) {
            dispatcher.addCallback(activity, backCallback)
            onDispose { backCallback.remove() }
        }

        navController.setLifecycleOwner(activity)
        navController.setOnBackPressedDispatcher(dispatcher)

        // Both routes share one set of enter, exit and pop transitions.
        NavHost(
            navController = navController,
            startDestination = AdminSettingsViewModel.ScreenNames.mainScreen,
        ) {
            composable(
                route = AdminSettingsViewModel.ScreenNames.mainScreen,
                enterTransition = { settingsEnterTransition() },
                exitTransition = { settingsExitTransition() },
                popEnterTransition = { settingsPopEnterTransition() },
                popExitTransition = { settingsPopExitTransition() },
            ) { SettingScreenComposable(viewModel.defaultSettingsScreen) }

            composable(
                route = AdminSettingsViewModel.ScreenNames.subScreen,
                enterTransition = { settingsEnterTransition() },
                exitTransition = { settingsExitTransition() },
                popEnterTransition = { settingsPopEnterTransition() },
                popExitTransition = { settingsPopExitTransition() },
            ) { viewModel.currentSettingsScreen?.let { SettingScreenComposable(it) } }
        }
    }

    @Composable
    fun SettingScreenComposable(settingScreen: SettingScreen) {
        // The search text starts empty for each screen. An empty text shows the settings list, and
        // any other text shows search results.
        val settingsActionState = remember { mutableStateOf(TextFieldValue("")) }

        // Title, help icon and header are set on the activity on every recomposition of this
        // screen.
        activity.setTitle(settingScreen.title)
        applySettingScreen(settingScreen)

        if (activity is SmartLockAdminSettingsActivity) {
            (activity as SmartLockAdminSettingsActivity).updateHeader(
                settingScreen.headerVisible,
                settingScreen.headerTitle,
                settingScreen.headerSubtitle
            )
        }

        Column {
            if (settingScreen.showSearchBar) {
                // The headline separator is hidden while the search bar is shown and restored when
                // it is not.
                toggleHeadlineSeparator.invoke(false)
                SearchView(state = settingsActionState)
            } else {
                toggleHeadlineSeparator.invoke(true)
            }

            if (settingsActionState.value.text.isEmpty()) {
                // Screen views are logged only while the list is shown. Clearing the search brings
                // the tracker back into composition, so the view is logged again.
                settingScreen.analyticsScreenName?.let { trackScreenViewEvent(it) }
                AdminSettingsList(settingScreen.settings)
            } else {
                // A new AdminSettingsSearch is created on each recomposition but always shares the
                // same settingsHolder.
                AdminSettingsSearch(
                    settingsHolder,
                    viewModel
                ).SearchComponent(
                    state = settingsActionState
                )
            }
        }
    }

    fun applySettingScreen(settingScreen: SettingScreen) {
        // Only activities that implement HelpIconHost get the help icon shown or hidden. For all
        // others, this call does nothing.
        if (activity is HelpIconHost) {
            if (settingScreen.showHelpIcon) {
                (activity as HelpIconHost).showHelpIcon(
                    showIcon = true,
                    mHelpArticleId = settingScreen.helpArticleId
                )
            } else {
                (activity as HelpIconHost).showHelpIcon(showIcon = false)
            }
        }
    }

    fun showErrorDialog(message: Int, detailed: Int, internal: Int) {
        // No dialog is shown once the activity is finishing.
        if (activity.isFinishing) return

        ErrorDialog(activity).setMessage(message)
            .setErrorCodes(detailed, internal)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showSecurityPinDialog(securityPin: Int) {
        val pinDialogState = PinDialogState(securityPin)

        with(PinDialog.Builder(activity)) {
            setPinLength(pinLength)
            setCancelable(true)
            setShowKeypad(true)
            // A current PIN is asked for only when one is already set, meaning securityPin is
            // nonzero. A new PIN is always required.
            setRequireCurrentPin(pinDialogState.isPinSet())
            setRequireNewPin(true)
            setOnCurrentPinListener { pinDialogState.setPin(it) }
            setOnNewPinListener { pinDialogState.setConfirmPin(it) }
            setOnAcceptListener { pinDialogState.markConfirmed() }
            setOnSubmitListener { pinDialogState.commitPin() }
            setOnDismissListener { viewModel.resetState() }
            build().show()
        }
    }

    fun showConfirmDialog() {
        val pinDialogState = ConfirmDialogState()

        with(PinDialog.Builder(activity)) {
            setPinLength(pinLength)
            setCancelable(true)
            setShowKeypad(true)
            setRequireCurrentPin(true)
            setRequireNewPin(false)
            setOnCurrentPinListener { pinDialogState.setPinCode(it) }
            setOnAcceptListener { pinDialogState.markAccepted() }
            setOnSubmitListener { pinDialogState.submitPin() }
            // Dismissing the confirmation cancels the pending update and clears the result state.
            setOnDismissListener { viewModel.cancelUpdate(); viewModel.resetResultState() }
            build().show()
        }
    }

    /**
     * Listener callbacks fill the fields in turn and commitPin forwards them. A value whose
     * listener never fired is sent as 0 and confirmed as false.
     */
    inner class PinDialogState(val currentSecurityPinOnStart: Int) {
        private var pin = 0
        private var confirmPin = 0
        private var confirmed = false

        fun setPin(pin: Int) {
            this.pin = pin
        }

        fun setConfirmPin(confirmPin: Int) {
            this.confirmPin = confirmPin
        }

        fun commitPin() {
            viewModel.onChangedSecurityPin.invoke(pin, confirmPin, confirmed)
        }

        fun markConfirmed() {
            this.confirmed = true
        }

        /**
         * Zero means no PIN has been set yet.
         */
        fun isPinSet(): Boolean = currentSecurityPinOnStart != 0
    }

    /**
     * accepted stays false unless the accept listener fires before submit, and submitPin forwards
     * the entered code together with that flag.
     */
    inner class ConfirmDialogState {
        private var pinCode = 0
        private var accepted = false

        fun setPinCode(pinCode: Int) {
            this.pinCode = pinCode
        }

        fun submitPin() {
            viewModel.onEnteredSecurityPin.invoke(pinCode, accepted)
        }

        fun markAccepted() {
            this.accepted = true
        }
    }
}

/** Divider rows head a group of settings rows; they get no card shape of their own. */
private fun isSectionHeader(item: SettingItem): Boolean = item.action is SettingsDivider
