/*
 * Runs a Bluetooth LE scan in low latency mode, filtered to the fob primary service UUID, and
 * hands each result's address type, signal strength and address to a ScanListener. startScanning
 * keeps the scanner it starts in a field. stopScan stops that scanner and clears the field, so
 * stopScan does nothing before a successful start.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.Collections;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Scans for fobs advertising the fob service, as BridgeScanClient scans for bridges, and reports
 * each device seen to its listener.
 */
@SuppressLint("MissingPermission")
public class FobScanCallback extends ScanCallback {
  public static final Logger LOG = TaggedLogger.getLogger(FobScanCallback.class, "scanner");

  public final Context context;
  public final ScanListener listener;
  public BluetoothLeScanner scanner;

  public FobScanCallback(Context context, ScanListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void startScanning() {
    BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
    // Without a manager, without an adapter, or with Bluetooth switched off, nothing starts and
    // scanner stays null.
    if (adapter == null || !adapter.isEnabled()) {
      LOG.warn("bluetooth is not available, fob scan not started");
      return;
    }
    scanner = adapter.getBluetoothLeScanner();
    ScanFilter filter = new ScanFilter.Builder()
        .setServiceUuid(new ParcelUuid(BleUuids.FobUuids.PRIMARY_SERVICE)).build();
    ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    scanner.startScan(Collections.singletonList(filter), settings, this);
  }

  public void stopScan() {
    if (scanner != null) {
      try {
        // Android may throw this when Bluetooth went off after the scan began; it is only logged
        // so the field is still cleared.
        scanner.stopScan(this);
      } catch (IllegalStateException e) {
        LOG.warn("received state exception while stopping the fob scan", e);
      }
      // Cleared so that a second stopScan call is a no-op.
      scanner = null;
    }
  }

  @Override
  public void onScanResult(int callbackType, ScanResult result) {
    BluetoothDevice device = result.getDevice();
    // No deduplication here: every result is forwarded, so one fob can be reported many times.
    listener.onDeviceFound(device.getAddressType(), result.getRssi(), device.getAddress());
  }

  @Override
  public void onScanFailed(int errorCode) {
    // The listener is not told of the failure; it is only logged.
    LOG.warn("fob scan failed with error code " + errorCode);
  }

  public interface ScanListener {
    void onDeviceFound(int addressType, int rssi, String address);
  }
}
