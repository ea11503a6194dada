package io.obdavia;

/**
 * How a device's fence state and fence event codes appear in the fencing logs. The states are the codes the
 * fencing tasks write to the FenceState table; they carry no names in this app, so the label shows
 * the code.
 */
public final class FenceTransitions {

    private FenceTransitions() {
    }

    public static String describe(int fenceState) {
        return "fence state " + fenceState;
    }

    /** The same for an event that moves a device between fence states. */
    public static String describeEvent(int fenceEvent) {
        return "fence event " + fenceEvent;
    }
}
