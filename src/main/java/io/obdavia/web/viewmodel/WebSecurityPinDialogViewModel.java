/*
 * Backs a security pin dialog by holding the target device, the entered pin and the dialog
 * outcome, and storing a changed pin through DeviceService. setDevice must run before savePin,
 * which reads the device's id synchronously and would otherwise throw a NullPointerException to
 * its caller. savePin runs setPinCode on a new thread and observes on the main thread; on success
 * it re-posts the device to deviceLiveData, and failures are only logged. cancel and confirm each
 * post a PinDialogResult event.
 */
package io.obdavia.web.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.DeviceService;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.obdavia.MutableLiveData2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class WebSecurityPinDialogViewModel extends BaseViewModel {
    public static final Logger logger = TaggedLogger.getLogger(WebSecurityPinDialogViewModel.class, "ui");

    public final DeviceService adminPinRepository;

    /**
     * Carries the dialog outcome as Event2 values, exposed through getResultLiveData.
     */
    public final EventLiveData<PinDialogResult> resultLiveData;
    public final MutableLiveData2<Authorization> deviceLiveData;
    public final MutableLiveData2<Integer> pinLiveData;

    /**
     * Holds each subscription started by savePin.
     */
    public final CompositeDisposable disposables;

    /**
     * Set by setDevice and read by both savePin and onPinSaved.
     */
    public Authorization device;

    public WebSecurityPinDialogViewModel(DeviceService adminPinRepository) {
        this.adminPinRepository = adminPinRepository;
        resultLiveData = new EventLiveData<>();
        deviceLiveData = new MutableLiveData2<>();
        pinLiveData = new MutableLiveData2<>();
        disposables = new CompositeDisposable();
    }

    public void savePin(int pin) {
        final Disposable disposable = adminPinRepository.
                setPinCode(device.getNukiId(), pin).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        () -> this.onPinSaved(),
                        e -> logger.error("failed saving door admin pin", e)
                );
        disposables.add(disposable);
    }

    private void onPinSaved() throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("successfully saved changed admin pin");
        }
        // Re-posts the unchanged device so that observers of getDeviceLiveData learn the save
        // finished.
        deviceLiveData.postValue(device);
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void setPin(int pin) {
        pinLiveData.setValue(pin);
    }

    public void cancel() {
        resultLiveData.postEvent(PinDialogResult.CANCELED);
    }

    public void confirm() {
        resultLiveData.postEvent(PinDialogResult.SUCCESS);
    }

    public MutableLiveData2<Authorization> getDeviceLiveData() {
        return deviceLiveData;
    }

    public LiveData<Integer> getPinLiveData() {
        return pinLiveData;
    }

    public LiveData<Event2<PinDialogResult>> getResultLiveData() {
        return resultLiveData;
    }

    public enum PinDialogResult {
        SUCCESS,
        CANCELED
    }
}
