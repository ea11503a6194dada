/*
 * Scans for bridges over Bluetooth LE. start finds the adapter, keeps its scanner and begins a
 * low-latency scan filtered to the bridge's primary service, with this object as the callback.
 * stop ends that scan and drops the scanner. Each result is reduced to a bridge id, RSSI and
 * address and handed to the listener; scan failures are only logged.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Bluetooth LE scan for bridges: reports each bridge advertising the bridge's primary service with
 * its bridge id, signal strength and Bluetooth address. The bridge id is the service data of that
 * service, read as a big-endian int (0 when the advertisement carries none).
 */
@SuppressLint("MissingPermission")
public class BridgeScanClient extends ScanCallback {
  public static final Logger LOG = TaggedLogger.getLogger(BridgeScanClient.class, "scanner");

  public final Context context;
  public final Listener listener;
  public BluetoothLeScanner scanner;

  public BridgeScanClient(Context context, Listener listener) {
    this.context = context;
    this.listener = listener;
  }

  public void start() {
    BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
    // With no Bluetooth manager, no adapter, or Bluetooth switched off, start returns without
    // setting a scanner, so a later stop does nothing.
    if (adapter == null || !adapter.isEnabled()) {
      LOG.warn("bluetooth is not available, bridge scan not started");
      return;
    }
    scanner = adapter.getBluetoothLeScanner();
    ScanFilter filter = new ScanFilter.Builder()
        .setServiceUuid(new ParcelUuid(BleUuids.BridgeUuids.PRIMARY_SERVICE)).build();
    ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    scanner.startScan(Collections.singletonList(filter), settings, this);
  }

  public void stop() {
    if (scanner != null) {
      try {
        scanner.stopScan(this);
      } catch (IllegalStateException e) {
        LOG.warn("received state exception while stopping the bridge scan", e);
      }
      scanner = null;
    }
  }

  @Override
  public void onScanResult(int callbackType, ScanResult result) {
    ScanRecord record = result.getScanRecord();
    byte[] data = record != null ? record.getServiceData(new ParcelUuid(BleUuids.BridgeUuids.PRIMARY_SERVICE)) : null;
    // Fewer than four bytes of service data count as no id. With four or more, only the first four
    // are read, most significant byte first, so bytes 00 00 01 2C give 300.
    int bridgeId = (data != null && data.length >= 4) ? ByteBuffer.wrap(data).getInt() : 0;
    listener.onScanResult(bridgeId, result.getRssi(), result.getDevice().getAddress());
  }

  @Override
  public void onScanFailed(int errorCode) {
    LOG.warn("bridge scan failed with error code " + errorCode);
  }

  public interface Listener {
    /**
     * The third argument receives the device's Bluetooth address.
     */
    void onScanResult(int bridgeId, int rssi, String bridgeName);
  }
}
