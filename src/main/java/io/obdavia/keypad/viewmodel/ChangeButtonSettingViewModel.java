/*
 * Saves a keypad button mode for the device held in currentSettings. saveButtonSettings posts
 * SAVING and waits for the first authorization from DeviceService whose nuki id equals
 * currentSettings.authId. For a connected device it reads the keypad config back, applies the mode
 * to lockMode and buttonType through applyModeToSettings, and writes it with selectedButton
 * through one of three services picked by Authorization2 subtype; for a disconnected device it
 * applies the mode locally and returns keypadService.removeKeypad. Both success and failure
 * publish currentSettings to settingsSubject and post a ButtonSettingState event. Work runs on the
 * IO scheduler, callbacks on the main thread, and onCleared disposes whatever is still pending.
 */
package io.obdavia.keypad.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BaseViewModel;
import io.obdavia.DeviceInfo3;
import io.obdavia.DeviceService;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.KeyturnerService;
import io.obdavia.KeypadRepository2;
import io.obdavia.MutableLiveData2;
import io.reactivex.Completable;
import io.obdavia.NukiDeviceApi;
import io.obdavia.Pair2;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ChangeButtonSettingViewModel extends BaseViewModel {

  public final static Logger logger = TaggedLogger.getLogger(ChangeButtonSettingViewModel.class, "ui");

  public final KeyturnerService keyturnerOperation;
  public final NukiDeviceApi openerOperation;
  public final DoorService doorOperation;
  /**
   * One-shot events: this one carries save progress and errors, while outcomeLiveData carries the
   * screen to show after saving and is set only by notifySaveOutcome.
   */
  public final EventLiveData<ButtonSettingState> stateLiveData;
  public final EventLiveData<SaveOutcome> outcomeLiveData;
  /**
   * Receives currentSettings after every save attempt, successful or not, so observers see the
   * mode that was applied even when the write failed.
   */
  public final MutableLiveData2<DeviceInfo3> settingsSubject;
  public final KeypadRepository2 keypadService;
  public final DeviceService connection;
  public final CompositeDisposable disposables;
  /**
   * Settings being edited; setCurrentSettings must run before saveButtonSettings, because
   * isMatchingDevice dereferences this field on the IO thread and a null value would end in
   * onInitialSettingsError.
   */
  public DeviceInfo3 currentSettings;
  /**
   * Button index passed unchanged to updateKeypadConfig; stays 0 until setSelectedButton is
   * called.
   */
  public int selectedButton = 0;

  public ChangeButtonSettingViewModel(KeypadRepository2 keypadService, KeyturnerService keyturnerOperation,
                                      NukiDeviceApi openerOperation,
                                      DoorService doorOperation,
                                      DeviceService connection) {
    this.keypadService = keypadService;
    this.connection = connection;
    this.keyturnerOperation = keyturnerOperation;
    this.openerOperation = openerOperation;
    this.doorOperation = doorOperation;
    stateLiveData = new EventLiveData<>();
    outcomeLiveData = new EventLiveData<>();
    settingsSubject = new MutableLiveData2<>();
    disposables = new CompositeDisposable();
  }

  /**
   * Read half of the save, picking the service by Authorization2 subtype: LockAuthorization goes
   * to openerOperation, TimedBaseAuthorization to doorOperation, anything else to
   * keyturnerOperation. buildSetSettingsAction uses the same dispatch, so the read and the write
   * reach the same service.
   */
  public final Single<DeviceInfo3> chooseSetSettingsOperation(Authorization authorization, DeviceInfo3 deviceInfo) {
    final Authorization2 typedAuthorization = Authorization2.create(authorization);
    if (typedAuthorization instanceof Authorization2.LockAuthorization) {
      return openerOperation.getKeypadConfig(authorization, deviceInfo,true);
    } else if (typedAuthorization instanceof Authorization2.TimedBaseAuthorization) {
      return doorOperation.requestKeypadConfig(authorization, deviceInfo,true);
    } else {
      return keyturnerOperation.requestKeypadConfig(authorization, deviceInfo,true);
    }
  }

  public MutableLiveData2<DeviceInfo3> getSettingsSubject() {
    return settingsSubject;
  }

  public LiveData<Event2<SaveOutcome>> getOutcomeLiveData() {
    return outcomeLiveData;
  }

  public LiveData<Event2<ButtonSettingState>> getStateLiveData() {
    return stateLiveData;
  }

  /**
   * Filter used by saveButtonSettings; compares the authorization's nuki id with
   * currentSettings.authId, not with currentSettings.nukiId.
   */
  public final boolean isMatchingDevice(Authorization authorization) throws Exception {
    return authorization.getNukiId() == currentSettings.authId;
  }

  public final Pair2<Authorization, DeviceInfo3> pairWithSettings(Authorization authorization) throws Exception {
    return new Pair2<>(authorization, currentSettings);
  }

  /**
   * currentSettings is replaced with the mode applied to the settings read back from the device,
   * and the write uses that updated copy.
   */
  public final Completable applyInitialSettings(Authorization authorization, ButtonMode mode, DeviceInfo3 deviceInfo, DeviceInfo3 updated) throws Exception {
    currentSettings = applyModeToSettings(authorization, updated,mode);
    // The write reads the selectedButton field at this moment, so setSelectedButton must be called
    // before the save starts.
    return buildSetSettingsAction(authorization, currentSettings, selectedButton);
  }

  public final Completable applyInitialSettingsFor(ButtonMode mode, Pair2<Authorization, DeviceInfo3> authorizationAndSettings) throws Exception {
    Authorization authorization = authorizationAndSettings.first;
    final DeviceInfo3 deviceInfo = authorizationAndSettings.second;
    // A connected device gets a read-modify-write: the config returned by
    // chooseSetSettingsOperation is passed as updated to applyInitialSettings. Otherwise the mode
    // is applied to the stored settings and the Completable from keypadService.removeKeypad is
    // returned.
    if (deviceInfo.isConnected()) {
      return chooseSetSettingsOperation(authorization, deviceInfo)
          .flatMapCompletable(updated -> applyInitialSettings(authorization, mode, deviceInfo, updated));
    } else {
      currentSettings = applyModeToSettings(authorization, deviceInfo,mode);
      return keypadService.removeKeypad(currentSettings);
    }
  }

  public final void onInitialSettingsSaved() throws Exception {
    if (logger.isDebugEnabled()) {
      logger.debug("successfully changed initial settings");
    }
    settingsSubject.setValue(currentSettings);
    stateLiveData.setEvent(new ButtonSettingState(SaveState.SAVED));
  }

  public final void onInitialSettingsError(Throwable e) throws Exception {
    logger.error("setting initial keypad settings has failed", e);
    // currentSettings is published even on failure; for a connected device it may already hold the
    // mode applied to the copy read back from the device.
    settingsSubject.setValue(currentSettings);
    if (e instanceof ResultException) {
      ResultException resultException = (ResultException)e;
      // The ResultException code becomes detailedError and its status becomes internalError,
      // following the constructor's parameter order.
      stateLiveData.setEvent(new ButtonSettingState(SaveState.CONNECTION_ERROR, resultException.getCode(), resultException.getStatus()));
    } else {
      stateLiveData.setEvent(new ButtonSettingState(SaveState.CONNECTION_ERROR));
    }
  }

  /**
   * Mutates and returns the same settings object. Example: DISABLED with knob state KNOB or
   * LIFT_UP_HANDLE_KNOB gives lockMode 0 and buttonType 3, and any other knob state gives
   * buttonType 1. LOCK_WITH_BUTTON sets the same buttonType but lockMode 1. LOCK_WITH_CODE sets
   * both to 0 whatever the knob state.
   */
  public final DeviceInfo3 applyModeToSettings(Authorization authorization, DeviceInfo3 settings, ButtonMode mode) {
    switch (mode) {
      case LOCK_WITH_CODE:
        settings.lockMode = 0;
        settings.buttonType = 0;
        break;

      case DISABLED:
        settings.lockMode = 0;
        switch (authorization.getKnobState()) {
          case KNOB:
          case LIFT_UP_HANDLE_KNOB:
            settings.buttonType = 3;
            break;
          default:
            settings.buttonType = 1;
        }
        break;

      case LOCK_WITH_BUTTON:
        settings.lockMode = 1;
        switch (authorization.getKnobState()) {
          case KNOB:
          case LIFT_UP_HANDLE_KNOB:
            settings.buttonType = 3;
            break;
          default:
            settings.buttonType = 1;
        }

    }
    return settings;
  }

  /**
   * Chooses the follow-up screen from currentSettings: a KeypadNfcAuthorization yields
   * TAP_TO_UNLOCK, anything else SAVE_SETTINGS_DONE.
   */
  public void notifySaveOutcome() {
    Authorization2 typedAuthorization = Authorization2.create(currentSettings);
    if (typedAuthorization instanceof Authorization2.KeypadNfcAuthorization) {
      outcomeLiveData.setEvent(SaveOutcome.TAP_TO_UNLOCK);
    } else {
      outcomeLiveData.setEvent(SaveOutcome.SAVE_SETTINGS_DONE);
    }
  }

  public final Completable buildSetSettingsAction(Authorization authorization, DeviceInfo3 deviceInfo, int selectedButton) {
    final Authorization2 typedAuthorization = Authorization2.create(authorization);
    if (typedAuthorization instanceof Authorization2.LockAuthorization) {
      return openerOperation.updateKeypadConfig(authorization, deviceInfo, selectedButton, true);
    } else if (typedAuthorization instanceof Authorization2.TimedBaseAuthorization) {
      return doorOperation.updateKeypadConfig(authorization, deviceInfo, selectedButton, true);
    } else {
      return keyturnerOperation.updateKeypadConfig(authorization, deviceInfo, selectedButton, true);
    }
  }

  public void setCurrentSettings(DeviceInfo3 currentSettings) {
    this.currentSettings = currentSettings;
  }

  public void setSelectedButton(int selectedButton) {
    this.selectedButton = selectedButton;
  }

  @Override
  public void onCleared() {
        // Disposes any save still running so that its callbacks do not post to LiveData after the
        // view model is cleared.
        disposables.clear();
  }

  public void saveButtonSettings(ButtonMode mode) {
    if (logger.isDebugEnabled()) {
      logger.debug("setting initial settings on keypad, button setting = " + mode);
    }
    // SAVING is posted synchronously before subscribing, so the UI shows progress even while the
    // stream is still waiting for a matching authorization.
    stateLiveData.setEvent(new ButtonSettingState(SaveState.SAVING));
    // firstOrError takes only the first matching authorization and stops observing after that; if
    // observeAuthorizations completes without a match, the stream fails and ends in
    // onInitialSettingsError.
    Disposable disposable = connection.observeAuthorizations()
        .filter(this::isMatchingDevice)
        .firstOrError()
        .map(this::pairWithSettings)
        .flatMapCompletable(authorizationAndSettings -> applyInitialSettingsFor(mode, authorizationAndSettings))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          this::onInitialSettingsSaved,
          e -> onInitialSettingsError(e)
        );
    disposables.add(disposable);
  }

  public enum SaveOutcome {
    SAVE_SETTINGS_DONE,
    TAP_TO_UNLOCK,
    GO_BACK
  }

  public enum ButtonMode {
    LOCK_WITH_CODE,
    LOCK_WITH_BUTTON,
    DISABLED
  }

  public enum SaveState {
    WAITING_FOR_INPUT,
    SAVING,
    CONNECTION_ERROR,
    SAVED
  }

  /**
   * Immutable value posted through stateLiveData; both error fields are null unless it was built
   * from a ResultException.
   */
  public static class ButtonSettingState {

    public final Integer internalError;

    public final Integer detailedError;

    public final SaveState state;

    public ButtonSettingState(SaveState state) {
      this(state, null, null);
    }

    public ButtonSettingState(SaveState state, Integer detailedError, Integer internalError) {
      this.detailedError = detailedError;
      this.internalError = internalError;
      this.state = state;
    }

    /**
     * Returns detailed internal error code.
     *
     * @return {@link Integer} error code or NULL if there is no detailed error code.
     */
    public Integer getDetailedError() {
      return detailedError;
    }

    /**
     * Returns internal error code.
     *
     * @return {@link Integer} error code or NULL if there is no internal error code.
     */
    public Integer getInternalError() {
      return internalError;
    }

    public SaveState getState() {
      return state;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName()
          + "{detailedError=" + detailedError
          + ", internalError=" + internalError
          + ", state=" + state
          + '}';
    }
  }
}
