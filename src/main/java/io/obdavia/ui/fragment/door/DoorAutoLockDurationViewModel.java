/*
 * Holds the auto-lock settings of one door and saves each change to the device through
 * DoorService. Every edit is wrapped in a ChangeSet. saveChangeSet writes the new value into the
 * local device model and calls setAdvancedConfig on an I/O thread; on failure it restores the old
 * value and republishes. Two event streams feed the screen: settingsData carries current values as
 * ViewData, and viewData carries progress, PIN, error and success states as ErrorState. setDevice
 * and setSecurityPin must be called before load() or any save, because both read those fields.
 */
package io.obdavia.ui.fragment.door;

import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.BaseViewModel;
import io.obdavia.DoorService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.CanceledResultException;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorAutoLockDurationViewModel extends BaseViewModel {

    /**
     * Snapshot of the values the screen shows; duration is in seconds.
     */
    public static class ViewData {
        public final boolean activated;
        public final int duration;
        public final boolean immediateVisible;
        public final boolean immediateEnabled;

        public ViewData(boolean activated, int duration, boolean immediateVisible, boolean immediateEnabled) {
            this.activated = activated;
            this.duration = duration;
            this.immediateVisible = immediateVisible;
            this.immediateEnabled = immediateEnabled;
        }

        public int getDuration() {
            return duration;
        }

        public boolean isActivated() {
            return activated;
        }

        public boolean isImmediateEnabled() {
            return immediateEnabled;
        }

        public boolean isImmediateVisible() {
            return immediateVisible;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName()
                    + "{activated=" + activated
                    + ", duration=" + duration
                    + ", immediateAutoLockVisible=" + immediateVisible
                    + ", immediateAutoLockEnabled=" + immediateEnabled + "}";
        }
    }

    /**
     * A UI state plus optional error codes; the codes are set only for a CONNECTION_ERROR built
     * from a ResultException.
     */
    public static class ErrorState {
        public final Integer detailedError;
        public final Integer internalError;
        public final ViewEvent state;

        public ErrorState(ViewEvent viewEvent) {
            this(viewEvent, null, null);
        }

        public ErrorState(ViewEvent state, Integer detailedError, Integer internalError) {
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

        public ViewEvent getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName()
                    + "{detailedError=" + detailedError
                    + ", internalError=" + internalError
                    + ", state=" + state + "}";
        }
    }

    public enum ViewEvent {
        SHOW_LOADING,
        SECURITY_PIN_REQUIRED,
        CONNECTION_ERROR,
        SAVE_SUCCESSFUL
    }

    public static final Logger logger = TaggedLogger.getLogger(DoorAutoLockDurationViewModel.class, "ui");

    public final EventLiveData<ErrorState> viewData;
    public final EventLiveData<ViewData> settingsData;
    public final CompositeDisposable disposables;
    public final DoorService deviceStore;

    /**
     * The latest save subscription, used by cancelSaving(); it is also added to disposables so
     * onCleared() can dispose it.
     */
    public Disposable disposable;
    public Authorization device;
    public int securityPin;
    /**
     * Set only after a bad PIN failure so retryPendingChange can resend the change; cleared at the
     * start of every save.
     */
    public ChangeSet pendingChangeSet;
    /**
     * The change being saved right now, kept so a cancel can restore its old value.
     */
    private ChangeSet savingChangeSet;

    // revert() puts the new value on the device before saving, apply() restores the old one after a failure
    public interface ChangeSet {
        void apply(Authorization device);

        void revert(Authorization device);
    }

    public DoorAutoLockDurationViewModel(DoorService deviceStore) {
        this.deviceStore = deviceStore;
        viewData = new EventLiveData();
        settingsData = new EventLiveData();
        disposables = new CompositeDisposable();
    }

    private void handleError(Throwable t) {
        logger.error("failed to change night mode settings of door", t);
        // A canceled save posts nothing. A bad PIN asks the screen for a PIN. A ResultException
        // reports its code as the detailed error and its status as the internal error. Any other
        // throwable reports a connection error with no codes.
        if (t instanceof CanceledResultException) {
            // nothing to report for a canceled save
        } else if (t instanceof BadPinResultException) {
            viewData.postEvent(new ErrorState(ViewEvent.SECURITY_PIN_REQUIRED));
        } else if (t instanceof ResultException) {
            ResultException rex = (ResultException) t;
            viewData.postEvent(new ErrorState(ViewEvent.CONNECTION_ERROR, rex.getCode(), rex.getStatus()));
        } else {
            viewData.postEvent(new ErrorState(ViewEvent.CONNECTION_ERROR));
        }
    }

    private void showLoading(Disposable d) throws Exception {
        viewData.postEvent(new ErrorState(ViewEvent.SHOW_LOADING));
    }

    private void publishSettings() {
        // The immediate option is shown only for a nonzero security level on a device that
        // supports it.
        boolean immediateVisible = device.getSecurityLevel() != 0 && device.supportsImmediateAutoLock();
        settingsData.postEvent(new ViewData(device.isAutoLockEnabled(), device.getAutoLockDelay(), immediateVisible, device.isImmediateAutoLockEnabled()));
    }

    public void retryPendingChange(boolean retry, int securityPin) {
        // A false retry means no PIN was supplied, so the rolled-back value and the pending change
        // stay as they are.
        if (!retry) {
            return;
        }
        this.securityPin = securityPin;
        if (pendingChangeSet == null) {
            logger.warn("no changeset given!");
            return;
        } else {
            // Retries always republish the settings after a successful save.
            saveChangeSet(true, pendingChangeSet);
        }
    }

    public EventLiveData<ViewData> getSettingsData() {
        return settingsData;
    }

    public LiveData<Event2<ErrorState>> getViewData() {
        return viewData;
    }

    public void load() {
        publishSettings();
    }

    public final void onSaveSuccess() throws Exception {
        viewData.postEvent(new ErrorState(ViewEvent.SAVE_SUCCESSFUL));
    }

    public final void onChangeFinished(boolean publishUpdate) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("changed auto lock settings of door");
        }
        if (publishUpdate) {
            publishSettings();
        }
    }

    public final void onChangeFailed(ChangeSet changeSet, Throwable t) throws Exception {
        // Restores the previous value first, so the republished settings match the device again.
        changeSet.apply(device);
        publishSettings();
        if (t instanceof BadPinResultException) {
            pendingChangeSet = changeSet;
        }
        handleError(t);
    }

    public final void applyChangeSet(ChangeSet changeSet) {
        // Used by the two toggles, which do not republish settings after a successful save, since
        // the toggle already shows the new state.
        saveChangeSet(false, changeSet);
    }

    /**
     * publishUpdate decides whether settings are republished on success. Order matters: revert
     * must run before setAdvancedConfig so the request carries the new value, and savingChangeSet
     * must be stored before subscribing so a cancel can undo it. Example: changing duration 30 to
     * 120 puts 120 on the device, and a failure or cancel puts 30 back.
     */
    public final void saveChangeSet(boolean publishUpdate, ChangeSet changeSet) {
        pendingChangeSet = null;
        changeSet.revert(device);
        savingChangeSet = changeSet;
        // doOnSubscribe posts SHOW_LOADING, and doOnComplete posts SAVE_SUCCESSFUL before the
        // completion callback runs onChangeFinished on the main thread.
        disposable = deviceStore
                .setAdvancedConfig(device, securityPin, true)
                .doOnSubscribe(this::showLoading)
                .doOnComplete(this::onSaveSuccess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    onChangeFinished(publishUpdate);
                }, t -> {
                    onChangeFailed(changeSet, t);
                });
        disposables.add(disposable);
    }

    public void cancelSaving() {
        if (logger.isDebugEnabled()) {
            logger.debug("saving canceled");
        }
        // Nothing to do when no save has started or it has already ended or been disposed.
        if (disposable == null || disposable.isDisposed()) {
            return;
        }
        // After disposal RxJava delivers no error callback, so the old value is restored here
        // instead of in onChangeFailed.
        disposable.dispose();
        disposable = null;
        savingChangeSet.apply(device);
        publishSettings();
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) {
            logger.debug("onCleared");
        }
        // Disposes every save subscription made by this view model.
        disposables.dispose();
    }

    public void setAutoLockDuration(int duration) {
        saveChangeSet(true, new ChangeSet() {
            // Recorded in revert() and read by apply(), so apply() only has a correct value after
            // revert() has run.
            public int previousDuration;

            @Override
            public void apply(Authorization device) {
                device.setAutoLockDuration(previousDuration);
            }

            @Override
            public void revert(Authorization device) {
                previousDuration = device.getAutoLockDelay();
                device.setAutoLockDuration(duration);
            }
        });
    }

    public void setActivated(boolean activated) {
        applyChangeSet(new ChangeSet() {
            @Override
            public void apply(Authorization device) {
                // Sets the opposite of the requested state, which is the state before the toggle.
                device.setAutoLockEnabled(!activated);
            }

            @Override
            public void revert(Authorization device) {
                device.setAutoLockEnabled(activated);
            }
        });
    }

    public void setImmediateAutoLock(boolean immediate) {
        applyChangeSet(new ChangeSet() {
            @Override
            public void apply(Authorization device) {
                // Restores the opposite of the requested value, undoing what revert() set.
                device.setKeypadTypeValue(!immediate);
            }

            @Override
            public void revert(Authorization device) {
                device.setKeypadTypeValue(immediate);
            }
        });
    }
}
