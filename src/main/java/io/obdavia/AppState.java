package io.obdavia;

/**
 * The app-wide state the app's state holder publishes: whether socket connections may be made and
 * whether a navigation is pending.
 */
public final class AppState {
    public final boolean connectionsAllowed;
    public final boolean navigationPending;

    public AppState(boolean connectionsAllowed, boolean navigationPending) {
        this.connectionsAllowed = connectionsAllowed;
        this.navigationPending = navigationPending;
    }

    public boolean isConnectionsAllowed() {
        return connectionsAllowed;
    }

    public boolean isNavigationPending() {
        return navigationPending;
    }
}
