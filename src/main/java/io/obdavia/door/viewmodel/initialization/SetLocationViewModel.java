/*
 * Stores a chosen map position on the door authorization, then tells the UI which setup step comes
 * next. setDoor must supply the door before setLocation is called. setLocation writes the
 * coordinates, publishes the changed door through doorChanges and posts one step event chosen from
 * the door's knob state.
 */
package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.KnobState;
import androidx.lifecycle.MutableLiveData;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SetLocationViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(SetLocationViewModel.class, "ui");
    public final EventLiveData<SetLocationStep> stepEvents = new EventLiveData<>();
    public final MutableLiveData<Authorization> doorChanges = new MutableLiveData<>();
    public Authorization door;

    public void setLocation(final double aLatitude, final double aLongitude) {
        if(LOG.isTraceEnabled()) {
            LOG.trace("setting door location to " + aLatitude + ", " + aLongitude);
        }
        // The coordinates arrive as doubles and are narrowed to float, so digits beyond float
        // precision are dropped before they reach the door.
        door.setLatitude((float)aLatitude);
        door.setLongitude((float)aLongitude);
        doorChanges.postValue(door);
        updateStep();
    }

    public MutableLiveData<Authorization> getDoorChanges() {
        return doorChanges;
    }

    public LiveData<Event2<SetLocationStep>> getStepEvents() {
        return stepEvents;
    }

    public void setDoor(final Authorization aDoor) {
        door = aDoor;
    }

    private void updateStep() {
        if(LOG.isDebugEnabled()) {
            LOG.debug("current knob state is " + door.getKnobState());
        }

        // An UNKNOWN knob state means the fitting must still be picked; any other state goes
        // straight to activation.
        if(door.getKnobState() == KnobState.UNKNOWN) {
            stepEvents.postEvent(SetLocationStep.SELECT_FITTING);
        } else {
            stepEvents.postEvent(SetLocationStep.ACTIVATION);
        }
    }

    public enum SetLocationStep {
        SELECT_FITTING,
        ACTIVATION
    }
}
