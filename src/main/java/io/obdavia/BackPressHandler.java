package io.obdavia;

/** A screen that wants the back press first; it returns true when it has handled it. */
public interface BackPressHandler {

    /** A screen that does not take the back press leaves it to its host. */
    default boolean onBackPressed() {
        return false;
    }
}
