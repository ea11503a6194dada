/*
 * Records the user's answer to whether the door opened during a test. Both confirm methods write
 * the answer into the configuration model, republish it on doorEvents and then send NEXT, so the
 * updated model is posted before navigation fires. setDoor must be called first, as both methods
 * dereference door.
 */
package io.obdavia.opener.viewmodel.configuration;

import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.OpenerConfigurationModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenDoorCheckConfigurationViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(OpenDoorCheckConfigurationViewModel.class, "ui");

    public enum DoorCheckStep {

        NEXT,

        BACK
    }

    public final EventLiveData<DoorCheckStep> navigation = new EventLiveData<>();

    public final MutableLiveData2<OpenerConfigurationModel> doorEvents = new MutableLiveData2<>();

    /**
     * The object passed to setDoor; setOpen changes it in place, so every holder of this reference
     * sees the answer.
     */
    public OpenerConfigurationModel door;

    public OpenDoorCheckConfigurationViewModel() {
    }

    public void goBack() {
        navigation.send(DoorCheckStep.BACK);
    }

    public void confirmNotOpened() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Opener did not open door via App - Setting open to false");
        }
        door.setOpen(false);
        doorEvents.post(door);
        navigation.send(DoorCheckStep.NEXT);
    }

    public void confirmOpened() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Opener opened door via App - Setting open to true");
        }
        door.setOpen(true);
        doorEvents.post(door);
        navigation.send(DoorCheckStep.NEXT);
    }

    public MutableLiveData2<OpenerConfigurationModel> getDoorEvents() {
        return doorEvents;
    }

    public EventLiveData<DoorCheckStep> getNavigation() {
        return navigation;
    }

    public void setDoor(OpenerConfigurationModel door) {
        this.door = door;
    }
}
