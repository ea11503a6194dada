/*
 * Runs one background job that unlocks one or more locks by posting integer-coded messages to
 * itself and handling them in onUnknownMessage. onStartTask queues code 105 for each id that is
 * not canceled. startUnlockForNuki builds an UnlockProgress, holds a wake lock, and posts 100 for
 * the attempt plus a delayed 103 as a fail-safe. LockActionExecutor results return through
 * onLockActionResultReceived as 101 or 102. The success, error, timeout and plain cancel paths end
 * in writeCleanup or resetNukiAndSchedule, which remove the id and then call
 * finishIfNoUnlocksLeft, so the task ends only once unlockNukis is empty. Ids seen along the way
 * are collected in alreadySearchedNukiIds and foundInMeantimeNukiIds and handed to an
 * EnterVerificationTask at the end.
 */
package io.obdavia;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Message;
import android.os.PowerManager;
import android.util.SparseArray;
import android.util.SparseLongArray;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Task to execute an automatic unlock for one or more Nukis.
 */
public class AutoUnlockTask extends BaseTask implements LockActionExecutor.Callback, BluetoothAwareTask {

    /**
     * Task-wide logger; its level checks also gate calls made on per-lock loggers from
     * getNukiLogger, as in onLockActionResultReceived.
     */
    public static final Logger LOG = TaggedLogger.getLogger(AutoUnlockTask.class, "fencing");

    /**
     * Written under the task's monitor in finishIfNoUnlocksLeft and read under it in supersedes,
     * so an EnterVerificationTask is absorbed through code 104 only while this task has not
     * decided to finish.
     */
    public boolean ended = false;

    public final FenceRepository unlockDatabase;

    /**
     * Per-lock logger cache keyed by id, filled lazily by getNukiLogger.
     */
    public final SparseArray<Logger> loggers;

    /**
     * the nuki id triggered the unlock
     */
    public final int initialNukiId;

    /**
     * Ids still in progress. A null value marks an id that is registered but not yet started by
     * code 105, and startUnlockForNuki replaces it with an UnlockProgress; finishIfNoUnlocksLeft
     * acts only when this is empty, placeholders included.
     */
    public final SparseArray<UnlockProgress> unlockNukis;
    /**
     * Scan start time per id in unlockNukis, deleted together with it; readdNukiForLaterTry copies
     * it into alreadySearchedNukiIds.
     */
    public final SparseLongArray unlockNukisStartTimestamps;
    /**
     * Ids with scan start times, waiting for later verification; ids that run out of tries are
     * added here as well, and the whole array goes to EnterVerificationTask when the task ends.
     */
    public final SparseLongArray alreadySearchedNukiIds;
    /**
     * Ids reported through code 104 while the task runs, each with the time it was added; also
     * handed to EnterVerificationTask.
     */
    public final SparseLongArray foundInMeantimeNukiIds;
    /**
     * Ids canceled before start through isDuplicateOf; onStartTask skips and removes them, and
     * Bluetooth notices skip them.
     */
    public final Set<Integer> canceledNukiIds;
    /**
     * Same role as canceledNukiIds, but for cancels caused by a nearby device's finished unlock.
     */
    public final Set<Integer> canceledByOtherDevicesNukiIds;

    /**
     * When true, tryUnlock re-posts each attempt after one second instead of running it; toggled
     * by message 37.
     */
    public boolean paused = false;

    /**
     * Partial wake lock created in startUnlockForNuki with a ten-minute timeout and released in
     * finishIfNoUnlocksLeft if still held.
     */
    public PowerManager.WakeLock wakeLock = null;

    /**
     * Payload of message 102. The first flag is filled from the socketError argument of
     * onLockActionResultReceived, and onUnlockError reads it through isSuccessful to separate a
     * reply carrying an error code from a failed attempt.
     */
    public static class LockActionResult2 {

        public final boolean success;
        public final Integer errorCode;

        public LockActionResult2(boolean success, Integer errorCode) {
            this.success = success;
            this.errorCode = errorCode;
        }

        public static Integer getErrorCode(LockActionResult2 result) {
            return result.errorCode;
        }

        public static boolean isSuccessful(LockActionResult2 result) {
            return result.success;
        }

    }

    /**
     * A class that holds the current state of unlocking a single Nuki.
     */
    public class UnlockProgress {

        /**
         * Counts tryUnlock calls for this id, shortcut checks included.
         */
        public int tries = 0;
        /**
         * Zero means no limit; only setMaxTries raises it.
         */
        public int maxTries = 0;

        /**
         * Absolute time two minutes after construction; checked only after a failed attempt, to
         * stop retrying.
         */
        public final long deadline;

        /**
         * Chosen once at construction and passed unchanged to every execute call.
         */
        public final byte unlockAction;

        public final Authorization device;

        public final LockActionExecutor unlocker;

        public final Logger logger;

        public UnlockProgress(int nukiId, LockActionExecutor.Callback unlockerCallback, Logger logger) {
            // Assigned before determineUnlockAction runs below, because that method logs through
            // it.
            this.logger = logger;
            this.device = AuthorizationStore.getById(nukiId);
            // The executor reports results to the given callback, which startUnlockForNuki sets to
            // the outer task.
            this.unlocker = new LockActionExecutor(AppContext.getContext(), device, unlockerCallback);
            this.tries = 0;
            this.unlockAction = determineUnlockAction(this.device);
            // 120000 ms is two minutes from now.
            this.deadline = System.currentTimeMillis() + 120000L;
        }

        public static int getTries(UnlockProgress progress) {
            return progress.tries;
        }

