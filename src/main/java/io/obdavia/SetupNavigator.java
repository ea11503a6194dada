package io.obdavia;

import androidx.fragment.app.Fragment;

/**
 * The host of the setup slides: a slide reports the action the user took on it (a number the
 * host knows, such as "next" or "skip") and the host moves on accordingly.
 */
public interface SetupNavigator {

    void navigate(Fragment slide, int action);

    // The same, under the names the slides call it by.
    default void handleAction(Fragment slide, int action) {
        navigate(slide, action);
    }

    default void onSlideAction(Fragment slide, int action) {
        navigate(slide, action);
    }

    default void performAction(Fragment slide, int action) {
        navigate(slide, action);
    }
}
