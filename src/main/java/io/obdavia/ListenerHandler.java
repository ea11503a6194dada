/*
 * Relays BLE scan results to a Callback as device id and RSSI updates. In compact mode register
 * subscribes with a DeviceScanFilter, otherwise with a BeaconScanRequest. onResult updates a
 * stored authorization for the result's id, or otherwise every child authorization of that id, and
 * reports each one. fail only makes the callback flush.
 */
package io.obdavia;

import android.content.Context;

public class ListenerHandler extends BleContextBase {

	public final Callback listener;
	public final boolean compact;

	public ListenerHandler(Context context, Callback listener, boolean compact) {
		super(context);
		this.listener = listener;
		this.compact = compact;
	}

	@Override
	public void register(ScannerBinderApi scannerBinderApi) {
		if(compact) {
			scannerBinderApi.addListener(new DeviceScanFilter(true),this);
		} else {
			scannerBinderApi.addListener(new BeaconScanRequest(true),this);
		}
	}

	@Override
	public void unregister(ScannerBinderApi scannerBinderApi) {
		scannerBinderApi.removeListener(this);
	}

	public final void forwardChildren(BleDeviceBase event) {
		// Scan result for all child devices
	   	for(Authorization auth : AuthorizationScanHelper.getChildAuthorizations(event.getNukiId())) {
			AuthorizationScanHelper.fillFromScanResult(auth, event); // fill auth with scan result
			listener.onUpdate(auth.getNukiId(), event.getRssi());
	   	}
	}

	@Override
	public void fail() {
		listener.flush();
	}

	@Override
	public void onResult(BleDeviceBase event) {
		// Continue only on beacon scan events, unless compact
		if(event instanceof BeaconScanEvent || compact) {
			int deviceId = event.getNukiId();
			// Is the device itself a known authorization?
			Authorization auth = AuthorizationStore.getById(deviceId);
			// With no stored authorization for this id, the event is applied to the id's child
			// authorizations instead, each reported under its own id with the event's RSSI.
			if(auth == null) {
				forwardChildren(event);
			} else {
				AuthorizationScanHelper.updateFromScanResult(auth, event);
				listener.onUpdate(deviceId, event.getRssi());
			}
		}
	}

	public interface Callback {
		void onUpdate(int deviceId, int rssi);

		void flush();
	}
}
