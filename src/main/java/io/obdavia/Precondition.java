/*
 * Static guards that either return the checked value or throw. A null reference gives
 * NullPointerException, a false argument IllegalArgumentException and a false state
 * IllegalStateException.
 */
package io.obdavia;

/** Argument and state checks that throw at the first wrong value. */
public final class Precondition {

    private Precondition() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * The message goes through String.valueOf, so a null message becomes the text "null" rather
     * than a second failure.
     */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static <T> T requireNonNull(T reference) {
        return checkNotNull(reference);
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /**
     * Zero passes; only negatives throw, and with no message.
     */
    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }
}
