package io.obdavia;

/**
 * Checks on optional counts shown in dialogs.
 */
public final class Counts {

    private Counts() {
    }

    /**
     * A count is invalid when it is missing or not above zero, as DialogBuilder treats it.
     */
    public static boolean isInvalid(Integer count) {
        return count == null || count <= 0;
    }
}
