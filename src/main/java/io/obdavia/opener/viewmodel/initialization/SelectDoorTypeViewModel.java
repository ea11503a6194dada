/*
 * Holds the opener being set up and turns a door-type choice into a stored flag on it, plus a
 * one-shot navigation event. The opener must be injected through setOpener before selectDoorType
 * runs, because the flag is written on it directly. openerEvent republishes the opener to
 * observers, and buttonState is exposed to observers but nothing in this class posts to it.
 */
package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SelectDoorTypeViewModel extends BaseViewModel {

    public static final Logger LOGGER = TaggedLogger.getLogger(SelectDoorTypeViewModel.class, "ui");

    public Authorization opener;
    public final EventLiveData<DoorTypeButtonState> buttonState = new EventLiveData<>();
    public final EventLiveData<DoorTypeStep> navigation = new EventLiveData<>();
    public final MutableLiveData2<Authorization> openerEvent = new MutableLiveData2<>();


    public enum DoorTypeButtonState {
        BUTTON_DISABLED,
        BUTTON_ENABLED,
    }


    public enum DoorTypeStep {
        NEXT_GSA,
        NEXT_NON_GSA,
    }


    public void selectDoorType(int doorType) {
        // Posted before the switch, so the opener is published even when doorType matches neither
        // case and nothing else changes.
        openerEvent.postValue(opener);
        // 1 selects a GSA door, 2 a non-GSA door
        switch(doorType) {
            case 1: {
                // The flag is written before navigation is posted, so whichever screen handles
                // NEXT_GSA or NEXT_NON_GSA finds the value already set on the opener.
                opener.setStoredFlag(1);
                navigation.postEvent(DoorTypeStep.NEXT_GSA);
                break;
            }

            case 2: {
                opener.setStoredFlag(0);
                navigation.postEvent(DoorTypeStep.NEXT_NON_GSA);
                break;
            }

            // Any other value, such as 0 or 3, changes no state and posts no navigation; it is
            // only logged, and only at debug level.
            default: {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Invalid door type selection: "+doorType);
                }
                break;
            }
        }
    }


    public MutableLiveData2<Authorization> getOpenerEvent() {
        return openerEvent;
    }

    public LiveData<Event2<DoorTypeStep>> getNavigation() {
        return navigation;
    }

    public LiveData<Event2<DoorTypeButtonState>> getButtonState() {
        return buttonState;
    }

    public void setOpener(Authorization opener) {
        this.opener = opener;
    }
}
