/*
 * Backs the step where the user picks the door fitting, lever or knob. The select methods only
 * record the choice. Next writes it onto the device set earlier, publishes that device and then
 * navigates on, and does nothing while no choice has been made.
 */
package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.KnobState;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.MutableLiveData2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SelectDoorFittingViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(SelectDoorFittingViewModel.class, "ui");

    public final MutableLiveData<Event2<FittingEvent>> navigationEvents;
    public final MutableLiveData2<Authorization> deviceStream;

    /**
     * Null until selectLever or selectKnob runs, and the last one called wins.
     */
    public KnobState fittingType;
    public Authorization device;

    public SelectDoorFittingViewModel() {
        navigationEvents = new MutableLiveData<>();
        deviceStream = new MutableLiveData2<>();
    }

    public void onNextClicked() {
        if (LOG.isDebugEnabled()) {
            // Logged before the null check, so a click with no choice logs "null".
            LOG.debug("setting knob state to " + fittingType);
        }
        // Without a choice, the click is ignored: the device is not changed and no NEXT event is
        // sent.
        if (fittingType == null) {
            return;
        }
        // Requires setDevice first. The device is published before NEXT so observers already see
        // the chosen handle type.
        device.setHandleType(fittingType);
        deviceStream.setValue(device);
        navigationEvents.setValue(new Event2<>(FittingEvent.NEXT));
    }

    public MutableLiveData2<Authorization> getDeviceStream() {
        return deviceStream;
    }

    public LiveData<Event2<FittingEvent>> getNavigationEvents() {
        return navigationEvents;
    }

    public void selectLever() {
        fittingType = KnobState.LEVER;
    }

    public void selectKnob() {
        fittingType = KnobState.KNOB;
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public enum FittingEvent {
        NEXT
    }
}
