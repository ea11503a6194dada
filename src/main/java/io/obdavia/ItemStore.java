package io.obdavia;

import java.util.List;

/**
 * Positional store of StoreItem entries with movable order and a selection.
 */
public interface ItemStore {

    void add(final StoreItem item);

    Wy3<StoreItem> getItem(final int position);

    Wy3<List<StoreItem>> getItems();

    Wy3<Integer> getSelection();

    void move(int from, int to);

    int getItemId(int position);

    int size();
}
