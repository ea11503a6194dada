package io.obdavia;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The fencing database's access to the recorded fence state changes (table FenceStateEvent).
 */
public interface ArStateDao {

    /** The recorded changes of one device, emitted again whenever the table changes. */
    Flowable<List<FenceStateEvent>> observeStates(int nukiId);

    /** Deletes every recorded change and returns how many rows were removed. */
    int deleteAll();
}
