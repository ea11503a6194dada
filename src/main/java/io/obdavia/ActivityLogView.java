package io.obdavia;

/**
 * The activity log screen as its list and its request handling see it: the results of the log
 * requests, the texts it shows, and the taps in its list (a tap on "load more" fetches the next
 * page).
 */
public interface ActivityLogView extends EntryActionListener {

    void onRequestResult(boolean success, int page, int sequenceNumber, Object stateObject);

    CharSequence getPrivacyInfoText();

    int getHintResId();

    void onRequestFetchMore();

    @Override
    default void onLoadMoreClicked() {
        onRequestFetchMore();
    }
}
