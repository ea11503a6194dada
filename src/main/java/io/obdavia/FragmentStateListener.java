package io.obdavia;

/**
 * A screen told of its host's state: the sliding panel opening or closing, and the screen itself
 * becoming visible or hidden.
 */
public interface FragmentStateListener {

    void onPanelStateChanged(boolean opened, boolean anchorPosition);

    void onVisibleChanged(boolean visible);
}
