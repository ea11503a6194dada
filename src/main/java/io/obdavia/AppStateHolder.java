package io.obdavia;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.xms.g.awareness.FenceClient;

/**
 * Holds the app-wide state (App.stateHolder) and the location/awareness client App sets at start.
 * Every change is posted, so it may come from any thread.
 */
public final class AppStateHolder {
    private AppState state = new AppState(true, false);
    private final MutableLiveData<AppState> stateData = new MutableLiveData<>(state);
    private FenceClient client;

    public LiveData<AppState> getStateData() {
        return stateData;
    }

    public FenceClient getClient() {
        return client;
    }

    public void setClient(FenceClient client) {
        this.client = client;
    }

    public synchronized void setConnectionsAllowed(boolean allowed) {
        state = new AppState(allowed, state.navigationPending);
        stateData.postValue(state);
    }

    public synchronized void setNavigationPending(boolean pending) {
        state = new AppState(state.connectionsAllowed, pending);
        stateData.postValue(state);
    }
}
