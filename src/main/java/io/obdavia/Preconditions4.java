package io.obdavia;

/**
 * State checks of the injecting bases: a false condition throws IllegalStateException with the
 * given message.
 */
public final class Preconditions4 {
    private Preconditions4() {}

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void check(boolean condition, String message) {
        checkState(condition, message);
    }

    public static void checkCondition(boolean condition, String message) {
        checkState(condition, message);
    }

    public static void checkArgument(boolean condition, String message) {
        checkState(condition, message);
    }
}
