/*
 * Backs the prompt that offers to add a bridge during setup. It turns the two buttons into
 * ADD_BRIDGE or SKIP events that observers consume once.
 */
package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.BaseViewModel;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.Event2;

public class AddBridgeViewModel extends BaseViewModel {
    public final MutableLiveData<Event2<AddBridgeEvent>> actionEvents;

    public AddBridgeViewModel() {
        // The LiveData starts empty, so observers receive nothing until the first click.
        actionEvents = new MutableLiveData<>();
    }

    public void onAddBridgeClicked() {
        actionEvents.setValue(new Event2<>(AddBridgeEvent.ADD_BRIDGE));
    }

    public void onSkipClicked() {
        actionEvents.setValue(new Event2<>(AddBridgeEvent.SKIP));
    }

    public LiveData<Event2<AddBridgeEvent>> getActionEvents() {
        return actionEvents;
    }

    public enum AddBridgeEvent {
        ADD_BRIDGE,
        SKIP
    }
}
