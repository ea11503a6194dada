package io.obdavia;

import androidx.room.EmptyResultSetException;

import io.obdavia.fencing_v2.data.FencingDB;
import io.obdavia.fencing_v2.state.IllegalFenceStateException;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * The fence service's access to the fencing database for its tasks: each device's fence state
 * and activity-recognition flag (table FenceState) and the stored activity-recognition states
 * (table ar_state). The calls run when subscribed, on the subscriber's scheduler.
 */
public class FenceRepository {

    public final FencingDB database;

    public FenceRepository(FencingDB database) {
        this.database = database;
    }

    /** The fence state of a device whose exit was verified. */
    public static final int FENCE_STATE_EXIT = 3;
    /** The fence state of a device whose enter is being verified. */
    public static final int FENCE_STATE_ENTER = 5;

    /**
     * Writes the device's new fence state with the time of the change, keeping its
     * activity-recognition flag; a device without a row gets one. Emits the written row. An enter
     * follows only an exit: from any other state it fails with IllegalFenceStateException.
     */
    public Single<FenceState> updateFenceState(int nukiId, int fenceState) {
        return database.fenceStateEventDao().getItem(nukiId)
                .onErrorResumeNext(e -> {
                    if (e instanceof EmptyResultSetException) {
                        FenceState created = new FenceState();
                        created.setNukiId(nukiId);
                        return Single.just(created);
                    }
                    return Single.error(e);
                })
                .map(state -> {
                    if (fenceState == FENCE_STATE_ENTER && state.getCurrentFenceState() != FENCE_STATE_EXIT) {
                        throw new IllegalFenceStateException(state.getCurrentFenceState(), fenceState);
                    }
                    state.setCurrentFenceState(fenceState);
                    state.setFenceUpdateTime(System.currentTimeMillis());
                    database.fenceStateEventDao().add(state);
                    return state;
                });
    }

    /** Sets the device's activity-recognition flag (1 while it needs activity recognition). */
    public Completable updateArState(int nukiId, int arState) {
        return Completable.fromAction(() -> database.fenceStateEventDao().move(nukiId, arState));
    }

    /** The rows of the devices that need activity recognition. */
    public Single<List<FenceState>> getActiveArDevices() {
        return database.fenceStateEventDao().getItems();
    }

    /** The stored devices that need activity recognition. */
    public Single<List<Authorization>> getDevicesRequiringAr() {
        return getActiveArDevices().map(states -> {
            List<Authorization> devices = new ArrayList<>(states.size());
            for (FenceState state : states) {
                Authorization authorization = AuthorizationStore.getById(state.getNukiId());
                if (authorization != null) {
                    devices.add(authorization);
                }
            }
            return devices;
        });
    }

    /** How many devices are in a fence state other than 0. */
    public Single<Integer> getActiveDeviceCount() {
        return database.fenceStateEventDao().getSelection();
    }

    /** The stored activity-recognition states, newest first. */
    public Single<List<ARState>> getArStates() {
        return database.fenceStateDao().observeStates().firstOrError();
    }

    /** Stores the state as the newest activity-recognition state. */
    public Completable saveArState(ARState state) {
        return Completable.fromAction(() -> database.fenceStateDao().insert(state));
    }
}
