/*
 * Clears the AR state for one nuki id and then stops the AR service if no device still needs it.
 * onStartTask writes state 0 through the repository on an io thread and observes the result on the
 * main thread. On success it posts message 101 to the task itself, and onUnknownMessage answers
 * that code by calling queryActiveDevices. The device query runs on io threads, stops ArService
 * only when the returned list is empty, and its doFinally ends the task after success or error. A
 * failed state write logs and finishes at once, so the query never runs.
 */
package io.obdavia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Message;

import io.obdavia.fencing_v2.event.AwarenessExitEvent;

import java.util.List;

public class ArExitVerificationTask extends BaseTask {
    public AwarenessExitEvent exitEvent;
    public FenceRepository repository;

    public ArExitVerificationTask(AwarenessExitEvent event, FenceRepository deviceRepository) {
        super(event.getNukiId());
        this.exitEvent = event;
        this.repository = deviceRepository;
    }

    private void onStateUpdateFailed(Throwable error) throws Exception {
        // On failure the error is logged and the task finishes. Message 101 is not sent, so no device query
        // follows.
        logger.error("Failed to update ar state db entry for nuki " + this.nukiId);
        finish();
    }

    public final void onStateUpdated() throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("Updated ar state for nuki " + this.nukiId + " to 0");
        }
        // Posting 101 instead of querying directly routes the next step through the task's own
        // message handling, where onUnknownMessage picks it up.
        sendEmptyMessageCode(101);
    }

    public final void onActiveDeviceCount(List ids) throws Exception {
        if (ids.isEmpty()) {
            if (logger.isDebugEnabled()) {
                logger.debug("No device requiring AR remaining - Ending it now");
            }
            // An empty list is the only case that stops the service; any remaining id leaves it
            // running.
            ArService.stop();
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("There are devices requiring AR left - no further action");
            }
        }
    }

    public final void onActiveDeviceCountFailed(Throwable error) throws Exception {
        // No finish call is needed here because the doFinally in queryActiveDevices runs after
        // this handler too.
        logger.error("Failed to retrieve active ar device count - ending task");
    }

    public final void queryActiveDevices() {
        this.subscriptions.add(this.repository.getActiveArDevices().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doFinally(() -> {
            finish();
        }).subscribe(ids -> onActiveDeviceCount(ids), error -> onActiveDeviceCountFailed(error)));
    }

    @Override
    public boolean isDuplicateOf(NukiTask otherTask) {
        if (logger.isDebugEnabled()) {
            logger.debug("Got new VerifyAwarenessExitTask before this one started - allowing");
        }
        // Returns false whatever otherTask is; the debug log is the only other effect, and
        // supersedes below behaves the same way.
        return false;
    }

    @Override
    public boolean supersedes(NukiTask otherTask) {
        if (logger.isDebugEnabled()) {
            logger.debug("Got new VerifyAwarenessExitTask while this one is running - allowing");
        }
        return false;
    }

    @Override
    public void onStartTask() {
        if (this.logger.isDebugEnabled()) {
            this.logger.debug("Stopping AR now theoretically - event was " + this.exitEvent);
        }
        this.subscriptions.add(this.repository.updateArState(this.nukiId, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            onStateUpdated();
        }, error -> onStateUpdateFailed(error)));
    }

    @Override
    public void onUnknownMessage(Message message) {
        // Any other message code is ignored.
        if (message.what == 101) {
            queryActiveDevices();
        }
    }
}
