/*
 * Interface for a playback's lifecycle: start, pause, clear, state queries and a merge check.
 */
package io.obdavia;

public interface Playback {

    void clear();

    boolean canMerge(Playback other);

    boolean hasEnded();

    void pause();

    boolean isComplete();

    void start();

    boolean isRunning();

    boolean isStarted();
}
