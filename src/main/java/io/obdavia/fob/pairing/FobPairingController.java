/*
 * Drives fob pairing as a chain of request-and-reply stages: a scan finds the fob, then come
 * authorization, device id, firmware status, optionally the fob's config, and finally a firmware
 * update check. Each stage registers a one-shot broadcast receiver for its result action and then
 * sends its request through the communication endpoint. The receiver's handler stores what it got
 * in pairingInfo and starts the next stage. pairingInfo is the state built up along the chain and
 * handed to the callback at the end. The first error from a required stage sets failed and ends
 * the chain with onPairingFailed, while an error in the update check still ends it normally with
 * an empty Firmware.
 */
package io.obdavia.fob.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.BroadcastReceiverManager;
import io.obdavia.CommunicationHelper;
import io.obdavia.FeatureFlags;
import io.obdavia.FirmwareVersions;
import io.obdavia.LabelRes;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.fob.FobAuthorizationResult;
import io.obdavia.core.communication.result.fob.FobFirmwareCheckResult;
import io.obdavia.core.communication.result.fob.FobFirmwareStatusResult;
import io.obdavia.core.communication.result.fob.FobGetConfigResult;
import io.obdavia.core.communication.result.info.DeviceIdResult;
import io.obdavia.data.Firmware;

import java.util.Random;

import org.apache.log4j.Logger;

public class FobPairingController extends BroadcastReceiverManager implements FobScanner.ScanCallback {

    public static final Logger logger = Logger.getLogger(FobPairingController.class);

    public PairingCallback callback;
    /**
     * Shared pairing state, replaced by a fresh instance when a fob is found and then filled stage
     * by stage with the shared key, device id, firmware version, name and update flag.
     */
    public CommunicationHelper pairingInfo;
    public FobScanner scanner;
    /**
     * Set when a required stage reports an error; the authorization and device id stages report
     * failure only while it is still false, so a repeated error there does not fire
     * onPairingFailed twice.
     */
    public boolean failed = false;

    public interface PairingCallback {
        void onPairingFailed();
        void onFirmwareChecked(CommunicationHelper pairingInfo, Firmware latestAppVersion);
        void showStatusText();
    }

