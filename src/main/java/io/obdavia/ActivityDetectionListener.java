package io.obdavia;

/**
 * Receives the outcome of one activity detection request: the event ActivityMapper made of the
 * probable activities (0 unknown, 1 moving, 2 not moving), or that the request failed.
 */
public interface ActivityDetectionListener {

    void onActivitiesDetected(int event);

    void onDetectionFailed();
}
