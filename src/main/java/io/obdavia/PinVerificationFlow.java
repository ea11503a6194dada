/*
 * Runs a staged check for a device: the security PIN through PinHelper, then a firmware check that
 * uses saved data or asks the device again, then a config read. Each stage is asynchronous and
 * starts the next one from its success callback, so start must be called first. A failed request
 * at any stage goes straight to Callback.onFailure.
 */
package io.obdavia;

import android.content.Context;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class PinVerificationFlow {
    public static final Logger LOG = TaggedLogger.getLogger(PinVerificationFlow.class, "ui");

    public final CommunicationServiceEndpoint endpoint;
    public final Authorization device;
    public final Callback callback;
    public final Context context;
    /**
     * Set by start and replaced by onPinCorrect or onPinChanged; every PIN passed to Callback is
     * read from here, so later stages report the latest value.
     */
    public int pinCode;

    public PinVerificationFlow(Context context, CommunicationServiceEndpoint endpoint, Callback callback,
                               Authorization device) {
        this.context = context;
        this.endpoint = endpoint;
        this.callback = callback;
        this.device = device;
    }

    /**
     * When the device fails the FirmwareVersions.MINIMUM comparison, the flow ends with
     * onConfigResult(pinCode, false) and no config read; otherwise it goes on to readConfig.
     */
    public final void checkFirmwareVersion() {
        if (!FirmwareVersions.isAtLeast(device.getNukiIdCode(), FirmwareVersions.MINIMUM.getVersion())) {
            LOG.warn("firmware version is too old for nuki " + device.isPending() +
                    ", version = " + Arrays.toString(device.getNukiIdCode()));
            callback.onConfigResult(pinCode, false);
            return;
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("firmware version of nuki " + device.isPending() + " is ok");
        }
        readConfig();
    }

    /**
     * forceCheck becomes true once the clock passes device.lockTimeout(), so a timeout of 1000 ms
     * and a clock of 1001 ms force a fetch. A null value from getNukiIdCode forces one as well.
     */
    public final void requestFirmwareCheck() {
        boolean forceCheck = System.currentTimeMillis() > device.lockTimeout();
        if (device.getNukiIdCode() == null || forceCheck) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("firmware version is unknown or last check too old for nuki " + device.isPending() +
                        ", forceCheck = " + forceCheck);
            }
            // Only a successful fetch leads on to checkFirmwareVersion; a failure ends the flow
            // with the request's reason and payload.
            new AdvancedConfigRequest(endpoint).checkFirmware(device, new AdvancedConfigRequest.FirmwareCheckCallback() {
                @Override
                public void onFailure(int reason, int payload) {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("received failure at firmware check stage");
                    }
                    callback.onFailure(reason, payload);
                }

                @Override
                public void onSuccess() {
                    PinVerificationFlow.this.checkFirmwareVersion();
                }
            }, true);
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("using saved firmware version");
            }
            // The saved value is recent enough, so the comparison runs without a device request.
            checkFirmwareVersion();
        }
    }

    /**
     * Last stage: a successful read reports onConfigResult(pinCode, true), and a failed read
     * reports onFailure.
     */
    public final void readConfig() {
        new AdvancedConfigRequest(endpoint).readConfig(device, true, false,
                new AdvancedConfigRequest.ConfigReadCallback() {
                    @Override
                    public void onFailure(int reason, int payload) {
                        if (LOG.isInfoEnabled()) {
                            LOG.info("received failure at config read stage");
                        }
                        callback.onFailure(reason, payload);
                    }

                    @Override
                    public void onSuccess() {
                        if (LOG.isInfoEnabled()) {
                            LOG.info("successfully read config for nuki " + device.isPending());
                        }
                        callback.onConfigResult(pinCode, true);
                    }
                }, false);
    }

    /**
     * The entered PIN is stored before the PIN check so the wrong-PIN path can report it. Cancel
     * and abort both end with onComplete, and a correct PIN moves on to requestFirmwareCheck.
     */
    public void start(int pinCode) {
        this.pinCode = pinCode;
        PinHelper.checkSecurityPinInternal(context, endpoint, device, pinCode,
                true, true, true, new PinHelper.SecurityPinCallback() {
                    @Override
                    public void onFailure(int reason, int payload) {
                        if (LOG.isInfoEnabled()) {
                            LOG.info("received failure at first stage");
                        }
                        callback.onFailure(reason, payload);
                    }

                    @Override
                    public void onPinCorrect(int pin) {
                        PinVerificationFlow.this.pinCode = pin;
                        if (LOG.isInfoEnabled()) {
                            LOG.info("pin was correct, checking further info");
                        }
                        requestFirmwareCheck();
                    }

                    @Override
                    public void onCancel() {
                        callback.onComplete();
                    }

                    @Override
                    public void onWrongPin(boolean bluetoothEnabled) {
                        if (LOG.isInfoEnabled()) {
                            LOG.info("received wrong pin at first stage");
                        }
                        // Reports the field rather than a parameter, so a value set earlier by
                        // onPinChanged is what the caller receives.
                        callback.onWrongPin(PinVerificationFlow.this.pinCode);
                    }

                    @Override
                    public void onAbort() {
                        callback.onComplete();
                    }

                    @Override
                    public void onPinChanged(int pinCode) {
                        PinVerificationFlow.this.pinCode = pinCode;
                    }
                });
    }

    /**
     * onFailure covers failed requests at any stage, onWrongPin a rejected PIN, onComplete a
     * cancel or abort, and onConfigResult gives false for old firmware and true after a successful
     * read.
     */
    public interface Callback {
        void onFailure(int reason, int payload);

        void onWrongPin(int pinCode);

        void onComplete();

        void onConfigResult(int pinCode, boolean locked);
    }
}
