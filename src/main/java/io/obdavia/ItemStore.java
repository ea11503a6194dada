package io.obdavia;

import io.reactivex.Single;

import java.util.List;

/**
 * The fencing database's access to the FenceState table (one row per device): insert, the row of
 * a device, the rows needing activity recognition, the count of devices in a fence state, the
 * activity-recognition state of a device, and deletes.
 */
public interface ItemStore {

    void add(final FenceState item);

    Single<FenceState> getItem(final int position);

    Single<List<FenceState>> getItems();

    Single<Integer> getSelection();

    void move(int from, int to);

    int getItemId(int position);

    int deleteAll();
}
