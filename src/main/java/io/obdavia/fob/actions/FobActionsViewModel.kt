/*
 * A view model that shows and edits the three press actions of one fob authorization. setData
 * loads the fob, and generateScreenData builds one row per PressType, with each row's subtitle
 * taken from getPressFobAction. Tapping a row calls choosePressFobAction, which emits a selector
 * dialog. A pick in that dialog reaches setPressFobAction, which writes and saves the value, sends
 * the config through the service for the authorization kind, and rebuilds the screen. The fob and
 * selectedOption fields are state shared by coroutines on ioDispatcher, and screenData and
 * dialogState publish the results.
 */
package io.obdavia.fob.actions

import androidx.lifecycle.viewModelScope

import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthRepository
import io.obdavia.AuthorizationStore
import io.obdavia.AdminSettingsViewModel
import io.obdavia.ActionItem
import io.obdavia.ActionSection
import io.obdavia.BaseViewModel
import io.obdavia.ChoiceOptions
import io.obdavia.DoorService
import io.obdavia.FobChoice
import io.obdavia.ExternalSelectorGroup
import io.obdavia.KeyturnerService
import io.obdavia.NukiDeviceApi
import io.obdavia.R
import io.obdavia.NoteSectionsFooterButtonsScreenData
import io.obdavia.ScreenData
import io.obdavia.SessionKey
import io.obdavia.TextResource

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FobActionsViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    val authRepo: AuthRepository,
    val keyturnerService: KeyturnerService,
    val doorService: DoorService,
    val openerService: NukiDeviceApi
) : BaseViewModel() {
    private val logger: Logger = TaggedLogger.getLogger(FobActionsViewModel::class.java, "ui")
    /**
     * Stays null until the first generateScreenData coroutine emits.
     */
    private val mutableScreenData = MutableStateFlow<ScreenData?>(null)
    val screenData = mutableScreenData.asStateFlow()
    /**
     * Moves to a selector in choosePressFobAction and to progress in setPressFobAction, then back
     * to idle on dismiss or when the save ends.
     */
    private val mutableDialogState = MutableStateFlow<AdminSettingsViewModel.DialogState>(AdminSettingsViewModel.DialogState.IdleDialogState)
    val dialogState = mutableDialogState.asStateFlow()

    /**
     * Null until setData finishes; while null, choosePressFobAction shows nothing and
     * getPressFobAction falls back to the first modern option.
     */
    private var fob: Authorization? = null
    /**
     * Set only by setData, from the fob's pin, when its argument is null; setPressFobAction
     * prefers it over the fob's pin as the keypad type.
     */
    private var selectedOption: SessionKey? = null

    /**
     * Runs before setData can load a fob, so the first screen shows the first modern option in
     * every row.
     */
    init {
        generateScreenData()
    }

    enum class PressType {
        ONE, TWO, THREE
    }

    fun choosePressFobAction(pressType: PressType) {
        viewModelScope.launch(ioDispatcher) {
            val currentFob = fob ?: return@launch
            // The authorization kind picks the option list; any other kind ends the coroutine
            // without a dialog.
            val options = when (Authorization2.factory.create(currentFob)) {
                is Authorization2.ModernAuthorization -> ChoiceOptions.forModern()
                is Authorization2.TimedBaseAuthorization -> ChoiceOptions.forTimed()
                is Authorization2.LockAuthorization -> ChoiceOptions.forLock()
                else -> return@launch
            }
            // The current setting for the slot as a byte; for example, TWO reads batteryCritical.
            val value = when (pressType) {
                PressType.ONE -> fob?.canUnlock()?.toByte()
                PressType.TWO -> fob?.batteryCritical()?.toByte()
                PressType.THREE -> fob?.flags()?.toByte()
            }
            // Null when nothing matches or value is null, which leaves the selector with no
            // preselected item.
            val selectedOption = options.firstOrNull { option ->
                value?.let { option.value() == value } ?: false
            }
            mutableDialogState.emit(
                AdminSettingsViewModel.DialogState.ExternalSelectorState(
                    ExternalSelectorGroup(items = options, selected = selectedOption) {
                        // Passes the same pressType, so the pick is written to the slot the row
                        // came from.
                        setPressFobAction(it, pressType)
                    }
                )
            )
        }
    }

    /**
     * Each call emits a whole new screen; the rows follow PressType order and read fob at the
     * moment getPressFobAction runs.
     */
    fun generateScreenData() {
        viewModelScope.launch(ioDispatcher) {
            val title = TextResource(R.string.funktion_choose_fob_action_title)
            val sections = arrayListOf(
                ActionSection(
                    null,
                    arrayListOf(
                        ActionItem(TextResource(R.string.funktion_fob_press_action_1_title), getPressFobAction(PressType.ONE).text) {
                            choosePressFobAction(PressType.ONE)
                        },
                        ActionItem(TextResource(R.string.funktion_fob_press_action_2_title), getPressFobAction(PressType.TWO).text) {
                            choosePressFobAction(PressType.TWO)
                        },
                        ActionItem(TextResource(R.string.funktion_fob_press_action_3_title), getPressFobAction(PressType.THREE).text) {
                            choosePressFobAction(PressType.THREE)
                        }
                    ),
                    footer = TextResource(R.string.funktion_fob_press_info)
                )
            )
            mutableScreenData.emit(NoteSectionsFooterButtonsScreenData(title, sections, null))
        }
    }

    /**
     * Uses the same lookup as choosePressFobAction but always yields an option: on any miss it
     * returns the first modern option, for example when a lock fob's byte matches no lock option.
     */
    suspend fun getPressFobAction(pressType: PressType) = withContext(ioDispatcher) {
        val value = when (pressType) {
            PressType.ONE -> fob?.canUnlock()?.toByte()
            PressType.TWO -> fob?.batteryCritical()?.toByte()
            PressType.THREE -> fob?.flags()?.toByte()
        }
        // Without a fob, or without a matching option, the first modern option is shown
        val currentFob = fob ?: return@withContext ChoiceOptions.forModern().first()
        val options = when (Authorization2.factory.create(currentFob)) {
            is Authorization2.ModernAuthorization -> ChoiceOptions.forModern()
            is Authorization2.TimedBaseAuthorization -> ChoiceOptions.forTimed()
            is Authorization2.LockAuthorization -> ChoiceOptions.forLock()
            else -> ChoiceOptions.forModern()
        }
        options.firstOrNull { option ->
            value?.let { option.value() == value } ?: false
        } ?: ChoiceOptions.forModern().first()
    }

    fun onDialogDismiss() {
        viewModelScope.launch(ioDispatcher) {
            mutableDialogState.emit(AdminSettingsViewModel.DialogState.IdleDialogState)
        }
    }

    /**
     * The blocking load runs on ioDispatcher, and the screen is rebuilt only after fob is set.
     */
    fun setData(nukiId: Int, selectedOption: SessionKey?) {
        viewModelScope.launch(ioDispatcher) {
            this@FobActionsViewModel.fob = authRepo.getAuthorization(nukiId).blockingGet()
            generateScreenData()
            if (selectedOption == null) {
                this@FobActionsViewModel.selectedOption = this@FobActionsViewModel.fob?.pin
            }
        }
    }

    fun setPressFobAction(choice: FobChoice, pressType: PressType) {
        viewModelScope.launch(ioDispatcher) {
            mutableDialogState.emit(AdminSettingsViewModel.DialogState.ProgressDialogState(R.string.dialog_progress_title))
            when (pressType) {
                // Changes the in-memory fob before it is saved; with no fob nothing is set and the
                // !! below throws into the catch.
                PressType.ONE -> fob?.setFobAction1(choice.value().toInt())
                PressType.TWO -> fob?.setFobAction2(choice.value().toInt())
                PressType.THREE -> fob?.setFobAction3(choice.value().toInt())
            }
            try {
                // Saves locally before the device call, so the store keeps the new value even if
                // that call fails.
                var updatedFob = fob!!.also { AuthorizationStore.save(it) }
                val currentFob = fob ?: return@launch
                // The selected option wins; otherwise the fob's own setting is used
                val keypadType = selectedOption?.value ?: fob?.pin?.value ?: return@launch
                // Modern and lock kinds replace the fob with the returned authorization; the timed
                // kind only waits for completion and keeps the saved one.
                when (Authorization2.factory.create(currentFob)) {
                    is Authorization2.ModernAuthorization -> updatedFob = keyturnerService.setConfig(updatedFob, keypadType.toInt(), true)
                        .blockingGet()
                    is Authorization2.TimedBaseAuthorization -> doorService.setConfig(updatedFob, keypadType.toInt(), true)
                        .blockingAwait()
                    is Authorization2.LockAuthorization -> updatedFob = openerService.setConfig(updatedFob, keypadType.toInt(), true)
                        .blockingGet()
                    else -> return@launch
                }
                fob = updatedFob
                mutableDialogState.emit(AdminSettingsViewModel.DialogState.IdleDialogState)
            } catch (e: Throwable) {
                // On failure, fob still holds the value set above.
                logger.error(e.message)
                mutableDialogState.emit(AdminSettingsViewModel.DialogState.IdleDialogState)
            } finally {
                // Runs on every path, including the early returns inside try.
                mutableDialogState.emit(AdminSettingsViewModel.DialogState.IdleDialogState)
            }
            // Reached only when try ends normally or through the catch; the early returns inside
            // try skip this rebuild.
            generateScreenData()
        }
    }
}
