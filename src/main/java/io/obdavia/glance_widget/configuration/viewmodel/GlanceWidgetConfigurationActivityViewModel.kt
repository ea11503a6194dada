/*
 * Holds the editing state for one Glance app widget's configuration screen: the target device, the
 * action on each of its two buttons, and whether all actions need confirmation. The screen
 * observes StateFlows for the settings rows, the preview config, the open selector and a
 * confirmation flag, plus a loading flow and the closeEvent LiveData. Tapping a row runs its
 * lambda, which opens a selector whose options come from a builder chosen by the device's
 * Authorization2 type. Picking an option calls applyAction or selectNukiDevice, which change
 * actionState and then call refreshScreenState to re-emit preview, settings and selector. The host
 * must call setGlanceAppWidgetManager and then loadGlanceWidget before saveAndClose can write
 * anything.
 */
package io.obdavia.glance_widget.configuration.viewmodel

import io.obdavia.SelectionOption
import io.obdavia.ActionSetting
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.Event2
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import io.obdavia.GlanceWidgetUpdater
import androidx.lifecycle.MutableLiveData
import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.PlainText
import io.obdavia.ResourceIds
import io.obdavia.SelectionTarget
import io.obdavia.WidgetSettingItem
import kotlinx.coroutines.flow.StateFlow
import io.obdavia.SwitchSetting
import io.obdavia.TextResource
import io.obdavia.WidgetAction
import io.obdavia.WidgetConfig
import io.obdavia.WidgetConfigurationSelectorData
import io.obdavia.WidgetStateStore
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Store reads and flow emissions run in viewModelScope on ioDispatcher, so pending work is
 * cancelled when the ViewModel is cleared.
 */
