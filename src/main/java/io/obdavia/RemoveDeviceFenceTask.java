package io.obdavia;

/**
 * Removes a device's geofences (the default fence and its activity fences), optionally resetting
 * the device's stored fence state and adding its fences anew.
 */
public class RemoveDeviceFenceTask extends BaseTask {
    /** The device store the dispatcher hands its tasks. */
    public final FenceRepository store;
    public final boolean clearFenceDb;
    public final boolean recreateFence;
    /**
     * Read by FenceTaskScheduler: until the task has started, queueing it clears the device's other
     * queued tasks; once it has started, the tasks queued after it stay (the fences it recreates
     * are followed by them).
     */
    public boolean waiting;

    public RemoveDeviceFenceTask(int nukiId, FenceRepository store, boolean clearFenceDb, boolean recreateFence) {
        super(nukiId);
        this.store = store;
        this.clearFenceDb = clearFenceDb;
        this.recreateFence = recreateFence;
    }

    @Override
    public void onStartTask() {
        waiting = true;
        logger.info("removing fences of nuki " + nukiId + ", clearFenceDb = " + clearFenceDb + ", recreateFence = " + recreateFence);
        FenceManager.removeFences(nukiId);
        if (clearFenceDb) {
            Authorization auth = AuthorizationStore.getById(nukiId);
            if (auth != null) {
                auth.setGeofenceState(0);
                AuthorizationStore.save(auth);
            }
        }
        if (recreateFence) {
            FenceManager.addDefaultFencesFor(nukiId);
        }
        finish();
    }
}