        /**
         * Determine the unlock action to process.
         * @param device device to process
         * @return unlock action to use
         */
        public final byte determineUnlockAction(Authorization device) {
            // Wraps the stored authorization so that the instanceof checks below can pick a branch
            // by subtype.
            Authorization2 authorization = Authorization2.create(device);

            // A configurable authorization always gets action 1, before any other rule is checked.
            if (authorization instanceof Authorization2.ConfigurableAuthorization) {
                return 1;
            }

            // A lock authorization with pending state -1, a valid PIN and mode 1 or 2 also gets 1,
            // whatever its expert action is.
            if (authorization instanceof Authorization2.LockAuthorization
                && device.getPendingState() == -1
                && device.isValidPin()
                && (device.getMode() == 1 || device.getMode() == 2)) {
                return 1;
            }

            boolean leaveHome = device.isLeaveHome();

            // Otherwise the expert action decides. For codes 1 and 3 the leave-home flag lifts the
            // result to 4 or 5, the codes isUnlockingAction singles out; for example, expert
            // action 3 with leave home set returns 5.
            switch (device.getExpertAction()) {
            case -1:

                // Under the default expert action -1, lock authorizations choose by open mode, and
                // all others choose by knob state and leave home.
                if (authorization instanceof Authorization2.LockAuthorization) {
                    Authorization2.LockAuthorization lock = (Authorization2.LockAuthorization) authorization;
                    if (lock.getOpenMode() == Authorization2.LockAuthorization.OpenMode.OPEN_ONLY
                        || lock.getOpenMode() == Authorization2.LockAuthorization.OpenMode.OPEN_AND_RTO) {

                        return 3;
                    } else {
                        return 1;
                    }
                } else {

                    // Example: knob state KNOB with leave home gives 5, without it 3; any other
                    // knob state gives 4 or 1.
                    boolean unlatch = device.getKnobState() == KnobState.KNOB;
                    int result;

                    if (unlatch) {
                        result = leaveHome ? 5 : 3;
                    } else {
                        result = leaveHome ? 4 : 1;
                    }

                    if (logger.isDebugEnabled()) {
                        boolean unlatchh = device.getKnobState() == KnobState.KNOB;
                        getLoggerFor(AutoUnlockTask.this, device.getNukiId()).debug("determining unlock action (set to default), unlatch = " + unlatchh + ", leave home = " + device.isLeaveHome() + ", result action = " + result);
                    }

                    return (byte) result;

                }

            case 1:
                if (leaveHome) {
                    return 4;
                } else {
                    return 1;
                }

            case 2:
                return 2;

            case 3:
                if (leaveHome) {
                    return 5;
                } else {
                    return 3;
                }

            case 4:
                return 3;

            case 5:
                return 1;

            // Codes not listed here, 0 included, fall back to action 1 with a warning.
            default:
                getLoggerFor(AutoUnlockTask.this, device.getNukiId()).warn("fell into default branch for expert action, action = " + device.getExpertAction());
                return 1;
            }

        }

        public void incrementTries() {
            tries++;
        }

        public boolean isDeadlinePassed() {
            return System.currentTimeMillis() >= deadline;
        }

        /**
         * True only for 4 and 5, the leave-home results of determineUnlockAction; executeAction
         * then sets the executor's third flag when other ids are pending.
         */
        public boolean isUnlockingAction() {
            return unlockAction == 4 || unlockAction == 5;
        }

        public boolean isLocationInvalid() {
            return !device.isLocationValid();
        }

        /**
         * Stays false while maxTries is 0. Example: with maxTries 5 it turns true once tries
         * reaches 5.
         */
        public boolean hasReachedMaxTries() {
            if (logger.isInfoEnabled()) {
                String maxTriesString = maxTries == 0 ? "infinite" : String.valueOf(maxTries);
                logger.info("checking remaining tries: maxTries: " + maxTriesString + " tries: " + tries);
            }
            return maxTries > 0 && tries >= maxTries;
        }

        /**
         * When true, tryUnlock reports success without connecting. Lock authorizations need
         * pending state 0 and expert action 0; other authorizations need only expert action 0.
         */
        public boolean isActionDisablingUnlock() {
            if (Authorization2.create(device) instanceof Authorization2.LockAuthorization) {
                return device.getPendingState() == 0 && device.getExpertAction() == 0;
            } else {
                return device.getExpertAction() == 0;
            }
        }

        /**
         * The flag is passed through as given: true from the two cancel paths, false from the
         * timeout and error paths.
         */
        public void cancelOnDevice(boolean errorForCanceledOperation) {
            AutoUnlockTask.this.postUnlockCanceled(device.getNukiId(), errorForCanceledOperation);
        }

        public void reportSuccess() {
            AutoUnlockTask.this.postUnlockSucceeded(device.getNukiId());
        }

        /**
         * Difference of two stored timestamps. Example: discovery 100000 and enter 0 give 100000,
         * which is within 120000, so the result is true; a discovery before the enter gives a
         * negative value and also counts.
         */
        public final boolean isRecentlyEntered() {
            return device.getDiscoveryTimestamp() - device.getEnterTimestamp() <= 120000L;
        }

