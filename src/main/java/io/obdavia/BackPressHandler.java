package io.obdavia;

/** A screen that wants the back press first; it returns true when it has handled it. */
public interface BackPressHandler {

    boolean onBackPressed();
}
