/*
 * A ProcessModel whose start, tick and stop callbacks each only log a warning and change no state.
 */
package io.obdavia;

public class IdleModel implements ProcessModel {
    @Override
    public void onStart() {
        AppLog.warn("IdleModel", "current model is idle,do nothing");
    }

    @Override
    public void onTick(long j) {
        AppLog.warn("IdleModel", "current model is idle,do nothing");
    }

    @Override
    public void onStop() {
        AppLog.warn("IdleModel", "current model is idle,do nothing");
    }
}
