package io.obdavia;

/**
 * The screen behind a paged list (the activity logs): asked for the next page when the list is
 * scrolled to its end, and told the status text of a load.
 */
public interface PagingListener {

    void onLoadMore();

    void onStatusChanged(String message);
}
