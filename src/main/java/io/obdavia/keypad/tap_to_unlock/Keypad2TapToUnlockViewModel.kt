/*
 * Runs a multi-screen flow for choosing how a keypad's NFC tap-to-unlock works and for writing
 * that choice to the keypad. initialize builds the list of screen descriptions once, picking the
 * screens and a starting mode index from the caller's Screen value and the keypad's stored mode.
 * The screen data carry click lambdas that call back into this view model. The UI observes state
 * flows for the screens, the selected index, the busy flag and the dialogs, and one-shot shared
 * flows for navigation, links, article ids and finishing. Saving runs an Rx chain of keypad and
 * keyturner calls on the IO dispatcher, then moves on to the chosen mode's next screen or shows an
 * error dialog.
 */
package io.obdavia.keypad.tap_to_unlock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import io.obdavia.Authorization
import io.obdavia.ButtonResource
import io.obdavia.ButtonState
import io.obdavia.ButtonStyle
import io.obdavia.ButtonsData
import io.obdavia.DeviceInfo3
import io.obdavia.ErrorDialogData
import io.obdavia.DialogState2
import io.obdavia.FeatureFlags
import io.obdavia.Illustration
import io.obdavia.ImageBlock
import io.obdavia.ImageComponent
import io.obdavia.ImageListScreenData
import io.obdavia.InfoCard
import io.obdavia.InfoScreenData
import io.obdavia.KeyturnerService
import io.obdavia.KeypadRepository2
import io.obdavia.NukiColors
import io.obdavia.NfcMode
import io.obdavia.NfcModeOptionCardData
import io.obdavia.NfcModeOptionsData
import io.obdavia.RawResources
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.ScreenData3
import io.obdavia.TextResource
import io.obdavia.TextValue
import io.obdavia.UnlockSetupScreenData
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel.Screen
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel.ViewAction
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.toDp
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * keyturnerService reads and writes the keypad configuration, and keypadService syncs, updates and
 * clears keypad data. ioDispatcher runs initialize and the two coroutines that await Rx chains.
 */
