package io.obdavia;

/**
 * Callbacks for action view expand/collapse events.
 */
@Deprecated
public interface ActionViewListener {
    /**
     * Called when the action view collapses.
     */
    void onActionViewCollapsed();

    void onActionViewExpanded();
}
