/*
 * Takes an activity through the Bluetooth-scan permission, the system location-settings check and
 * Bluetooth enabling, and reports outcomes through its Callback. start asks for the scan
 * permission if it is missing. Once the permission is granted, now or later in
 * onRequestPermissionsResult, it requests high-accuracy location settings and opens the resolution
 * dialog when required. The host activity must forward onActivityResult and
 * onRequestPermissionsResult, which match request codes 200 for location and 1000 for Bluetooth.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentSender;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.common.api.ResolvableApiException;
import org.xms.g.location.LocationRequest;

public class BluetoothLocationHelper {
	public static final Logger LOGGER = TaggedLogger.getLogger(BluetoothLocationHelper.class, "");

	/**
	 * Receives the resulting Bluetooth enabled state and whether location settings were judged
	 * correct.
	 */
	public interface Callback {
		void onBluetoothEnabledChanged(boolean enabled);
		void onLocationSettingsChanged(boolean enabled);
	}

	public final Callback listener;
	public final Activity activity;

	public BluetoothLocationHelper(Activity activity, Callback listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Without the permission, this only fires the request; the flow continues in
	 * onRequestPermissionsResult.
	 */
	public final void requestBluetoothScan() {
		if (PermissionUtils.hasBluetoothScanPermission(activity)) {
			requestLocationSettings();
		}
		else {
			LOGGER.warn("permission for bluetooth scan is missing");
			PermissionUtils.requestBluetoothScanPermission(activity);
		}
	}

	@SuppressLint("MissingPermission")
	public void enableBluetooth() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter falls into the else branch, so a device without Bluetooth is reported as
		// enabled, the same as an adapter that is already on.
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			String message = "bluetooth is disabled";
			LOGGER.warn(message);
			if (PermissionUtils.hasBluetoothEnablePermission(activity)) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 1000 must match the case in onActivityResult, which turns the
				// user's answer into notifyBluetoothEnabled.
				activity.startActivityForResult(enableBtIntent, 1000);
			}
			else {
				// This branch only logs, so the callback never hears about Bluetooth.
				LOGGER.error("missing permission to turn on bluetooth");
			}

		}
		else {
			notifyBluetoothEnabled(true);
		}
	}

	public final void requestLocationSettings() {
		new LocationSettingsRequester(activity)
				.withPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
				.setAlwaysShow(true)
				.addCallback(new LocationSettingsRequester.Callback() {
					@Override
					public void onSuccess() {
						notifyLocationSettings(true);
					}

					@Override
					public void onResolutionRequired(ResolvableApiException exception) {
						// Starting the resolution opens system UI, so the call is posted with
						// runOnUiThread.
						activity.runOnUiThread(() -> startResolution(exception));
					}

					public final void startResolution(ResolvableApiException e) {
						try {
							// Request code 200 must match the case in onActivityResult, where
							// RESULT_OK is reported as correct settings.
							e.startResolutionForResult(activity, 200);
						}
						catch (IntentSender.SendIntentException sendEx) {
							LOGGER.error("failed to open dialog to change location settings", sendEx);
							onError();
						}
					}

					// onError and onCanceled both report true, like onSuccess. A failed dialog
					// launch also ends here through onError. False comes only from a non-OK dialog
					// result or a denied permission.
					@Override
					public void onError() {
						notifyLocationSettings(true);
					}

					@Override
					public void onCanceled() {
						notifyLocationSettings(true);
					}
				});
	}

	public void start() {
		requestBluetoothScan();
	}

	public void onActivityResult(int requestCode, int resultCode) {
		// Request codes other than 200 and 1000 are ignored.
		switch (requestCode) {
			case 200:
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("got result for request update location settings, resultCode = " + resultCode);
				}
				notifyLocationSettings(resultCode == Activity.RESULT_OK);
				break;
			case 1000:
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("got result for request bluetooth activation, resultCode = " + resultCode);
				}
				notifyBluetoothEnabled(resultCode == Activity.RESULT_OK);
				break;
		}
	}

	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults
	) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("got result for request permissions, perms = " + Arrays.toString(permissions) + ", results = " + Arrays.toString(grantResults));
		}

		PermissionUtils.PermissionResult result = PermissionUtils.parseResult(activity, permissions, grantResults, requestCode);
		// Any parsed result other than GRANTED or DENIED triggers no callback.
		if (result == PermissionUtils.PermissionResult.GRANTED) {
			requestLocationSettings();
		}
		else if (result == PermissionUtils.PermissionResult.DENIED) {
			notifyLocationSettings(false);
		}
	}

	public final void notifyBluetoothEnabled(boolean enabled) {
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("triggered bluetooth enabled change, enabled = " + enabled);
		}
		listener.onBluetoothEnabledChanged(enabled);
	}

	public final void notifyLocationSettings(boolean correct) {
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("triggered location settings change, correct = " + correct);
		}
		listener.onLocationSettingsChanged(correct);
	}
}