class Keypad2TapToUnlockViewModel(
    val keyturnerService: KeyturnerService,
    val keypadService: KeypadRepository2,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Set only by initialize for non-upselling callers. saveNfcMode overwrites its nfcMode in
     * place, so later reads of this object see the newly chosen mode even when a later step of the
     * save fails.
     */
    private var keypadAuthorization: DeviceInfo3? = null
    private var actorAuthorization: Authorization? = null
    /**
     * Zero until initialize stores the caller's pin. It is passed to updateKeypadConfig and put
     * into MatterSetupData.
     */
    private var securityPin: Int = 0
    /**
     * initialize assigns this before starting its coroutine, so onBackPressedAction can branch on
     * it at once. While it is null, going back takes the cancel path.
     */
    private var callAction: Screen? = null
    /**
     * Set by setScreenName and read only by handleScreenBack; a null or unknown name falls through
     * to finish.
     */
    private var screenName: String? = null

    /**
     * Empty until initialize emits either the single upselling screen or the three- or four-screen
     * setup list.
     */
    private val _screens = MutableStateFlow<List<TapToUnlockScreenData>>(emptyList())
    val screens = _screens.asStateFlow()

    /**
     * Holds a position in nfcModes, not a mode value. The option cards are built in the same
     * order, so the index from onOptionSelect maps straight onto a mode.
     */
    private val _selectedMode = MutableStateFlow(0)
    val selectedMode = _selectedMode.asStateFlow()

    /**
     * True while saveNfcMode's chain is running; set back to false on both success and failure.
     */
    private val _nfcEnabled = MutableStateFlow(false)
    val nfcEnabled = _nfcEnabled.asStateFlow()

    /**
     * These shared flows have no replay and no buffer. An event emitted while nothing collects is
     * dropped, and emit suspends until the current collectors take it. This suits one-shot UI
     * actions, unlike the state flows, which keep their last value.
     */
    private val _linkRequests = MutableSharedFlow<TextValue>()
    val linkRequests = _linkRequests.asSharedFlow()

    private val _urlRequests = MutableSharedFlow<Pair<String, String>>()
    val urlRequests = _urlRequests.asSharedFlow()

    private val _finish = MutableSharedFlow<Boolean>()
    val finish = _finish.asSharedFlow()

    private val _popBack = MutableSharedFlow<Boolean>()
    val popBack = _popBack.asSharedFlow()

    private val _zendeskArticle = MutableSharedFlow<Long>()
    val zendeskArticle = _zendeskArticle.asSharedFlow()

    /**
     * Carries a ScreenType name as the route string, plus optional NavOptions.
     */
    private val _navigate = MutableSharedFlow<Pair<String, NavOptions?>>()
    val navigate = _navigate.asSharedFlow()

    private val _activityNavigation = MutableSharedFlow<ViewAction>()
    val activityNavigation = _activityNavigation.asSharedFlow()

    /**
     * Non-null while rebootKeypadAndFinish waits on clearKeypadData; cleared on both outcomes.
     */
    private val _dialog = MutableStateFlow<DialogState2?>(null)
    val dialog = _dialog.asStateFlow()

    private val _matterSetup = MutableSharedFlow<MatterSetupData>()
    val matterSetup = _matterSetup.asSharedFlow()

    private val _settingsOpen = MutableSharedFlow<Boolean>()
    val settingsOpen = _settingsOpen.asSharedFlow()

    /**
     * Null hides the error dialog. Most dialog actions call showErrorDialog(null) first, but the
     * two dialogs built around clearKeypadData only finish or navigate.
     */
    private val _errorDialog = MutableStateFlow<ErrorDialogData?>(null)
    val errorDialog = _errorDialog.asStateFlow()

    /**
     * This order fixes what each index means for _selectedMode, the option cards and initialize: 0
     * is NFC_MODE_NUKI_APP, 1 is NFC_MODE_ALIRO and 2 is Off.
     */
    private val nfcModes = listOf(NfcMode.NFC_MODE_NUKI_APP, NfcMode.NFC_MODE_ALIRO, NfcMode.NFC_MODE_OFF)

    private fun openZendeskArticle(articleId: Long) {
        viewModelScope.launch {
            _zendeskArticle.emit(articleId)
        }
    }

    private fun finish() {
        viewModelScope.launch {
            _finish.emit(true)
        }
    }

    /**
     * Throws NullPointerException if initialize stored no keypad authorization, as on the
     * upselling path. Callers inside runCatching turn that into their failure branch.
     */
    private fun getKeypadAuthorizationOrFail(): DeviceInfo3 {
        return keypadAuthorization!!
    }

    /**
     * Emits screen.name as the route. The launch lets this call return before the event is
     * delivered.
     */
    fun navigate(screen: ScreenType, options: NavOptions? = null) {
        viewModelScope.launch {
            _navigate.emit(Pair(screen.name, options))
        }
    }

    /**
     * Reads the current index, so the selection must already be in _selectedMode. The options pop
     * up to destination id 0 inclusively without saving state. Example: index 1 opens the
     * smart-home instructions, while index 2 finishes instead of navigating.
     */
    fun navigateToSelectedMode() {
        val options = NavOptions.Builder().setPopUpTo(0, true, false).build()
        when (nfcModes[_selectedMode.value]) {
            NfcMode.NFC_MODE_NUKI_APP -> {
                navigate(ScreenType.NFC_NUKI_APP_MODE_INSTRUCTIONS, options)
            }

            NfcMode.NFC_MODE_OFF -> {
                finish()
            }

            NfcMode.NFC_MODE_ALIRO -> {
                navigate(ScreenType.NFC_NUKI_SMART_HOME_MODE_INSTRUCTIONS, options)
            }

            else -> Unit
        }
    }

    /**
     * When entered from tap-to-unlock settings, going back clears keypad data and finishes. Every
     * other entry point reports a cancelled setup to the activity.
     */
    fun onBackPressedAction() {
        if (callAction == Screen.TAP_TO_UNLOCK_SETTINGS) {
            rebootKeypadAndFinish()
            return
        }
        navigateInActivity(ViewAction.TAP_TO_UNLOCK_SETUP_CANCELLED)
    }

    /**
     * Sends a ViewAction from the activity view model's set, separate from the route-based
     * navigate flow.
     */
    fun navigateInActivity(action: ViewAction) {
        viewModelScope.launch {
            _activityNavigation.emit(action)
        }
    }

    /**
     * Has no bounds check; the index comes from the option cards, whose order matches nfcModes.
     */
    fun onOptionSelected(index: Int) {
        viewModelScope.launch {
            _selectedMode.emit(index)
        }
    }

    /**
     * Emits the package name and URL as one pair for the collector to open.
     */
    fun openApp(packageName: String, url: String) {
        viewModelScope.launch {
            _urlRequests.emit(Pair(packageName, url))
        }
    }

    fun openExternalLink(link: TextValue) {
        viewModelScope.launch {
            _linkRequests.emit(link)
        }
    }

    /**
     * Needs actorAuthorization, so it throws inside the coroutine if initialize stored none; the
     * pin is the one given to initialize.
     */
    fun openMatterSetupFlow() {
        viewModelScope.launch {
            _matterSetup.emit(MatterSetupData(getActorAuthorization().nukiId, securityPin))
        }
    }

    fun popBackStack() {
        viewModelScope.launch {
            _popBack.emit(true)
        }
    }

    /**
     * Shows a progress dialog, clears keypad data on the IO dispatcher, then finishes. On any
     * failure, including a missing keypad authorization, it removes the progress dialog and shows
     * an error dialog. Both of that dialog's actions finish, so the flow ends either way.
     */
    fun rebootKeypadAndFinish() {
        viewModelScope.launch(ioDispatcher) {
            runCatching {
                _dialog.emit(DialogState2(ResourceIds14.Xp))
                keypadService.clearKeypadData(getKeypadAuthorizationOrFail()).await()
            }.onSuccess {
                finish()
                _dialog.emit(null)
            }.onFailure {
                _dialog.emit(null)
                showErrorDialog(
                    ErrorDialogData(
                        title = ResourceIds14.Dp,
                        message = ResourceIds14.Gp,
                        positiveButtonText = ResourceIds14.Wz,
                        positiveAction = {
                            finish()
                        },
                        dismissAction = {
                            finish()
                        }
                    )
                )
            }
        }
    }

    /**
     * Writes the selected mode in a fixed sequence: sync, read the current config, set nfcMode on
     * the authorization object, write the config with the security pin, update the stored keypad,
     * then clear keypad data. Success moves on to the chosen mode's next screen. Failure picks one
     * of three dialogs, depending on which step failed and how.
     */
    fun saveNfcMode() {
        viewModelScope.launch(ioDispatcher) {
            _nfcEnabled.emit(true)
            // Set in the Rx error callback and read in onFailure after await resumes, so a
            // clear-step failure shows only one dialog.
            var clearStepFailed = false
            runCatching {
                // If no authorization was stored, this throws before any Rx call, and the failure
                // ends in the generic retry dialog.
                keypadService.syncKeypad(getKeypadAuthorizationOrFail())
                    .flatMapCompletable {
                        // The mode is read from the index when syncKeypad emits, not when
                        // saveNfcMode is called, so a selection change made in between is picked
                        // up.
                        val selectedModeByteValue = nfcModes[_selectedMode.value]
                        // Store the chosen mode on the keypad, then reboot it so the change takes effect
                        keyturnerService.requestKeypadConfig(getActorAuthorization(), getKeypadAuthorizationOrFail(), true)
                            .ignoreElement()
                            .andThen(Completable.fromAction {
                                // This runs only when the chain reaches it, after
                                // requestKeypadConfig completes. The updateKeypadConfig,
                                // updateKeypad and clearKeypadData calls below are made while the
                                // chain is built. Whether they read nfcMode at that point or on
                                // subscription depends on their own code.
                                getKeypadAuthorizationOrFail().nfcMode = selectedModeByteValue.value
                            })
                            .andThen(
                                keyturnerService.updateKeypadConfig(
                                    getActorAuthorization(),
                                    getKeypadAuthorizationOrFail(),
                                    securityPin,
                                    false
                                )
                            )
                            .andThen(keypadService.updateKeypad(getKeypadAuthorizationOrFail()))
                            .andThen(
                                keypadService.clearKeypadData(getKeypadAuthorizationOrFail()).doOnError {
                                    // Only a failure of the final clearKeypadData step shows this
                                    // dialog, and it offers to continue to the chosen mode's next
                                    // screen. The error still propagates, but onFailure below
                                    // leaves this dialog in place.
                                    clearStepFailed = true
                                    showErrorDialog(
                                        ErrorDialogData(
                                            title = ResourceIds14.Dp,
                                            message = ResourceIds14.Gp,
                                            positiveButtonText = ResourceIds14.Wz,
                                            positiveAction = {
                                                navigateToSelectedMode()
                                            },
                                            dismissAction = {
                                                navigateToSelectedMode()
                                            }
                                        )
                                    )
                                }
                            )
                    }
                    .await()
            }.onSuccess {
                // Reached only if every step, including clearKeypadData, completed.
                _nfcEnabled.emit(false)
                navigateToSelectedMode()
            }.onFailure { t ->
                _nfcEnabled.emit(false)
                // The clear-step dialog is already showing, so neither dialog below replaces it.
                if (clearStepFailed) return@onFailure
                // Error code 35 gets a single-button dialog with no retry. Both of its actions
                // close it and go back through onBackPressedAction.
                if (t is ResultException && t.code == 35) {
                    showErrorDialog(
                        ErrorDialogData(
                            title = ResourceIds14.vm,
                            message = ResourceIds14.um,
                            positiveButtonText = ResourceIds14.pi,
                            positiveAction = {
                                showErrorDialog(null)
                                onBackPressedAction()
                            },
                            dismissAction = {
                                showErrorDialog(null)
                                onBackPressedAction()
                            }
                        )
                    )
                } else {
                    // Any other failure offers a retry that calls saveNfcMode again from the sync
                    // step, or going back; dismissing counts as going back.
                    showErrorDialog(
                        ErrorDialogData(
                            title = ResourceIds14.tm,
                            message = ResourceIds14.sm,
                            positiveButtonText = ResourceIds14.oN,
                            negativeButtonText = ResourceIds14.HG,
                            positiveAction = {
                                showErrorDialog(null)
                                saveNfcMode()
                            },
                            negativeAction = {
                                showErrorDialog(null)
                                onBackPressedAction()
                            },
                            dismissAction = {
                                showErrorDialog(null)
                                onBackPressedAction()
                            }
                        )
                    )
                }
            }
        }
    }

    fun setScreenName(name: String) {
        screenName = name
    }

    /**
     * Passing null closes the dialog; the flow is a StateFlow, so the UI sees only the latest
     * value.
     */
    fun showErrorDialog(dialogData: ErrorDialogData?) {
        viewModelScope.launch {
            _errorDialog.emit(dialogData)
        }
    }

    /**
     * Back handling keys on the name the UI last passed to setScreenName. From the mode options it
     * clears keypad data and finishes, from the intro it pops one screen, and anywhere else it
     * finishes.
     */
    fun handleScreenBack() {
        when (screenName) {
            ScreenType.NFC_MODE_OPTIONS.name -> {
                rebootKeypadAndFinish()
                return
            }

            ScreenType.GENERAL_INTRO.name -> {
                popBackStack()
                return
            }

            else -> {
                finish()
                return
            }
        }
    }

    /**
     * Must run before any screen is shown. KEYPAD_NFC_UPSELLING publishes only the upselling
     * screen and stores no authorizations or pin. After that path, methods that need those values
     * throw or reach their failure branch.
     */
    fun initialize(
        actorAuthorization: Authorization?,
        actorSecurityPin: Int,
        keypadAuthorization: DeviceInfo3?,
        callAction: Screen
    ) {
        this.callAction = callAction
        // Everything after callAction, including storing the authorizations, runs on the IO
        // dispatcher, so those values may not be set when initialize returns.
        viewModelScope.launch(ioDispatcher) {
            if (callAction == Screen.KEYPAD_NFC_UPSELLING) {
                _screens.emit(
                    listOf(
                        TapToUnlockScreenData(
                            screenName = ScreenType.KEYPAD_NFC_UPSELLING,
                            screenData = createNfcUpsellingScreen(),
                            showMenu = true,
                            infoArticleId = 40777508241297
                        )
                    )
                )
            } else {
                this@Keypad2TapToUnlockViewModel.keypadAuthorization = keypadAuthorization
                this@Keypad2TapToUnlockViewModel.actorAuthorization = actorAuthorization
                this@Keypad2TapToUnlockViewModel.securityPin = actorSecurityPin
                val currentMode = keypadAuthorization?.nfcMode
                // Finds the list position whose mode value equals the keypad's stored one. A null
                // or unmatched stored mode gives -1, and the steps below pass that on unchanged.
                val selectedIndex = nfcModes.indexOfFirst { it.value?.toInt() == currentMode?.toInt() }
                    // Off can be chosen only where its card is shown; elsewhere the app mode is used.
                    .let {
                        // Example: the stored mode is Off, which is index 2. With callAction
                        // KEYPAD_SETTINGS it becomes 0, while TAP_TO_UNLOCK_SETTINGS keeps 2
                        // because its option list includes the Off card.
                        if (callAction != Screen.TAP_TO_UNLOCK_SETTINGS && nfcModes.getOrNull(it) == NfcMode.NFC_MODE_OFF) {
                            nfcModes.indexOf(NfcMode.NFC_MODE_NUKI_APP)
                        } else {
                            it
                        }
                    }
                if (callAction == Screen.KEYPAD_SETTINGS) {
                    // Settings reflect the keypad's current mode, even without Matter
                    // support, unless that mode is Off.
                    _selectedMode.emit(selectedIndex)
                } else if (FeatureFlags.isMatterSupportEnabled()) {
                    _selectedMode.emit(selectedIndex)
                } else {
                    // Without Matter support the second card is built disabled, and callers other
                    // than KEYPAD_SETTINGS start on index 0.
                    _selectedMode.emit(nfcModes.indexOf(NfcMode.NFC_MODE_NUKI_APP))
                }

                val generalIntro = TapToUnlockScreenData(
                    screenName = ScreenType.GENERAL_INTRO,
                    screenData = createGeneralIntroScreen()
                )
                // The menu shows only when the flow is entered from tap-to-unlock settings, and
                // the options' content also depends on callAction.
                val nfcModeOptions = TapToUnlockScreenData(
                    screenName = ScreenType.NFC_MODE_OPTIONS,
                    screenData = createNfcModeOptionsScreen(callAction),
                    showMenu = callAction == Screen.TAP_TO_UNLOCK_SETTINGS,
                    infoArticleId = 40777508241297
                )
                val nukiAppInstructions = TapToUnlockScreenData(
                    screenName = ScreenType.NFC_NUKI_APP_MODE_INSTRUCTIONS,
                    screenData = createNfcNukiAppScreen(callAction),
                    showMenu = true,
                    infoArticleId = 34963391790097
                )
                // createSmartHomeModeScreen reads actorAuthorization here, so a null actor
                // authorization throws before any screens are emitted.
                val smartHomeInstructions = TapToUnlockScreenData(
                    screenName = ScreenType.NFC_NUKI_SMART_HOME_MODE_INSTRUCTIONS,
                    screenData = createSmartHomeModeScreen()
                )
                // Settings callers get three screens without the intro; all other callers get
                // four, starting with the intro.
                _screens.emit(
                    if (callAction == Screen.TAP_TO_UNLOCK_SETTINGS) {
                        listOf(nfcModeOptions, nukiAppInstructions, smartHomeInstructions)
                    } else {
                        listOf(generalIntro, nfcModeOptions, nukiAppInstructions, smartHomeInstructions)
                    }
                )
            }
        }
    }

    /**
     * The intro's only button navigates to the mode options with default NavOptions.
     */
    fun createGeneralIntroScreen(): ScreenData3 {
        return InfoScreenData(
            title = TextResource(
                resId = ResourceIds14.bL
            ),
            subtitle = TextResource(
                resId = ResourceIds14.aL
            ),
            image = ImageBlock(
                videoResId = RawResources.P,
                loop = false
            ),
            contentTop = true,
            buttonState = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(
                        resId = ResourceIds14.PJ
                    ),
                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    onClick = {
                        navigate(ScreenType.NFC_MODE_OPTIONS)
                    }
                )
            )
        )
    }

    /**
     * The HTML subtitle's link opens a help article by id, and the button opens an external link
     * given as a string resource; nothing here touches the keypad.
     */
    fun createNfcUpsellingScreen(): ScreenData3 {
        return InfoScreenData(
            title = TextResource(
                resId = ResourceIds14.cL
            ),
            subtitle = TextResource(
                resId = ResourceIds14.Mm,
                isHtml = true
            ),
            onLinkAction = {
                openZendeskArticle(34963391790097)
            },
            image = ImageBlock(
                videoResId = RawResources.P,
                loop = false
            ),
            contentTop = true,
            buttonState = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(
                        resId = ResourceIds14.r8
                    ),
                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    onClick = {
                        openExternalLink(
                            TextResource(resId = ResourceIds14.s8)
                        )
                    }
                )
            )
        )
    }

    /**
     * The Off card and the settings subtitle appear only for TAP_TO_UNLOCK_SETTINGS, where the
     * title is null. listOfNotNull drops the missing Off card, so setup callers see two cards at
     * indexes 0 and 1, and settings callers see three that match nfcModes 0 to 2.
     */
    fun createNfcModeOptionsScreen(callAction: Screen): ScreenData3 {
        val showOffOption = callAction == Screen.TAP_TO_UNLOCK_SETTINGS

        return NfcModeOptionsData(
            title = if (showOffOption) {
                null
            } else {
                TextResource(
                    resId = ResourceIds14.ay
                )
            },
            subtitle = if (showOffOption) {
                TextResource(
                    resId = ResourceIds14.Zx
                )
            } else {
                TextResource(
                    resId = ResourceIds14.Yx
                )
            },
            options = listOfNotNull(
                NfcModeOptionCardData(
                    title = TextResource(
                        resId = ResourceIds14.Qx
                    ),
                    label = TextResource(
                        resId = ResourceIds14.Px
                    ),
                    description = TextResource(
                        resId = ResourceIds14.Ox
                    ),
                    icon = ImageComponent(
                        imageRes = ResourceIds3.Z1
                    )
                ),
                if (FeatureFlags.isMatterSupportEnabled()) {
                    // With Matter support the second card can be selected. Without it, the card
                    // keeps the same title but gets another label, description and icon, and
                    // enabled is false.
                    NfcModeOptionCardData(
                        title = TextResource(
                            resId = ResourceIds14.Xx
                        ),
                        label = TextResource(
                            resId = ResourceIds14.Ux,
                            isHtml = true
                        ),
                        description = TextResource(
                            resId = ResourceIds14.Tx
                        ),
                        icon = ImageComponent(
                            imageRes = ResourceIds3.b2
                        )
                    )
                } else {
                    NfcModeOptionCardData(
                        title = TextResource(
                            resId = ResourceIds14.Xx
                        ),
                        label = TextResource(
                            resId = ResourceIds14.Wx,
                            isHtml = true
                        ),
                        description = TextResource(
                            resId = ResourceIds14.Vx
                        ),
                        icon = ImageComponent(
                            imageRes = ResourceIds3.Y1
                        ),
                        enabled = false
                    )
                },
                if (showOffOption) {
                    NfcModeOptionCardData(
                        title = TextResource(
                            resId = ResourceIds14.Rx
                        ),
                        label = TextResource(
                            resId = ResourceIds14.Sx,
                            isHtml = true
                        ),
                        description = null,
                        icon = ImageComponent(
                            imageRes = ResourceIds3.a2
                        )
                    )
                } else {
                    null
                }
            ),
            buttonState = ButtonsData(
                secondary = ButtonResource(
                    text = TextResource(
                        resId = ResourceIds14.t9
                    ),
                    onClick = {
                        openZendeskArticle(4077599491739)
                    }
                ),
                primary = ButtonResource(
                    text = TextResource(
                        resId = ResourceIds14.i8
                    ),
                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    onClick = {
                        saveNfcMode()
                    }
                )
            ),
            onOptionSelect = {
                onOptionSelected(it)
            }
        )
    }

    /**
     * The finish button reports a different success action to the activity, depending on whether
     * the flow began in tap-to-unlock settings.
     */
    fun createNfcNukiAppScreen(callAction: Screen): ScreenData3 {
        return ImageListScreenData(
            title = TextResource(
                resId = ResourceIds14.qm
            ),
            options = listOf(
                TextResource(
                    resId = ResourceIds14.om
                ),
                TextResource(
                    resId = ResourceIds14.pm
                )
            ),
            image = ImageBlock(
                videoResId = RawResources.f
            ),
            bottomPrimaryButton = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(
                        resId = ResourceIds14.j8
                    ),
                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    onClick = {
                        if (callAction == Screen.TAP_TO_UNLOCK_SETTINGS) {
                            navigateInActivity(ViewAction.TAP_TO_UNLOCK_SETTINGS_NUKI_MODE_SUCCESS)
                        } else {
                            navigateInActivity(ViewAction.TAP_TO_UNLOCK_SETUP_SUCCESS)
                        }
                    }
                )
            )
        )
    }

    /**
     * Reads actorAuthorization right away, so it must run after initialize stores one. deviceType
     * 4 switches the title, subtitle, first step and primary button together. That branch opens
     * another app by package name and store URL and then finishes; the other branch starts Matter
     * setup with the actor's id and pin.
     */
    fun createSmartHomeModeScreen(): ScreenData3 {
        val isSmartThings = getActorAuthorization().deviceType == 4
        val primaryButton = if (isSmartThings) {
            ButtonResource(
                text = TextResource(
                    resId = ResourceIds14.k8
                ),
                style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                onClick = {
                    openApp(
                        "com.samsung.android.oneconnect",
                        "https://play.google.com/store/apps/details?id=com.samsung.android.oneconnect"
                    )
                    finish()
                }
            )
        } else {
            ButtonResource(
                text = TextResource(
                    resId = ResourceIds14.R8
                ),
                style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                onClick = {
                    openMatterSetupFlow()
                }
            )
        }
        // The illustration, steps title, second step, info card and help button are the same in
        // both branches.
        return UnlockSetupScreenData(
            title = TextResource(
                resId = if (isSmartThings) {
                    ResourceIds14.Em
                } else {
                    ResourceIds14.Hm
                }
            ),
            subtitle = TextResource(
                resId = if (isSmartThings) {
                    ResourceIds14.Dm
                } else {
                    ResourceIds14.Gm
                }
            ),
            illustration = Illustration(
                image = ResourceIds3.s1,
                title = TextResource(
                    resId = ResourceIds14.Am
                ),
                description = TextResource(
                    resId = ResourceIds14.zm,
                    isHtml = true
                )
            ),
            stepsTitle = TextResource(
                resId = ResourceIds14.Jm
            ),
            steps = listOf(
                TextResource(
                    resId = if (isSmartThings) {
                        ResourceIds14.Cm
                    } else {
                        ResourceIds14.Fm
                    }
                ),
                TextResource(
                    resId = ResourceIds14.Im
                )
            ),
            infoCard = InfoCard(
                ResourceIds3.J2,
                32.toDp(),
                ResourceIds14.Lm,
                NukiColors.primary(),
                18.toDp(),
                TextResource(resId = ResourceIds14.Lm),
                TextResource(resId = ResourceIds14.Km),
                null
            ),
            buttonState = ButtonsData(
                secondary = ButtonResource(
                    text = TextResource(
                        resId = ResourceIds14.Bm
                    ),
                    onClick = {
                        openZendeskArticle(34963351511057)
                    }
                ),
                primary = primaryButton
            )
        )
    }

    /**
     * Throws NullPointerException when initialize stored no actor authorization, including after
     * the upselling path.
     */
    fun getActorAuthorization(): Authorization {
        return actorAuthorization!!
    }

    /**
     * These names serve as navigation routes through navigate and as keys compared in
     * handleScreenBack, so renaming a constant changes both.
     */
    enum class ScreenType {
        GENERAL_INTRO,
        NFC_MODE_OPTIONS,
        NFC_NUKI_APP_MODE_INSTRUCTIONS,
        NFC_NUKI_SMART_HOME_MODE_INSTRUCTIONS,
        KEYPAD_NFC_UPSELLING
    }

    /**
     * One entry of the screens list; showMenu and infoArticleId are left to the UI, with no menu
     * and no article by default.
     */
    data class TapToUnlockScreenData(
        val screenName: ScreenType,
        val screenData: ScreenData3,
        val showMenu: Boolean = false,
        val infoArticleId: Long? = null
    )

    /**
     * Payload of matterSetup, built from the actor authorization's nukiId and the pin given to
     * initialize.
     */
    data class MatterSetupData(
        val nukiId: Int,
        val securityPin: Int
    )
}