class GlanceWidgetConfigurationActivityViewModel(private val ioDispatcher: CoroutineDispatcher) :
    BaseViewModel() {
    /**
     * Stays null until loadGlanceWidget resolves an id, and saveAndClose returns without saving
     * while it is null.
     */
    private var glanceWidget: GlanceId? = null

    /**
     * Set only through setGlanceAppWidgetManager; if loadGlanceWidget runs first, the safe call
     * leaves glanceWidget null.
     */
    private var glanceAppWidgetManager: GlanceAppWidgetManager? = null

    /**
     * -1 means no device is chosen, and generateSettingsForDevice then builds only the device row.
     */
    private var selectedNukiId = -1
    /**
     * The draft that saveAndClose writes to the widget; selectNukiDevice replaces it with a new
     * WidgetConfig, so action choices do not carry over from one device to another.
     */
    private var actionState = WidgetConfig(selectedNukiId)

    private val _confirmationState = MutableStateFlow(false)
    val confirmationState: StateFlow<Boolean>
        get() = _confirmationState
    private val _previewState = MutableStateFlow<WidgetConfig?>(null)
    val previewState: StateFlow<WidgetConfig?>
        get() = _previewState
    private val _settingsState = MutableStateFlow<ArrayList<WidgetSettingItem>>(arrayListOf())
    val settingsState: StateFlow<ArrayList<WidgetSettingItem>>
        get() = _settingsState
    private val _selectorState = MutableStateFlow<WidgetConfigurationSelectorData?>(null)
    val selectorState: StateFlow<WidgetConfigurationSelectorData?>
        get() = _selectorState
    /**
     * Fired with -1 after saving; postValue is used because it is sent from an ioDispatcher
     * coroutine rather than the main thread.
     */
    val closeEvent = MutableLiveData<Event2<Int>>()
    private val _loading = MutableStateFlow(false)
    /** True while the configuration is being saved to the widget. */
    val loading: StateFlow<Boolean>
        get() = _loading

    init {
        viewModelScope.launch(ioDispatcher) {
            // Emitted before any device is chosen, so the list first holds only the device row
            // until a selection triggers refreshScreenState.
            _settingsState.emit(generateSettingsForDevice())
            _confirmationState.emit(AuthorizationStore.isEmpty2())
            if (selectedNukiId == -1) {
                //Select the first device, favorites first.
                val device = AuthorizationStore.getAllSorted(true).firstOrNull()
                if (device != null) {
                    val nukiId = device.nukiId
                    // Only positive ids are picked automatically; otherwise the screen waits for
                    // the user to choose.
                    if (nukiId > 0) {
                        // Checked again on the main thread, where a device may have been chosen meanwhile.
                        viewModelScope.launch {
                            if (selectedNukiId == -1) {
                                selectNukiDevice(nukiId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits the same null that refreshScreenState sends after each pick, which hides the selector.
     */
    fun closeSelector() {
        viewModelScope.launch(ioDispatcher) {
            _selectorState.emit(null)
        }
    }

    /**
     * Builds the rows the screen renders, each with a click lambda. With no device there is one
     * row; otherwise there are four: device, left action, right action, confirmation switch.
     */
    private suspend fun generateSettingsForDevice(): ArrayList<WidgetSettingItem> = withContext(ioDispatcher) {
        if (selectedNukiId == -1) {
            return@withContext arrayListOf<WidgetSettingItem>(
                ActionSetting(
                    TextResource(ResourceIds.deviceLabel),
                    TextResource(ResourceIds.noDeviceSelectedLabel),
                ) {
                    // Called with -1 here, so the device list opens with no entry marked as
                    // picked.
                    showNukiDeviceSelection(selectedNukiId)
                },
            )
        }
        val items = arrayListOf<WidgetSettingItem>()
        val deviceName = AuthorizationStore.getById(selectedNukiId).localNameOrNameIfNull
        items.add(
            ActionSetting(
                TextResource(ResourceIds.deviceLabel),
                PlainText(deviceName),
            ) {
                showNukiDeviceSelection(selectedNukiId)
            },
        )

        val leftLabel = actionState.leftAction.getActionNameRes(selectedNukiId)
        val leftAction = TextResource(leftLabel)
        items.add(
            ActionSetting(
                TextResource(ResourceIds.leftActionLabel),
                leftAction,
            ) {
                showActionLeftSelection(selectedNukiId)
            },
        )

        val rightLabel = actionState.rightAction.getActionNameRes(selectedNukiId)
        val rightAction = TextResource(rightLabel)
        items.add(
            ActionSetting(
                TextResource(ResourceIds.rightActionLabel),
                rightAction,
            ) {
                showActionRightSelection(selectedNukiId)
            },
        )

        items.add(
            SwitchSetting(
                TextResource(ResourceIds.confirmAllActionsLabel),
                actionState.allActionsConfirmation,
            ) {
                // The lambda reads actionState when tapped, not when the row was built, so it
                // flips the current value even if the rendered list is stale.
                setAllActionsConfirmation(!actionState.allActionsConfirmation)
            },
        )

        return@withContext items
    }

    /**
     * Always offers exactly two options, OPEN then NONE, each marked picked when it equals the
     * button's current action.
     */
    private fun buildDeviceActionList(type: SelectionTarget): ArrayList<SelectionOption> {
        // For any other target, such as NUKI_DEVICE, activeAction is null and no option is marked
        // picked.
        val activeAction = when (type) {
            SelectionTarget.ACTION_LEFT -> actionState.leftAction
            SelectionTarget.ACTION_RIGHT -> actionState.rightAction
            else -> null
        }

        val openAction = WidgetAction.OPEN
        val openItem = SelectionOption(
            TextResource(openAction.getActionNameRes(selectedNukiId)),
            openAction.getActionIconRes(selectedNukiId),
            activeAction == openAction,
        ) {
            applyAction(WidgetAction.OPEN, type)
        }

        val noneAction = WidgetAction.NONE
        val noneItem = SelectionOption(
            TextResource(noneAction.getActionNameRes(selectedNukiId)),
            noneAction.getActionIconRes(selectedNukiId),
            activeAction == noneAction,
        ) {
            applyAction(WidgetAction.NONE, type)
        }

        return arrayListOf(openItem, noneItem)
    }

    /**
     * The options depend on openMode. OPEN_ONLY gives OPEN and NONE, RTO_ONLY gives RING_TO_OPEN
     * and NONE, and any other mode gives all three. A device that is not a LockAuthorization
     * yields an empty list, so the selector opens with no choices.
     */
    private fun buildOpenOnlyActions(type: SelectionTarget): ArrayList<SelectionOption> {
        val actions = arrayListOf<SelectionOption>()
        val activeAction = when (type) {
            SelectionTarget.ACTION_LEFT -> actionState.leftAction
            SelectionTarget.ACTION_RIGHT -> actionState.rightAction
            else -> null
        }

        // The device is created again from the factory here, not passed in by the caller.
        when (val device = Authorization2.factory.create(selectedNukiId)) {
            is Authorization2.LockAuthorization -> {
                when (device.openMode) {
                    Authorization2.LockAuthorization.OpenMode.OPEN_ONLY -> {
                        val openItem = SelectionOption(
                            TextResource(WidgetAction.OPEN.getActionNameRes(selectedNukiId)),
                            WidgetAction.OPEN.getActionIconRes(selectedNukiId),
                            activeAction == WidgetAction.OPEN,
                        ) { applyAction(WidgetAction.OPEN, type) }
                        actions.add(openItem)

                        val noneItem = SelectionOption(
                            TextResource(WidgetAction.NONE.getActionNameRes(selectedNukiId)),
                            WidgetAction.NONE.getActionIconRes(selectedNukiId),
                            activeAction == WidgetAction.NONE,
                        ) { applyAction(WidgetAction.NONE, type) }
                        actions.add(noneItem)
                    }


                    Authorization2.LockAuthorization.OpenMode.RTO_ONLY -> {
                        val rtoItem = SelectionOption(
                            TextResource(WidgetAction.RING_TO_OPEN.getActionNameRes(selectedNukiId)),
                            WidgetAction.RING_TO_OPEN.getActionIconRes(selectedNukiId),
                            activeAction == WidgetAction.RING_TO_OPEN,
                        ) { applyAction(WidgetAction.RING_TO_OPEN, type) }

                        actions.add(rtoItem)
                        val noneItem = SelectionOption(
                            TextResource(WidgetAction.NONE.getActionNameRes(selectedNukiId)),
                            WidgetAction.NONE.getActionIconRes(selectedNukiId),
                            activeAction == WidgetAction.NONE,
                        ) { applyAction(WidgetAction.NONE, type) }
                        actions.add(noneItem)
                    }

                    else -> {
                        val openItem = SelectionOption(
                            TextResource(WidgetAction.OPEN.getActionNameRes(selectedNukiId)),
                            WidgetAction.OPEN.getActionIconRes(selectedNukiId),
                            activeAction == WidgetAction.OPEN,
                        ) { applyAction(WidgetAction.OPEN, type) }
                        actions.add(openItem)
                        val rtoItem = SelectionOption(
                            TextResource(WidgetAction.RING_TO_OPEN.getActionNameRes(selectedNukiId)),
                            WidgetAction.RING_TO_OPEN.getActionIconRes(selectedNukiId),
                            activeAction == WidgetAction.RING_TO_OPEN,
                        ) { applyAction(WidgetAction.RING_TO_OPEN, type) }
                        actions.add(rtoItem)

                        val noneItem = SelectionOption(
                            TextResource(WidgetAction.NONE.getActionNameRes(selectedNukiId)),
                            WidgetAction.NONE.getActionIconRes(selectedNukiId),
                            activeAction == WidgetAction.NONE,
                        ) { applyAction(WidgetAction.NONE, type) }
                        actions.add(noneItem)
                    }
                }
            }

            else -> {
                //no-op
            }
        }

        return actions
    }

    /**
     * Builds four or five options in a fixed order: UNLOCK, LOCK, OPEN when allowed, LOCK_AND_GO,
     * NONE.
     */
    private fun buildKeypadLockActions(type: SelectionTarget): ArrayList<SelectionOption> {
        val device = Authorization2.factory.create(selectedNukiId)
        val activeAction = when (type) {
            SelectionTarget.ACTION_LEFT -> actionState.leftAction
            SelectionTarget.ACTION_RIGHT -> actionState.rightAction
            else -> null
        }

        val options = arrayListOf<SelectionOption>()
        val unlockActionItem = SelectionOption(
            TextResource(WidgetAction.UNLOCK.getActionNameRes(selectedNukiId)),
            WidgetAction.UNLOCK.getActionIconRes(selectedNukiId),
            activeAction == WidgetAction.UNLOCK,
        ) { applyAction(WidgetAction.UNLOCK, type) }
        options.add(unlockActionItem)

        val lockActionItem = SelectionOption(
            TextResource(WidgetAction.LOCK.getActionNameRes(selectedNukiId)),
            WidgetAction.LOCK.getActionIconRes(selectedNukiId),
            activeAction == WidgetAction.LOCK,
        ) { applyAction(WidgetAction.LOCK, type) }
        options.add(lockActionItem)

        // OPEN appears only for a ModernAuthorization whose notUsDeadbolt is false. For example,
        // notUsDeadbolt true leaves four options and no OPEN.
        if (device is Authorization2.ModernAuthorization && !device.notUsDeadbolt) {
            val openActionItem = SelectionOption(
                TextResource(WidgetAction.OPEN.getActionNameRes(selectedNukiId)),
                WidgetAction.OPEN.getActionIconRes(selectedNukiId),
                activeAction == WidgetAction.OPEN,
            ) { applyAction(WidgetAction.OPEN, type) }
            options.add(openActionItem)
        }

        val lockAndGoItem = SelectionOption(
            TextResource(WidgetAction.LOCK_AND_GO.getActionNameRes(selectedNukiId)),
            WidgetAction.LOCK_AND_GO.getActionIconRes(selectedNukiId),
            activeAction == WidgetAction.LOCK_AND_GO,
        ) { applyAction(WidgetAction.LOCK_AND_GO, type) }
        options.add(lockAndGoItem)

        val noneItem = SelectionOption(
            TextResource(WidgetAction.NONE.getActionNameRes(selectedNukiId)),
            WidgetAction.NONE.getActionIconRes(selectedNukiId),
            activeAction == WidgetAction.NONE,
        ) {
            applyAction(WidgetAction.NONE, type)
        }
        options.add(noneItem)

        return options
    }

    /**
     * Unlike the keypad builder, this always returns all five options, OPEN included, with no
     * check on the device.
     */
    private fun buildUnlockLockActions(type: SelectionTarget): ArrayList<SelectionOption> {
        val activeAction = when (type) {
            SelectionTarget.ACTION_LEFT -> actionState.leftAction
            SelectionTarget.ACTION_RIGHT -> actionState.rightAction
            else -> null
        }

        val options = arrayListOf<SelectionOption>()
        val unlockActionItem = SelectionOption(
            TextResource(WidgetAction.UNLOCK.getActionNameRes(selectedNukiId)),
            WidgetAction.UNLOCK.getActionIconRes(selectedNukiId),
            activeAction == WidgetAction.UNLOCK,
        ) { applyAction(WidgetAction.UNLOCK, type) }
        options.add(unlockActionItem)

        val lockActionItem = SelectionOption(
            TextResource(WidgetAction.LOCK.getActionNameRes(selectedNukiId)),
            WidgetAction.LOCK.getActionIconRes(selectedNukiId),
            activeAction == WidgetAction.LOCK,
        ) { applyAction(WidgetAction.LOCK, type) }
        options.add(lockActionItem)

        val openActionItem = SelectionOption(
            TextResource(WidgetAction.OPEN.getActionNameRes(selectedNukiId)),
            WidgetAction.OPEN.getActionIconRes(selectedNukiId),
            activeAction == WidgetAction.OPEN,
        ) { applyAction(WidgetAction.OPEN, type) }
        options.add(openActionItem)

        val lockAndGoItem = SelectionOption(
            TextResource(WidgetAction.LOCK_AND_GO.getActionNameRes(selectedNukiId)),
            WidgetAction.LOCK_AND_GO.getActionIconRes(selectedNukiId),
            activeAction == WidgetAction.LOCK_AND_GO,
        ) { applyAction(WidgetAction.LOCK_AND_GO, type) }
        options.add(lockAndGoItem)

        val noneItem = SelectionOption(
            TextResource(WidgetAction.NONE.getActionNameRes(selectedNukiId)),
            WidgetAction.NONE.getActionIconRes(selectedNukiId),
            activeAction == WidgetAction.NONE,
        ) { applyAction(WidgetAction.NONE, type) }
        options.add(noneItem)

        return options
    }

    /**
     * Does nothing until loadGlanceWidget has resolved a widget id; the current actionState is
     * passed to the updater as is.
     */
    fun saveAndClose(updater: GlanceWidgetUpdater) {
        viewModelScope.launch(ioDispatcher) {
            val widget = glanceWidget ?: return@launch

            // Loading is raised before reconfigureWidget, and closeEvent is posted only after that
            // call returns, so the screen closes after the update.
            _loading.emit(true)
            updater.reconfigureWidget(widget, actionState)
            closeEvent.postValue(Event2(-1))
        }
    }

    /**
     * Only the side named by type changes. For example, ACTION_LEFT with OPEN sets leftAction to
     * OPEN and leaves rightAction as it was; NUKI_DEVICE changes neither and only refreshes.
     */
    private fun applyAction(action: WidgetAction, type: SelectionTarget) {
        actionState.leftAction = if (type == SelectionTarget.ACTION_LEFT) action else
            actionState.leftAction
        actionState.rightAction = if (type == SelectionTarget.ACTION_RIGHT) action else
            actionState.rightAction
        refreshScreenState()
    }

    private fun setAllActionsConfirmation(isSet: Boolean) {
        actionState.allActionsConfirmation = isSet
        refreshScreenState()
    }

    /**
     * Restores a saved configuration. The device id is stored as a Long and narrowed to Int here.
     */
    fun loadWidgetPreferences(widgetPreferences: MutablePreferences) {
        val actionNukiId = widgetPreferences[WidgetStateStore.nukiIdKey]?.toInt()
        // With no saved id, whatever init chose automatically is left in place.
        if (actionNukiId == null) {
            return
        }

        //Nuki id might not exists any more check it first
        val device = AuthorizationStore.getById(actionNukiId)
        // The fallback writes its id back into the passed preferences, taking the first of
        // getAll(false), or -1 when the store has no devices. The early return skips reading the
        // stored actions, so the new device keeps WidgetConfig's defaults.
        if (device == null) {
            val newDefaultDevice =
                AuthorizationStore.getAll(false).firstOrNull()?.nukiId ?: -1
            widgetPreferences[WidgetStateStore.nukiIdKey] =
                newDefaultDevice.toLong()
            selectNukiDevice(newDefaultDevice)
            return
        }

        // Must come before the action reads below, because selectNukiDevice replaces actionState
        // with a new WidgetConfig and would discard actions loaded earlier.
        selectNukiDevice(actionNukiId)

        val leftAction = widgetPreferences[WidgetStateStore.leftActionKey]
        // A stored value that matches no entry's value falls back to UNLOCK on the left and to
        // LOCK on the right.
        actionState.leftAction =
            WidgetAction.entries.firstOrNull { it.value == leftAction }
                ?: WidgetAction.UNLOCK

        val rightAction = widgetPreferences[WidgetStateStore.rightActionKey]
        actionState.rightAction =
            WidgetAction.entries.firstOrNull { it.value == rightAction }
                ?: WidgetAction.LOCK

        // A missing key means confirmation is off.
        actionState.allActionsConfirmation = widgetPreferences[WidgetStateStore.confirmAllActionsKey] ?: false
        refreshScreenState()
    }

    fun loadGlanceWidget(appWidgetId: Int) {
        // Yields null when no manager is set, which keeps saveAndClose from saving.
        glanceWidget = glanceAppWidgetManager?.getGlanceIdBy(appWidgetId)
    }

    fun setGlanceAppWidgetManager(glanceAppWidgetManager: GlanceAppWidgetManager) {
        this.glanceAppWidgetManager = glanceAppWidgetManager
    }

    /**
     * Reached from init, from the device selector's options and from loadWidgetPreferences;
     * resetting actionState here discards earlier action picks.
     */
    fun selectNukiDevice(nukiId: Int) {
        selectedNukiId = nukiId
        actionState = WidgetConfig(nukiId)
        refreshScreenState()
    }

    /**
     * The when takes the first type that matches, so a device matching several branches gets the
     * earlier builder; any unmatched type opens an empty selector.
     */
    private fun showActionLeftSelection(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            val options = when (Authorization2.factory.create(nukiId)) {
                is Authorization2.ModernAuthorization -> {
                    buildKeypadLockActions(SelectionTarget.ACTION_LEFT)
                }

                is Authorization2.TimedBaseAuthorization -> {
                    buildUnlockLockActions(SelectionTarget.ACTION_LEFT)
                }

                is Authorization2.LockAuthorization -> {
                    buildOpenOnlyActions(SelectionTarget.ACTION_LEFT)
                }

                is Authorization2.ConfigurableAuthorization -> {
                    buildDeviceActionList(SelectionTarget.ACTION_LEFT)
                }

                else -> {
                    arrayListOf()
                }
            }


            _selectorState.emit(
                WidgetConfigurationSelectorData(
                    TextResource(ResourceIds.leftActionLabel),
                    SelectionTarget.ACTION_LEFT,
                    options,
                ),
            )
        }
    }

    /**
     * Same dispatch as the left side, but options are built against ACTION_RIGHT and labelled with
     * rightActionLabel.
     */
    private fun showActionRightSelection(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            val options = when (Authorization2.factory.create(nukiId)) {
                is Authorization2.ModernAuthorization -> {
                    buildKeypadLockActions(SelectionTarget.ACTION_RIGHT)
                }

                is Authorization2.TimedBaseAuthorization -> {
                    buildUnlockLockActions(SelectionTarget.ACTION_RIGHT)
                }

                is Authorization2.LockAuthorization -> {
                    buildOpenOnlyActions(SelectionTarget.ACTION_RIGHT)
                }

                is Authorization2.ConfigurableAuthorization -> {
                    buildDeviceActionList(SelectionTarget.ACTION_RIGHT)
                }

                else -> {
                    arrayListOf()
                }
            }

            _selectorState.emit(
                WidgetConfigurationSelectorData(
                    TextResource(ResourceIds.rightActionLabel),
                    SelectionTarget.ACTION_RIGHT,
                    options,
                ),
            )
        }
    }

    /**
     * Lists every device from getAll(false) without icons and marks the one whose id equals
     * nukiId. Picking one calls selectNukiDevice, which resets that device's actions.
     */
    private fun showNukiDeviceSelection(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            val deviceList = AuthorizationStore.getAll(false).map { device ->
                val deviceName = device.localNameOrNameIfNull

                val isPicked = device.nukiId == nukiId
                return@map SelectionOption(PlainText(deviceName), null, isPicked) {
                    selectNukiDevice(device.nukiId)
                }
            }

            _selectorState.emit(
                WidgetConfigurationSelectorData(
                    TextResource(ResourceIds.deviceLabel),
                    SelectionTarget.NUKI_DEVICE,
                    deviceList,
                ),
            )
        }
    }

    /**
     * Called after every change, so the screen's flows follow actionState. Work runs in a new
     * coroutine, so the emitted values reflect state at the moment it runs, not at the call.
     */
    private fun refreshScreenState() {
        viewModelScope.launch(ioDispatcher) {
            // The preview is a new object carrying only the two actions, so allActionsConfirmation
            // is not shown there, and later changes to actionState do not alter an emitted
            // preview.
            _previewState.emit(WidgetConfig(selectedNukiId).apply {
                leftAction = actionState.leftAction
                rightAction = actionState.rightAction
            })
            _settingsState.emit(generateSettingsForDevice())
            // Clearing the selector here closes it after any pick, since every pick ends in this
            // method.
            _selectorState.emit(null)
        }
    }
}
