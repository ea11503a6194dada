/*
 * Interface of three no-argument, void methods: invalidate, start and stop.
 */
package io.obdavia;

public interface ViewLifecycleHandler {
    void invalidate();
    void start();
    void stop();
}
