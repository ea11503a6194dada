package io.obdavia;

/**
 * A list screen that fetches its entries from the device page by page (the users and keypad codes
 * lists and the pager that holds them); the screen it was opened from is its origin.
 */
public interface ListFetchListener {

    byte getOrigin();

    /** Told when a list starts or ends loading, and when the security PIN it used changed. */
    interface LoadingStateListener {

        void onLoadingStateChanged(ListFetchListener fragment, boolean currentlyLoading);

        void onSecurityPinChanged(int securityPin);
    }
}