    public FobPairingController(PairingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init(Context context, CommunicationServiceEndpoint service, CommunicationHelper pairingInfo) {
        super.init(context, service, pairingInfo);
        // A new scanner is made on every init and starts right away with its 40-second default;
        // results come back through onFobFound or onScanTimeout.
        scanner = new FobScanner(this, context);
        scanner.startWithDefaultTimeout();
    }

    @Override
    public void onFobFound(String address) {
        callback.showStatusText();
        // Stopping the scanner interrupts its timeout thread, so a found fob is not followed by
        // onScanTimeout.
        scanner.stop();

        // The receiver is registered before the pairing request goes out, so the result broadcast
        // has a listener when it arrives.
        IntentFilter filter = new IntentFilter("io.obdavia.DELIVER_FOB_AUTHORIZATION_RESULT");
        registerReceiver(new AuthorizationReceiver(), filter);

        // Starts from a new CommunicationHelper holding the found address and the default fob
        // name; the config stage may replace the name later.
        pairingInfo = new CommunicationHelper();
        pairingInfo.setFobAddress(address);
        pairingInfo.setName(context.getResources().getString(LabelRes.defaultFobName));
        communicationEndpoint.requestFobPairing(address, new Random().nextInt());
    }

    @Override
    public void onScanTimeout() {
        callback.onPairingFailed();
    }

    @Override
    public void unregisterAll() {
        super.unregisterAll();
        // Stopping the scan here too cancels the timeout thread, so a paused screen does not get a
        // late onScanTimeout.
        scanner.stop();
    }

    /**
     * Unlike the other receivers, this one catches any exception from processing, marks pairing
     * failed and reports it; every receiver unregisters itself in finally, so each serves a single
     * result.
     */
    public class AuthorizationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            logger.info("received intent "  + intent.getAction());

            try {
                if ("io.obdavia.DELIVER_FOB_AUTHORIZATION_RESULT".equals(intent.getAction())) {
                    processAuthorization(intent.getParcelableExtra("result"));
                }
            } catch (Exception e) {
                logger.error("error at handling a fob authentication result", e);
                failed = true;
                callback.onPairingFailed();
            } finally {
                unregisterReceiver(this);
            }
        }
    }

    public class DeviceIdReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            logger.info("received intent "  + intent.getAction());

            try {
                if ("io.obdavia.DELIVER_DEVICE_ID_RESULT".equals(intent.getAction())) {
                    processDeviceId(intent.getParcelableExtra("result"));
                }
            } finally {
                unregisterReceiver(this);
            }
        }
    }

    public class FirmwareStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            logger.info("received intent "  + intent.getAction());

            try {
                if ("io.obdavia.DELIVER_FOB_FIRMWARE_STATUS_RESULT".equals(intent.getAction())) {
                    processFirmwareStatus(intent.getParcelableExtra("result"));
                }
            } finally {
                unregisterReceiver(this);
            }
        }
    }

    public class GetConfigReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (logger.isInfoEnabled()) {
                logger.info("received intent " + intent.getAction());
            }
            try {
                if ("io.obdavia.DELIVER_FOB_GET_CONFIG_RESULT".equals(intent.getAction())) {
                    processConfig(intent.getParcelableExtra("result"));
                }
            } finally {
                unregisterReceiver(this);
            }
        }
    }

    public class FirmwareCheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (logger.isInfoEnabled()) {
                logger.info("received intent " + intent.getAction());
            }
            try {
                if ("io.obdavia.DELIVER_FOB_FIRMWARE_UPDATE_CHECK_RESULT".equals(intent.getAction())) {
                    processFirmwareCheck(intent.getParcelableExtra("result"));
                }
            } finally {
                unregisterReceiver(this);
            }
        }
    }

    /**
     * On success the shared key from the result is stored and the device id read is started, again
     * registering its receiver before sending the request.
     */
    public final void processAuthorization(FobAuthorizationResult authorizationResult) {
        if (authorizationResult.isError() && !failed) {
            failed = true;
            logger.error("Failed in fob pairing stage");
            callback.onPairingFailed();
        } else {
            pairingInfo.setSharedKey(authorizationResult.getSharedKey());
            IntentFilter filter = new IntentFilter("io.obdavia.DELIVER_DEVICE_ID_RESULT");
            registerReceiver(new DeviceIdReceiver(), filter);
            communicationEndpoint.requestDeviceId(pairingInfo.getFobAddress(), new Random().nextInt());
        }
    }

    public final void processDeviceId(DeviceIdResult deviceIdResult) {
        if (deviceIdResult.isError() && !failed) {
            failed = true;
            logger.error("Failed in fob read device id stage");
            callback.onPairingFailed();
        } else {
            pairingInfo.setDeviceIdHex(deviceIdResult.getDeviceIdHex());
            requestFirmwareStatus();
        }
    }

    /**
     * Records the fob's current firmware version and picks the next stage by it: at or above the
     * minimum that supports config, the fob's config is read first; anything older goes straight
     * to the update check and keeps the default name.
     */
    public final void processFirmwareStatus(FobFirmwareStatusResult firmwareStatusResult) {
        if (firmwareStatusResult.isError()) {
            failed = true;
            logger.error("Failed in fob read firmware stage");
            callback.onPairingFailed();
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("fob has firmware version " + FirmwareVersions.format(firmwareStatusResult.getCurrentVersion()));
            }
            pairingInfo.setFirmwareVersion(firmwareStatusResult.getCurrentVersion());
            if (FirmwareVersions.isAtLeast(pairingInfo.getFirmwareVersion(), FirmwareVersions.Minimum.config())) {
                if (logger.isInfoEnabled()) {
                    logger.info("fob does support config, reading config");
                }
                IntentFilter filter = new IntentFilter("io.obdavia.DELIVER_FOB_GET_CONFIG_RESULT");
                registerReceiver(new GetConfigReceiver(), filter);
                communicationEndpoint.requestFobConfig(pairingInfo, new Random().nextInt());
            } else {
                logger.warn("fob does not support config, reading firmware version");
                checkFirmwareUpdate();
            }
        }
    }

    public final void processConfig(FobGetConfigResult configResult) {
        if (configResult.isError()) {
            failed = true;
            logger.error("failed in fob read config stage");
            callback.onPairingFailed();
        } else {
            // The name read from the fob replaces the default set in onFobFound.
            pairingInfo.setName(configResult.getFobName());
            checkFirmwareUpdate();
        }
    }

    public final void requestFirmwareStatus() {
        IntentFilter filter = new IntentFilter("io.obdavia.DELIVER_FOB_FIRMWARE_STATUS_RESULT");
        registerReceiver(new FirmwareStatusReceiver(), filter);
        communicationEndpoint.requestFobFirmwareStatus(pairingInfo, new Random().nextInt());
    }

    public final void checkFirmwareUpdate() {
        // With the firmware check flag off, no request is sent and the chain ends at once as if
        // the check had failed.
        if (FeatureFlags.isFirmwareCheckEnabled()) {
            IntentFilter filter = new IntentFilter("io.obdavia.DELIVER_FOB_FIRMWARE_UPDATE_CHECK_RESULT");
            registerReceiver(new FirmwareCheckReceiver(), filter);
            communicationEndpoint.requestFobFirmwareCheck(pairingInfo, new Random().nextInt());
        } else {
            reportFirmwareUnknown();
        }
    }

    /**
     * An error here does not fail pairing; it falls back to reportFirmwareUnknown. On success the
     * result's fields are copied into a new Firmware, the update flag is recorded, and both go to
     * the callback, which ends the chain.
     */
    public final void processFirmwareCheck(FobFirmwareCheckResult firmwareCheckResult) {
        if (firmwareCheckResult.isError()) {
            logger.error("Checking for Firmware Version failed: " + firmwareCheckResult.toString());
            reportFirmwareUnknown();
        } else {
            Firmware firmware = new Firmware();
            firmware.setId(firmwareCheckResult.getId());
            firmware.setNukiId(firmwareCheckResult.getNukiId());
            firmware.setVersionName(firmwareCheckResult.getLatestVersion());
            firmware.setChecksum(firmwareCheckResult.getChecksum());
            firmware.setPacketCount(firmwareCheckResult.getPacketCount());
            firmware.setFirmwareByteSize(firmwareCheckResult.getFirmwareSizeBytes());
            firmware.setChangelog(firmwareCheckResult.getChangeLog());
            firmware.setBeta(firmwareCheckResult.isBeta());
            firmware.setReleaseNotes(firmwareCheckResult.getReleaseNotes());
            pairingInfo.setUpdateAvailable(firmwareCheckResult.isUpdateAvailable());
            callback.onFirmwareChecked(pairingInfo, firmware);
        }
    }

    /**
     * Ends the chain with a blank Firmware and updateAvailable set to false, so pairing still
     * completes when no update information came back.
     */
    public final void reportFirmwareUnknown() {
        logger.error("No Fob FW Check result was received - this could happen due to missing internet connection");
        Firmware firmware = new Firmware();
        pairingInfo.setUpdateAvailable(false);
        callback.onFirmwareChecked(pairingInfo, firmware);
    }
}
