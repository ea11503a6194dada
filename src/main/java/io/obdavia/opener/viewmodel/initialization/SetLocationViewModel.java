/*
 * Writes a chosen map location onto the opener under setup, republishes the opener, and separately
 * signals the next screen. setOpener must be called first. setLocation and goNext are independent
 * of each other, so moving on does not require a location to have been set.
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

public class SetLocationViewModel extends BaseViewModel {

    public static final Logger LOGGER = TaggedLogger.getLogger(SetLocationViewModel.class, "ui");

    public Authorization opener;
    public final EventLiveData<SetLocationStep> navigation = new EventLiveData<>();
    public final MutableLiveData2<Authorization> openerEvent = new MutableLiveData2<>();


    public enum SetLocationStep {
        NEXT,
    }


    public void goNext() {
        navigation.postEvent(SetLocationStep.NEXT);
    }


    public void setLocation(double latitude, double longitude) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("setting opener location to "+latitude+", "+longitude);
        }

        // Coordinates arrive as double and are narrowed to float; near 48 degrees the float step
        // is about 0.000004 degrees, roughly half a metre of latitude.
        opener.setLatitude((float) latitude);
        opener.setLongitude((float) longitude);

        openerEvent.postValue(opener);
    }


    public MutableLiveData2<Authorization> getOpenerEvent() {
        return openerEvent;
    }

    public LiveData<Event2<SetLocationStep>> getNavigation() {
        return navigation;
    }

    public void setOpener(Authorization opener) {
        this.opener = opener;
    }
}
