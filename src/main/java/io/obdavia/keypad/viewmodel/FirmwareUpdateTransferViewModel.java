/*
 * Transfers a firmware image to a keypad and reports progress and outcome. setAuthorization and
 * setFirmware must be called first. startTransfer publishes the firmware's version name and then
 * calls runTransfer, which subscribes to the repository's progress stream on an io thread. Each
 * emitted value goes into progress on the main thread, an error maps to TRANSFER_FAILED, and
 * completion posts TRANSFER_FINISHED followed by the INSTALL_FIRMWARE navigation.
 */
package io.obdavia.keypad.viewmodel;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.BaseViewModel;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.Event2;
import io.obdavia.EventLiveData;
import io.obdavia.DeviceInfo3;
import io.obdavia.KeypadRepository;
import io.reactivex.schedulers.Schedulers;
import io.obdavia.KeypadRepository2;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.data.Firmware;
import io.obdavia.service.adapter.exceptions.ResultException;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FirmwareUpdateTransferViewModel extends BaseViewModel {
    public static final Logger logger = TaggedLogger.getLogger(FirmwareUpdateTransferViewModel.class, "ui");

    public final EventLiveData<TransferState> state;
    public final EventLiveData<TransferAction> navigation;
    public final KeypadRepository2 service;
    /**
     * Must be set before startTransfer, which reads its version name.
     */
    public Firmware firmware;
    public DeviceInfo3 authorization;
    public final CompositeDisposable disposables;

    /**
     * Carries the version name of the firmware being transferred, set once per startTransfer.
     */
    public final MutableLiveData<String> versionEvent;
    /**
     * The latest progress value emitted by the repository stream.
     */
    public final MutableLiveData<Integer> progress;

    public FirmwareUpdateTransferViewModel(
            KeypadRepository2 service
    ) {

        this.service = service;

        this.state = new EventLiveData<>();
        this.navigation = new EventLiveData<>();
        disposables = new CompositeDisposable();

        versionEvent = new MutableLiveData<>();
        progress = new MutableLiveData<>();

        // postValue is used here so construction works off the main thread. Observers see 0 until
        // the first emission arrives.
        progress.postValue(0);
    }

    /**
     * Shared by the first start and by retry. Every call posts TRANSFERRING and adds a new
     * subscription.
     */
    public final void runTransfer() {
        state.postEvent(new TransferState(TransferStep.TRANSFERRING));

        // Progress emissions, the error and the completion all arrive on the main thread, which
        // lets progress use setValue directly.
        final Disposable disposable = service.observeUpdateProgress(authorization, firmware)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        progress::setValue,
                        this::onTransferError,
                        this::onTransferFinished
                );
        disposables.add(disposable);
    }

    /**
     * ResultException code and status go into detailedError and internalError. Any other error
     * leaves both null.
     */
    public final void onTransferError(Throwable e) throws Exception {
        logger.error("transferring keypad firmware failed", e);
        if (e instanceof ResultException) {
            final ResultException is = (ResultException) e;
            state.postEvent(new TransferState(TransferStep.TRANSFER_FAILED, is.getCode(), is.getStatus()));
        } else {
            state.postEvent(new TransferState(TransferStep.TRANSFER_FAILED));
        }
    }

    /**
     * The step is posted before the navigation event, so the screen sees TRANSFER_FINISHED before
     * it is sent to installation.
     */
    public final void onTransferFinished() throws Exception {
        if (logger.isDebugEnabled()) logger.debug("transfer of keypad firmware finished successfully");
        state.postEvent(new TransferState(TransferStep.TRANSFER_FINISHED));
        navigation.postEvent(TransferAction.INSTALL_FIRMWARE);
    }

    /**
     * Progress is not reset, so it keeps the last value until the new stream emits.
     */
    public void retryTransfer() {
        if (logger.isDebugEnabled()) logger.debug("retrying firmware transfer");
        runTransfer();
    }

    public void setAuthorization(final DeviceInfo3 authorization) {
        this.authorization = authorization;
    }

    public void setFirmware(final Firmware firmware) {
        this.firmware = firmware;
    }

    /**
     * Calls setValue, so it must run on the main thread, and firmware must be non-null.
     */
    public void startTransfer() {
        if (logger.isDebugEnabled()) logger.debug("starting firmware transfer");
        versionEvent.setValue(firmware.getVersionName());
        runTransfer();
    }

    @Override
    public void onCleared() {
        if (logger.isDebugEnabled()) logger.debug("onCleared");
        disposables.dispose();
    }

    /**
     * Always posts GO_BACK. The transfer subscription stays in disposables until onCleared.
     */
    public void onBackPressed() {
        if (logger.isDebugEnabled()) logger.debug("back-press while firmware transfer");
        navigation.postEvent(TransferAction.GO_BACK);
    }

    public MutableLiveData<String> getVersionEvent() {
        return versionEvent;
    }

    public LiveData<Event2<TransferAction>> getNavigation() {
        return navigation;
    }

    public LiveData<Integer> getProgress() {
        return progress;
    }

    public LiveData<Event2<TransferState>> getState() {
        return state;
    }

    public enum TransferStep {
        TRANSFERRING,
        TRANSFER_FINISHED,
        TRANSFER_FAILED
    }

    public enum TransferAction {
        GO_BACK,
        INSTALL_FIRMWARE
    }

    /**
     * Holds one transfer step plus optional error codes. Both codes are null when built with the
     * step alone.
     */
    public static class TransferState {
        public final TransferStep state;
        public final Integer detailedError, internalError;

        public TransferState(final TransferStep state, final Integer detailedError, final Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public TransferState(final TransferStep state) {
            this(state, null, null);
        }

        public Integer getDetailedError() {
            return detailedError;
        }

        public Integer getInternalError() {
            return internalError;
        }

        public TransferStep getState() {
            return state;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    '}';
        }
    }
}
