/*
 * Records on the opener whether a cable was connected and picks the next step from that answer and
 * from whether the opener is digital. setOpener must run first, since every other method reads the
 * opener field. Each answer updates the opener, publishes it on openerEvent, then posts one of
 * four step events.
 */
package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.Event2;

public class DoorbellCableInstructionsViewModel extends BaseViewModel {

    public final EventLiveData<CableInstructionStep> stepEvent = new EventLiveData<>();
    public final MutableLiveData2<Authorization> openerEvent = new MutableLiveData2<>();
    public Authorization opener;

    public MutableLiveData2<Authorization> getOpenerEvent() {
        return openerEvent;
    }

    public LiveData<Event2<CableInstructionStep>> getStepEvent() {
        return stepEvent;
    }

    public void setOpener(Authorization opener) {
        this.opener = opener;
    }

    public boolean isCableSupported() {
        return opener.isDigital() || opener.getLockStateValue() == 6;
    }

    /**
     * Retries value 1 marks the connected case; a digital opener, for example, gets retries 1 and
     * then NEXT_DIGITAL.
     */
    public void onCableConnected() {
        opener.setRetries(1);
        openerEvent.postValue(opener);
        stepEvent.postEvent(opener.isDigital() ? CableInstructionStep.NEXT_DIGITAL : CableInstructionStep.NEXT);
    }

    /**
     * Mirror of onCableConnected with retries 0; a non-digital opener ends with NO_CABLE.
     */
    public void onNoCable() {
        opener.setRetries(0);
        openerEvent.postValue(opener);
        stepEvent.postEvent(opener.isDigital() ? CableInstructionStep.NO_CABLE_DIGITAL : CableInstructionStep.NO_CABLE);
    }

    public enum CableInstructionStep {
        NEXT,
        NEXT_DIGITAL,
        NO_CABLE,
        NO_CABLE_DIGITAL
    }
}
