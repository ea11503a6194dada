package io.obdavia;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The fencing database's access to the stored activity-recognition states (table ar_state).
 */
public interface FenceStateDataAccess {

    /** All stored states, emitted again whenever the table changes. */
    Flowable<List<ARState>> observeStates();

    /** Stores a state as the newest one. */
    void insert(ARState state);
}
