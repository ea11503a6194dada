package io.obdavia;

/**
 * Adds a device's geofences (FenceServiceV2's ADD_DEVICE_FENCES, e.g. after the device's location
 * changed), then ends.
 */
public class AddDeviceFenceTask extends BaseTask {

    public AddDeviceFenceTask(int nukiId) {
        super(nukiId);
    }

    @Override
    public void onStartTask() {
        logger.info("adding fences of nuki " + nukiId);
        FenceManager.addDefaultFencesFor(nukiId);
        sendEmptyMessageCode(1);
    }
}
