/*
 * Publishes which kind of device a finished pairing produced. Once setDevice supplies the device,
 * determinePairedState maps its device type to a PairedDeviceType. It wraps that type in a
 * PairingResult and sends it as an event on pairedState, which observers reach through
 * getPairedState. If a subscription was assigned, onCleared disposes it after the base cleanup.
 */
package io.obdavia.keypad.viewmodel;

import io.reactivex.disposables.Disposable;
import io.obdavia.BaseViewModel;
import io.obdavia.EventLiveData;
import io.obdavia.KeypadRepository2;
import io.obdavia.DeviceInfo3;

public class DevicePairingFinishedViewModel extends BaseViewModel {

    public final EventLiveData<PairingResult> pairedState;

    public KeypadRepository2 pairingRepository;
    public Disposable subscription;

    public DeviceInfo3 device;

    public DevicePairingFinishedViewModel(final KeypadRepository2 pairingRepository) {
        this.pairingRepository = pairingRepository;
        this.pairedState = new EventLiveData<>();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The null check covers a view model whose subscription was never assigned.
        if (subscription != null) subscription.dispose();
    }

    public EventLiveData<PairingResult> getPairedState() {
        return pairedState;
    }

    /**
     * setDevice must be called first. Type 2 gives OPENER_PAIRED and 3 gives DOOR_PAIRED. Any
     * other value, for example 0 or 4, falls through to KEYTURNER_PAIRED.
     */
    public void determinePairedState() {
        if (device.getDeviceType() == 2) {
            pairedState.setEvent(new PairingResult(PairedDeviceType.OPENER_PAIRED));
        } else if (device.getDeviceType() == 3) {
            pairedState.setEvent(new PairingResult(PairedDeviceType.DOOR_PAIRED));
        } else {
            pairedState.setEvent(new PairingResult(PairedDeviceType.KEYTURNER_PAIRED));
        }

    }

    /**
     * An immutable event payload. The state is always set, while the two error codes are optional
     * Integers.
     */
    public static class PairingResult {

        public final Integer detailedError;
        public final Integer internalError;
        public final PairedDeviceType state;

        /**
         * Success form: both error codes stay null, which toString prints as null.
         */
        public PairingResult(PairedDeviceType state) {
            this(state, null, null);
        }

        public PairingResult(PairedDeviceType state, Integer detailedError, Integer internalError) {
            this.detailedError = detailedError;
            this.internalError = internalError;
            this.state = state;
        }

        public PairedDeviceType getState() {
            return this.state;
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

    public void setDevice(DeviceInfo3 device) {
        this.device = device;
    }

    public enum PairedDeviceType {
        KEYTURNER_PAIRED,
        OPENER_PAIRED,
        DOOR_PAIRED
    };
}
