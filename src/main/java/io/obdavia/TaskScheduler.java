package io.obdavia;

import com.google.android.gms.location.LocationListener;

/**
 * What runs the fencing tasks: tasks report their start and end to it, it takes new tasks and
 * switches fencing on and off, and it records what happened to each device's actions (the track
 * calls). FencingDispatcher is the one implementation. A task subscribes to the sensors it needs
 * (location, beacons, one activity detection) and leaves them again through the listener calls.
 */
public interface TaskScheduler {

    void submitTask(NukiTask task);

    void onTaskStarted(NukiTask task);

    void onTaskFinished(NukiTask task, long runtimeMillis);

    void stopNow();

    void addLocationListener(LocationListener callback, int priority);

    void removeLocationListener(LocationListener locationTask);

    void addBeaconListener(StateCallback callback);

    void removeBeaconListener(StateCallback callback);

    void pauseBeaconListener(StateCallback callback);

    void resumeBeaconListener(StateCallback callback);

    void addActivityListener(ActivityAwareTask callback);

    void markActive();

    void markInactive();

    void trackActionTiming(int nukiId, int actionClass, Long timestamp);

    void trackDelay(int nukiId, int delayConfigured, Long timestamp);

    void trackUnlockClass(int nukiId, int unlockClass, Long timestamp);

    void trackDeviceAddress(int nukiId, String deviceAddress);

    void trackTransition(int nukiId, boolean enter);

    void trackSpecialMode(int nukiId, boolean specialMode);

    void trackCause(int nukiId, int cause);

    void trackGeneralCause(int cause);

    void trackActionStarted(int cause, int actionClass);

    void trackActionStopped(int cause, int actionClass);

    void trackEnterVerified(int nukiId);

    void trackUnlockTriggered(int nukiId);

    void trackUnlockRetried(int nukiId);

    void trackUnlockTimedOut(int nukiId);

    void trackUnlockSucceeded(int nukiId);

    void trackUnlockFailed(int nukiId);

    void trackUnlockSkipped(int nukiId);

    void trackUnlockCancelled(int nukiId);
}
