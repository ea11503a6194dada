/*
 * Backs the dialog for setting the door's admin security PIN. savePin stores the PIN through
 * DeviceService for the device set beforehand, off the main thread. On success it republishes the
 * device on the main thread. The dialog's outcome is reported separately through onSuccess and
 * onCanceled as single-use navigation events, and the entered PIN can be published for observers
 * through postPin.
 */
package io.obdavia.door.viewmodel.initialization;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.obdavia.DeviceService;
import io.obdavia.Event2;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.EventLiveData;
import io.obdavia.MutableLiveData2;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SecurityPinDialogViewModel extends BaseViewModel {
    public static final Logger LOG = TaggedLogger.getLogger(SecurityPinDialogViewModel.class, "ui");

    public final DeviceService deviceRepository;

    public final EventLiveData<PinDialogEvent> navigationEvents;
    /**
     * Receives the device again each time a PIN is saved, so observers can react to the completed
     * save.
     */
    public final MutableLiveData2<Authorization> deviceStream;
    public final MutableLiveData2<Integer> pinStream;
    public final CompositeDisposable disposables;

    public Authorization device;

    public SecurityPinDialogViewModel(DeviceService deviceRepository) {
        this.deviceRepository = deviceRepository;

        navigationEvents = new EventLiveData<>();
        deviceStream = new MutableLiveData2<>();
        pinStream = new MutableLiveData2<>();
        disposables = new CompositeDisposable();
    }

    /**
     * Runs on the main thread because of observeOn in savePin, which is why setValue is safe here.
     */
    public final void onPinSaved() throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("successfully saved changed admin pin");
        }
        deviceStream.setValue(device);
    }


    /**
     * Needs setDevice first, since the call reads device.getNukiId().
     */
    public void savePin(final int pin) {
        // The write runs on the computation scheduler. A failure is only logged, so no event
        // reaches the UI and deviceStream stays unchanged.
        final Disposable disposable = deviceRepository.setPinCode(device.getNukiId(), pin)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPinSaved, throwable -> LOG.error("failed saving door admin pin", throwable));
        // These subscriptions are kept here, but this class does not clear them.
        disposables.add(disposable);
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void postPin(int pin) {
        // postValue lets this be called from any thread, and only the latest value is kept if
        // several posts arrive before delivery.
        pinStream.postValue(pin);
    }

    public void onCanceled() {
        navigationEvents.setEvent(PinDialogEvent.CANCELED);
    }

    public void onSuccess() {
        navigationEvents.setEvent(PinDialogEvent.SUCCESS);
    }

    public LiveData<Integer> getPinStream() {
        return pinStream;
    }

    public MutableLiveData2<Authorization> getDeviceStream() {
        return deviceStream;
    }

    public LiveData<Event2<PinDialogEvent>> getNavigationEvents() {
        return navigationEvents;
    }

    public enum PinDialogEvent {
        SUCCESS,
        CANCELED
    }
}
