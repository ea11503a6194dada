/*
 * Edits the battery-type settings held in a door's Authorization object and loads the door's
 * battery report, publishing a BatteryTypeState snapshot and one-shot UiEvent results. Each edit
 * is a Changeset applied to doorSettings before saving, then saved through setAdvancedConfig
 * (saveChanges) or setConfig (saveAdvertisingChanges). A failed save reverts the change and
 * republishes the state. A BadPinResultException keeps the changeset so applyPendingChange can
 * retry it with a passcode on the same save path. setDoorSettings must come first, because most
 * methods dereference doorSettings. Requests run on the io scheduler, results arrive on the main
 * thread, and every subscription is collected in a CompositeDisposable cleared in onCleared.
 */
package io.obdavia.ui.fragment.door;

import androidx.lifecycle.LiveData;
import io.reactivex.schedulers.Schedulers;

import io.obdavia.BaseViewModel;
import io.obdavia.core.communication.event.door.DoorBatteryReportEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.EventLiveData;
import io.obdavia.Authorization;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

public class DoorBatteryTypeDataViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(DoorBatteryTypeDataViewModel.class, "ui");

    public final DoorService doorRepository;
    public final EventLiveData<EventResult> resultLiveData;
    public final EventLiveData<BatteryTypeState> stateLiveData;
    public final CompositeDisposable disposables;

    /**
     * Mutable settings object that changesets edit in place before each save and revert after a
     * failed save; publishState reads it.
     */
    public Authorization doorSettings;
    /**
     * Holds the most recent save or report-load subscription; cancelSave can dispose only this
     * one, although disposables holds them all.
     */
    public Disposable saveDisposable;
    /**
     * Set only when a save fails with BadPinResultException, and reset to null at the start of
     * every save.
     */
    public Changeset pendingChangeset;
    /**
     * Picks the retry path for pendingChangeset: true means saveAdvertisingChanges, false means
     * saveChanges.
     */
    public boolean pendingAdvertising;
    /**
     * Passed as the second argument to both config saves; applyPendingChange overwrites it with
     * the entered passcode, which is then used by later saves too.
     */
    public int lastLockAction;
    /**
     * These three values are copied from the last successful battery report and keep their old
     * values after a failed load.
     */
    public int batteryVoltage;
    public int reportLastLockAction;
    public int startTemperature;
    /**
     * Becomes showBatteryReport in the published state; true only after a report loaded and false
     * again after a failed load.
     */
    public boolean reportLoaded;

    public DoorBatteryTypeDataViewModel(final DoorService doorRepository) {
        this.doorRepository = doorRepository;
        this.resultLiveData = new EventLiveData<>();
        this.stateLiveData = new EventLiveData<>();
        this.disposables = new CompositeDisposable();
    }

    /**
     * Does nothing when the requested type equals the current one; otherwise it saves through the
     * setConfig path and reports SAVE_SUCCESSFUL_ADVERTISING. currentType is captured before the
     * change, so revert can restore it.
     */
    public void setBatteryType(int batteryType) {
        int  currentType = doorSettings.getBatteryType();

        if (currentType == batteryType) {
            return;
        }
            saveAdvertisingChanges(new Changeset() {
                @Override
                public void apply(final Authorization doorSettings) {
                    DoorBatteryTypeDataViewModel.this.doorSettings.setBatteryType(batteryType);
                }

                @Override
                public void revert(final Authorization doorSettings) {
                    DoorBatteryTypeDataViewModel.this.doorSettings.setBatteryType(currentType);
                }
            }, UiEvent.SAVE_SUCCESSFUL_ADVERTISING);
    }

    /**
     * Maps a failure to one result event: a cancellation posts nothing, a bad PIN asks for the
     * security PIN, another ResultException attaches its code and status, and any other Throwable
     * gives a bare CONNECTION_ERROR.
     */
    private void handleConnectionError(Throwable error) {
        if (error instanceof CanceledResultException) {
            // canceled: no error is reported
        } else if (error instanceof BadPinResultException) {
            resultLiveData.post(new EventResult(UiEvent.SECURITY_PIN_REQUIRED));
        } else if (error instanceof ResultException) {
            ResultException cause = (ResultException) error;
            resultLiveData.post(new EventResult(UiEvent.CONNECTION_ERROR, cause.getCode(), cause.getStatus()));
        } else {
            resultLiveData.post(new EventResult(UiEvent.CONNECTION_ERROR));
        }
    }

    /**
     * Builds a complete snapshot from doorSettings and the report fields on every call, so any
     * change can be shown just by calling it again.
     */
    private void publishState() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("reloading state, supported = " + doorSettings.getSupportedTypes() +
                    ", selected = " + doorSettings.getSelectedType() +
                    ", automatic = " + doorSettings.isAutoDetect());
        }

        // True when the UNKNOWN bit (0x80) is clear or the mask is 0. For example, mask 0x90 has
        // UNKNOWN set and gives false, which also forces supportsAutoDetect to false below.
        boolean supportsKnownTypes = !isTypeSupported(BatteryType.UNKNOWN) || doorSettings.getSupportedTypes() == 0;
        // For example, mask 0x11 has no UNKNOWN bit and has the AUTO_DETECT bit 0x10, so this is
        // true.
        boolean supportsAutoDetect = supportsKnownTypes && isTypeSupported(BatteryType.AUTO_DETECT);

        if (LOG.isDebugEnabled()) {
            LOG.debug("supports known types = " + supportsKnownTypes +
                    ", supports auto detect = " + supportsAutoDetect);
        }
        // With auto-detect supported, the type list is shown only while auto-detect is off. For
        // example, mask 0x11 with auto-detect on gives false. Without auto-detect support, the
        // list is shown whenever known types are supported.
        boolean showTypeSelection = supportsAutoDetect ? !doorSettings.isAutoDetect() : supportsKnownTypes;

        // Selected-type codes 0 to 3 are the values written by selectAlkaline, selectRechargeable,
        // selectLithium and selectFixed, so typeSelectable is false once the fixed type (3) is
        // chosen. The arguments follow the constructor's order, which differs from the field
        // order.
        BatteryTypeState state = new BatteryTypeState(doorSettings.getSelectedType() != 3,
                                                      doorSettings.isCritical(),
                                                      supportsAutoDetect,
                                                      doorSettings.isAutoDetect(),
                                                      showTypeSelection,
                                                      isTypeSupported(BatteryType.ALKALINE),
                                                      doorSettings.getSelectedType() == 0,
                                                      isTypeSupported(BatteryType.RECHARGEABLE),
                                                      doorSettings.getSelectedType() == 1,
                                                      isTypeSupported(BatteryType.LITHIUM),
                                                      doorSettings.getSelectedType() == 2,
                                                      isTypeSupported(BatteryType.FIXED),
                                                      doorSettings.getSelectedType() == 3,
                                                      reportLoaded,
                                                      batteryVoltage,
                                                      reportLastLockAction,
                                                      startTemperature);
        stateLiveData.post(state);
    }

    /**
     * Tests the type's own bit against the supported mask. For example, with mask 0x05, ALKALINE
     * (0x01) gives 0x01 and is supported, while RECHARGEABLE (0x02) gives 0 and is not.
     */
    public final boolean isTypeSupported(final BatteryType type) {
        final int supportedTypes = doorSettings.getSupportedTypes();
        return (type.getBitNumber() & supportedTypes) != 0;
    }

    /**
     * Revert writes the opposite of the requested value rather than a value read beforehand.
     */
    public void setAutoDetect(final boolean checked) {
        saveChanges(new Changeset() {
            @Override
            public void revert(final Authorization doorSettings) {
                doorSettings.setAutoDetect(!checked);
            }

            @Override
            public void apply(final Authorization doorSettings) {
                doorSettings.setAutoDetect(checked);
            }
        }, UiEvent.SAVE_SUCCESSFUL);
    }

    /**
     * Reports loading through result events. doOnSubscribe sits above subscribeOn, so it runs on
     * the io thread, and doOnSuccess runs on whatever thread the source emits on, not the main
     * thread. The subscription is stored in saveDisposable, so cancelSave also stops a report
     * load.
     */
    public void loadBatteryReport() {
        if (LOG.isTraceEnabled()) {
            LOG.trace("fetching battery report of nuki " + doorSettings.getNukiId());
        }
        saveDisposable = doorRepository.requestBatteryReport(doorSettings, true)
                                       .doOnSubscribe(this::onLoadStarted)
                                       .doOnSuccess(this::onLoadFinished)
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(this::onBatteryReportLoaded, this::onBatteryReportFailed);
        disposables.add(saveDisposable);
    }

    /**
     * Selects code 0. The previous code is read before saving, so a failed save puts it back.
     */
    public void selectAlkaline() {
        final int selectedType = doorSettings.getSelectedType();
        saveChanges(new Changeset() {
            @Override
            public void revert(final Authorization doorSettings) {
                doorSettings.setSelectedType(selectedType);
            }

            @Override
            public void apply(final Authorization doorSettings) {
                doorSettings.setSelectedType(0);
            }
        }, UiEvent.SAVE_SUCCESSFUL);
    }

    /**
     * Selects code 3, which makes typeSelectable false in the next published state; the previous
     * code is kept for revert.
     */
    public void selectFixed() {
        final int selectedType = doorSettings.getSelectedType();
        saveChanges(new Changeset() {
            @Override
            public void revert(final Authorization doorSettings) {
                doorSettings.setSelectedType(selectedType);
            }

            @Override
            public void apply(final Authorization doorSettings) {
                doorSettings.setSelectedType(3);
            }
        }, UiEvent.SAVE_SUCCESSFUL);
    }

    /**
     * Selects code 2; the previous code is kept for revert.
     */
    public void selectLithium() {
        final int selectedType = doorSettings.getSelectedType();
        saveChanges(new Changeset() {
            @Override
            public void revert(final Authorization doorSettings) {
                doorSettings.setSelectedType(selectedType);
            }

            @Override
            public void apply(final Authorization doorSettings) {
                doorSettings.setSelectedType(2);
            }
        }, UiEvent.SAVE_SUCCESSFUL);
    }

    /**
     * Selects code 1; the previous code is kept for revert.
     */
    public void selectRechargeable() {
        final int selectedType = doorSettings.getSelectedType();
        saveChanges(new Changeset() {
            @Override
            public void revert(final Authorization doorSettings) {
                doorSettings.setSelectedType(selectedType);
            }

            @Override
            public void apply(final Authorization doorSettings) {
                doorSettings.setSelectedType(1);
            }
        }, UiEvent.SAVE_SUCCESSFUL);
    }

    // retries the change that failed because a security PIN was required
    public void applyPendingChange(boolean apply, int passcode) {
        // Declining leaves pendingChangeset in place, so a later call can still retry it.
        if (!apply) {
            return;
        }
        // Stored before the save, so the retried request and any later saves send this passcode.
        lastLockAction = passcode;
        // Null when no bad-PIN failure has happened, or when a save started since then has cleared
        // it.
        Changeset changeset = pendingChangeset;
        if (changeset == null) {
            LOG.warn("no changeset given!");
            return;
        }
        // Retries on the same path that failed, because saveAdvertisingChanges and saveChanges
        // call different repository methods and report different success events.
        if (pendingAdvertising) {
            saveAdvertisingChanges(changeset, UiEvent.SAVE_SUCCESSFUL_ADVERTISING);
        } else {
            saveChanges(changeset, UiEvent.SAVE_SUCCESSFUL);
        }
    }

    public EventLiveData<BatteryTypeState> getStateLiveData() {
        return stateLiveData;
    }

    public LiveData<Event2<EventResult>> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * Republishes the current settings without contacting the door.
     */
    public void refreshState() {
        publishState();
    }

    /**
     * The report's critical flag overwrites the one in doorSettings before publishing, so the
     * battery level shown comes from the device's latest report.
     */
    public final void onBatteryReportLoaded(DoorBatteryReportEvent batteryReport) throws Exception {
        if (LOG.isTraceEnabled()) {
            LOG.trace("received battery report data, event = " + batteryReport);
        }
        // Stored in fields, so later publishState calls for settings edits still carry the report
        // values.
        batteryVoltage = batteryReport.getVoltage();
        reportLastLockAction = batteryReport.getLastLockAction();
        startTemperature = batteryReport.getStartTemperature();
        // Overwrites the critical flag in doorSettings, so the following snapshot and later ones
        // use the report's flag.
        doorSettings.setBatteryCritical(batteryReport.getCritical());
        reportLoaded = true;
        publishState();
    }

    /**
     * The old report values stay in the fields but are hidden by reportLoaded = false. The state
     * is published before the error event is posted.
     */
    public final void onBatteryReportFailed(Throwable error) throws Exception {
        LOG.error("failed to load battery report of door", error);
        reportLoaded = false;
        publishState();
        handleConnectionError(error);
    }

    /**
     * Disposable parameter is unused; it only matches doOnSubscribe's consumer signature.
     */
    public final void onLoadStarted(Disposable disposable) throws Exception {
        resultLiveData.post(new EventResult(UiEvent.SHOW_LOADING));
    }

    /**
     * Posted only on success; on failure the chain ends in onBatteryReportFailed without this
     * event.
     */
    public final void onLoadFinished(DoorBatteryReportEvent report) throws Exception {
        resultLiveData.post(new EventResult(UiEvent.HIDE_INDICATOR));
    }

    public final void onSaveStarted(Disposable disposable) throws Exception {
        resultLiveData.post(new EventResult(UiEvent.SHOW_UPDATING));
    }

    /**
     * Runs from doOnComplete above observeOn, so the success event is posted before
     * onChangeApplied republishes the state on the main thread.
     */
    public final void onSaveCompleted(UiEvent type) throws Exception {
        resultLiveData.post(new EventResult(type));
    }

    /**
     * Completion handler of saveChanges; the change is already in doorSettings, so republishing is
     * enough.
     */
    public final void onChangeApplied() throws Exception {
        if (LOG.isTraceEnabled()) {
            LOG.trace("changed battery type settings of door");
        }
        publishState();
    }

    /**
     * Reverts first and then publishes, so the view shows the restored value. Only a bad PIN keeps
     * the changeset, marked for the saveChanges path.
     */
    public final void onSaveFailed(Changeset changeset, Throwable error) throws Exception {
        LOG.error("failed to change battery type settings of door", error);
        changeset.revert(doorSettings);
        publishState();
        if (error instanceof BadPinResultException) {
            pendingChangeset = changeset;
            pendingAdvertising = false;
        }
        handleConnectionError(error);
    }

    /**
     * Same event as onSaveStarted, used as the subscribe hook of the setConfig path.
     */
    private void onUpdateStarted(Disposable disposable) throws Exception {
        resultLiveData.post(new EventResult(UiEvent.SHOW_UPDATING));
    }

    /**
     * Like onSaveCompleted, it posts the event given by the caller, normally
     * SAVE_SUCCESSFUL_ADVERTISING.
     */
    public final void onAdvertisingSaveCompleted(UiEvent type) throws Exception {
        resultLiveData.post(new EventResult(type));
    }

    /**
     * Completion handler of saveAdvertisingChanges; doorSettings already holds the change.
     */
    public final void onAdvertisingChangeApplied() throws Exception {
        if (LOG.isTraceEnabled()) {
            LOG.trace("changed battery type settings of door");
        }
        publishState();
    }

    /**
     * Like onSaveFailed, but a kept changeset is marked for the setConfig path.
     */
    public final void onAdvertisingSaveFailed(Changeset changeset, Throwable error) throws Exception {
        LOG.error("failed to change battery type settings of door", error);
        changeset.revert(doorSettings);
        publishState();
        if (error instanceof BadPinResultException) {
            pendingChangeset = changeset;
            pendingAdvertising = true;
        }
        handleConnectionError(error);
    }

    /**
     * Clears any pending retry first, so a new edit replaces an older one that was waiting for a
     * PIN. The change is applied before the request, so setAdvancedConfig sends the new values.
     * The failure lambda captures this change so exactly this change is reverted.
     */
    public final void saveChanges(Changeset change, UiEvent event) {
        pendingChangeset = null;
        change.apply(doorSettings);
        saveDisposable = doorRepository.setAdvancedConfig(doorSettings, lastLockAction, true)
                                       .doOnSubscribe(this::onSaveStarted)
                                       .doOnComplete(() -> onSaveCompleted(event))
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(this::onChangeApplied, error -> onSaveFailed(change, error));
        disposables.add(saveDisposable);
    }

    /**
     * Same flow as saveChanges, but saves through setConfig, and its failures mark a pending retry
     * for this path.
     */
    public final void saveAdvertisingChanges(Changeset change, UiEvent event) {
        pendingChangeset = null;
        change.apply(doorSettings);
        saveDisposable = doorRepository.setConfig(doorSettings, lastLockAction, true)
                                       .doOnSubscribe(this::onUpdateStarted)
                                       .doOnComplete(() -> onAdvertisingSaveCompleted(event))
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(this::onAdvertisingChangeApplied, error -> onAdvertisingSaveFailed(change, error));
        disposables.add(saveDisposable);
    }

    /**
     * Disposing stops further callbacks, so neither the failure revert nor the completion event
     * runs for the canceled save, and doorSettings keeps the applied change. A null or already
     * disposed subscription is left alone.
     */
    public void cancelSave() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("saving canceled");
        }
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
    }

    public void setDoorSettings(final Authorization doorSettings) {
        this.doorSettings = doorSettings;
    }

    public void setLastLockAction(final int lastLockAction) {
        this.lastLockAction = lastLockAction;
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        // Disposes every save and load started by this view model, not just the one held in
        // saveDisposable.
        disposables.clear();
    }

    public enum UiEvent {
        SHOW_UPDATING,
        SHOW_LOADING,
        SECURITY_PIN_REQUIRED,
        CONNECTION_ERROR,
        SAVE_SUCCESSFUL,
        SAVE_SUCCESSFUL_ADVERTISING,
        HIDE_INDICATOR
    }

    /**
     * One-shot UI result: a UiEvent plus optional error numbers, filled only for a ResultException
     * other than a bad PIN or a cancellation.
     */
    public static class EventResult {

        public final Integer detailedError;
        public final Integer internalError;
        public final UiEvent state;

        public EventResult(final UiEvent state) {
            this(state, null, null);
        }

        public EventResult(final UiEvent state, final Integer detailedError, final Integer internalError) {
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

        public UiEvent getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + '{' +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }

    }

    // a settings change that is applied before saving and reverted if saving fails
    public interface Changeset {
        /**
         * Called before the save request, so the change is what gets sent.
         */
        void apply(Authorization doorSettings);

        /**
         * Must restore what apply overwrote; callers capture the old value before calling apply.
         */
        void revert(Authorization doorSettings);
    }

    /**
     * Each value is one bit of the supportedTypes mask tested by isTypeSupported; these bits are
     * separate from the 0 to 3 selected-type codes.
     */
    public enum BatteryType {
        ALKALINE(0x01),
        RECHARGEABLE(0x02),
        LITHIUM(0x04),
        FIXED(0x08),
        AUTO_DETECT(0x10),
        UNKNOWN(0x80);

        private int bitNumber;

        BatteryType(final int bitNumber) {
            this.bitNumber = bitNumber;
        }

        public int getBitNumber() {
            return bitNumber;
        }
    }

    /**
     * Immutable snapshot built by publishState and posted for the view to render.
     */
    public static class BatteryTypeState {

        public final boolean typeSelectable;
        public final boolean critical;
        public final boolean autoDetectChecked;
        public final boolean supportsAutoDetect;
        public final boolean supportsAlkaline;
        public final boolean alkalineChecked;
        public final boolean supportsRechargeable;
        public final boolean rechargeableChecked;
        public final boolean supportsLithium;
        public final boolean lithiumChecked;
        public final boolean supportsFixed;
        public final boolean showTypeSelection;
        public final boolean fixedChecked;
        public final boolean showBatteryReport;
        public final int batteryVoltage;
        public final int lastLockAction;
        public final int startTemperature;

        /**
         * Parameter order differs from field order; supportsAutoDetect comes before
         * autoDetectChecked, and showTypeSelection is fifth. Callers must match this order,
         * because the neighboring parameters are all booleans.
         */
        public BatteryTypeState(final boolean typeSelectable,
                                final boolean critical,
                                final boolean supportsAutoDetect,
                                final boolean autoDetectChecked,
                                final boolean showTypeSeclection,
                                final boolean supportsAlkaline,
                                final boolean alkalineChecked,
                                final boolean supportsRechargeable,
                                final boolean rechargeableChecked,
                                final boolean supportsLithium,
                                final boolean lithiumChecked,
                                final boolean supportsFixed, final boolean fixedChecked,
                                final boolean showBatteryReport, final int batteryVoltage,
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
            this.showTypeSelection = showTypeSeclection;
            this.fixedChecked = fixedChecked;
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

        public boolean getAlkalineChecked() {
            return alkalineChecked;
        }

        public boolean getAutoDetectChecked() {
            return autoDetectChecked;
        }

        public boolean getCritical() {
            return critical;
        }

        public boolean getFixedChecked() {
            return fixedChecked;
        }

        public boolean getLithiumChecked() {
            return lithiumChecked;
        }

        public boolean getRechargeableChecked() {
            return rechargeableChecked;
        }

        public boolean getShowBatteryReport() {
            return showBatteryReport;
        }

        public boolean getTypeSelectable() {
            return typeSelectable;
        }

        public boolean getShowTypeSelection() {
            return showTypeSelection;
        }

        public boolean getSupportsAlkaline() {
            return supportsAlkaline;
        }

        public boolean getSupportsAutoDetect() {
            return supportsAutoDetect;
        }

        public boolean getSupportsFixed() {
            return supportsFixed;
        }

        public boolean getSupportsLithium() {
            return supportsLithium;
        }

        public boolean getSupportsRechargeable() {
            return supportsRechargeable;
        }

        @Override
        public String toString() {
            // typeSelectable is left out of this text.
            return getClass().getSimpleName() + '{' +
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

}
