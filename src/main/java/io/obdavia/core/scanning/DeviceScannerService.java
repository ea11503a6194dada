/*
 * Bound Android service that hosts a ScanManager and lets clients register scan listeners through
 * its binder. onCreate builds the manager on a main-looper Handler, passing the service itself,
 * and registers a receiver that forwards Bluetooth on and off changes to it. onDestroy undoes
 * this: it unregisters the receiver, stops the manager and releases the shared AppContext.
 */
package io.obdavia.core.scanning;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import io.obdavia.BaseFilter;
import io.obdavia.DeviceScanListener;
import io.obdavia.ScannerBinderApi;
import io.obdavia.ScanManager;
import io.obdavia.AppContext;
import androidx.core.content.ContextCompat;
import io.obdavia.ScannerCapabilities;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Service responsible for device scanning.
 */
public class DeviceScannerService extends Service implements ScannerCapabilities {

	/**
	 * Null arguments are dropped silently rather than forwarded. Every call uses scanner, which
	 * onCreate assigns before onBind can hand this binder out.
	 */
	public class ScannerBinder extends Binder implements ScannerBinderApi {

		@Override
		public void addListener(DeviceScanListener callback) {
			if (callback == null) {
				return;
			}
			DeviceScannerService.this.scanner.addListener(callback);
		}

		@Override
		public void addListener(BaseFilter filter, DeviceScanListener listener) {
			if (filter == null || listener == null) {
				return;
			}
			// Registering with a filter is routed to the manager's startScan, not to its
			// addListener.
			DeviceScannerService.this.scanner.startScan(filter, listener);
		}

		@Override
		public void removeListener(DeviceScanListener listener) {
			if (listener == null) {
				return;
			}
			DeviceScannerService.this.scanner.removeListener(listener);
		}
	}

	public class BluetoothStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered only for this action, but the check keeps any other
			// intent from being read as a state change.
			if (!"android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
				return;
			}
			// 10 = STATE_OFF (default), 12 = STATE_ON
			boolean bluetoothEnabled = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 10) == 12;
			if (DeviceScannerService.logger.isInfoEnabled()) {
				DeviceScannerService.logger.info("received bluetooth state change, ble available = " + bluetoothEnabled);
			}
			DeviceScannerService.this.scanner.onBluetoothStateChanged(bluetoothEnabled);
		}
	}

	public static final Logger logger = TaggedLogger.getLogger(DeviceScannerService.class, "scanner");

	public final ScannerBinder binder = new ScannerBinder();

	public BluetoothStateReceiver stateReceiver;

	public ScanManager scanner;

	@Override
	public boolean hasPermissions() {
		// From API 31 scanning also needs the BLUETOOTH_SCAN runtime permission, so both must be
		// granted there; 0 is PERMISSION_GRANTED. Earlier versions check fine location alone.
		if (Build.VERSION.SDK_INT >= 31) {
			return ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN") == 0
					&& ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
		}
		return ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0;
	}

	@Override
	public boolean isBluetoothEnabled() {
		// getDefaultAdapter returns null on hardware without Bluetooth, which counts as disabled
		// here.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}


	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate() {
		super.onCreate();
		if (logger.isDebugEnabled()) {
			logger.debug("onCreate");
		}
		// Created before the receiver is registered, since a state broadcast could otherwise reach
		// a null scanner.
		this.scanner = new ScanManager(new Handler(Looper.getMainLooper()), this);

		this.stateReceiver = new BluetoothStateReceiver();
		registerReceiver(this.stateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));

		// A missing permission is only logged; the service still starts and keeps the scanner it
		// created.
		if (!hasPermissions()) {
			logger.error("device scanner is starting without location permission, finding devices will not work");
		}
	}

	public void onDestroy() {
		if (logger.isDebugEnabled()) {
			logger.debug("onDestroy");
		}
		// Unregistering first means no Bluetooth state change is forwarded to a scanner that is
		// being stopped.
		unregisterReceiver(this.stateReceiver);
		this.scanner.stop();
		AppContext.getInstance().release();
		super.onDestroy();
	}

	/**
	 * The service is meant to be bound, not started. START_NOT_STICKY keeps the system from
	 * restarting it after it is killed.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.warn("you have started the device scanning service via startService(), this is a implementation mistake!");
		return START_NOT_STICKY;
	}
}
