/*
 * Holds the opener being set up and reports whether cable mapping applies to it, while onNext only
 * posts a NEXT step event for navigation.
 */
package io.obdavia.opener.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.Event2;

public class CableMappingViewModel extends BaseViewModel {

    public final EventLiveData<CableMappingStep> stepEvent = new EventLiveData<>();
    public final MutableLiveData2<Authorization> openerEvent = new MutableLiveData2<>();
    public Authorization opener;

    public MutableLiveData2<Authorization> getOpenerEvent() {
        return openerEvent;
    }

    public LiveData<Event2<CableMappingStep>> getStepEvent() {
        return stepEvent;
    }

    public void setOpener(Authorization opener) {
        this.opener = opener;
    }

    /**
     * Needs setOpener first, or opener is null and this throws; true for a digital opener or for
     * any opener whose lock state value is 6.
     */
    public boolean isCableSupported() {
        return opener.isDigital() || opener.getLockStateValue() == 6;
    }

    public void onNext() {
        stepEvent.postEvent(CableMappingStep.NEXT);
    }

    public enum CableMappingStep {
        NEXT
    }

}
