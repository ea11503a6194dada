package io.obdavia;

/**
 * A fencing task that asked for one activity detection: the dispatcher hands it the result once
 * (moving or not) or tells it that no activity could be made out.
 */
public interface ActivityAwareTask {

    void onActivityDetected(boolean moving);

    void onActivityUnknown();
}
