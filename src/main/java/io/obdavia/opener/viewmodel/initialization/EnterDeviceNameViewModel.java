/*
 * Backs a name entry screen: each text change is kept in name and toggles the next button, and
 * onNext writes the kept name into the opener before posting NEXT. setOpener must be called before
 * onNext.
 */
package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.Event2;

public class EnterDeviceNameViewModel extends BaseViewModel {

    public final EventLiveData<NameButtonState> buttonStateEvent = new EventLiveData<>();
    public final EventLiveData<NameStep> stepEvent = new EventLiveData<>();
    public final MutableLiveData2<Authorization> openerEvent = new MutableLiveData2<>();
    public String name;
    public Authorization opener;

    public MutableLiveData2<Authorization> getOpenerEvent() {
        return openerEvent;
    }

    public LiveData<Event2<NameStep>> getStepEvent() {
        return stepEvent;
    }

    public LiveData<Event2<NameButtonState>> getButtonStateEvent() {
        return buttonStateEvent;
    }

    public void setOpener(Authorization opener) {
        this.opener = opener;
    }

    /**
     * Enabled only when the text has a non-blank character, so null, "" or "   " give
     * BUTTON_DISABLED and " a " gives BUTTON_ENABLED; the raw, untrimmed text is what gets stored.
     */
    public void onNameChanged(final String name) {
        this.name = name;
        final boolean enabled = name != null && name.trim().length() > 0;
        buttonStateEvent.postEvent(enabled ? NameButtonState.BUTTON_ENABLED : NameButtonState.BUTTON_DISABLED);
    }

    /**
     * The same stored value goes into both name and custom name; it is still null if onNameChanged
     * never ran.
     */
    public void onNext() {
        opener.setName(name);
        opener.setCustomName(name);
        openerEvent.postValue(opener);
        stepEvent.postEvent(NameStep.NEXT);
    }

    public enum NameStep {
        NEXT
    }

    public enum NameButtonState {
        BUTTON_DISABLED,
        BUTTON_ENABLED
    }
}
