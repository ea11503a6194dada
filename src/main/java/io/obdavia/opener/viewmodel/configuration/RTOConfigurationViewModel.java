/*
 * Runs the door-opening check of an opener setup and then saves the resulting configuration. The
 * UI reports the outcome through onDoorOpened, retryOpenDoor or showUnknownPopup. These update the
 * model held in opener, republish it on openerData, and post either a navigation step on nextStep
 * or a screen state on stateEvents. When the outcome is usable, saveConfiguration copies the
 * opener mode's defaults into config and runs a chain of device writes ending in a data fetch, and
 * the result becomes a success or failure state. setConfig and setOpener must be called first, and
 * setAdminPin or saveAdminPin supplies the PIN sent with every write.
 */
package io.obdavia.opener.viewmodel.configuration;

import io.reactivex.SingleSource;
import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.ModeMapper;
import io.obdavia.MutableLiveData2;
import io.obdavia.NukiDeviceApi;
import io.obdavia.OpenerConfigurationModel;
import io.obdavia.core.communication.result.opener.OpenerFetchCombinedDataResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class RTOConfigurationViewModel extends BaseViewModel {
  public static final Logger LOG = TaggedLogger.getLogger(RTOConfigurationViewModel.class, "ui");
  /**
   * Holds every subscription started here (the admin PIN write and the save chain), so onCleared
   * can stop them all at once.
   */
  public final CompositeDisposable disposables;
  public final NukiDeviceApi repository;
  /**
   * Counts door-not-opened reports since the last reset. At 0 the next report counts as the first
   * try. Above 0 a retry has already happened. startCheck and the second branch of retryOpenDoor
   * set it back to 0.
   */
  public int retryCount = 0;
  /**
   * These two flags are only stored and read through their accessors here. Only
   * setActivationResolved also posts a navigation event.
   */
  public boolean activationResolved = false;
  public boolean additionalActionResolved = false;
  public Authorization config;
  public OpenerConfigurationModel opener;
  /**
   * PIN passed to every repository write in saveConfiguration and its chained steps.
   */
  public int adminPin;

  /**
   * nextStep carries navigation between screens, while stateEvents carries in-screen states such
   * as popups, progress and save results.
   */
  public final EventLiveData<RtoNextStep> nextStep = new EventLiveData<>();
  public final EventLiveData<RtoStateEvent> stateEvents = new EventLiveData<>();
  public final MutableLiveData2<OpenerConfigurationModel> openerData = new MutableLiveData2<>();
  public final MutableLiveData2<Integer> pinData = new MutableLiveData2<>();

  public RTOConfigurationViewModel(NukiDeviceApi repository) {
    this.repository = repository;
    disposables = new CompositeDisposable();
  }

  @Override
  public void onCleared() {
    if (LOG.isDebugEnabled()) {
      LOG.debug("onCleared");
    }

    // clear() disposes the running subscriptions but leaves the container able to accept new ones.
    disposables.clear();
  }

  /**
   * handle rto not opened
   */
  public void retryOpenDoor() {
    // Example: the first report finds retryCount at 0, raises it to 1 and shows the "no" popup.
    // The second report finds 1, resets it to 0, disables RTO and then chooses a path.
    if (retryCount > 0) {
      retryCount = 0;
      if (LOG.isDebugEnabled()) {
        LOG.debug("RTO did not open door after retry - Setting rto to false");
      }
      opener.setRtoEnabled(false);
      openerData.postValue(opener);
      // Digital configs go straight to the digital failure step without saving. For the rest,
      // isValid(false) chooses between the failure step and saving with RTO disabled.
      if (config.isDigital()) {
        nextStep.postEvent(RtoNextStep.NEXT_FAILURE_DIGITAL);
      } else if (!opener.isValid(false)) {
        nextStep.postEvent(RtoNextStep.NEXT_FAILURE);
      } else {
        stateEvents.postEvent(new RtoStateEvent(RtoState.SHOW_SET_CONFIG_PROGRESS));
        saveConfiguration();
      }
    } else {
      if (LOG.isDebugEnabled()) {
        LOG.debug("RTO did not open door after first try");
      }
      retryCount += 1;
      stateEvents.postEvent(new RtoStateEvent(RtoState.SHOW_POPUP_NO));
    }
  }

  /**
   * show popup for an unknown door state
   */
  public void showUnknownPopup() {
    stateEvents.postEvent(new RtoStateEvent(RtoState.SHOW_POPUP_UNKNOWN));
  }

  /**
   * handle rto opened
   */
  public void onDoorOpened() {
    if (LOG.isDebugEnabled()) {
      LOG.debug("RTO opened door after - Setting rto to true");
    }
    // Both flags are set before validation so that the published model shows a confirmed RTO
    // whichever path follows.
    opener.setRtoEnabled(true);
    opener.setRtoConfirmed(true);
    openerData.postValue(opener);
    // Unlike retryOpenDoor, which always passes false, validity here depends on whether the config
    // is digital.
    if (!opener.isValid(config.isDigital())) {
      nextStep.postEvent(RtoNextStep.NEXT_FAILURE);
    } else {
      stateEvents.postEvent(new RtoStateEvent(RtoState.SHOW_SET_CONFIG_PROGRESS));
      saveConfiguration();
    }

  }

  /**
   * Stores the opener's mode in the config and applies the default values that belong to that mode.
   */
  public final void applyLockConfig() {
    // The opener's mode becomes both the current and the default mode type. Only modes 0, 1 and 2
    // have cases. For any other mode, the actions and option values keep their previous values.
    byte mode = opener.getMode();
    config.setMode(mode);
    config.setCurrentModeType(ModeMapper.toModeType(mode));
    config.setDefaultModeType(ModeMapper.toModeType(mode));
    switch (mode) {
      case 2:
        config.setPrimaryAction(1);
        config.setSecondaryAction(4);
        config.setFirstOptionValue(2);
        config.setSecondOptionValue(3);
        config.setThirdOptionValue(0);
        break;
      case 1:
        config.setPrimaryAction(1);
        config.setSecondaryAction(4);
        config.setFirstOptionValue(7);
        config.setSecondOptionValue(0);
        config.setThirdOptionValue(0);
        break;
      case 0:
        config.setPrimaryAction(7);
        config.setSecondaryAction(0);
        config.setFirstOptionValue(7);
        config.setSecondOptionValue(0);
        config.setThirdOptionValue(0);
        break;
    }
  }

  /**
   * save admin pin
   * @param pinNew admin pin to save
   * @param saveToDB also store the pin via the repository
   */
  public void saveAdminPin(int pinNew, boolean saveToDB) {
    this.adminPin = pinNew;
    // The local PIN and pinData change at once, before the repository write and even when saveToDB
    // is false. A failed write is only logged, so the local value stays changed.
    pinData.setValue(pinNew);
    if (saveToDB) {
      // Runs on a new thread and delivers to the main thread. The config id selects which record
      // receives the PIN.
      Disposable disposable = repository.setAdminPin(config.getId(), pinNew)
          .subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              () -> {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("successfully saved changed admin pin");
                }
              },
              e -> LOG.error("failed saving opener admin pin", e)
          );

      disposables.add(disposable);
    }
  }

  /**
   * handle set config failure state
   */
  public void failSetConfigProgress() {
    // Looks at the last posted state and posts a failure only while the save progress is showing.
    // This failure uses codes 0 and 0 rather than null.
    if (stateEvents.peekContent() != null && stateEvents.peekContent().getState() == RtoState.SHOW_SET_CONFIG_PROGRESS) {
      stateEvents.postEvent(new RtoStateEvent(RtoState.SHOW_SET_CONFIG_FAILED, 0, 0));
    }
  }

  public MutableLiveData2<OpenerConfigurationModel> getOpenerData() {
    return openerData;
  }

  public LiveData<Event2<RtoNextStep>> getNextStep() {
    return nextStep;
  }

  public LiveData<Integer> getPinData() {
    return pinData;
  }

  public LiveData<Event2<RtoStateEvent>> getStateEvents() {
    return stateEvents;
  }

  public boolean isAdditionalActionResolved() {
    return additionalActionResolved;
  }
  public void setAdditionalActionResolved(boolean value) {
    additionalActionResolved = value;
  }

  public boolean isActivationResolved() {
    return activationResolved;
  }
  public void setActivationResolved(boolean value) {
    activationResolved = value;
    // Posts ACTIVATION_RESOLVED on every call, whether value is true or false.
    nextStep.postEvent(RtoNextStep.ACTIVATION_RESOLVED);
  }


  /**
   * The argument is ignored and the config field is written instead. The parameter exists only so
   * the method fits flatMap in saveConfiguration. writeSettings and fetchCombinedData follow the
   * same pattern.
   */
  public final SingleSource<Authorization> writeConfig(Authorization authorization) throws Exception {
    return repository.setAdvancedConfig(config, adminPin, true);
  }

  public final SingleSource<Authorization> writeSettings(Authorization authorization) throws Exception {
    // toSingleDefault turns the completion of the final write into config, so the next flatMap
    // step receives an Authorization.
    return repository.writeFinalConfig(config, adminPin, true, (byte) 1).toSingleDefault(config);
  }

  public final SingleSource<OpenerFetchCombinedDataResult> fetchCombinedData(Authorization authorization) throws Exception {
    return repository.fetchCombinedData(config, true);
  }

  /**
   * Only a response without an error marks the stored authorization with the same id as
   * configured.
   */
  public final void onConfigSaved(OpenerFetchCombinedDataResult response) throws Exception {
    if (!response.isError()) {
      AuthorizationStore.getById(config.getId()).setConfigured(true);
      stateEvents.postEvent(new RtoStateEvent(RtoState.SHOW_SET_CONFIG_SUCCESS));
    } else {
      stateEvents.postEvent(new RtoStateEvent(RtoState.SHOW_SET_CONFIG_FAILED));
    }
  }

  public final void onConfigSaveError(Throwable e) throws Exception {
    LOG.error("Failed to save config", e);
    // This type is tested before ResultException, so if it is also a ResultException it still
    // leads to the PIN prompt rather than a generic failure.
    if (e instanceof BadPinResultException) {
      stateEvents.postEvent(new RtoStateEvent(RtoState.PIN_REQUIRED));
    } else if (e instanceof ResultException) {
      ResultException resultException = (ResultException) e;
      // The exception's code and status travel as detailedError and internalError for the UI to
      // show.
      stateEvents.postEvent(new RtoStateEvent(RtoState.SHOW_SET_CONFIG_FAILED, resultException.getCode(), resultException.getStatus()));
    } else {
      stateEvents.postEvent(new RtoStateEvent(RtoState.SHOW_SET_CONFIG_FAILED));
    }
  }

  public void onNextSuccess() {
    nextStep.postEvent(RtoNextStep.NEXT_SUCCESS);
  }

  public void setConfig(Authorization config) {
    this.config = config;
  }

  public void setOpener(OpenerConfigurationModel opener) {
    this.opener = opener;
  }

  public void setAdminPin(int adminPin) {
    this.adminPin = adminPin;
  }

  public void saveConfiguration() {
    // Applies the mode defaults first so that config already holds them when the first write sends
    // it.
    applyLockConfig();

    // The writes run in order: basic config, advanced config, final settings, then a combined-data
    // fetch. An error at any step skips the remaining steps and goes to onConfigSaveError. The
    // work runs on the io scheduler and results arrive on the main thread.
    Disposable saveDisposable = repository
        .setConfig(config, adminPin, true)
        .flatMap(this::writeConfig)
        .flatMap(this::writeSettings)
        .flatMap(this::fetchCombinedData)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onConfigSaved, this::onConfigSaveError);

    disposables.add(saveDisposable);
  }

  public enum RtoNextStep {
    NEXT_FAILURE,
    NEXT_FAILURE_DIGITAL,
    NEXT_SUCCESS,
    ACTIVATION_RESOLVED,
    ADDITIONAL_ACTION_RESOLVED
  }

  /**
   * The one-argument constructor leaves both error codes null.
   */
  public static class RtoStateEvent {
    public final RtoState state;
    public final Integer detailedError;
    public final Integer internalError;

    public RtoStateEvent(RtoState state) {
      this(state, null, null);
    }

    public RtoStateEvent(RtoState state, Integer detailedError, Integer internalError) {
      this.detailedError = detailedError;
      this.internalError = internalError;
      this.state = state;
    }

    public Integer getDetailedError() {
      return detailedError;
    }

    public Integer getInternalError() {
      return internalError;
    }

    public RtoState getState() {
      return state;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName()
          + "{"
          + "detailedError="
          + detailedError
          + ", internalError="
          + internalError
          + ", state="
          + state
          + "}";
    }
  }

  public enum RtoState {
    SHOW_SET_CONFIG_SUCCESS,
    SHOW_SET_CONFIG_FAILED,
    SHOW_SET_CONFIG_PROGRESS,
    SHOW_POPUP_UNKNOWN,
    SHOW_POPUP_NO,
    PIN_REQUIRED
  }

  /** Starts a new ring-to-open check: the door-not-opened retries count from zero again. */
  public void startCheck() {
    retryCount = 0;
  }
}
