/*
 * Drives the screen that reboots a keypad during pairing: rebootKeypad asks the repository to
 * clear the keypad's data and turns each stage of that call into a new state on uiState. Each
 * state is built fresh with only one field set, so showing the rebooting dialog, an error or
 * completion also clears whatever was shown before. Success and a dismissed failure both end in
 * the same completed state through finishFlow. The running call is held in a CompositeDisposable
 * that onCleared disposes.
 */
package io.obdavia.keypad.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DeviceInfo3
import io.obdavia.DialogState2
import io.reactivex.disposables.Disposable
import io.obdavia.ErrorDialogData
import io.obdavia.KeypadPairingUpdateRequiredUiState
import io.obdavia.KeypadRepository2
import io.obdavia.LabelRes
import kotlinx.coroutines.flow.MutableStateFlow
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadPairingUpdateRequiredViewModel(
      private val keypadManagementService: KeypadRepository2
   ) : BaseViewModel() {

   private val logger: Logger = TaggedLogger.getLogger(KeypadPairingUpdateRequiredViewModel::class.java, "ui")

   /**
    * Holds the clear-data subscription so that onCleared can cancel it.
    */
   private val disposables = CompositeDisposable()

   private
   /**
    * Updated only from viewModelScope coroutines; the screen observes it through the read-only
    * uiState.
    */
   val mutableState = MutableStateFlow(KeypadPairingUpdateRequiredUiState())
   val uiState: StateFlow<KeypadPairingUpdateRequiredUiState> = mutableState.asStateFlow()

   private fun finishFlow() {
      viewModelScope.launch {
         mutableState.emit(KeypadPairingUpdateRequiredUiState(completed = true))
      }
   }

   /**
    * A null argument never reaches the repository; the failure dialog is shown at once instead.
    */
   fun rebootKeypad(keypadAuth: DeviceInfo3?):
      Unit {

      if (keypadAuth != null) {
         // The repository work runs on the io scheduler, and its result is delivered on the main
         // thread before any state is emitted.
         val disposable: Disposable = keypadManagementService.clearKeypadData(keypadAuth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewModelScope.launch {
               mutableState.emit(KeypadPairingUpdateRequiredUiState(dialog = DialogState2(message = LabelRes.keypad_rebooting)))
            } }
            .subscribe({
               logger.debug("Keypad rebooted, ending flow")
               finishFlow()
            }, { t: Throwable ->
               logger.error("Failed to reboot keypad", t)
               // Dismissing the failure dialog calls finishFlow, so a failed reboot leaves the
               // screen the same way a successful one does.
               viewModelScope.launch {
                  mutableState.emit(KeypadPairingUpdateRequiredUiState(error = ErrorDialogData(
                     LabelRes.keypad_reboot_failed_title,
                     LabelRes.keypad_reboot_failed_message,
                     null,
                     LabelRes.keypad_reboot_failed_button,
                     dismissAction = { finishFlow() }
                  )))
               }
            })

         disposables.add(disposable)
      } else {
         viewModelScope.launch { mutableState.emit(KeypadPairingUpdateRequiredUiState(error = ErrorDialogData(
            LabelRes.keypad_reboot_failed_title,
            LabelRes.keypad_reboot_failed_message,
            null,
            LabelRes.keypad_reboot_failed_button,
            dismissAction = { finishFlow() }
         ))) }
      }
   }

    override fun onCleared():
      Unit {
      logger.debug("onCleared")
      // Cancels a pending clear-data call so that its callbacks cannot emit state after the
      // ViewModel is cleared.
      disposables.dispose()
   }
}
