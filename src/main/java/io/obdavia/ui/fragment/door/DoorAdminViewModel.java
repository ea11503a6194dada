/*
 * Backs a door administration screen. It holds one device object and the current security PIN,
 * turns each setting edit into a local change plus an RxJava save request, and reports progress
 * through LiveData event streams for navigation, view states, errors, settings snapshots and
 * timezone. The setX, toggleX, switchLight, setLocation and saveDeviceName edits all go through
 * applyChange. applyChange applies a SettingChange to the device and sends the matching config
 * request. On failure or disposal it undoes the change and republishes a DoorSettings snapshot via
 * loadData. A rejected PIN stores a retry Runnable and emits an ErrorEvent, which onRetryResult
 * later runs once the PIN is verified.
 */
package io.obdavia.ui.fragment.door;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.obdavia.DeviceService;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.FirmwareVersions;
import io.obdavia.InjectedViewModel;
import io.obdavia.KnobState;
import io.obdavia.LongPin;
import io.obdavia.Pair2;
import io.obdavia.R;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

@InjectedViewModel
public class DoorAdminViewModel extends BaseViewModel {

  public static final Logger LOGGER = TaggedLogger.getLogger(DoorAdminViewModel.class, "ui");

  /**
   * Sends every config, PIN and debug request; doorService is used only for the second PIN step in
   * requestPinChange.
   */
  public final DoorService repository;
  public final DeviceService doorService;
  /**
   * Accepted timezone ids. loadData scans them one by one, and any id not found is replaced by
   * defaultTimezoneId; with an empty array every id counts as not found.
   */
  public final int[] timezoneIds;
  /**
   * Fallback id that loadData writes when the device reports an id missing from timezoneIds.
   */
  public final int defaultTimezoneId;
  public final EventLiveData<Navigation> navigationEvents;
  public final EventLiveData<ViewState> viewStates;
  public final EventLiveData<ErrorEvent> errorEvents;
  /**
   * Receives a full snapshot from loadData after refresh, after a save with rebuildUI, and after
   * every undo.
   */
  public final EventLiveData<DoorSettings> doorSettingsEvents;
  public final EventLiveData<Integer> timezoneEvents;
  /**
   * Holds every request subscription; onCleared clears it, which disposes unfinished saves and so
   * runs their undo through doOnDispose.
   */
  public final CompositeDisposable disposables;

  /**
   * SettingChange objects mutate this object in place and loadData reads it, so it must be set
   * before refresh or any setter; otherwise those calls throw NullPointerException.
   */
  public Authorization device;
  /**
   * Passed to every save and to most navigation events; it stays 0 until setSecurityPin,
   * onRetryResult or a successful changePin sets it.
   */
  public int securityPin;
  /**
   * Retry for the last request rejected with BadPinResultException; applyChange clears it, and
   * onRetryResult with id 400 consumes it once.
   */
  public Runnable pendingRetry;
  /**
   * Holds only the latest request, so cancelSaving disposes just that one while earlier ones stay
   * in disposables.
   */
  public Disposable currentRequest;

  public DoorAdminViewModel(DoorService repository,
                            DeviceService doorService,
                            int[] timezoneIds) {
    this.repository = repository;
    this.doorService = doorService;
    this.timezoneIds = timezoneIds;
    defaultTimezoneId = 37;
    navigationEvents = new EventLiveData<>();
    viewStates = new EventLiveData<>();
    errorEvents = new EventLiveData<>();
    doorSettingsEvents = new EventLiveData<>();
    timezoneEvents = new EventLiveData<>();
    disposables = new CompositeDisposable();
  }

  /**
   * Republishes the snapshot from the current device state; reload delegates here too.
   */
  public void refresh() {
    loadData();
  }

  /**
   * Reads the same byte that loadData publishes as lockingMechanismType.
   */
  public boolean isLockedState() {
    return device.byteValue() == 2;
  }

  public Authorization getDevice() {
    return device;
  }

  public void setDevice(Authorization device) {
    this.device = device;
  }

  public EventLiveData<DoorSettings> getDoorSettingsEvents() {
    return doorSettingsEvents;
  }

  public androidx.lifecycle.LiveData<Event2<ViewState>> getViewStates() {
    return viewStates;
  }

  /**
   * Each showX posts a Navigation whose argument is the current securityPin, so the target screen
   * receives the PIN held here.
   */
  public void showBatteryType() {
    navigationEvents.postEvent(new Navigation(Destination.BATTERY_TYPE, securityPin));
  }

  public void showAutoLockSettings() {
    navigationEvents.postEvent(new Navigation(Destination.AUTO_LOCK_SETTINGS, securityPin));
  }

  public void showNightModeSettings() {
    navigationEvents.postEvent(new Navigation(Destination.NIGHT_MODE_SETTINGS, securityPin));
  }

  public void showChangePin() {
    navigationEvents.postEvent(new Navigation(Destination.CHANGE_PIN, securityPin));
  }

  public void showNukiWebAdmin() {
    navigationEvents.postEvent(new Navigation(Destination.NUKI_WEB_ADMIN, securityPin));
  }

