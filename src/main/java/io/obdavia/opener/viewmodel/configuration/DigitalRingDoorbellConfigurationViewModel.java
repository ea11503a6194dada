/*
 * Backs a ring-doorbell configuration step: it emits NEXT and BACK navigation events, decides
 * whether the intercom needs a PIN, and stores an admin PIN. savePin records the PIN locally and
 * publishes it on pinEvents every time, and only on request also sends it to the server in the
 * background, where the outcome is just logged. setIntercom must come before isPinRequired and
 * before a server-bound savePin, as both read the intercom.
 */
package io.obdavia.opener.viewmodel.configuration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BaseViewModel;
import io.obdavia.NukiDeviceApi;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.EventLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.MutableLiveData2;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DigitalRingDoorbellConfigurationViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(DigitalRingDoorbellConfigurationViewModel.class, "ui");

    /**
     * Unlike the result types of the sibling view models, its fields are public, mutable and start
     * as null.
     */
    public static class RingDoorbellResult {

        public Integer detailedError;
        public Integer internalError;

        public RingDoorbellState state;

        public RingDoorbellState getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName()+"{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }
    }

    public enum RingDoorbellStep {

        NEXT,

        BACK,

        SHOW_FAILED,

        ACTIVATION_REQUIRED,

        ACTIVATION_NOT_REQUIRED,

        RESTART
    }

    public enum RingDoorbellState {

        PIN_REQUIRED,
    }

    public final EventLiveData<RingDoorbellStep> navigation = new EventLiveData<>();

    public final EventLiveData<RingDoorbellResult> resultEvents = new EventLiveData<>();

    public final MutableLiveData2<Authorization> intercomEvents = new MutableLiveData2<>();

    public final NukiDeviceApi service;

    public final CompositeDisposable disposables;

    /**
     * Written directly by savePin; observers read it through getPinEvents as plain LiveData.
     */
    public final MutableLiveData2<Integer> pinEvents;

    public Authorization intercom;

    /**
     * Stays 0 until setPinLength is called; it is only stored and read back through getPinLength.
     */
    public int pinLength = 0;

    public int adminPin;

    public DigitalRingDoorbellConfigurationViewModel(NukiDeviceApi service) {
        this.service = service;
        this.pinEvents = new MutableLiveData2<>();
        this.disposables = new CompositeDisposable();
    }

    public EventLiveData<RingDoorbellResult> getResultEvents() {
        return resultEvents;
    }

    public boolean isPinRequired() {
        // A PIN counts as required only when the authorization wrapper built from the intercom is
        // the ProLockAuthorizationChecked variant.
        return Authorization2.create(intercom) instanceof Authorization2.ProLockAuthorizationChecked;
    }


    public void goBack() {
        navigation.send(RingDoorbellStep.BACK);
    }


    public LiveData<Integer> getPinEvents() {
        return pinEvents;
    }

    public void goNext() {
        navigation.send(RingDoorbellStep.NEXT);
    }

    public void setIntercom(Authorization intercom) {
        this.intercom = intercom;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public void setAdminPin(int adminPin) {
        this.adminPin = adminPin;
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        // Disposes a PIN upload that is still in flight.
        disposables.clear();
    }

    public void savePin(int pin, boolean communicateWithServer) {
        // Local state changes before, and regardless of, the server call, so a failed upload still
        // leaves the new PIN in adminPin and pinEvents.
        adminPin = pin;
        pinEvents.set(pin);
        if (communicateWithServer) {
            // Sent on the io scheduler; success and failure are only logged and nothing is sent on
            // resultEvents.
            Disposable d = service.setAdminPin(intercom.getNukiId(), pin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            () -> {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("successfully saved changed admin pin");
                                }
                            },
                            t -> {
                                LOG.error("failed saving opener admin pin", t);
                            });
            disposables.add(d);
        }
    }

    public MutableLiveData2<Authorization> getIntercomEvents() {
        return intercomEvents;
    }

    public int getPinLength() {
        return pinLength;
    }

    public EventLiveData<RingDoorbellStep> getNavigation() {
        return navigation;
    }
}
