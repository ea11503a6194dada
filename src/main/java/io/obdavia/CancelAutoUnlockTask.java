package io.obdavia;

/**
 * Cancels the auto unlock of one device: the user's cancel from the notification
 * (FenceServiceV2's CANCEL_AUTO_UNLOCK) or another device's successful auto unlock that cancels
 * the devices nearby. A running or scheduled enter scan or auto unlock takes the cancel over (see
 * their supersedes and isDuplicateOf); when it runs by itself, no auto unlock of the device was
 * under way and it only ends.
 */
public class CancelAutoUnlockTask extends BaseTask {

    public final boolean immediate;
    public final boolean canceledByNearbyDevice;

    public CancelAutoUnlockTask(int nukiId, boolean immediate, boolean canceledByNearbyDevice) {
        super(nukiId);
        this.immediate = immediate;
        this.canceledByNearbyDevice = canceledByNearbyDevice;
    }

    public boolean isCanceledByNearbyDevice() {
        return canceledByNearbyDevice;
    }

    @Override
    public void onStartTask() {
        logger.info("no auto unlock running for nuki " + nukiId + " - nothing to cancel, immediate = " + immediate
                + ", canceledByNearbyDevice = " + canceledByNearbyDevice);
        sendEmptyMessageCode(1);
    }
}
