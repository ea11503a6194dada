/*
 * Holds one snapshot of an AR state code, transition code, moving flag and timestamp; the
 * constructor sets all but reserved, which keeps Java's default 0.
 */
package io.obdavia;

public class ARState {

    public int currentARState;
    public int currentARTransition;
    public int currentlyMoving;
    public int reserved;
    public long timestamp;

    public ARState(int currentARState, int currentARTransition, int currentlyMoving, long timestamp) {
        this.currentARState = currentARState;
        this.currentARTransition = currentARTransition;
        this.currentlyMoving = currentlyMoving;
        this.timestamp = timestamp;
    }

    public int getCurrentARState() {
        return currentARState;
    }

    public int getCurrentARTransition() {
        return currentARTransition;
    }

    public int getCurrentlyMoving() {
        return currentlyMoving;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // ActivityNames turns the codes into readable names; currentlyMoving prints true only when
        // it equals 1, so 0 or any other value such as 2 prints false.
        String s = "ARState => currentARState: " + ActivityNames.stateName(currentARState) +
                ", currentARTransition: " + ActivityNames.transitionName(currentARTransition) +
                ", currentlyMoving: " + (currentlyMoving == 1);

        return s;
    }

}