        public void executeAction() {

            // Second and third arguments of execute; both start false and are raised by the two
            // checks below.
            boolean feedbackToOtherDevices = false;
            boolean completeActionTillStatus = false;

            // Raised only for action 4 or 5 when another id is in unlockNukis or ids wait in
            // either verification list.
            if (isUnlockingAction() && (getUnlockNukis(AutoUnlockTask.this).size() > 1 || getAlreadySearchedNukiIds(AutoUnlockTask.this).size() > 0 || getFoundInMeantimeNukiIds(AutoUnlockTask.this).size() > 0)) {
                logger.warn("there are other nukis to unlock so we won't wait for complete here, searched = " + getAlreadySearchedNukiIds(AutoUnlockTask.this) + ", found in meantime = " + getFoundInMeantimeNukiIds(AutoUnlockTask.this));
                completeActionTillStatus = true;
            }

            // Raised for a nonzero pending state on a recent enter, but never for lock
            // authorizations.
            if (device.getPendingState() != 0 && isRecentlyEntered() && !(Authorization2.create(device) instanceof Authorization2.LockAuthorization)) {
                logger.warn("a special case requires that nuki " + device.getNukiId() + " is unlocked via force flag, discovery = " + new Date(device.getDiscoveryTimestamp()) + ", enter = " + new Date(device.getEnterTimestamp()));
                feedbackToOtherDevices = true;
            }

            unlocker.execute(unlockAction, feedbackToOtherDevices, completeActionTillStatus);

        }

        /**
         * Sets a bound only once, relative to the tries already used. With tries 2, setMaxTries(3)
         * gives maxTries 5, and later calls change nothing while maxTries is nonzero.
         */
        public void setMaxTries(int tries) {
            if (this.maxTries == 0) {
                this.maxTries = this.tries + tries;
                if (logger.isInfoEnabled()) {
                    logger.info("updating max retries for nuki " + device.getNukiId() + ", tries = " + this.tries + ", maxTries = " + maxTries);
                }
            }
        }

        public void stopUnlocker() {
            unlocker.stop();
        }

        /**
         * When true, notifyUnlockDone skips the unlock-done notice.
         */
        public boolean isUnlockedByDevice() {
            return device.isUnlockedByOtherDevice();
        }

    }

    public AutoUnlockTask(int initialNukiId, long initialScannedTimestamp, SparseLongArray alreadySearchedNukiIds, FenceRepository unlockDatabase) {
        super(-1);
        this.unlockDatabase = unlockDatabase;
        this.loggers = new SparseArray<>(1);
        this.initialNukiId = initialNukiId;
        this.unlockNukis = new SparseArray<>(1);
        // The null placeholder keeps the initial id pending until code 105 starts it;
        // isDuplicateOf registers merged ids the same way.
        this.unlockNukis.put(this.initialNukiId, null);
        this.unlockNukisStartTimestamps = new SparseLongArray(1);
        this.unlockNukisStartTimestamps.put(this.initialNukiId, initialScannedTimestamp);
        // The caller's array object itself is kept, so entries the caller already holds are handed
        // on at the end.
        this.alreadySearchedNukiIds = alreadySearchedNukiIds;
        this.foundInMeantimeNukiIds = new SparseLongArray(1);
        this.canceledNukiIds = new HashSet<>(1);
        this.canceledByOtherDevicesNukiIds = new HashSet<>(1);
    }

    public static SparseLongArray getAlreadySearchedNukiIds(AutoUnlockTask autoUnlockTask) {
        return autoUnlockTask.alreadySearchedNukiIds;
    }

    public static SparseLongArray getFoundInMeantimeNukiIds(AutoUnlockTask autoUnlockTask) {
        return autoUnlockTask.foundInMeantimeNukiIds;
    }

    public static SparseArray getUnlockNukis(AutoUnlockTask autoUnlockTask) {
        return autoUnlockTask.unlockNukis;
    }

    public static Logger getLoggerFor(AutoUnlockTask autoUnlockTask, int nukiId) {
        return autoUnlockTask.getNukiLogger(nukiId);
    }

    /**
     * Cancels auto unlock because a nearby device finished unlocking
     * @param nukiId the nuki id of the device
     */
    public final void cancelForNearbyDeviceUnlock(int nukiId) {
        // Unlike cancelAutoUnlock, this writes no cleanup and leaves the id in unlockNukis, so it
        // stays pending until another message for that id removes it.
        getNukiLogger(nukiId).warn("canceling auto unlock for nuki " + nukiId + " because of nearby device unlock");

        // A null progress means code 105 has not started the id yet, so there is nothing to cancel
        // or stop.
        UnlockProgress progress = unlockNukis.get(nukiId);
        if (progress != null) {
            progress.cancelOnDevice(true);
            progress.stopUnlocker();
        }
    }

    /**
     * Cancels auto unlock
     * @param nukiId the nuki id of the device
     */
    public final void cancelAutoUnlock(int nukiId) {
        getNukiLogger(nukiId).warn("canceling auto unlock for nuki " + nukiId);

        UnlockProgress progress = unlockNukis.get(nukiId);
        if (progress != null) {
            progress.cancelOnDevice(true);
            progress.stopUnlocker();
        }

        // Fence state 14 makes cleanupNearbyDevices return early, since that check runs only for 8
        // and 9.
        writeCleanup(nukiId, 14);
    }

    @Override
    public void onLockActionResultReceived(int nukiId, boolean success, boolean socketError, Integer errorCode) {

        if (LOG.isTraceEnabled()) {
            getNukiLogger(nukiId).trace("onLockActionResultReceived, nukiId = " + nukiId + ", successful = " + success + ", errorFromDevice = " + socketError + ", detailedErrorState = " + errorCode);
        }

        // Drops this id's pending fail-safe before passing the result on, so code 103 fires only
        // when no result arrives in time; a retry posts a new one.
        removeMessages(103, nukiId);
        // Success goes to onUnlockSuccess as 101; failure goes to onUnlockError as 102, with
        // socketError and the error code packed into LockActionResult2.
        sendMessageWithArgs(success ? 101 : 102, nukiId, 0, new LockActionResult2(socketError, errorCode));

    }

