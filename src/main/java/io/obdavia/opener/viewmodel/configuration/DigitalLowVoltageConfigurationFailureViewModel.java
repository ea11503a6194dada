/*
 * Loads an intercom's stored settings and lets the user swap its cable wiring on a low-voltage
 * failure screen. loadSettings fetches the settings on the io scheduler. On success onDeviceLoaded
 * copies several model fields into the intercom, republishes both objects and sends
 * DEVICE_LOADING_SUCCESS; a fetch error sends DEVICE_LOADING_FAILURE instead. setIntercom must
 * precede loadSettings, and onCablesInverted with true works on the model cached by a successful
 * load, so it depends on one.
 */
package io.obdavia.opener.viewmodel.configuration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.NukiDeviceApi;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.MutableLiveData2;
import io.obdavia.opener.data.DeviceModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DigitalLowVoltageConfigurationFailureViewModel extends BaseViewModel {

    public static final Logger LOG = TaggedLogger.getLogger(DigitalLowVoltageConfigurationFailureViewModel.class, "ui");

    public enum FailureStep {

        NEXT
    }

    /**
     * Result snapshot; every send in this class uses the one-argument constructor, so both error
     * codes stay null here.
     */
    public static class FailureResult {

        public final Integer detailedError;
        public final Integer internalError;

        public final DeviceState state;

        public FailureResult(DeviceState state) {
            this(state, null, null);
        }

        public FailureResult(DeviceState state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public DeviceState getState() {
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

    public enum DeviceState {
        DEVICE_LOADING_SUCCESS,
        DEVICE_CABLE_INVERTING_FINISHED,
        DEVICE_LOADING_FAILURE
    }

    public final EventLiveData<FailureStep> navigation = new EventLiveData<>();

    public final EventLiveData<FailureResult> resultEvents = new EventLiveData<>();

    public final MutableLiveData2<DeviceModel> deviceEvents = new MutableLiveData2<>();

    public final MutableLiveData2<Authorization> intercomEvents = new MutableLiveData2<>();

    public final NukiDeviceApi service;

    public final CompositeDisposable disposables;

    /**
     * Required before loadSettings and changed in place by onDeviceLoaded through its setters.
     */
    public Authorization intercom;

    /**
     * Null until onDeviceLoaded stores the fetched model; onCablesInverted with true dereferences
     * it.
     */
    public DeviceModel deviceModel;

    public DigitalLowVoltageConfigurationFailureViewModel(NukiDeviceApi service) {
        this.service = service;
        this.disposables = new CompositeDisposable();
    }

    public void goNext() {
        navigation.send(FailureStep.NEXT);
    }

    public LiveData<Event2<FailureResult>> getResultEvents() {
        return resultEvents;
    }

    public void setIntercom(Authorization intercom) {
        this.intercom = intercom;
    }

    public MutableLiveData2<Authorization> getIntercomEvents() {
        return intercomEvents;
    }

    /**
     * Loads the stored settings of the intercom or opener.
     */
    public void loadSettings() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("fetching settings for intercom id " + intercom.getIntercomId());
        }
        // The fetch runs on the io scheduler and calls back on the main thread; it is kept in
        // disposables so onCleared can stop it.
        Disposable callDisposable = service.fetchDeviceSettings(intercom.getIntercomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeviceLoaded, this::onDeviceLoadFailed);
        disposables.add(callDisposable);
    }


    public final void onDeviceLoaded(DeviceModel deviceModel) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("got settings from server for device " + intercom.getIntercomId());
        }
        // The intercom is updated before either live value is posted, and the success event goes
        // out last, so observers reacting to it already have the merged state available.
        this.deviceModel = deviceModel;
        // Each setter takes the model value shown, for example the model's bus mode switch goes
        // into setIndexValue; the intercom object is changed in place, so every holder of the same
        // reference sees the new values.
        intercom.setPaired(deviceModel.getIntercomId());
        intercom.setIndexValue(deviceModel.getBusModeSwitch());
        intercom.setShortCircuitDuration(deviceModel.getShortCircuitDuration());
        intercom.setStoredFlag(deviceModel.getType());
        intercomEvents.post(intercom);
        deviceEvents.post(deviceModel);
        resultEvents.send(new FailureResult(DeviceState.DEVICE_LOADING_SUCCESS));
    }

    public final void onDeviceLoadFailed(Throwable t) throws Exception {
        LOG.error("Failed to fetch device list", t);
        resultEvents.send(new FailureResult(DeviceState.DEVICE_LOADING_FAILURE));
    }

    public MutableLiveData2<DeviceModel> getDeviceEvents() {
        return deviceEvents;
    }

    public LiveData<Event2<FailureStep>> getNavigation() {
        return navigation;
    }

    public void onCablesInverted(boolean result) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("inverting cable connections "+result);
        }
        // Only a true result changes and republishes the model; the finished event is sent in both
        // cases.
        if (result) {
            deviceModel.invertSettings();
            deviceEvents.post(deviceModel);
        }
        resultEvents.send(new FailureResult(DeviceState.DEVICE_CABLE_INVERTING_FINISHED));
    }

    @Override
    protected void onCleared() {
        // Disposes a pending fetch before the base class runs its own clearing.
        disposables.clear();
        super.onCleared();
    }
}
