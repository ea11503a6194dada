package io.obdavia;

import io.obdavia.fencing_v2.event.ErrorEvent;

/**
 * Handles a geofencing failure for one device: the platform error code is logged and the task ends
 * at once, as there is nothing to verify.
 */
public class ErrorTask extends BaseTask {
    public ErrorEvent errorEvent;

    public ErrorTask(ErrorEvent event) {
        super(event.getNukiId());
        this.errorEvent = event;
    }

    @Override
    public void onStartTask() {
        logger.error("geofencing error " + errorEvent.getErrorCode() + " for nuki " + nukiId + ", event was " + errorEvent);
        finish();
    }
}
