/*
 * Finds a bridge by scanning, checks the device it finds, and asks that device for its firmware
 * version before it passes an authorization to the listener. BridgeScanner reports back through
 * onDeviceFound or onScanTimeout. If the address and id are accepted, a new BridgeAuthorization
 * gets the MAC and id, the firmware receiver is registered with LocalBroadcastManager, and a
 * firmware request goes to the endpoint. The reply comes back as a local broadcast.
 * onFirmwareVersion then reports an abort, firmware that is too old, or success.
 */
package io.obdavia.bridge.pairing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import io.obdavia.BridgeScanner;
import io.obdavia.FirmwareVersions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.result.info.DeviceFirmwareVersionResult;

import java.util.Locale;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * scan and discovery of the bridge
 */
public class BridgeDiscovery implements BridgeScanner.ScanListener {

	public static final Logger LOG = Logger.getLogger(BridgeDiscovery.class);

	public Context context;
	public CommunicationServiceEndpoint endpoint;
	public DiscoveryListener listener;
	public BridgeAuthorization authorization;
	public BridgeScanner scanner;
	public FirmwareResultReceiver firmwareReceiver;

	/**
	 * Called by the receiver with the unpacked result. An error aborts the pairing. Otherwise, a
	 * version whose first element is 2 and that isAtLeast rejects is reported as too old. Any
	 * other version is stored and authorized, including a null version or one whose first element
	 * is not 2. Example: {1,9,0} skips the check entirely.
	 */
	public final void onFirmwareVersion(DeviceFirmwareVersionResult result) {
		if (result.isError()) {
			LOG.error("Reading Bridge firmware version failed - reason: " + result.toString());
			listener.onPairingAborted();
		} else {
			if (LOG.isInfoEnabled()) {
				LOG.info("Got Bridge Firmware version = " + FirmwareVersions.formatVersion(result.getFirmwareVersion()));
				// check for minimum firmware version
			}
			// The null test runs first so that reading index 0 cannot throw on a missing version.
			if ((result.getFirmwareVersion() != null) && (result.getFirmwareVersion()[0] == 2) && (!FirmwareVersions.isAtLeast(result.getFirmwareVersion(), FirmwareVersions.Checker.minBridgeV2Version()))) {
				LOG.warn("Got Bridge v2 - but firmware version is too low!");
				listener.onFirmwareTooOld(authorization.getBridgeId(), result.getFirmwareVersion());
			} else {
				authorization.setFirmwareVersion(result.getFirmwareVersion());
				listener.onBridgeAuthorized(authorization);
			}
		}
	}

	/**
	 * onScanTimeout posts this to the main looper, so the listener and unregister run on the main
	 * thread.
	 */
	public final void handleScanTimeout() {
		listener.onScanTimedOut();
		unregisterReceiver();
	}

	/**
	 * Handles only the firmware-result action registered in onDeviceFound. Any exception, such as
	 * a failed cast or a listener that throws, is logged and turned into onPairingAborted.
	 */
	public class FirmwareResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LOG.info("received intent " + intent.getAction());
			try {
				if ("io.obdavia.DELIVER_DEVICE_FIRMWARE_VERSION_RESULT".equals(intent.getAction())) {
					onFirmwareVersion((DeviceFirmwareVersionResult) intent.getParcelableExtra("result"));
				}
			} catch (Exception e) {
				LOG.error("error at handling a bridge authentication result", e);
				listener.onPairingAborted();
			}

		}
	}

	public BridgeDiscovery(DiscoveryListener listener, Context context, CommunicationServiceEndpoint endpoint) {
		this.listener = listener;
		this.context = context;
		this.endpoint = endpoint;
		this.firmwareReceiver = new FirmwareResultReceiver();
		this.scanner = new BridgeScanner(this, context);
	}

	public void startScan() {
		scanner.startScan();
	}

	public void stopScan() {
		scanner.stopScan();
		unregisterReceiver();
	}

	public void unregisterReceiver() {
		if (firmwareReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(firmwareReceiver);
		}
	}

	@Override
	public void onDeviceFound(int bridgeId, String macAddress) {
		// The scan is stopped as soon as a device is reported, before that device is checked.
		scanner.stopScan();
		// The address is upper-cased with Locale.US, so a lower-case 00:a0: prefix is also
		// rejected, and so is a bridge id of 0.
		if (macAddress.toUpperCase(Locale.US).startsWith("00:A0:") || (bridgeId == 0)) {
			LOG.warn("received bridge that has a incorrect mac address or id!");
			listener.onInvalidBridge(bridgeId);
		} else {
			listener.onBridgeDetected();
			IntentFilter firmwareFilter = new IntentFilter();
			firmwareFilter.addAction("io.obdavia.DELIVER_DEVICE_FIRMWARE_VERSION_RESULT");
			// The receiver is registered before the firmware request is sent, so the reply
			// broadcast has a listener when it arrives.
			LocalBroadcastManager.getInstance(context).registerReceiver(firmwareReceiver, firmwareFilter);
			authorization = new BridgeAuthorization();
			authorization.setMac(macAddress);
			authorization.setBridgeId(bridgeId);
			endpoint.requestFirmwareVersion(macAddress, new Random().nextInt());
		}
	}

	@Override
	public void onScanTimeout() {
		if (LOG.isInfoEnabled()) {
			LOG.info("reached scan timeout for bridge");
		}
		// Posting makes the timeout handling run on the main thread, whichever thread calls
		// onScanTimeout.
		new Handler(Looper.getMainLooper()).post(this::handleScanTimeout);
	}

	/**
	 * onBridgeDetected and onInvalidBridge follow a found device; onBridgeAuthorized,
	 * onFirmwareTooOld and onPairingAborted follow the firmware reply.
	 */
	public interface DiscoveryListener {
		void onBridgeDetected();

		void onBridgeAuthorized(BridgeAuthorization authorization);

		void onFirmwareTooOld(int bridgeId, short[] firmwareVersion);

		void onPairingAborted();

		void onInvalidBridge(int bridgeId);

		void onScanTimedOut();
	}

}
