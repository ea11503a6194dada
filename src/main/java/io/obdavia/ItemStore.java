package io.obdavia;

import io.reactivex.Single;

import java.util.List;

/**
 * Positional store of StoreItem entries with movable order and a selection.
 */
public interface ItemStore {

    void add(final StoreItem item);

    Single<StoreItem> getItem(final int position);

    Single<List<StoreItem>> getItems();

    Single<Integer> getSelection();

    void move(int from, int to);

    int getItemId(int position);

    int size();
}