    @Override
    public void onStatusAccepted(int nukiId) {

        if (LOG.isInfoEnabled()) {
            getNukiLogger(nukiId).info("received status accepted for nuki " + nukiId);
        }

        UnlockNotifier.onStatusAccepted();
    }

    @Override
    public void onBluetoothStateChanged(boolean enabled) {
        // Sends message 107 with the flag 1 or 0 in arg1 and no obj, which onUnknownMessage routes
        // to notifyBluetoothStateChanged.
        sendArgsMessage(107, enabled ? 1 : 0, 0);
    }

    /**
     * Timeout for trials.
     * @param nukiId the nuki id of the device
     */
    public final void onFailSafeRetryTimeout(int nukiId) {

        Logger logger = getNukiLogger(nukiId);

        // Reached 120 s after an attempt was posted, when no result has removed message 103 first.
        UnlockProgress progress = unlockNukis.get(nukiId);

        logger.warn("received fail-safe retry timeout for nuki " + nukiId + ", progress = " + progress);

        if (progress != null) {
            // Passes false, unlike the two cancel paths, which pass true.
            progress.cancelOnDevice(false);
            progress.stopUnlocker();
        }

        writeCleanup(nukiId, 9);
        // The cleanup write calls finishIfNoUnlocksLeft once it completes.

    }

