package io.obdavia;

/**
 * Ends the running enter scan of one device when its scan time is up (FenceServiceV2's
 * CANCEL_RUNNING_SCAN, sent by EndScanWorker). A running enter verification takes it over (see
 * EnterVerificationTask's supersedes); when it runs by itself, no scan of the device was running
 * any more and it only ends.
 */
public class ScanEndTask extends BaseTask {

    public ScanEndTask(int nukiId) {
        super(nukiId);
    }

    @Override
    public void onStartTask() {
        logger.info("no enter scan running for nuki " + nukiId + " - nothing to end");
        sendEmptyMessageCode(1);
    }
}