  /**
   * Branches on isLockedState: byteValue 2 gives 7, and every other byte value gives 3.
   */
  public int getRetryCount() {
    if (isLockedState()) {
      return 7;
    }
    return 3;
  }

  /**
   * Uses the one-argument Navigation, so the argument is -1 rather than the PIN.
   */
  public void showLocationPicker() {
    navigationEvents.postEvent(new Navigation(Destination.LOCATION_PICKER));
  }

  public void showRemoteAccess() {
    navigationEvents.postEvent(new Navigation(Destination.REMOTE_ACCESS, securityPin));
  }

  /**
   * Emits whatever getTimezoneId returns at call time, without checking it against timezoneIds.
   */
  public void postTimezone() {
    timezoneEvents.postEvent(device.getTimezoneId());
  }

  public void showTimeControl() {
    navigationEvents.postEvent(new Navigation(Destination.TIME_CONTROL, securityPin));
  }

  public EventLiveData<ErrorEvent> getErrorEvents() {
    return errorEvents;
  }

  public EventLiveData<Integer> getTimezoneEvents() {
    return timezoneEvents;
  }

  public void showKnobState() {
    navigationEvents.postEvent(new Navigation(Destination.KNOB_STATE, securityPin));
  }

  /**
   * Like the setters below, captures the old value before applyChange so that undo can restore it.
   * A value equal to ringState() returns early, with no request, loading state or snapshot.
   */
  public void setLockTimeoutValue(final int seconds) {
    final int oldValue = device.ringState();
    if (oldValue == seconds) return;
    // ADVANCED_CONFIG routes to setAdvancedConfig; with rebuildUI false, no snapshot follows a
    // successful save.
    applyChange(SettingType.ADVANCED_CONFIG, R.string.loading_send, R.string.button_action_saved,
        false, new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setLockTimeoutValue(seconds);
          }

          @Override
          public void undo(Authorization device) {
            device.setLockTimeoutValue(oldValue);
          }
        });
  }

  public void setButtonSinglePressAction(final int action) {
    // openState() is the getter that loadData publishes as buttonSinglePressAction.
    final int oldValue = device.openState();
    if (oldValue == action) return;
    applyChange(SettingType.ADVANCED_CONFIG, R.string.loading_send, R.string.button_action_saved,
        false, new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setButtonSinglePressAction(action);
          }

          @Override
          public void undo(Authorization device) {
            device.setButtonSinglePressAction(oldValue);
          }
        });
  }

  /**
   * The comparison uses the full int, but apply narrows it to a byte. For example, mode 300 is
   * stored as (byte) 300 = 44.
   */
  public void setAdvertisingMode(final int mode) {
    final int oldValue = device.authId();
    if (oldValue == mode) return;
    applyChange(SettingType.CONFIG, R.string.loading_send, R.string.advertising_mode_saved,
        false, new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setAdvertisingMode((byte) mode);
          }

          @Override
          public void undo(Authorization device) {
            device.setAdvertisingMode((byte) oldValue);
          }
        });
  }

  public androidx.lifecycle.LiveData<Event2<Navigation>> getNavigationEvents() {
    return navigationEvents;
  }

  /**
   * Builds the DoorSettings snapshot from the device and may first rewrite an unknown timezone on
   * the device itself.
   */
  private void loadData() {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("loading data");
    }

    // A security level of 0 marks the door sensor as unsupported; this flag feeds only the log and
    // the snapshot.
    final boolean doorSensorSupported = device.getSecurityLevel() != 0;
    if (doorSensorSupported) {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("door sensor supported");
      }
    }

    // Linear search that stops at the first match; duplicates in timezoneIds change nothing.
    boolean valid = false;
    for (int id : timezoneIds) {
      if (device.getTimezoneId() == id) {
        valid = true;
        break;
      }
    }

    if (!valid) {
      LOGGER.warn("device returned an invalid timezone, id = " + device.getTimezoneId());
      // Uses the same setter that setTimezone uses. The change is made locally only, and no
      // request is sent here.
      device.setMode(defaultTimezoneId);
    }

    // The arguments are positional and must match the DoorSettings constructor order. Each setter
    // above reads its old value from the same getter used here (for example, lastSync for
    // leaveHomeDuration). relayTriggerSupported is false when the low byte of confirmed() is 0xFF:
    // 0x1FF and -1 give false, while 3 gives true.
    doorSettingsEvents.postEvent(new DoorSettings(device.getName(), device.getKnobState(), device.lastSync(),
        device.authId(), device.angle(), device.openState(), device.ringState(), device.isFobConfigured(),
        device.canUnlock(), device.batteryCritical(), device.flags(), device.isButtonEnabled(),
        device.isPairingEnabled(), device.isLedEnabled(), device.lastAction(), device.isAutoLockEnabled(),
        device.getAutoLockDelay(), device.changed(), doorSensorSupported, device.isDoorSensorEnabled(),
        FirmwareVersions.toVersionString(device.getCurrentFirmwareVersion()),
        device.getTimezoneId(), device.enabled(), device.isUpdateAvailable(),
        (device.confirmed() & 0xFF) != 0xFF, device.confirmed(), device.byteValue()));
  }

  /**
   * Two-step change: the repository first sets the PIN using oldPin. Only after that completes,
   * and only if send is true, is the new PIN also written to the device object and sent through
   * doorService.
   */
  public void changePin(int oldPin, final int newPin, final boolean send) {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("changing security pin");
    }
    // Built from the decimal string of the int, so an int keeps no leading zeros: 42 becomes "42".
    final LongPin pin = new LongPin(String.valueOf(newPin));
    // Completable.defer delays requestPinChange until the first step has completed, so
    // device.setSecurityPin is not touched if that step fails. SHOW_SUCCESS is posted after the
    // first step, even before the second one runs.
    currentRequest = repository.setSecurityPin(device, oldPin, pin, true)
        .doOnSubscribe(disposable -> onPinChangeStarted(disposable))
        .doOnComplete(() -> onPinChangeSucceeded())
        .andThen(Completable.defer(() -> requestPinChange(send, newPin)))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> onPinChangeApplied(newPin), t -> onPinChangeError(t));

    disposables.add(currentRequest);
  }

  /**
   * A wrong PIN posts ErrorEvent 500 with a null payload; onRetryResult expects the caller to pass
   * a Pair2 payload for that id.
   */
  private void onPinChangeError(Throwable t) throws Exception {
    LOGGER.error("failed to change security pin for door", t);
    if (t instanceof BadPinResultException) {
      viewStates.postEvent(new ViewState(ViewStateKind.HIDE_LOADING));
      errorEvents.postEvent(new ErrorEvent(500));
    } else {
      reportConnectionError(t);
    }
  }

  private void onPinChangeStarted(Disposable disposable) throws Exception {
    viewStates.postEvent(new ViewState(ViewStateKind.SHOW_LOADING, R.string.loading_pin));
  }

  private void onPinChangeSucceeded() throws Exception {
    viewStates.postEvent(new ViewState(ViewStateKind.SHOW_SUCCESS, R.string.pin_change_success));
  }

  /**
   * With send false the chain ends with an empty Completable, so onPinChangeApplied still runs.
   */
  private CompletableSource requestPinChange(boolean send, int newPin) throws Exception {
    if (send) {
      device.setSecurityPin(newPin);
      return doorService.setPinCode(device.getNukiId(), newPin);
    }
    return Completable.complete();
  }

  /**
   * securityPin changes only when both steps succeed; if the doorService step fails, securityPin
   * keeps the old PIN.
   */
  private void onPinChangeApplied(int newPin) throws Exception {
    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("changing the security pin was successful");
    }
    securityPin = newPin;
  }

  /**
   * Disposing a request started by applyChange triggers its doOnDispose hook, which undoes the
   * local change and reloads. PIN and debug requests have no such hook.
   */
  public void cancelSaving() {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("saving canceled");
    }
    if ((currentRequest != null) && (!currentRequest.isDisposed())) {
      currentRequest.dispose();
      currentRequest = null;
    }
  }

  /**
   * The parameter securityPin shadows the field and is stored only when verified. An unverified
   * result for id 400 drops pendingRetry without running it.
   */
  public void onRetryResult(boolean securityPinVerified, int securityPin, final int retryId, Object payload) {
    if (securityPinVerified) this.securityPin = securityPin;
    // 500 repeats a pin change with the given payload, 400 runs the pending retry
    if ((retryId == 500) && securityPinVerified) {
      // Unchecked cast: a payload of any other type throws ClassCastException here.
      Pair2<Integer, Boolean> changePin = (Pair2<Integer, Boolean>) payload;
      // The securityPin here is the parameter, so the freshly verified PIN becomes oldPin for the
      // new attempt.
      changePin(securityPin, changePin.first, changePin.second);
    } else if (retryId == 400) {
      if (pendingRetry == null) {
        LOGGER.warn("no retry for security pin given!");
      } else {
        // Clearing pendingRetry before running it lets a retry that fails again store a fresh one.
        Runnable retry = pendingRetry;
        pendingRetry = null;
        if (securityPinVerified) {
          retry.run();
        }
      }
    }
  }

  /**
   * Reads the current debug flag, hides the loading state, then writes the opposite value in
   * onDebugRead. A wrong PIN at either step lands in onDebugToggleError.
   */
  public void toggleDebugSettings() {
    LOGGER.warn("toggling debug settings for nuki " + device.getNukiId());
    currentRequest = repository.readDebugSetting(device, true)
        .doOnSubscribe(disposable -> onSaveStarted(disposable))
        .doOnSuccess(active -> onDebugSettingFinished(active))
        .flatMapCompletable(active -> onDebugRead(active))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> {
          if (LOGGER.isInfoEnabled()) {
            LOGGER.info("changed debug setting of door");
          }
        }, t -> onDebugToggleError(t));

    disposables.add(currentRequest);
  }

  private void onDebugToggleError(Throwable t) throws Exception {
    LOGGER.error("failed to toggle debug settings for door", t);
    if (t instanceof BadPinResultException) {
      // Retries the whole toggle, so the flag is read again rather than reusing the value read
      // before.
      pendingRetry = new Runnable() {
        @Override
        public void run() {
          toggleDebugSettings();
        }
      };
      viewStates.postEvent(new ViewState(ViewStateKind.HIDE_LOADING));
      // Id 400 tells onRetryResult to run pendingRetry once the PIN is verified.
      errorEvents.postEvent(new ErrorEvent(400));
    } else {
      reportConnectionError(t);
    }
  }

  /**
   * Inverts the flag just read. For example, active true writes false and shows
   * loading_disable_debug.
   */
  private CompletableSource onDebugRead(Boolean aBoolean) throws Exception {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("read debug setting of nuki " + device.getNukiId() + ", active = " + aBoolean);
    }

    final boolean toggle = !aBoolean;
    final int message = aBoolean ? R.string.loading_disable_debug : R.string.loading_enable_debug;
    return repository.setDebugSetting(device, toggle, securityPin, true)
        .doOnSubscribe(disposable -> showLoadingMessage(message, disposable))
        .doOnComplete(() -> showSaveSuccess());
  }

  public void reload() {
    refresh();
  }

  @Override
  public void onCleared() {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("onCleared");
    }
    // clear() disposes every tracked request, so unfinished settings saves run their undo and
    // loadData here.
    disposables.clear();
  }

  /**
   * There is no equality check, so the same value still sends a door sensor request; rebuildUI
   * reloads the snapshot on success.
   */
  public void toggleDoorSensor(final boolean enabled) {
    final boolean oldValue = device.isDoorSensorEnabled();
    applyChange(SettingType.DOOR_SENSOR_CONFIG, R.string.loading_send, R.string.door_sensor_saved,
        true, new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setDoorSensorEnabled(enabled);
          }

          @Override
          public void undo(Authorization device) {
            device.setDoorSensorEnabled(oldValue);
          }
        });
  }

  /**
   * Writes and reads the button flag, which loadData publishes as enableButton.
   */
  public void togglePairing(final boolean enabled) {
    final boolean oldValue = device.isButtonEnabled();
    applyChange(SettingType.CONFIG, R.string.loading_send, R.string.button_setting_saved, false,
        new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setButtonEnabled(enabled);
          }

          @Override
          public void undo(Authorization device) {
            device.setButtonEnabled(oldValue);
          }
        });
  }

  /**
   * fob 1 and 2 select their own getters and setters; any other number, for example 0 or 4, uses
   * flags() and setFobAction3.
   */
  public void setFobAction(final int fob, final int action) {
    final int oldValue;
    if (fob == 1) {
      oldValue = device.canUnlock();
    } else if (fob == 2) {
      oldValue = device.batteryCritical();
    } else {
      oldValue = device.flags();
    }
    if (oldValue == action) return;
    applyChange(SettingType.CONFIG, R.string.loading_send, R.string.fob_action_saved, false,
        new SettingChange() {
          @Override
          public void apply(Authorization device) {
            if (fob == 1) {
              device.setFobAction1(action);
              return;
            }
            if (fob == 2) {
              device.setFobAction2(action);
              return;
            }
            device.setFobAction3(action);
          }

          @Override
          public void undo(Authorization device) {
            if (fob == 1) {
              device.setFobAction1(oldValue);
              return;
            }
            if (fob == 2) {
              device.setFobAction2(oldValue);
              return;
            }
            device.setFobAction3(oldValue);
          }
        });
  }

  /**
   * lastSync() is the getter loadData publishes as leaveHomeDuration.
   */
  public void setLeaveHomeDuration(final int duration) {
    final int oldValue = device.lastSync();
    if (oldValue == duration) return;
    applyChange(SettingType.ADVANCED_CONFIG, R.string.loading_send, R.string.leave_home_duration_saved,
        false, new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setLeaveHomeDuration(duration);
          }

          @Override
          public void undo(Authorization device) {
            device.setLeaveHomeDuration(oldValue);
          }
        });
  }

  /**
   * There is no early return, so an unchanged brightness still sends a request. Both the new and
   * the old values are narrowed to byte.
   */
  public void setLedBrightness(final int brightness) {
    final int oldValue = device.lastAction();
    applyChange(SettingType.CONFIG, R.string.loading_send, R.string.led_saved, false,
        new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setLedBrightness((byte) brightness);
          }

          @Override
          public void undo(Authorization device) {
            device.setLedBrightness((byte) oldValue);
          }
        });
  }

  public void switchLight(final boolean enabled) {
    final boolean oldValue = device.isLedEnabled();
    applyChange(SettingType.CONFIG, R.string.loading_send, R.string.led_saved, false,
        new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setLedEnabled(enabled);
          }

          @Override
          public void undo(Authorization device) {
            device.setLedEnabled(oldValue);
          }
        });
  }

  /**
   * Captures both coordinates so that undo restores them as a pair.
   */
  public void setLocation(final float latitude, final float longitude) {
    final Float oldLatitude = device.getLatitude();
    final Float oldLongitude = device.getLongitude();
    applyChange(SettingType.CONFIG, R.string.loading_location, R.string.location_saved, false,
        new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setLatitude(latitude);
            device.setLongitude(longitude);
          }

          @Override
          public void undo(Authorization device) {
            device.setLatitude(oldLatitude);
            device.setLongitude(oldLongitude);
          }
        });
  }

  /**
   * Writes and reads the pairing flag, which loadData publishes as enablePairing.
   */
  public void toggleFobStatus(final boolean enabled) {
    final boolean oldValue = device.isPairingEnabled();
    applyChange(SettingType.CONFIG, R.string.loading_send, R.string.pairing_saved, false,
        new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setPairingEnabled(enabled);
          }

          @Override
          public void undo(Authorization device) {
            device.setPairingEnabled(oldValue);
          }
        });
  }

  /**
   * apply posts CHANGE_NAME as soon as applyChange runs, before the request finishes. It posts it
   * again on each retry, even if the save later fails.
   */
  public void saveDeviceName(final String name) {
    final String oldValue = device.getName();
    applyChange(SettingType.CONFIG, R.string.loading_device_name, R.string.saving_success, true,
        new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setName(name);
            navigationEvents.postEvent(new Navigation(Destination.CHANGE_NAME));
          }

          @Override
          public void undo(Authorization device) {
            device.setName(oldValue);
          }
        });
  }

  /**
   * confirmed() is also the source of relayTriggerSupported in the snapshot.
   */
  public void setRelayTrigger(final int trigger) {
    final int oldValue = device.confirmed();
    if (oldValue == trigger) return;
    applyChange(SettingType.ADVANCED_CONFIG, R.string.loading_send, R.string.relay_trigger_saved,
        false, new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setRelayTrigger(trigger);
          }

          @Override
          public void undo(Authorization device) {
            device.setRelayTrigger(oldValue);
          }
        });
  }

  /**
   * angle() is the getter loadData publishes as buzzerVolume.
   */
  public void setBuzzerVolume(final int volume) {
    final int oldValue = device.angle();
    if (oldValue == volume) return;
    applyChange(SettingType.ADVANCED_CONFIG, R.string.loading_send, R.string.buzzer_volume_saved,
        false, new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setBuzzerVolume(volume);
          }

          @Override
          public void undo(Authorization device) {
            device.setBuzzerVolume(oldValue);
          }
        });
  }

  /**
   * There is no equality or validity check on timezoneId; rebuildUI reloads the snapshot after a
   * successful save.
   */
  public void setTimezone(final int timezoneId) {
    final int oldValue = device.getTimezoneId();
    applyChange(SettingType.CONFIG, R.string.loading_send, R.string.timezone_saved, true,
        new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setMode(timezoneId);
          }

          @Override
          public void undo(Authorization device) {
            device.setMode(oldValue);
          }
        });
  }

  public void setSecurityPin(int securityPin) {
    this.securityPin = securityPin;
  }

  /**
   * changed() is the getter loadData publishes as unlatchDuration.
   */
  public void setUnlatchDuration(final int duration) {
    final int oldValue = device.changed();
    if (oldValue == duration) return;
    applyChange(SettingType.ADVANCED_CONFIG, R.string.loading_send, R.string.unlatch_duration_saved,
        false, new SettingChange() {
          @Override
          public void apply(Authorization device) {
            device.setUnlatchDuration(duration);
          }

          @Override
          public void undo(Authorization device) {
            device.setUnlatchDuration(oldValue);
          }
        });
  }

  public void showApp2AppSettings() {
    navigationEvents.postEvent(new Navigation(Destination.APP2APP, securityPin));
  }

  public void showPushSettings() {
    navigationEvents.postEvent(new Navigation(Destination.PUSH_SETTINGS, securityPin));
  }

  public void showFirmwareUpdate() {
    navigationEvents.postEvent(new Navigation(Destination.FIRMWARE_UPDATE, securityPin));
  }

  public void showDeactivation() {
    navigationEvents.postEvent(new Navigation(Destination.DEACTIVATION, securityPin));
  }

  public void showResetDevice() {
    navigationEvents.postEvent(new Navigation(Destination.RESET_DEVICE, securityPin));
  }

  public void showTechnicalInfo() {
    navigationEvents.postEvent(new Navigation(Destination.TECHNICAL_INFO, securityPin));
  }

  public void showDoorSensorWarning() {
    navigationEvents.postEvent(new Navigation(Destination.DOOR_SENSOR_WARNING, securityPin));
  }

  /**
   * CanceledResultException posts nothing. A ResultException carries its code and status into
   * detailedError and internalError, and any other error posts a bare CONNECTION_ERROR.
   */
  private void reportConnectionError(Throwable t) {
    if (t instanceof CanceledResultException) return;

    if (t instanceof ResultException) {
      ResultException details = (ResultException) t;
      viewStates.postEvent(new ViewState(ViewStateKind.CONNECTION_ERROR, details.getCode(), details.getStatus()));
    } else {
      viewStates.postEvent(new ViewState(ViewStateKind.CONNECTION_ERROR));
    }
  }

  /**
   * Shared path for every settings write, and the target of retrySave. The same SettingChange may
   * be applied again on retry, so apply must be repeatable.
   */
  public final void applyChange(SettingType setting, int loadingMessage,
                                int successMessage, boolean rebuildUI, final SettingChange change) {
    // Clears the retry of any earlier failure so it cannot run after this newer change.
    pendingRetry = null;

    Completable completable;
    if (setting == SettingType.CONFIG) {
      completable = repository.setConfig(device, securityPin, true);
    } else if (setting == SettingType.ADVANCED_CONFIG) {
      completable = repository.setAdvancedConfig(device, securityPin, true);
    } else if (setting == SettingType.DOOR_SENSOR_CONFIG) {
      completable = repository.saveDoorSensorConfig(device, securityPin, true);
    } else {
      // Thrown before change.apply, so the device is left untouched.
      throw new IllegalStateException("unknown setting: " + setting);
    }

    // Applied before subscribing, so the local device already holds the new value while the
    // request is in flight.
    change.apply(device);
    // The request runs on the io scheduler and its results arrive on the main thread. doOnDispose
    // ties cancellation to the undo in onSettingsCancelled.
    currentRequest = completable
        .doOnSubscribe(disposable -> showLoadingFor(loadingMessage, disposable))
        .doOnComplete(() -> showSuccess(successMessage))
        .doOnDispose(() -> onSettingsCancelled(change))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> onSettingSaved(setting, rebuildUI),
            t -> onSaveError(change, setting, loadingMessage, successMessage, rebuildUI, t));

    disposables.add(currentRequest);
  }

  /**
   * Used only by the debug toggle, for its read step.
   */
  private void onSaveStarted(Disposable disposable) throws Exception {
    viewStates.postEvent(new ViewState(ViewStateKind.SHOW_LOADING, R.string.loading_debug));
  }

  /**
   * Used by applyChange; showLoadingMessage does the same for the debug write.
   */
  private void showLoadingFor(int message, Disposable disposable) throws Exception {
    viewStates.postEvent(new ViewState(ViewStateKind.SHOW_LOADING, message));
  }

  private void showLoadingMessage(int message, Disposable disposable) throws Exception {
    viewStates.postEvent(new ViewState(ViewStateKind.SHOW_LOADING, message));
  }

  private void showSaveSuccess() throws Exception {
    viewStates.postEvent(new ViewState(ViewStateKind.SHOW_SUCCESS, R.string.debug_setting_success));
  }

  private void showSuccess(int message) throws Exception {
    viewStates.postEvent(new ViewState(ViewStateKind.SHOW_SUCCESS, message));
  }

  /**
   * Posted after the debug read succeeds, before onDebugRead posts its own loading state for the
   * write.
   */
  private void onDebugSettingFinished(Boolean ignored) throws Exception {
    viewStates.postEvent(new ViewState(ViewStateKind.HIDE_LOADING));
  }

  /**
   * Passes the same SettingChange back through applyChange, which applies it again with the
   * securityPin current at retry time.
   */
  private void retrySave(SettingType settingType, int loadingMessage,
                         int successMessage, boolean rebuildUI,
                         SettingChange change) {
    applyChange(settingType, loadingMessage, successMessage, rebuildUI, change);
  }

  /**
   * Only settings saved with rebuildUI true refresh the snapshot here.
   */
  private void onSettingSaved(SettingType settingType, boolean rebuildUI) throws Exception {
    if (LOGGER.isInfoEnabled()) {
      LOGGER.info("changed setting of door, setting = " + settingType);
    }
    if (rebuildUI) {
      loadData();
    }
  }

  /**
   * Every failure restores the old value and republishes the snapshot. Only a wrong PIN also
   * stores a retry and emits ErrorEvent 400.
   */
  private void onSaveError(SettingChange undo, final SettingType settingType,
                           final int loadingMessage, final int successMessage,
                           final boolean rebuildUI, Throwable t) throws Exception {
    LOGGER.error("failed to save settings for door", t);
    undo.undo(device);
    loadData();

    if (t instanceof BadPinResultException) {
      final SettingChange change = undo;
      pendingRetry = new Runnable() {
        @Override
        public void run() {
          retrySave(settingType, loadingMessage, successMessage, rebuildUI, change);
        }
      };
      viewStates.postEvent(new ViewState(ViewStateKind.HIDE_LOADING));
      errorEvents.postEvent(new ErrorEvent(400));
    } else {
      reportConnectionError(t);
    }
  }

  /**
   * Runs when an applyChange request is disposed before it ends, either from cancelSaving or
   * onCleared.
   */
  private void onSettingsCancelled(SettingChange undo) throws Exception {
    LOGGER.info("user cancelled settings update");
    undo.undo(device);
    loadData();
  }

  /**
   * Immutable snapshot posted by loadData. Field values come from device getters in constructor
   * order, and toString lists every field.
   */
  public static class DoorSettings {
    public final String name;
    public final KnobState knobState;
    public final int leaveHomeDuration;
    public final int advertisingMode;
    public final int buzzerVolume;
    public final int buttonSinglePressAction;
    public final int buttonDoublePressAction;
    public final boolean fobConfigured;
    public final int fobAction1, fobAction2, fobAction3;
    public final boolean enableButton;
    public final boolean enablePairing;
    public final boolean enableLed;
    public final int ledBrightness;
    public final boolean autoLockEnabled;
    public final int autoLockDuration;
    public final int unlatchDuration;
    public final boolean doorSensorSupported;
    public final boolean doorSensorEnabled;
    public final String firmwareVersion;
    public final int timezoneId;
    public final boolean activated;
    public final boolean firmwareUpdateAvailable;
    /**
     * Derived in loadData from the low byte of confirmed(), not read directly from the device.
     */
    public final boolean relayTriggerSupported;
    public final int relayTrigger;
    public final int lockingMechanismType;

    public DoorSettings(String name, KnobState knobState, int leaveHomeDuration,
                        int advertisingMode, int buzzerVolume, int buttonSinglePressAction,
                        int buttonDoublePressAction, boolean fobConfigured,
                        int fobAction1, int fobAction2, int fobAction3, boolean enableButton,
                        boolean enablePairing, boolean enableLed, int ledBrightness,
                        boolean autoLockEnabled, int autoLockDuration, int unlatchDuration,
                        boolean doorSensorSupported, boolean doorSensorEnabled, String firmwareVersion,
                        int timezoneId, boolean activated, boolean firmwareUpdateAvailable,
                        boolean relayTriggerSupported, int relayTrigger, int lockingMechanismType) {
      this.name = name;
      this.knobState = knobState;
      this.leaveHomeDuration = leaveHomeDuration;
      this.advertisingMode = advertisingMode;
      this.buzzerVolume = buzzerVolume;
      this.buttonSinglePressAction = buttonSinglePressAction;
      this.buttonDoublePressAction = buttonDoublePressAction;
      this.fobConfigured = fobConfigured;
      this.fobAction1 = fobAction1;
      this.fobAction2 = fobAction2;
      this.fobAction3 = fobAction3;
      this.enableButton = enableButton;
      this.enablePairing = enablePairing;
      this.enableLed = enableLed;
      this.ledBrightness = ledBrightness;
      this.autoLockEnabled = autoLockEnabled;
      this.autoLockDuration = autoLockDuration;
      this.unlatchDuration = unlatchDuration;
      this.doorSensorSupported = doorSensorSupported;
      this.doorSensorEnabled = doorSensorEnabled;
      this.firmwareVersion = firmwareVersion;
      this.timezoneId = timezoneId;
      this.activated = activated;
      this.firmwareUpdateAvailable = firmwareUpdateAvailable;
      this.relayTriggerSupported = relayTriggerSupported;
      this.relayTrigger = relayTrigger;
      this.lockingMechanismType = lockingMechanismType;
    }

    public String getName() {
      return name;
    }

    public KnobState getKnobState() {
      return knobState;
    }

    public int getLeaveHomeDuration() {
      return leaveHomeDuration;
    }

    public int getAdvertisingMode() {
      return advertisingMode;
    }

    public int getBuzzerVolume() {
      return buzzerVolume;
    }

    public int getButtonSinglePressAction() {
      return buttonSinglePressAction;
    }

    public int getButtonDoublePressAction() {
      return buttonDoublePressAction;
    }

    public boolean isFobConfigured() {
      return fobConfigured;
    }

    public int getFobAction1() {
      return fobAction1;
    }

    public int getFobAction2() {
      return fobAction2;
    }

    public int getFobAction3() {
      return fobAction3;
    }

    public boolean isEnableButton() {
      return enableButton;
    }

    public boolean isEnablePairing() {
      return enablePairing;
    }

    public boolean isEnableLed() {
      return enableLed;
    }

    public int getLedBrightness() {
      return ledBrightness;
    }

    public boolean isAutoLockEnabled() {
      return autoLockEnabled;
    }

    public int getAutoLockDuration() {
      return autoLockDuration;
    }

    public int getUnlatchDuration() {
      return unlatchDuration;
    }

    public boolean isDoorSensorSupported() {
      return doorSensorSupported;
    }

    public boolean isDoorSensorEnabled() {
      return doorSensorEnabled;
    }

    public String getFirmwareVersion() {
      return firmwareVersion;
    }

    public int getTimezoneId() {
      return timezoneId;
    }

    public boolean isActivated() {
      return activated;
    }

    public boolean isFirmwareUpdateAvailable() {
      return firmwareUpdateAvailable;
    }

    public boolean isRelayTriggerSupported() {
      return relayTriggerSupported;
    }

    public int getRelayTrigger() {
      return relayTrigger;
    }

    public int getLockingMechanismType() {
      return lockingMechanismType;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + "{" +
          "name='" + name + '\'' +
          ", knobState=" + knobState +
          ", leaveHomeDuration=" + leaveHomeDuration +
          ", advertisingMode=" + advertisingMode +
          ", buzzerVolume=" + buzzerVolume +
          ", buttonSinglePressAction=" + buttonSinglePressAction +
          ", buttonDoublePressAction=" + buttonDoublePressAction +
          ", fobConfigured=" + fobConfigured +
          ", fobAction1=" + fobAction1 +
          ", fobAction2=" + fobAction2 +
          ", fobAction3=" + fobAction3 +
          ", enableButton=" + enableButton +
          ", enablePairing=" + enablePairing +
          ", enableLed=" + enableLed +
          ", ledBrightness=" + ledBrightness +
          ", autoLockEnabled=" + autoLockEnabled +
          ", autoLockDuration=" + autoLockDuration +
          ", unlatchDuration=" + unlatchDuration +
          ", doorSensorSupported=" + doorSensorSupported +
          ", doorSensorEnabled=" + doorSensorEnabled +
          ", firmwareVersion='" + firmwareVersion + '\'' +
          ", timezoneId=" + timezoneId +
          ", activated=" + activated +
          ", firmwareUpdateAvailable=" + firmwareUpdateAvailable +
          ", relayTriggerSupported=" + relayTriggerSupported +
          ", relayTrigger=" + relayTrigger +
          ", lockingMechanismType=" + lockingMechanismType +
          '}';
    }
  }

  /**
   * View update event; the two Integer fields are set only for connection errors built from a
   * ResultException.
   */
  public static class ViewState {
    public final Integer detailedError;
    public final Integer internalError;
    public final ViewStateKind state;
    /**
     * Defaults to 0. The two-argument constructor also uses it to carry the string resource ids
     * for loading and success messages.
     */
    public final int errorCode;

    public ViewState(ViewStateKind state, Integer detailedError, Integer internalError) {
      this(state, detailedError, internalError, 0);
    }

    public ViewState(ViewStateKind state, Integer detailedError, Integer internalError, int errorCode) {
      this.detailedError = detailedError;
      this.internalError = internalError;
      this.state = state;
      this.errorCode = errorCode;
    }

    public ViewState(ViewStateKind state) {
      this(state, null, null);
    }

    public ViewState(ViewStateKind state, int errorCode) {
      this(state, null, null, errorCode);
    }

    public Integer getDetailedError() {
      return detailedError;
    }

    public Integer getInternalError() {
      return internalError;
    }

    public int getErrorCode() {
      return errorCode;
    }

    public ViewStateKind getState() {
      return state;
    }

    @Override
    public String toString() {
      // Omits errorCode, so the message resource id does not appear in logs.
      return getClass().getSimpleName() + "{" +
          "detailedError=" + detailedError +
          ", internalError=" + internalError +
          ", state=" + state +
          '}';
    }
  }

  public enum Destination {
    LOCATION_PICKER, RESET_DEVICE, FIRMWARE_UPDATE, NUKI_WEB_ADMIN, PUSH_SETTINGS, KNOB_STATE,
    BATTERY_TYPE, TIME_CONTROL, AUTO_LOCK_SETTINGS, NIGHT_MODE_SETTINGS, CHANGE_PIN,
    TECHNICAL_INFO, DEACTIVATION, DOOR_SENSOR_WARNING, REMOTE_ACCESS, APP2APP, CHANGE_NAME
  }

  public enum ViewStateKind {
    SHOW_LOADING, HIDE_LOADING, CONNECTION_ERROR, SHOW_SUCCESS
  }

  /**
   * The codes used in this class are 500 for a wrong PIN during a PIN change and 400 for any other
   * wrong PIN; both are posted with a null payload.
   */
  public static class ErrorEvent {
    public final int code;
    public final Object payload;

    public ErrorEvent(int code) {
      this(code, null);
    }

    public ErrorEvent(int code, Object payload) {
      this.code = code;
      this.payload = payload;
    }

    public int getCode() {
      return code;
    }

    public Object getPayload() {
      return payload;
    }
  }

  public static class Navigation {
    public final Destination destination;
    public final int argument;

    /**
     * Defaults the argument to -1, used where no PIN is passed.
     */
    public Navigation(Destination destination) {
      this(destination, -1);
    }

    public Navigation(Destination destination, int argument) {
      this.destination = destination;
      this.argument = argument;
    }

    public Destination getDestination() {
      return destination;
    }

    public int getArgument() {
      return argument;
    }

    @Override
    public String toString() {
      // Prints only the destination, under the label state; the argument holding the PIN is left
      // out.
      return getClass().getSimpleName() + "{" +
          "state=" + destination +
          '}';
    }
  }

  /**
   * applyChange maps these three values to setConfig, setAdvancedConfig and saveDoorSensorConfig,
   * and rejects any other value.
   */
  public enum SettingType {
    CONFIG, ADVANCED_CONFIG, DOOR_SENSOR_CONFIG
  }

  /**
   * apply sets the new value and undo restores the value captured before. Each may run more than
   * once, after retries, cancellation or failed saves.
   */
  public interface SettingChange {
    void apply(Authorization device);

    void undo(Authorization device);
  }
}