    /**
     * Handle unlock error on single device
     * @param nukiId the nuki id of the device
     * @param errorCode the associated error
     */
    public final void onUnlockError(final int nukiId, LockActionResult2 errorCode) {

        final Logger logger = getNukiLogger(nukiId);
        final UnlockProgress progress = unlockNukis.get(nukiId);

        // A missing progress still gets fence state 9, so the id is removed and the finish check
        // runs.
        if (progress == null) {
            getNukiLogger(nukiId).warn("unlock progress was null for nuki " + nukiId + " when unlock has been finished with an error");
            writeCleanup(nukiId, 9);
            return;
        }

        // The flag here is socketError from the executor callback. When it is set, the attempt
        // ends with cleanup state 9 and no retry.
        if (LockActionResult2.isSuccessful(errorCode)) {

            if (logger.isInfoEnabled()) {
                logger.info("executed auto unlock, but did not execute action, nukiId = " + nukiId + ", error = " + LockActionResult2.getErrorCode(errorCode));
            }

            // These comparisons unbox the error code, so this branch needs a non-null code. Codes
            // 803, 810, 817 and 818 are only logged; any other code still gets the unlock-done
            // notice before cleanup.
            if (LockActionResult2.getErrorCode(errorCode) == 803) {
                logger.warn("received auto unlock too recent error for nuki " + nukiId);
            } else if (LockActionResult2.getErrorCode(errorCode) == 810) {
                logger.warn("received busy error for nuki " + nukiId);
            } else if (LockActionResult2.getErrorCode(errorCode) == 817) {
                logger.warn("received night mode rejected error for nuki " + nukiId);
            } else if (LockActionResult2.getErrorCode(errorCode) == 818) {
                logger.warn("received rejected error for nuki " + nukiId);
            } else {
                notifyUnlockDone(progress);
            }

            progress.cancelOnDevice(false);
            progress.stopUnlocker();
            writeCleanup(nukiId, 9);

        } else {

            logger.warn("auto unlock lock action was NOT successful for nuki " + nukiId);

            // A bound exists only if setMaxTries ran, which happens in startUnlockForNuki when ids
            // were waiting for verification.
            if (progress.hasReachedMaxTries()) {

                logger.warn("max retry timeout for nuki " + nukiId);

                // If ring-to-open can serve the lock, the attempt is canceled with state 9.
                // Otherwise state 15 is written and the id is re-added for a later try, without a
                // device cancel.
                if (canUseRtoWithoutNearby(AuthorizationStore.getById(nukiId))) {
                    progress.cancelOnDevice(false);
                    progress.stopUnlocker();
                    writeCleanup(nukiId, 9);
                } else {
                    progress.stopUnlocker();

                    // doFinally runs after the success or error handler, so readdNukiForLaterTry
                    // still finds the start timestamp before resetNukiAndSchedule deletes it. A
                    // failed write falls back to state 9 through onWriteFailed.
                    subscriptions.add(unlockDatabase.updateFenceState(nukiId, 15)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> {
                            resetNukiAndSchedule(nukiId);
                        })
                        .subscribe(tv -> readdNukiForLaterTry(nukiId, tv), e -> {
                            onWriteFailed(nukiId, e);
                        })
                    );
                }

            } else if (progress.isDeadlinePassed()) {

                // Without a try bound, this two-minute deadline is what stops endless retries.
                logger.warn("hard timeout for nuki " + nukiId);
                progress.cancelOnDevice(false);
                progress.stopUnlocker();
                writeCleanup(nukiId, 9);

            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("retrying nuki " + nukiId + "...");
                }
                // Retries at once and re-arms the 120 s fail-safe that onLockActionResultReceived
                // removed.
                sendObjectMessage(100, nukiId);
                sendDelayedMessage(103, nukiId, 120000L);
            }

        }

    }

    public final void onUnlockSuccess(int nukiId) {

        if (LOG.isInfoEnabled()) {
            getNukiLogger(nukiId).info("auto unlock lock action was successful for nuki " + nukiId);
        }

        UnlockProgress progress = unlockNukis.get(nukiId);

        // Also reached through tryUnlock's two shortcuts, which send 101 with 811 as obj; obj is
        // not read here.
        if (progress == null) {
            getNukiLogger(nukiId).warn("unlock progress was null for nuki " + nukiId + " when unlock has been finished successfully");
            writeCleanup(nukiId, 8);

        } else {

            // Order: report success, stop the executor, give the done notice unless another device
            // unlocked, then write state 8, which also runs the nearby-device cancel.
            progress.reportSuccess();

            progress.stopUnlocker();

            notifyUnlockDone(progress);

            if (LOG.isInfoEnabled()) {
                getNukiLogger(nukiId).info("finished unlock for nuki " + nukiId);
            }
            writeCleanup(nukiId, 8);

        }

    }

    /**
     * try unlocking the nuki
     * @param nukiId the nuki id to unlock
     */
    public final void tryUnlock(int nukiId) {

        // While paused, the attempt is re-posted each second without counting a try, and the
        // fail-safe 103 from startUnlockForNuki keeps running.
        if (paused) {

            getNukiLogger(nukiId).warn("auto unlock is currently paused");
            sendDelayedMessage(100, nukiId, 1000L);

        } else {

            UnlockProgress unlockProgress = unlockNukis.get(nukiId);

            if (unlockProgress == null) {

                getNukiLogger(nukiId).warn("unlock progress was null for nuki " + nukiId + " when trying unlock");

                writeCleanup(nukiId, 9);

                return;
            }

            // Counted before the shortcut checks, so those also use up a try.
            unlockProgress.incrementTries();

            if (LOG.isDebugEnabled()) {
                getNukiLogger(nukiId).debug("nuki " + nukiId + ": " + UnlockProgress.getTries(unlockProgress) + ". try");
            }

            // An invalid location and a disabling action both end as success through code 101,
            // with no connection made.
            if (unlockProgress.isLocationInvalid()) {
                getNukiLogger(nukiId).error("nuki " + nukiId + ": invalid location");
                sendMessageWithArgs(101, nukiId, 0, 811);
                return;
            }

            if (unlockProgress.isActionDisablingUnlock()) {
                getNukiLogger(nukiId).error("nuki " + nukiId + ": action disables unlock, handled as success as connecting would make no sense");
                sendMessageWithArgs(101, nukiId, 0, 811);
                return;
            }

            unlockProgress.executeAction();

        }

    }

    /**
     * Called to indicate that we encountered a DB problem while setting the new status.
     *
     * @param nukiId nuki id
     * @param ex throwable
     */
    public final void onWriteFailed(int nukiId, Throwable ex) throws Exception {

        // Logs the description of state 9, then writes state 9 as cleanup, which removes the id
        // again and runs the finish check.
        LOG.error("Failed to write " + FenceTransitions.describe(9) + " for nuki " + nukiId);
        writeCleanup(nukiId, 9);
    }

    /**
     * Called to re-add a nuki for more tries.
     *
     * @param nukiId nuki id
     * @param scannedReceipt the written fence state
     */
    public final void readdNukiForLaterTry(int nukiId, FenceState scannedReceipt) throws Exception {

        // SparseLongArray.get returns 0 when the id is absent.
        long startScanTimestamp = unlockNukisStartTimestamps.get(nukiId);

        if (LOG.isDebugEnabled()) {
            LOG.debug("re-adding nuki " + nukiId + " for later trying, scan start timestamp = " + new Date(startScanTimestamp));
        }

        // The id leaves unlockNukis in resetNukiAndSchedule but stays here, so
        // finishIfNoUnlocksLeft passes it to EnterVerificationTask.
        alreadySearchedNukiIds.put(nukiId, startScanTimestamp);

    }

    /**
     * Remembers a nuki that was found while the auto unlock is running.
     *
     * @param nukiId nuki id
     * @param scannedTimestamp scan timestamp as which the receipt has been generated
     */
    public final void handleAddedNukiForVerify(int nukiId, long scannedTimestamp) {

        if (LOG.isInfoEnabled()) {
            getNukiLogger(nukiId).info("handling added nuki " + nukiId + " for verify, addedTimestamp = " + new Date(scannedTimestamp));
        }

        // An existing entry for the same id is overwritten with the newer time.
        foundInMeantimeNukiIds.put(nukiId, scannedTimestamp);

        // A notice is posted only when the adapter is missing or disabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            postBluetoothDisabled(nukiId);
        }

    }

    /**
     * Ends the task and releases the wake lock once no unlocks are left
     */
    public final void finishIfNoUnlocksLeft() {

        Logger logger = LOG;
        if (logger.isInfoEnabled()) {
            logger.info("checking for stop of task, remaining unlocks = " + unlockNukis.size() + ", alreadySearchedNukiIds = " + alreadySearchedNukiIds.toString());
        }

        // Null placeholders count, so an id that is registered but not started keeps the task
        // alive.
        if (unlockNukis.size() == 0) {

            synchronized (this) {
                ended = true;
            }

            // The new task gets the same array objects this task filled.
            if (alreadySearchedNukiIds.size() > 0 || foundInMeantimeNukiIds.size() > 0) {
                scheduleTask(new EnterVerificationTask(alreadySearchedNukiIds, foundInMeantimeNukiIds, unlockDatabase, new GeofenceChecker()));
            }

            // Checked with isHeld because the ten-minute timeout may already have released the
            // lock.
            if (wakeLock != null && wakeLock.isHeld()) {
                logger.warn("Unlock wake lock released");
                wakeLock.release();
            }

            finish(1);

        }
    }

    public final void notifyUnlockDone(UnlockProgress progress) {

        if (!progress.isUnlockedByDevice()) {
            UnlockNotifier.onUnlockDone();
        }

    }

    @Override
    public boolean isDuplicateOf(NukiTask scheduledTask) {

        // Called with a newly scheduled task while this one waits; returning true marks it a
        // duplicate after its data is merged here. Another auto unlock adds its initial id as a
        // null placeholder with its start timestamp, so onStartTask will queue it.
        if (scheduledTask instanceof AutoUnlockTask) {

            LOG.warn("auto unlock task for nukis " + unlockNukis.toString() + " is scheduled, adding nuki " + ((AutoUnlockTask)scheduledTask).getInitialNukiId() + " to running task");
            unlockNukis.put(((AutoUnlockTask)scheduledTask).getInitialNukiId(), null);
            unlockNukisStartTimestamps.put(((AutoUnlockTask)scheduledTask).getInitialNukiId(), ((AutoUnlockTask)scheduledTask).getUnlockStartTimestamp());
            return true;

        } else if (scheduledTask instanceof CancelAutoUnlockTask) {

            // Cancels are only recorded here; onStartTask later skips these ids and removes them.
            if (((CancelAutoUnlockTask) scheduledTask).isCanceledByNearbyDevice()) {
                canceledByOtherDevicesNukiIds.add(scheduledTask.getNukiId());
            } else {
                canceledNukiIds.add(scheduledTask.getNukiId());
            }

            LOG.warn("received cancel before auto unlock for nuki " + scheduledTask.getNukiId());
            return true;

        } else if (scheduledTask instanceof NetworkStateChangedTask) {

            LOG.warn("Network state changed but unlock task is scheduled already - dismissing task");
            return true;

        }

        return false;
    }

    @Override
    public boolean supersedes(NukiTask runningTask) {

        // Handles a task that arrives while this one runs: the other auto unlock's initial id is
        // started here through code 105.
        if (runningTask instanceof AutoUnlockTask) {

            LOG.warn("auto unlock task for nukis " + unlockNukis.toString() + " is running, adding nuki " + ((AutoUnlockTask)runningTask).getInitialNukiId() + " to running task");

            sendArgsMessage(105, ((AutoUnlockTask)runningTask).getInitialNukiId(), 0);

            return true;

        } else if (runningTask instanceof EnterVerificationTask) {

            AutoUnlockTask task = this;
            synchronized (this) {
                // Once ended is set, the verification task is not absorbed and the method falls
                // through to false.
                if (!ended) {
                    int nukiId = ((EnterVerificationTask)runningTask).getInitialNukiId();

                    Logger logger = LOG;
                    if (logger.isInfoEnabled()) {
                        logger.info("received a enter scan task for nuki " + nukiId + " while auto unlock is running for nukis " + task.unlockNukis.toString());
                    }

                    // This timestamp becomes the found-in-meantime time in
                    // handleAddedNukiForVerify.
                    sendMessageWithArgs(104, nukiId, 0, System.currentTimeMillis());
                    return true;
                }
            }

        } else if (runningTask instanceof CancelAutoUnlockTask) {

            LOG.warn("received cancel while auto unlock for nuki " + runningTask.getNukiId());

            // A nearby cancel posts 107 with the id as obj and returns false; a plain cancel posts
            // 106 and returns true.
            if (((CancelAutoUnlockTask) runningTask).isCanceledByNearbyDevice()) {
                sendObjectMessage(107, runningTask.getNukiId());
                return false;
            } else {
                sendObjectMessage(106, runningTask.getNukiId());
                return true;
            }
        } else if (runningTask instanceof NetworkStateChangedTask) {

            LOG.warn("Network state changed but unlock task is running already - dismissing task");
            return true;

        }

        return false;
    }

    /**
     * Remember that nuki is searched and remove from unlock nukis
     * @param nukiId Nuki id to remove from unlock nukis
     * @param fenceActionId the id of the fence state to write for the nuki
     */
    public final void writeCleanup(int nukiId, int fenceActionId) {

        // Runs before removal and before the write, so nearby cancels are scheduled and their ids
        // dropped from the verification lists before finishIfNoUnlocksLeft can hand those lists
        // on.
        cleanupNearbyDevices(nukiId, fenceActionId);

        // Removed at once, while the fence write runs on a new thread and its result is observed
        // on the main thread.
        unlockNukis.delete(nukiId);
        unlockNukisStartTimestamps.delete(nukiId);

        AutoUnlockTask task = this;
        // doFinally runs whether the write succeeds or fails, so scheduleAfterCleanup always
        // follows; a write error is only logged.
        subscriptions.add(unlockDatabase.updateFenceState(nukiId, fenceActionId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> task.scheduleAfterCleanup(nukiId))
            .subscribe(tv -> {
                Logger logger = LOG;
                if (logger.isDebugEnabled()) {
                    logger.debug("Cleanup written to DB");
                }
            }, e -> LOG.error("Failed to write AU cleanup for nuki " + nukiId + " to DB - " + e.toString())));

    }

    public final void cleanupNearbyDevices(int nukiId, int fenceActionId) {

        // Only states 8 and 9, written by the success, error and timeout paths, need the check;
        // any other state, such as 14 from cancelAutoUnlock, is logged and skipped.
        if (fenceActionId != 9 && fenceActionId != 8) {
            getNukiLogger(nukiId).error("cleanup for nuki " + nukiId + " called - but fence state action " + fenceActionId + "  doesn't require nearby devices check");
            return;
        }

        getNukiLogger(nukiId).error("cleanup called - isConsiderDevicesNearby: " + AuthorizationStore.getById(nukiId).isConsiderDevicesNearby());

        if (AuthorizationStore.getById(nukiId).isConsiderDevicesNearby()) {

            getNukiLogger(nukiId).info("AU for " + NukiLabels.forNuki(nukiId) + " completed successfully, consider devices nearby is true - ending other AU tasks now");

            // Each cancel task is scheduled, and its id is removed from both verification lists so
            // the closing EnterVerificationTask does not check it.
            for (NukiTask task : new NearbyCancelTaskBuilder().build(nukiId, AuthorizationStore.getAll(false))) {
                getNukiLogger(nukiId).info(NukiLabels.forNuki(nukiId) + " has cancel nearby device enabled, therefore canceling AU for nuki with ID " + task.nukiId);
                scheduleTask(task);
                int index = foundInMeantimeNukiIds.indexOfKey(task.nukiId);
                if (index != -1) {
                    foundInMeantimeNukiIds.removeAt(index);
                }
                index = alreadySearchedNukiIds.indexOfKey(task.nukiId);
                if (index != -1) {
                    alreadySearchedNukiIds.removeAt(index);
                }
            }

        }

    }

    public final boolean canUseRtoWithoutNearby(Authorization device) {
        Authorization2 authorization = Authorization2.create(device);
        // True only for a lock authorization with ring-to-open active, open mode OPEN_AND_RTO or
        // RTO_ONLY, and pending state -1 or 5. Example: RTO_ONLY with pending state 0 gives false.
        if (!(authorization instanceof Authorization2.LockAuthorization)) {
            return false;
        }
        Authorization2.LockAuthorization lock = (Authorization2.LockAuthorization) authorization;
        if (device.isRingToOpenActive() && (lock.getOpenMode() == Authorization2.LockAuthorization.OpenMode.OPEN_AND_RTO
            || lock.getOpenMode() == Authorization2.LockAuthorization.OpenMode.RTO_ONLY)) {
            return device.getPendingState() == -1 || device.getPendingState() == 5;
        }
        return false;
    }

    @Override
    public void onStartTask() {

        // Post BT disabled (again) for disabled BT
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Each id registered so far, placeholders included, gets a disabled notice.
        if (adapter == null || !adapter.isEnabled()) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("bluetooth is deactivated at start of auto unlock task");
            }

            for (int i = 0; i < unlockNukis.size(); i++) {

                int nukiId = unlockNukis.keyAt(i);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("posting bluetooth disabled for nuki " + nukiId);
                }

                postBluetoothDisabled(nukiId);

            }

        }

        // Turns false once any id is queued; with no queued ids, including an empty map, the task
        // finishes below.
        boolean allSkipped = true;

        for (int i = 0; i < unlockNukis.size(); i++) {

            int nukiId = unlockNukis.keyAt(i);

            if (canceledNukiIds.contains(nukiId)) {

                LOG.warn("skipping nuki " + nukiId + " because it has been canceled");

            } else if (canceledByOtherDevicesNukiIds.contains(nukiId)) {

                LOG.warn("skipping nuki " + nukiId + " because it has been canceled by a nearby devices finished unlock");

            } else {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("adding nuki " + nukiId + " to queue to process auto unlock");
                }

                // Queued, not started inline, so each start runs when its message is handled.
                sendArgsMessage(105, nukiId, 0);

                allSkipped = false;

            }

        }

        // Removed after the loop, because deleting while indexing with keyAt would shift
        // positions.
        for (Integer skippedId : canceledNukiIds) {
            unlockNukis.delete(skippedId);
            unlockNukisStartTimestamps.delete(skippedId);
        }
        for (Integer skippedId : canceledByOtherDevicesNukiIds) {
            unlockNukis.delete(skippedId);
            unlockNukisStartTimestamps.delete(skippedId);
        }

        if (allSkipped) {
            LOG.warn("all devices have been skipped, stopping task");
            unlockNukis.clear();
            unlockNukisStartTimestamps.clear();
            finish(1);
        }
    }

    /**
     * Returns the logger tagged with the name of the given nuki.
     *
     * @param nukiId nuki id
     * @return logger for the nuki
     */
    public final Logger getNukiLogger(int nukiId) {

        if (loggers.indexOfKey(nukiId) >= 0) {
            return loggers.get(nukiId);
        } else {

            // The tag is the authorization's name when one exists, otherwise the id as text;
            // either way it is cached for later calls.
            Authorization user = AuthorizationStore.getById(nukiId);
            String tag = Integer.toString(nukiId);

            if (user != null) {
                tag = user.getName();
            }

            TaggedLogger logger = new TaggedLogger(AutoUnlockTask.class, tag);
            loggers.put(nukiId, logger);

            return logger;

        }

    }

    public final void startUnlockForNuki(int nukiId) {

        if (LOG.isInfoEnabled()) {
            LOG.info("processing nuki " + nukiId);
        }

        PowerManager powerManager = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);

        if (powerManager != null) {
            // One wake lock serves all ids; a new one is made only when none is held, and
            // acquire(600000) lets it lapse after ten minutes.
            if (wakeLock != null && wakeLock.isHeld()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Wake lock for unlock already aquired - skipping");
                }
            } else {
                LOG.warn("Unlock wake lock acquired");
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fencing::UNLOCK_WAKE_LOCK");
                wakeLock.acquire(600000L);
            }
        }

        // Replaces the null placeholder; the task itself serves as the executor callback.
        UnlockProgress progress = new UnlockProgress(nukiId, this, getNukiLogger(nukiId));
        this.unlockNukis.put(nukiId, progress);

        // When ids wait for verification, every started progress gets three more tries;
        // setMaxTries ignores any progress that already has a bound.
        if (alreadySearchedNukiIds.size() > 0 || foundInMeantimeNukiIds.size() > 0) {

            LOG.warn("there are other nukis to unlock, setting max try boundary, searched = " + alreadySearchedNukiIds + ", found in meantime = " + foundInMeantimeNukiIds);
            for (int i = 0; i < unlockNukis.size(); i++) {
                UnlockProgress updateProgress = unlockNukis.valueAt(i);
                if (updateProgress != null) {
                    updateProgress.setMaxTries(3);
                }
            }

        }

        // Posts the first attempt and a fail-safe that fires after 120 s unless a result comes
        // first.
        sendObjectMessage(100, nukiId);
        sendDelayedMessage(103, nukiId, 120000L);

    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
        if (LOG.isInfoEnabled()) {
            LOG.info(this.paused ? "pausing auto unlock tries" : "resuming auto unlock tries");
        }
    }

    public final void notifyBluetoothStateChanged(boolean enabled) {

        // The set merges ids found in both unlockNukis and alreadySearchedNukiIds so each gets one
        // notice; foundInMeantimeNukiIds is left out.
        Set<Integer> ids = new HashSet<>(unlockNukis.size() + alreadySearchedNukiIds.size());

        if (LOG.isDebugEnabled()) {
            LOG.debug("bluetoothStateChanged, unlockNukis = " + unlockNukis + ", alreadySearchedNukiIds = " + alreadySearchedNukiIds + ", ids = " + ids);
        }

        for (int i = 0; i < unlockNukis.size(); i++) {
            ids.add(unlockNukis.keyAt(i));
        }

        for (int i = 0; i < alreadySearchedNukiIds.size(); i++) {
            ids.add(alreadySearchedNukiIds.keyAt(i));
        }

        for (Integer id : ids) {

            if (canceledNukiIds.contains(id)) {
                LOG.warn("bluetooth change: skipping nuki " + id + " because it has been canceled");
            } else if (canceledByOtherDevicesNukiIds.contains(id)) {
                LOG.warn("bluetooth change: skipping nuki " + id + " because it has been canceled by other devices finished unlock");
            } else {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("sending out bluetooth state change for nuki " + id + ", enabled = " + enabled);
                }

                if (enabled) {
                    postBluetoothEnabled(id);
                } else {
                    postBluetoothDisabled(id);
                }

            }

        }
    }

    public final void scheduleAfterCleanup(int nukiId) throws Exception {

        // Drops queued attempts for the id; otherwise one would find no progress and write fence
        // state 9 a second time.
        removeMessages(100, nukiId);

        finishIfNoUnlocksLeft();

    }

    /**
     * Like scheduleAfterCleanup, but it first deletes the id itself, since the max-tries path
     * skips writeCleanup.
     */
    public final void resetNukiAndSchedule(int nukiId) throws Exception {

        unlockNukis.delete(nukiId);
        unlockNukisStartTimestamps.delete(nukiId);
        removeMessages(100, nukiId);
        finishIfNoUnlocksLeft();

    }

    /**
     * Returns 0 once the initial id has been removed; read by isDuplicateOf on another task.
     */
    public long getUnlockStartTimestamp() {
        return unlockNukisStartTimestamps.get(getInitialNukiId());
    }

    @Override public String toString() {
        return "AutoUnlockTask:" + NukiTask.sessionId + " {" +
            "initialUnlockNukiId=" + initialNukiId +
            ", unlockNukis=" + unlockNukis +
            ", unlockNukisStartTimestamps=" + unlockNukisStartTimestamps +
            ", alreadySearchedNukiIds=" + alreadySearchedNukiIds +
            ", foundInMeantimeNukiIds=" + foundInMeantimeNukiIds +
            ", ended=" + ended +
            "}";
    }

    public int getInitialNukiId() {
        return initialNukiId;
    }

    @Override
    public void onUnknownMessage(Message msg) {

        // Codes 105, 101, 102 and 104 carry the id in arg1, while 100, 103, 106 and the nearby
        // form of 107 carry it as an Integer obj.
        if (msg.what == 105) {

            startUnlockForNuki(msg.arg1);
            return;

        }

        if (msg.what == 100) {

            tryUnlock((Integer) msg.obj);
            return;

        }

        if (msg.what == 101) {

            onUnlockSuccess(msg.arg1);
            return;

        }

        if (msg.what == 102) {

            onUnlockError(msg.arg1, (LockActionResult2)msg.obj);
            return;

        }

        if (msg.what == 103) {

            onFailSafeRetryTimeout((Integer) msg.obj);
            return;

        }

        if (msg.what == 104) {

            // while unlock is running
            handleAddedNukiForVerify(msg.arg1, (Long)msg.obj);
            return;

        }

        if (msg.what == 106) {

            // while unlock is running
            cancelAutoUnlock((Integer)msg.obj);
            return;

        }

        // The obj check comes first, so the nearby cancel stays separate from the Bluetooth form
        // of 107.
        if (msg.what == 107 && msg.obj != null) {

            // while unlock is running
            cancelForNearbyDeviceUnlock((Integer)msg.obj);
            return;

        }

        // Message 107 without obj carries the Bluetooth state in arg1.
        if (msg.what == 107) {

            notifyBluetoothStateChanged(msg.arg1 == 1);
            return;

        }

        // Code 37 sets pausing from arg1; any other code is ignored.
        if (msg.what == 37) {

            setPaused(msg.arg1 == 1);

        }

    }
}
