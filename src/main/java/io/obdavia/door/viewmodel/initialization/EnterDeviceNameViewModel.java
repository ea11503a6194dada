/*
 * Backs the step where the user names the device. Every text change stores the name and enables
 * the next button only for non-blank input. Next writes the stored name onto the device set
 * earlier and publishes the updated device before navigating on. Back either goes back or, when
 * openOverviewAfterSave is set, finishes and opens the overview.
 */
package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.Event2;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.MutableLiveData2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class EnterDeviceNameViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(EnterDeviceNameViewModel.class, "ui");

    public final MutableLiveData<Event2<ButtonState>> buttonStates;
    public final MutableLiveData<Event2<NavigationEvent>> navigationEvents;
    public final MutableLiveData2<Authorization> deviceStream;

    /**
     * Chooses which navigation event the back button sends; it defaults to false, which means
     * GO_BACK.
     */
    public boolean openOverviewAfterSave;
    public Authorization device;
    /**
     * The latest text exactly as typed, untrimmed; it is null until onNameChanged first runs.
     */
    public String deviceName;

    public EnterDeviceNameViewModel() {
        buttonStates = new MutableLiveData<>();
        navigationEvents = new MutableLiveData<>();
        deviceStream = new MutableLiveData2<>();
    }

    public void setOpenOverviewAfterSave(boolean openOverviewAfterSave) {
        this.openOverviewAfterSave = openOverviewAfterSave;
    }

    public void onNameChanged(final String text) {
        deviceName = text;
        // Whitespace alone keeps the button disabled: "   " gives BUTTON_DISABLED, while " Front "
        // enables it and is stored with its spaces.
        final boolean buttonEnabled = text != null && text.trim().length() > 0;
        buttonStates.setValue(new Event2<>(buttonEnabled ? ButtonState.BUTTON_ENABLED : ButtonState.BUTTON_DISABLED));
    }

    public void onBackClicked() {
        if (openOverviewAfterSave) {
            navigationEvents.setValue(new Event2<>(NavigationEvent.FINISH_AND_OPEN_OVERVIEW));
            return;
        }
        navigationEvents.setValue(new Event2<>(NavigationEvent.GO_BACK));
    }

    public void onNextClicked() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("user entered device name");
        }
        // Requires setDevice first. The same text becomes both the name and the custom name.
        device.setName(deviceName);
        device.setCustomName(deviceName);
        // The device is published before NEXT, so observers of the device already have the new
        // name when navigation runs.
        deviceStream.setValue(device);
        navigationEvents.setValue(new Event2<>(NavigationEvent.NEXT));
    }

    public MutableLiveData2<Authorization> getDeviceStream() {
        return deviceStream;
    }

    public LiveData<Event2<NavigationEvent>> getNavigationEvents() {
        return navigationEvents;
    }

    public LiveData<Event2<ButtonState>> getButtonStates() {
        return buttonStates;
    }

    public void setDevice(Authorization createdDevice) {
        this.device = createdDevice;
    }

    public enum NavigationEvent {
        NEXT,
        GO_BACK,
        FINISH_AND_OPEN_OVERVIEW,
    }

    public enum ButtonState {
        BUTTON_DISABLED,
        BUTTON_ENABLED
    }
}
