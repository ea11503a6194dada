/*
 * Drives a multi-page lock settings flow. The navigator reports page changes, and the presenter
 * fills a DataModel of page flags from the device, writes changed settings through
 * RevertLockPathTask, CalibrationTask or PinVerificationFlow, and reacts to their callbacks.
 * retryValue is passed into every task and replaced by the value each success reports. Before
 * starting a task, write methods set retryAction and sometimes undoAction; onFailure runs the undo
 * once and offers the retry in a confirm dialog, while onSuccess(int) drops the undo. lockPath is
 * built when the distance page is selected, and callbacks act on whichever page is current when
 * they arrive.
 */
package io.obdavia;

import android.os.Bundle;

import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.tuning.DataModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class LockSettingsPresenter implements FragmentPageNavigator.Listener, RevertLockPathTask.Callback, KeyturnerStateRequester.ResultCallback {
    public static final Logger log = TaggedLogger.getLogger(LockSettingsPresenter.class, "ui");
    public final Authorization device;
    public DataModel model;
    public final SettingsHost host;
    public final FragmentPageNavigator navigator;
    /**
     * Created in applyLockPathSettings when the distance page is selected. The update, revert,
     * calibration and back-press code all dereference it, so they rely on that page having been
     * opened first.
     */
    public CalibrationData lockPath;
    /**
     * Set by onPageSelected. Task callbacks act on whichever page is current when they run, and
     * several of them cast it to a specific fragment type.
     */
    public SettingsPage currentPage;
    /**
     * True when the current distance is not customDistance (set in writeLockMode). After a
     * successful write, onSuccess(int) then reads the keyturner state instead of reloading the
     * page.
     */
    public boolean customPathSelected;
    /**
     * Seeded from the device's lock status value, passed to every task start, and replaced by the
     * value each success or wrong-PIN callback reports.
     */
    public int retryValue;
    /**
     * Set before a config write. onFailure runs it once and then clears it, so the locally changed
     * value goes back to what it was before the write; onSuccess(int) clears it unrun.
     */
    public Runnable undoAction;
    /**
     * Handed to the confirm dialog that onFailure shows; each write method points it back at
     * itself before starting its task.
     */
    public Runnable retryAction;

    public LockSettingsPresenter(FragmentPageNavigator navigator, SettingsHost host, Authorization device) {
        this.navigator = navigator;
        this.host = host;
        this.device = device;
        retryValue = device.getLockStatusValue();
        model = new DataModel();
        // The listener is registered last, so page events are handled only once the model exists.
        navigator.setListener(this);
    }

    /**
     * Used as undoAction by writeLeaveHomeDuration to restore the device value after a failed
     * write.
     */
    public final void revertLeaveHomeDuration(int before) {
        if (log.isInfoEnabled())
            log.info("resetting leave home duration to previous value, before = " + before);
        device.setLeaveHomeDuration(before);
    }

    /**
     * Used as undoAction by writeLockMode to restore the device's mode value after a failed write.
     */
    public final void revertLockMode(int before) {
        if (log.isInfoEnabled())
            log.info("resetting lock mode to previous value, before = " + before);
        device.setLockModeValue(before);
    }

    public final void applyLockPathSettings() {
        if (log.isTraceEnabled())
            log.trace("lockPathDistancePageOpened");
        // Rebuilt each time the distance page opens, from the device's unlocked and locked
        // positions and its auto trigger, with 0 in the second slot.
        lockPath = new CalibrationData(
                new CalibrationData.LockPathValues(
                        device.getUnlockedPosition(),
                        (short) 0,
                        device.autoTrigger(),
                        device.getLockedPosition()));
        // Every model flag is cleared except pairing, which follows whether the lock path allows
        // finishing.
        model.setSound(false);
        model.setVibration(false);
        model.setNotifications(false);
        model.setButtonEnabled(false);
        model.setLed(false);
        model.setAutoLock(false);
        model.setPairing(lockPath.isFinishAllowed());
        model.setLockPathDistance(currentDistanceName());
        // A null retry means an unknown lock status is only logged here; no fail-safe calibration
        // task is started.
        checkLockPathButtonStates(null, false);
    }

    public void navigateAfterBatterySuggestion() {
        int leaveHomeDuration = device.lastSync();
        if (log.isInfoEnabled())
            log.info("navigateAfterBatterySuggestion, db leave home duration = " + leaveHomeDuration);

        // Only the listed stored values (5, 10, 15, 20, 30, 45, 60) move forward. Any other value
        // returned by lastSync, such as 25, sends the user back to the first page.
        if (leaveHomeDuration == 5 || leaveHomeDuration == 10 || leaveHomeDuration == 15 || leaveHomeDuration == 20 || leaveHomeDuration == 30 || leaveHomeDuration == 45 || leaveHomeDuration == 60) {
            navigateNext();
        } else {
            navigator.showFirstPage();
        }
    }

    public void navigateAfterLockMode() {
        String distance = currentDistanceName();
        if (log.isInfoEnabled())
            log.info("navigateAfterLockMode, db path distance = " + distance);
        // A custom or null distance jumps to the summary page; the preset distances continue to
        // the next page.
        if ("customDistance".equals(distance) || distance == null)
            navigator.showSummaryPage();
        else
            navigateNext();
    }

    public void navigateAfterLockPathDistance() {
        if (log.isDebugEnabled())
            log.debug("navigateAfterLockPathDistance");
        // Optimized locking is on only when every stored authorization that maps to
        // ModernAuthorization reports jammed. If there is none, allMatch returns true and it is
        // turned on.
        setOptimizeLocking(AuthorizationStore
                .getAll(false)
                .stream()
                .filter(ii -> Authorization2.from(ii) instanceof Authorization2.ModernAuthorization)
                .allMatch(Authorization::jammed));
        getModelInstance().setFobEnabled(false);
        navigateNext();
    }

    public void navigateBack() {
        navigator.navigateBack();
    }

    public void navigateNext() {
        navigator.navigateForward();
    }

    public void openAdministration() {
        if (log.isDebugEnabled())
            log.debug("openAdministration");
        host.openAdministration(device.isPending());
    }

    public void openHelp() {
        new HelpLauncher().open(host.getContext(), LabelRes.HELP);
    }

    public void openHelpCenter() {
        ZendeskHelpCenterActivity.launchArticle(host.getContext(), 4407674566929L, false);
    }

    public final void readKeyturnerState() {
        if (log.isDebugEnabled())
            log.debug("readKeyturnerState");
        // This presenter is passed as the result callback, so the outcome arrives through its own
        // handlers.
        new KeyturnerStateRequester(host.getContext(), host.getEndpoint(), this, device).requestKeyturnerState(true);
    }

    public void restoreState(Bundle outState) {
        // Replaces the model made in the constructor with the one saveState stored under the same
        // key.
        model = outState.getParcelable("model");
    }

    public final void revertLockPathAndGoBack() {
        if (log.isDebugEnabled())
            log.debug("revertLockPathAndGoBack");

        // The angles of the current lock path pick the preset name written back to the model: all
        // zero gives default, 45/-45/-45 gives reduced, and 90/-90/-90 gives really reduced. Any
        // other combination leaves the model's distance unchanged.
        CalibrationData.LockPathValues oldLockPath = lockPath.getValues();
        if (oldLockPath.getAngleA() == 0 && oldLockPath.getAngleB() == 0 && oldLockPath.getAngleC() == 0) {
            model.setLockPathDistance("defaultDistance");
        } else if (oldLockPath.getAngleA() == 45 && oldLockPath.getAngleB() == -45 && oldLockPath.getAngleC() == -45) {
            model.setLockPathDistance("reducedDistance");
        } else if (oldLockPath.getAngleA() == 90 && oldLockPath.getAngleB() == -90 && oldLockPath.getAngleC() == -90) {
            model.setLockPathDistance("reallyReducedDistance");
        }

        // The restored preset is applied to the device object before the revert task starts.
        applyDistanceConfig();
        ((DistanceSettingsFragment) currentPage).showProgress();
        host.setKeepScreenOn(true);
        // Clearing this flag stops onPageBack from starting a second revert for the same page.
        model.setFobEnabled(false);

        // Uses its own callback instead of the presenter's, so undoAction and retryAction are left
        // as they are.
        new RevertLockPathTask(host.getContext(), host.getEndpoint(), new RevertLockPathTask.Callback() {
            @Override
            public void onFailure(int detailedError, int internalError) {
                ((DistanceSettingsFragment) currentPage).dismissProgress();
                host.setKeepScreenOn(false);
                if (ErrorHandler.canHandle(detailedError)) {
                    ErrorHandler.handle(host.getContext(), device, detailedError);
                    return;
                }
                // retryRevert restarts the whole revert, including choosing the preset again from
                // the lock path.
                currentPage.showConfirmDialog(device.isValidPin(), detailedError, internalError, this::retryRevert);
            }

            @Override
            public void onSuccess(int value) {
                if (log.isInfoEnabled())
                    log.info("reverted back to old lock path setting");
                ((DistanceSettingsFragment) currentPage).dismissProgress();
                host.setKeepScreenOn(false);
                // The value reported by the revert becomes the retryValue before the page is left.
                retryValue = value;
                navigator.navigateBack();
            }

            public final void retryRevert() {
                revertLockPathAndGoBack();
            }

            @Override
            public void onCanceled() {
                log.warn("onCanceled called for revert of old lock path setting");
                ((DistanceSettingsFragment) currentPage).dismissProgress();
                host.setKeepScreenOn(false);
            }
        }, device).start(retryValue);
    }

    public void saveState(Bundle outState) {
        // Stored under the key that restoreState reads.
        outState.putParcelable("model", model);
    }

    public void navigateToPinEntry() {
        navigator.showDetailPage(2);
    }

    public void startEntryInfoPreconditionsCheck() {
        if (log.isDebugEnabled())
            log.debug("startEntryInfoPreconditionsCheck");
        // Listeners are bound and the screen is kept on while the PIN flow runs. Every callback
        // except onWrongPin turns the screen flag off again, and onWrongPin restarts this method,
        // which sets it once more.
        currentPage.bindListeners();
        host.setKeepScreenOn(true);
        new PinVerificationFlow(host.getContext(), host.getEndpoint(), new PinVerificationFlow.Callback() {
            @Override
            public void onFailure(int detailedError, int internalError) {
                currentPage.initViews();
                host.setKeepScreenOn(false);
                if (ErrorHandler.canHandle(detailedError)) {
                    ErrorHandler.handle(host.getContext(), device, detailedError);
                    return;
                }
                currentPage.showConfirmDialog(device.isValidPin(), detailedError, internalError, this::retryPinEntry);
            }

            @Override
            public void onWrongPin(int retryValue) {
                // A wrong PIN stores the new retry value and restarts the whole check, which
                // passes that value to the next flow.
                LockSettingsPresenter.this.retryValue = retryValue;
                // retry the action right away
                startEntryInfoPreconditionsCheck();
            }

            @Override
            public void onComplete() {
                if (log.isDebugEnabled())
                    log.debug("pin enter dialog has been canceled by user");
                currentPage.initViews();
                host.setKeepScreenOn(false);
            }

            @Override
            public void onConfigResult(int newRetryValue, boolean configWritten) {
                host.setKeepScreenOn(false);
                retryValue = newRetryValue;
                // If the config was not written, the page is reset and shows an error dialog for
                // the device rank; the cast expects the current page to be a
                // ProgressButtonFragment.
                if (!configWritten) {
                    currentPage.initViews();
                    ((ProgressButtonFragment) currentPage).showErrorDialog(device.rank());
                    return;
                }

                // The model is reloaded from the device only after a successful write, before the
                // page reads it through loadData.
                initializeValuesFromAuth();
                currentPage.loadData();
            }

            public final void retryPinEntry() {
                startEntryInfoPreconditionsCheck();
            }
        }, device).start(retryValue);
    }

    public final void setOptimizeLocking(boolean on) {
        // true selects the raw value of the DEFAULT type and false that of OTHER; either is stored
        // under optimize_locking.
        String optimize = on
                ? AppLockComponent.Type.DEFAULT.getValueRaw()
                : AppLockComponent.Type.OTHER.getValueRaw();
        AppLockComponent lockComponent = new AppLockComponent(AppContext.getInstance().getApplicationContext());
        lockComponent.setOption("optimize_locking", optimize);
    }

    public void updateSelectedLockPath() {
        // A switch on a String throws NullPointerException if the model's distance is null.
        // customDistance and unknown names leave lockPath's values unchanged.
        switch (model.getLockPathDistance()) {
            case "defaultDistance":
                lockPath.setValues(new CalibrationData.LockPathValues((short) 0, (short) 0, (short) 0, (short) 0));
                break;
            case "reducedDistance":
                lockPath.setValues(new CalibrationData.LockPathValues((short) 45, (short) 0, (short) -45, (short) -45));
                break;
            case "reallyReducedDistance":
                lockPath.setValues(new CalibrationData.LockPathValues((short) 90, (short) 0, (short) -90, (short) -90));
                break;
            default:
                break;
        }

        if (log.isDebugEnabled())
            log.debug("updatedSelectedLockPath, finishAllowed = " + lockPath.isFinishAllowed() + ", lockStatus = " + device.getLockStatus());

        // The flags follow the lock path and the lock status: sound is on for status 3 and the
        // button for status 1. If neither holds, as with status 2, sound is forced on so at least
        // one of the two is set.
        model.setPairing(lockPath.isFinishAllowed());
        model.setNotifications(lockPath.isPathChanged());
        model.setAutoLock(lockPath.isPathChanged());
        model.setFobEnabled(true);
        model.setSound(device.getLockStatus() == 3);
        model.setButtonEnabled(device.getLockStatus() == 1);

        if (!model.getSound() && !model.getButtonEnabled())
            model.setSound(true);

        currentPage.onReady();
    }

    public void writeLeaveHomeDuration() {
        if (log.isDebugEnabled())
            log.debug("writeLeaveHomeDuration");

        // The value is read before and after setting, so an unchanged duration skips the write and
        // moves straight to the next page.
        int before = device.lastSync();
        device.setLeaveHomeDuration(getModelInstance().getLeaveHomeDuration());

        if (before == device.lastSync()) {
            if (log.isInfoEnabled())
                log.info("leave home duration has not been changed, config is not updated, value = " + before);
            navigateNext();
            return;
        }

        currentPage.bindListeners();
        host.setKeepScreenOn(true);
        // Both actions are set only when a write will happen: a failure puts the device back to
        // before and offers this method again.
        retryAction = this::writeLeaveHomeDuration;
        undoAction = () -> revertLeaveHomeDuration(before);

        // This presenter is the callback, so the shared onSuccess(int), onFailure and onCanceled
        // handle the result.
        new RevertLockPathTask(host.getContext(), host.getEndpoint(), this, device).start(retryValue);
    }

    public void writeLedBrightnessChange() {
        if (log.isDebugEnabled())
            log.debug("writeLedBrightnessChange");

        // The old brightness is kept so that failure or cancel can restore it. There is no
        // unchanged check here, so the write runs even for the same level.
        int current = device.lastAction();
        device.setLedBrightness(model.getLevel());

        currentPage.bindListeners();
        host.setKeepScreenOn(true);

        // This callback restores the old value itself and then delegates to the presenter's shared
        // handlers.
        new RevertLockPathTask(host.getContext(), host.getEndpoint(), new RevertLockPathTask.Callback() {

            @Override
            public void onFailure(int detailedError, int internalError) {
                device.setLedBrightness(current);
                // retryAction is set only on failure, just before delegating, so the confirm
                // dialog offers this method again.
                retryAction = () -> writeLedBrightnessChange();
                LockSettingsPresenter.this.onFailure(detailedError, internalError);
            }

            @Override
            public void onSuccess(int value) {
                LockSettingsPresenter.this.onSuccess(value);
                currentPage.initViews();
                ((LedSettingsFragment) currentPage).showError();
            }

            @Override
            public void onCanceled() {
                device.setLedBrightness(current);
                LockSettingsPresenter.this.onCanceled();
            }

        }, device).startConfigWrite(retryValue);
    }

    public void writeLedEnabledChange() {
        if (log.isDebugEnabled())
            log.debug("writeLedEnabledChange");

        // Same pattern as the brightness write, for the enabled flag read through modifiedTime.
        boolean current = device.modifiedTime();
        device.setEnabled(model.getEnabled());

        currentPage.bindListeners();
        host.setKeepScreenOn(true);

        new RevertLockPathTask(host.getContext(), host.getEndpoint(), new RevertLockPathTask.Callback() {

            @Override
            public void onFailure(int detailedError, int internalError) {
                device.setEnabled(current);
                retryAction = () -> writeLedEnabledChange();
                LockSettingsPresenter.this.onFailure(detailedError, internalError);
            }

            @Override
            public void onSuccess(int value) {
                LockSettingsPresenter.this.onSuccess(value);
                currentPage.initViews();
                ((LedSettingsFragment) currentPage).showError();
            }

            @Override
            public void onCanceled() {
                device.setEnabled(current);
                LockSettingsPresenter.this.onCanceled();
            }
        }, device).startConfigWrite(retryValue);
    }

    public void writeLockMode() {
        if (log.isDebugEnabled())
            log.debug("writeLockMode");

        // The current mode is read through ackFlag; singleMode maps to 1 and any other mode to 0.
        int before = device.ackFlag();
        if ("singleMode".equals(model.getLockMode()))
            device.setLockModeValue(1);
        else
            device.setLockModeValue(0);

        // True means a preset distance is in use, so the next page needs a fresh keyturner state
        // read.
        customPathSelected = !"customDistance".equals(currentDistanceName());
        if (customPathSelected) {
            currentPage.bindListeners();
            host.setKeepScreenOn(true);
        }

        retryAction = this::writeLockMode;
        undoAction = () -> revertLockMode(before);

        // When the mode is unchanged nothing is written. A preset distance triggers the keyturner
        // state read, and a custom distance goes straight to navigateAfterLockMode.
        if (before == device.ackFlag()) {
            if (log.isInfoEnabled())
                log.info("lock mode has not been changed, config is not updated, value = " + before);
            if (customPathSelected) {
                if (log.isInfoEnabled())
                    log.info("lock path is not custom, keyturner state has to be read for next page");
                readKeyturnerState();
                return;
            }
            navigateAfterLockMode();
            return;
        }

        currentPage.bindListeners();
        host.setKeepScreenOn(true);
        // The result returns to onSuccess(int), which reads the keyturner state when
        // customPathSelected is set and the page is a LockModeFragment.
        new RevertLockPathTask(host.getContext(), host.getEndpoint(), this, device).startConfigWrite(retryValue);
    }

    public final void applyDistanceConfig() {
        // customDistance or any other name leaves the device's distance setting untouched.
        if ("defaultDistance".equals(model.getLockPathDistance()))
            device.setDefaultDistance();

        else if ("reducedDistance".equals(model.getLockPathDistance()))
            device.setReducedDistance();

        else if ("reallyReducedDistance".equals(model.getLockPathDistance()))
            device.setReallyReducedDistance();
    }

    public void writeLockPathSettingsAndLock() {
        if (log.isDebugEnabled())
            log.debug("writeLockPathSettingsAndLock");

        applyDistanceConfig();

        // An uninitialized lock path is reset before its custom flag is read for the task.
        if (!lockPath.isInitialized())
            lockPath.reset();

        boolean customPath = lockPath.isCustomDistance();
        model.setVibration(true);
        currentPage.onReady();

        host.setKeepScreenOn(true);

        // onStart marks calibration as begun on lockPath. Success finishes the lock step and
        // clears the progress flags; failure restores them for a retry and delegates to the shared
        // onFailure.
        new CalibrationTask(host.getContext(), host.getEndpoint(), new CalibrationTask.Callback() {
            @Override
            public void onStart() {
                lockPath.startCalibration();
            }

            @Override
            public void onSuccess() {
                lockPath.finishLock();
                model.setSound(false);
                model.setNotifications(true);
                model.setVibration(false);
                checkLockPathButtonStates((byte) 2, false);
                currentPage.onReady();
                host.setKeepScreenOn(false);
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                model.setSound(true);
                model.setNotifications(false);
                model.setVibration(false);
                // Passing true as failedToReadValue stops checkLockPathButtonStates before it
                // updates pairing.
                checkLockPathButtonStates((byte) 2, true);
                retryAction = () -> writeLockPathSettingsAndLock();
                LockSettingsPresenter.this.onFailure(detailedError, internalError);
            }
        }, device).start(retryValue, (byte) 2, customPath);
    }

    public void writeLockPathSettingsAndUnlock() {
        if (log.isDebugEnabled())
            log.debug("writeLockPathSettingsAndUnlock");

        applyDistanceConfig();

        if (!lockPath.isInitialized())
            lockPath.reset();

        boolean customPath = lockPath.isCustomDistance();
        model.setLed(true);
        currentPage.onReady();

        host.setKeepScreenOn(true);

        // Mirrors the lock variant with step byte 1: finishUnlock runs on success, and the LED
        // flag marks progress.
        new CalibrationTask(host.getContext(), host.getEndpoint(), new CalibrationTask.Callback() {
            @Override
            public void onStart() {
                lockPath.startCalibration();
            }

            @Override
            public void onSuccess() {
                lockPath.finishUnlock();
                model.setButtonEnabled(false);
                model.setAutoLock(true);
                model.setLed(false);
                checkLockPathButtonStates((byte) 1, false);
                currentPage.onReady();
                host.setKeepScreenOn(false);
            }

            @Override
            public void onFailure(int detailedError, int internalError) {
                model.setButtonEnabled(true);
                model.setAutoLock(false);
                model.setLed(false);
                checkLockPathButtonStates((byte) 1, true);
                retryAction = () -> writeLockPathSettingsAndUnlock();
                LockSettingsPresenter.this.onFailure(detailedError, internalError);
            }
        }, device).start(retryValue, (byte) 1, customPath);
    }

    @Override
    public void onError(int detailedError, int internalError) {
        // Errors from the keyturner state request go through the same handling as write failures.
        onFailure(detailedError, internalError);
    }

    @Override
    public void onPageSelected(SettingsPage destination) {
        if (log.isTraceEnabled())
            log.trace("onPageChanged, destination = " + destination);
        // The page gets this presenter as its data host before it becomes current; a null
        // destination still clears currentPage.
        if (destination != null)
            destination.setDataHost(this);
        currentPage = destination;

        // Opening the distance page rebuilds lockPath from the device.
        if (destination instanceof DistanceSettingsFragment)
            applyLockPathSettings();

        if (destination instanceof UpdateFragment)
            host.showFirmwareCheck();
    }

    @Override
    public boolean onPageBack(SettingsPage page) {
        // Returning true consumes the back press. The progress page closes the host, the update
        // page jumps to detail page 1, and the distance page reverts when the flag is set and the
        // saved path changed. Everything else returns false.
        if (page instanceof ProgressButtonFragment) {
            host.close();
            return true;
        } else if (page instanceof UpdateFragment) {
            navigator.showDetailPage(1);
            return true;
        } else if (page instanceof DistanceSettingsFragment && model.getFobEnabled() && lockPath.isSavedChanged()) {
            log.warn("currently saved lock path distance should be reverted on back-press");
            revertLockPathAndGoBack();
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(int value) {
        retryValue = value;
        // Clearing undoAction here means a later failure cannot revert a value that was written
        // successfully.
        undoAction = null;
        if (customPathSelected && (currentPage instanceof LockModeFragment)) {
            if (log.isInfoEnabled())
                log.info("reading keyturner state for next page");
            readKeyturnerState();
        } else {
            currentPage.loadData();
            host.setKeepScreenOn(false);
        }
    }

    @Override
    public void onSuccess() {
        currentPage.loadData();
        host.setKeepScreenOn(false);
    }

    @Override
    public void onFailure(int detailedError, int internalError) {
        currentPage.initViews();
        currentPage.onReady();
        host.setKeepScreenOn(false);
        // The undo runs before the error dispatch, so even errors that ErrorHandler takes over
        // leave the device's local value restored.
        if (undoAction != null) {
            undoAction.run();
            undoAction = null;
        }
        // Errors that ErrorHandler recognizes end here, without a retry dialog.
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(host.getContext(), device, detailedError);
            return;
        }
        // A missing retryAction is only logged, with a new exception for the stack trace; the
        // dialog below still receives the null retry.
        if (retryAction == null) {
            log.error("received onFailure without retry method, detailedError = " + detailedError, new Exception());
        }
        // 806 and 805 get plain message dialogs without retry; every other error gets a confirm
        // dialog wired to retryAction.
        if (detailedError == 806) {
            currentPage.showMessageDialog(LabelRes.ERROR_806);
        } else if (detailedError == 805) {
            currentPage.showMessageDialog(LabelRes.ERROR_805);
        } else {
            currentPage.showConfirmDialog(device.isValidPin(), detailedError, internalError, retryAction);
        }
    }

    @Override
    public void onCanceled() {
        currentPage.initViews();
        currentPage.onReady();
        host.setKeepScreenOn(false);
    }

    public final void checkLockPathButtonStates(final Byte retry, boolean failedToReadValue) {
        boolean buttonEnabled = false;
        boolean autoLock = false;
        // Status 1 enables the button and 3 enables auto lock; other statuses fall back to 4 for
        // the button and 2 for auto lock. With none of these and a non-null retry, a fail-safe
        // CalibrationTask repeats that step with customPath false and only logs its outcome.
        if (device.getLockStatus() == 3 || device.getLockStatus() == 1) {
            buttonEnabled = device.getLockStatus() == 1;
            autoLock = device.getLockStatus() == 3;
        } else {
            log.warn("checkLockPathButtonStates: status of nuki " + device.isPending() + " is not one of the expected states, status = " + device.getLockStatus());
            buttonEnabled = device.getLockStatus() == 4;
            autoLock = device.getLockStatus() == 2;
            if (!buttonEnabled && !autoLock) {
                log.warn("checkLockPathButtonStates: state is totally unknown, retryAction = " + retry);
                if (retry != null)
                    new CalibrationTask(host.getContext(), host.getEndpoint(), new CalibrationTask.Callback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            log.warn("fail-safe lock status operation worked, status = " + device.getLockStatus());
                        }

                        @Override
                        public void onFailure(int detailedError, int internalError) {
                            log.warn("fail-safe lock status operation failed, status = " + device.getLockStatus() + ", detailed = " + detailedError + ", internal = " + internalError);
                        }
                    }, device).start(retryValue, retry, false);
            }
        }
        boolean sound = autoLock;
        // Sound ends up equal to autoLock when either flag is set, and true otherwise. For
        // example, status 1 gives button on and sound off, while status 0 gives sound on.
        if (buttonEnabled || autoLock) {
            sound = autoLock;
        } else {
            sound = true;
        }
        model.setSound(sound);
        model.setButtonEnabled(buttonEnabled);
        // On failure the pairing flag keeps its previous value.
        if (failedToReadValue) {
            if (log.isDebugEnabled())
                log.debug("failed to write data");
            return;
        }
        model.setPairing(lockPath.isFinishAllowed());
    }

    public void close(boolean success) {
        if (log.isDebugEnabled())
            log.debug("close");
        host.close();
    }

    public final String currentDistanceName() {
        // Flags are checked in this order, so if jammed and doorStatus both hold, the result is
        // defaultDistance; with none set it is customDistance.
        if (device.jammed())
            return "defaultDistance";
        if (device.isPendingRemoval())
            return "reducedDistance";
        if (device.doorStatus())
            return "reallyReducedDistance";
        return "customDistance";
    }

    public DataModel getModelInstance() {
        return this.model;
    }

    public final void initializeValuesFromAuth() {
        if (log.isDebugEnabled())
            log.debug("initializing values from auth");
        model.setLeaveHomeDuration(device.lastSync());
        // Active when the stored duration exceeds 20 or the firmware check for the device's id
        // code passes.
        model.setActive(device.lastSync() > 20 || FirmwareVersions.supports(device.getNukiIdCode(), FirmwareVersions.AuthMode.getDefault()));

        if (model.getActive() && log.isDebugEnabled())
            log.debug("keyturner has support for extended leave home durations");

        // ackFlag 1 gives singleMode and any other value fullMode, the reverse of writeLockMode's
        // mapping.
        if (device.ackFlag() == 1)
            model.setLockMode("singleMode");
        else
            model.setLockMode("fullMode");

        model.setLockPathDistance(currentDistanceName());
        model.setLevel(device.lastAction());
        model.setEnabled(device.modifiedTime());
        model.setSpeed(device.hidden2());
        // Calibrated only when the device's fault value equals KnobState.KNOB.
        model.setCalibrated(device.fault() == KnobState.KNOB);
    }

}
