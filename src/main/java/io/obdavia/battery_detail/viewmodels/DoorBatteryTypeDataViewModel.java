/*
 * Backs a screen that shows and edits a door's battery settings, kept in one Authorization object
 * passed in through setSettings before any other call. refreshState turns those settings and the
 * last battery report into an immutable BatteryTypeUiState on uiStateLiveData, while progress and
 * errors go to stateLiveData as ViewState events. Each edit is a Changeset applied to the settings
 * at once and saved through DoorService. On failure it is reverted, and on a bad PIN it is kept so
 * retryPendingSave can resend it. onCleared disposes all subscriptions together.
 */
package io.obdavia.battery_detail.viewmodels;

import androidx.lifecycle.LiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorBatteryTypeDataViewModel extends BaseViewModel {

  public final static Logger LOG = TaggedLogger.getLogger(DoorBatteryTypeDataViewModel.class, "ui");

  public final EventLiveData<ViewState> stateLiveData;

  public final EventLiveData<BatteryTypeUiState> uiStateLiveData;

  public final DoorService doorAdapter;

  public final CompositeDisposable disposables;

  /**
   * Shared and mutated in place by every Changeset. It must be set before refresh, supportsType or
   * any edit, since each of these reads it without a null check.
   */
  public Authorization settings;
  /**
   * Sent with every save. retryPendingSave replaces it with the newly entered PIN.
   */
  public int pin;

  /**
   * Holds only the most recent subscription, a save or a report fetch, so cancelSave stops just
   * that one.
   */
  public Disposable saveDisposable;

  /**
   * True after a battery report arrives, false after a fetch fails. It becomes showBatteryReport
   * in the UI state.
   */
  public boolean reportLoaded;

  public int batteryVoltage;
  public int lastLockAction;
  public int startTemperature;

  /**
   * Set only when a save fails with BadPinResultException. Any new applyChange or
   * applyAdvertisingChange clears it first, so only the latest PIN-blocked change can be retried.
   */
  public Changeset pendingChangeset;

  /**
   * Whether the pending change was sent through the advertising channel.
   */
  private boolean pendingAdvertising;

  public DoorBatteryTypeDataViewModel(final DoorService doorAdapter) {
    this.doorAdapter = doorAdapter;
    stateLiveData = new EventLiveData<>();
    uiStateLiveData = new EventLiveData<>();
    disposables = new CompositeDisposable();
  }

  public void refresh() {
    refreshState();
  }

  public LiveData<Event2<ViewState>> getStateData() {
    return stateLiveData;
  }

  public EventLiveData<BatteryTypeUiState> getUiState() {
    return uiStateLiveData;
  }

  private void refreshState() {
    if (LOG.isDebugEnabled()) {
      LOG.debug("reloading state, supported = " + settings.getSupportedTypes() + ", selected = "
          + settings.getSelectedType() + ", automatic = " + settings.isAutomatic());
    }
    // The UNKNOWN bit switches known types off. For a mask of 0x80, UNKNOWN is set, so the result
    // is false. For 0x13 or 0, UNKNOWN is clear, so the result is true.
    boolean supportsKnownTypes = !(supportsType(BatteryType.UNKNOWN) && settings.getSupportedTypes() != 0);
    // Auto-detect counts only if known types are supported. With 0x13, bit 0x10 is set, so the
    // result is true.
    boolean supportsAutoDetect = supportsKnownTypes && supportsType(BatteryType.AUTO_DETECT);
    if (LOG.isDebugEnabled()) {
      LOG.debug("supports known types = " + supportsKnownTypes
          + ", supports auto detect = " + supportsAutoDetect);
    }
    // With auto-detect, the type list is shown only while automatic mode is off. Without
    // auto-detect, it is shown whenever known types are supported.
    boolean showTypeSelection = supportsAutoDetect ? !settings.isAutomatic() : supportsKnownTypes;
    // selected type: 0 alkaline, 1 rechargeable, 2 lithium, 3 fixed
    boolean typeSelectable = settings.getSelectedType() != 3;
    // Arguments are positional and follow the constructor's order, not the field order.
    // autoDetectChecked receives isAutomatic.
    uiStateLiveData.post(new BatteryTypeUiState(
        typeSelectable,
        settings.isLowBattery(),
        supportsAutoDetect,
        settings.isAutomatic(),
        showTypeSelection,
        supportsType(BatteryType.ALKALINE),
        settings.getSelectedType() == 0,
        supportsType(BatteryType.RECHARGEABLE),
        settings.getSelectedType() == 1,
        supportsType(BatteryType.LITHIUM),
        settings.getSelectedType() == 2,
        supportsType(BatteryType.FIXED),
        settings.getSelectedType() == 3,
        reportLoaded,
        batteryVoltage,
        lastLockAction,
        startTemperature
    ));
  }

  /**
   * Tests one bit of the supported mask. With a mask of 0x05, LITHIUM (0x4) gives 4, which is
   * true, and RECHARGEABLE (0x2) gives 0, which is false.
   */
  public final boolean supportsType(final BatteryType type) {
    int supported = settings.getSupportedTypes();
    return (supported & type.getBitNumber()) != 0;
  }

  public void setAutomatic(final boolean automatic) {
    applyChange(new Changeset() {

      @Override
      public void apply(Authorization settings) {
        settings.setAutomatic(automatic);
      }

      @Override
      public void revert(Authorization settings) {
        // Undoes the change by negating the requested value rather than restoring a captured one.
        settings.setAutomatic(!automatic);
      }
    }, ViewAction.SAVE_SUCCESSFUL);
  }

  public void selectAlkaline() {
    // Captured before the change is applied, so revert restores the type that was selected at
    // click time, for example 2 after choosing alkaline over lithium.
    int previous = settings.getSelectedType();
    applyChange(new Changeset() {

      @Override
      public void apply(Authorization settings) {
        settings.setSelectedType(0);
      }

      @Override
      public void revert(Authorization settings) {
        settings.setSelectedType(previous);
      }
    }, ViewAction.SAVE_SUCCESSFUL);
  }

  public void selectRechargeable() {
    int previous = settings.getSelectedType();
    applyChange(new Changeset() {

      @Override
      public void apply(Authorization settings) {
        settings.setSelectedType(1);
      }

      @Override
      public void revert(Authorization settings) {
        settings.setSelectedType(previous);
      }
    }, ViewAction.SAVE_SUCCESSFUL);
  }

  public void selectLithium() {
    int previous = settings.getSelectedType();
    applyChange(new Changeset() {

      @Override
      public void apply(Authorization settings) {
        settings.setSelectedType(2);
      }

      @Override
      public void revert(Authorization settings) {
        settings.setSelectedType(previous);
      }
    }, ViewAction.SAVE_SUCCESSFUL);
  }

  public void selectFixed() {
    int previous = settings.getSelectedType();
    applyChange(new Changeset() {

      @Override
      public void apply(Authorization settings) {
        settings.setSelectedType(3);
      }

      @Override
      public void revert(Authorization settings) {
        settings.setSelectedType(previous);
      }
    }, ViewAction.SAVE_SUCCESSFUL);
  }

  public void setVoltage(final int voltage) {
    // An unchanged voltage returns early, so no write is sent and no progress event is posted.
    final int current = settings.getVoltage();
    if (current == voltage) {
      return;
    }
    applyAdvertisingChange(new Changeset() {

      @Override
      public void apply(Authorization auth) {
        // Writes to the field settings rather than the parameter. That field is the same object
        // applyAdvertisingChange passes in.
        settings.setVoltage(voltage);
      }

      @Override
      public void revert(Authorization auth) {
        settings.setVoltage(current);
      }
    }, ViewAction.SAVE_SUCCESSFUL_ADVERTISING);
  }

  public void fetchBatteryReport() {
    if (LOG.isInfoEnabled()) {
      LOG.info("fetching battery report of nuki " + settings.getNukiId());
    }
    // Subscribes on the io scheduler and delivers on the main thread, so the field writes and
    // refreshState in the callbacks run on the main thread. The subscription replaces
    // saveDisposable, so cancelSave can abort a fetch too.
    saveDisposable = doorAdapter.requestBatteryReport(settings, true)
        .doOnSubscribe(disposable -> {
          stateLiveData.post(new ViewState(ViewAction.SHOW_LOADING));
        })
        .doOnSuccess(report -> {
          // The indicator is hidden only on success. The failure path relies on the error event
          // that emitErrorState posts.
          stateLiveData.post(new ViewState(ViewAction.HIDE_INDICATOR));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(report -> {
          if (LOG.isInfoEnabled()) {
            LOG.info("received battery report data, event = " + report);
          }
          batteryVoltage = report.getVoltage();
          lastLockAction = report.getLastLockAction();
          startTemperature = report.getStartTemperature();

          // The report's critical flag is written back into the shared settings before the state
          // is rebuilt.
          settings.setBatteryCritical(report.getCritical());
          reportLoaded = true;
          refreshState();
        }, e -> {
          LOG.error("failed to load battery report of door", e);
          // Clearing the flag hides stale report values from the UI, although the numeric fields
          // keep their last values.
          reportLoaded = false;
          refreshState();
          emitErrorState(e);
        });
    disposables.add(saveDisposable);
  }

  public final void applyChange(final Changeset setting, final ViewAction state) {
    // Clearing the pending change before anything else means a new edit discards a change still
    // waiting for a PIN.
    pendingChangeset = null;
    // Applied before the request, so the settings sent already hold the new value. A failure must
    // undo it through revert.
    setting.apply(settings);
    saveDisposable = doorAdapter.setAdvancedConfig(settings, pin, true)
        .doOnSubscribe(disposable -> {
          stateLiveData.post(new ViewState(ViewAction.SHOW_UPDATING));
        })
        .doFinally(() -> {
          // doFinally runs once the upstream ends, whether it completes, fails or is disposed, and
          // then posts the caller's action.
          stateLiveData.post(new ViewState(state));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> {
          if (LOG.isInfoEnabled()) {
            LOG.info("changed battery type settings of door");
          }
          refreshState();
        }, e -> {
          LOG.error("failed to change battery type settings of door", e);
          // The change is reverted before refreshState, so the UI shows the settings as they were
          // before the failed save.
          setting.revert(settings);
          refreshState();
          if (e instanceof BadPinResultException) {
            // Kept for retryPendingSave. The false flag routes the retry back through applyChange.
            pendingChangeset = setting;
            pendingAdvertising = false;
          }
          emitErrorState(e);
        });
    disposables.add(saveDisposable);
  }

  /**
   * Works like applyChange, but writes through setConfig. It marks a PIN-blocked change so that
   * the retry uses this same method.
   */
  public final void applyAdvertisingChange(final Changeset setting, final ViewAction state) {
    pendingChangeset = null;
    setting.apply(settings);
    saveDisposable = doorAdapter.setConfig(settings, pin, true)
        .doOnSubscribe(disposable -> {
          stateLiveData.post(new ViewState(ViewAction.SHOW_UPDATING));
        })
        .doFinally(() -> {
          stateLiveData.post(new ViewState(state));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> {
          if (LOG.isInfoEnabled()) {
            LOG.info("changed battery type settings of door");
          }
          refreshState();
        }, e -> {
          LOG.error("failed to change battery type settings of door", e);
          setting.revert(settings);
          refreshState();
          if (e instanceof BadPinResultException) {
            pendingChangeset = setting;
            pendingAdvertising = true;
          }
          emitErrorState(e);
        });
    disposables.add(saveDisposable);
  }

  private void emitErrorState(final Throwable throwable) {
    // The checks run in order and the first matching type wins, so a canceled result posts nothing
    // at all.
    if (throwable instanceof CanceledResultException) {
      // nothing to report for a canceled operation
    } else if (throwable instanceof BadPinResultException) {
      stateLiveData.post(new ViewState(ViewAction.SECURITY_PIN_REQUIRED));
    } else if (throwable instanceof ResultException) {
      ResultException exception = (ResultException) throwable;
      // The exception's code becomes detailedError and its status becomes internalError. Other
      // throwables post CONNECTION_ERROR with both values null.
      stateLiveData.post(new ViewState(ViewAction.CONNECTION_ERROR, exception.getCode(), exception.getStatus()));
    } else {
      stateLiveData.post(new ViewState(ViewAction.CONNECTION_ERROR));
    }
  }

  public void cancelSave() {
    if (LOG.isDebugEnabled()) {
      LOG.debug("saving canceled");
    }
    // Disposing only the latest subscription leaves earlier ones in disposables to run until
    // onCleared.
    if (saveDisposable != null && !saveDisposable.isDisposed()) {
      saveDisposable.dispose();
      saveDisposable = null;
    }
  }

  public void retryPendingSave(final boolean withPin, final int pin) {
    // Without a PIN the call does nothing and leaves pendingChangeset in place for a later retry.
    if (!withPin) {
      return;
    }
    // Stored before the retry so the re-sent change uses the new PIN. Both apply methods read the
    // field.
    this.pin = pin;
    Changeset changeset = pendingChangeset;
    if (changeset == null) {
      LOG.warn("no changeset given!");
      return;
    }
    // A retry goes through the same channel, with the same success action, as the original change.
    if (pendingAdvertising) {
      applyAdvertisingChange(changeset, ViewAction.SAVE_SUCCESSFUL_ADVERTISING);
    } else {
      applyChange(changeset, ViewAction.SAVE_SUCCESSFUL);
    }
  }

  public void setSettings(final Authorization settings) {
    this.settings = settings;
  }

  public void setPin(final int pin) {
    this.pin = pin;
  }

  @Override
  public void onCleared() {
    if (LOG.isDebugEnabled()) {
      LOG.debug("onCleared");
    }
    // Disposes every subscription added by the fetch and save methods.
    disposables.dispose();
  }

  /**
   * Each constant is one bit of the supported-types mask that settings report, so several types
   * can be combined, for example 0x1 | 0x10 = 0x11.
   */
  public enum BatteryType {

    ALKALINE(0x1), RECHARGEABLE(0x2), LITHIUM(0x4), FIXED(0x8), AUTO_DETECT(0x10), UNKNOWN(0x80);

    private int bitNumber;

    BatteryType(final int bitNumber) {
      this.bitNumber = bitNumber;
    }

    public int getBitNumber() {
      return bitNumber;
    }
  }

  public enum ViewAction {
    SHOW_UPDATING, SHOW_LOADING, SECURITY_PIN_REQUIRED, CONNECTION_ERROR, SAVE_SUCCESSFUL, SAVE_SUCCESSFUL_ADVERTISING, HIDE_INDICATOR
  }

  /**
   * One-shot event for stateLiveData. The two error numbers are set only for a ResultException and
   * are null otherwise.
   */
  public static class ViewState {
    public final Integer detailedError;
    public final Integer internalError;
    public final ViewAction state;

    public ViewState(final ViewAction state) {
      this(state, null, null);
    }

    public ViewState(final ViewAction state, Integer detailedError, Integer internalError) {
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

    public ViewAction getState() {
      return state;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + "{" +
          "detailedError=" + detailedError +
          ", internalError=" + internalError +
          ", state=" + state +
          '}';
    }
  }

  /**
   * Immutable snapshot built by refreshState. Each change produces a new instance rather than an
   * update.
   */
  public static class BatteryTypeUiState {

    public final boolean critical;

    public final boolean supportsAutoDetect;

    public final boolean supportsAlkaline;

    public final boolean supportsRechargeable;

    public final boolean supportsLithium;

    public final boolean supportsFixed;

    public final boolean autoDetectChecked;

    public final boolean alkalineChecked;

    public final boolean rechargeableChecked;

    public final boolean lithiumChecked;

    public final boolean fixedChecked;

    public final boolean typeSelectable;

    public final boolean showTypeSelection;

    public final boolean showBatteryReport;

    public final int batteryVoltage;
    public final int lastLockAction;
    public final int startTemperature;

    public BatteryTypeUiState(final boolean typeSelectable,
                              final boolean critical,
                              final boolean supportsAutoDetect,
                              final boolean autoDetectChecked,
                              final boolean showTypeSelection,
                              final boolean supportsAlkaline,
                              final boolean alkalineChecked,
                              final boolean supportsRechargeable,
                              final boolean rechargeableChecked,
                              final boolean supportsLithium,
                              final boolean lithiumChecked,
                              final boolean supportsFixed,
                              final boolean fixedChecked,
                              final boolean showBatteryReport,
                              final int batteryVoltage,
                              final int lastLockAction,
                              final int startTemperature) {
      this.typeSelectable = typeSelectable;
      this.critical = critical;
      this.autoDetectChecked = autoDetectChecked;
      this.supportsAutoDetect = supportsAutoDetect;
      this.supportsAlkaline = supportsAlkaline;
      this.alkalineChecked = alkalineChecked;
      this.supportsRechargeable = supportsRechargeable;
      this.rechargeableChecked = rechargeableChecked;
      this.supportsLithium = supportsLithium;
      this.lithiumChecked = lithiumChecked;
      this.supportsFixed = supportsFixed;
      this.fixedChecked = fixedChecked;
      this.showTypeSelection = showTypeSelection;
      this.showBatteryReport = showBatteryReport;
      this.batteryVoltage = batteryVoltage;
      this.lastLockAction = lastLockAction;
      this.startTemperature = startTemperature;
    }

    public int getBatteryVoltage() {
      return batteryVoltage;
    }

    public int getLastLockAction() {
      return lastLockAction;
    }

    public int getStartTemperature() {
      return startTemperature;
    }

    public boolean isAlkalineChecked() {
      return alkalineChecked;
    }

    public boolean isAutoDetectChecked() {
      return autoDetectChecked;
    }

    public boolean isCritical() {
      return critical;
    }

    public boolean isFixedChecked() {
      return fixedChecked;
    }

    public boolean isLithiumChecked() {
      return lithiumChecked;
    }

    public boolean isRechargeableChecked() {
      return rechargeableChecked;
    }

    public boolean isShowBatteryReport() {
      return showBatteryReport;
    }

    public boolean isTypeSelectable() {
      return typeSelectable;
    }

    public boolean isShowTypeSelection() {
      return showTypeSelection;
    }

    public boolean isSupportsAlkaline() {
      return supportsAlkaline;
    }

    public boolean isSupportsAutoDetect() {
      return supportsAutoDetect;
    }

    public boolean isSupportsFixed() {
      return supportsFixed;
    }

    public boolean isSupportsLithium() {
      return supportsLithium;
    }

    public boolean isSupportsRechargeable() {
      return supportsRechargeable;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + "{" +
          "critical=" + critical +
          ", supportsAutoDetect=" + supportsAutoDetect +
          ", autoDetectChecked=" + autoDetectChecked +
          ", supportsAlkaline=" + supportsAlkaline +
          ", alkalineChecked=" + alkalineChecked +
          ", supportsRechargeable=" + supportsRechargeable +
          ", rechargeableChecked=" + rechargeableChecked +
          ", supportsLithium=" + supportsLithium +
          ", lithiumChecked=" + lithiumChecked +
          ", supportsFixed=" + supportsFixed +
          ", fixedChecked=" + fixedChecked +
          ", showTypeSelection=" + showTypeSelection +
          ", showBatteryReport=" + showBatteryReport +
          ", batteryVoltage=" + batteryVoltage +
          ", lastLockAction=" + lastLockAction +
          ", startTemperature=" + startTemperature +
          '}';
    }
  }

  /**
   * A reversible edit on the shared settings. revert must undo exactly what apply did, because a
   * failed save calls revert after apply has already run.
   */
  public interface Changeset {

    void apply(final Authorization settings);

    void revert(final Authorization settings);
  }

}
