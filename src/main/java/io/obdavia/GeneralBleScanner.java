/*
 * Runs an Android BLE scan behind the BleConnection interface, acting as its own ScanCallback.
 * connect records a request and starts scanning if the adapter is on. setEnabled pauses and
 * resumes that scan as the adapter is switched off and on, and disconnect stops it and drops the
 * request. Two flags carry the state: scanRequested is what the caller wants, and scanRunning is
 * whether a scan was handed to the platform. Every accepted result goes to the listener as device,
 * RSSI and raw advertisement bytes, so setListener must be called before connect.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

@SuppressLint({"MissingPermission"})
public class GeneralBleScanner extends ScanCallback implements BleConnection {
    public static Logger logger = TaggedLogger.getLogger(GeneralBleScanner.class,"scanner");
    // True from a startScan attempt until a stop or failure; results arriving while it is false
    // are dropped.
    public boolean scanRunning = false;
    // Set by connect and cleared only by disconnect, so it survives the adapter being turned off.
    public boolean scanRequested = false;
    public BleConnection.BleListener callback;
    public final BluetoothAdapter adapter;
    public final ScanSettings scanSettings;
    public BluetoothLeScanner scanner;
    public List<String> addressFilters;

    public GeneralBleScanner(boolean background, List<String> addressFilters) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        if(this.adapter == null) {
            logger.warn("no default ble adapter found. either ble is disabled or we are running on an emulator");
        }

        if(logger.isInfoEnabled()) {
            logger.info("creating general api 23 scanner, important = " + background);
        }

        this.addressFilters = addressFilters;
        // Report delay 0 delivers each match through onScanResult rather than in batches;
        // background selects scan mode value 2, otherwise 1.
        this.scanSettings = (new ScanSettings.Builder()).setReportDelay(0L).setScanMode(background?2:1).setMatchMode(1).setNumOfMatches(1).setCallbackType(1).build();
    }

    @Override
    public void setListener(BleConnection.BleListener listener) {
        this.callback = listener;
    }

    @Override
    public void connect() {
        if(logger.isDebugEnabled()) {
            logger.debug("starting scan using general scanner for api > 23" + ", api is " + Build.VERSION.SDK_INT);
        }
        // A repeated connect only warns and then still calls startFilteredScan when the adapter is
        // on.
        if (scanRequested){
            logger.warn("scan is already running");
        }
        scanRequested = true;

        // When the adapter is missing or off, only the request is recorded; for an off adapter a
        // later setEnabled(true) starts the scan.
        if(this.adapter != null && this.adapter.isEnabled()) {
            startFilteredScan();
        } else if(logger.isDebugEnabled()){
            if (adapter == null) {
                logger.debug("ble adapter is not available");
                return;
            }
            logger.debug("ble disabled, waiting until it is enabled");
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        if(this.logger.isInfoEnabled()) {
            this.logger.info("notifyBleEnabled() called, enabled = " + enable);
        }

        if(enable) {
            // Resumes only a scan the caller still wants and that is not already running.
            if(this.scanRequested && !this.scanRunning) {
                if(this.logger.isInfoEnabled()) {
                    this.logger.info("scan is not running but should start");
                }

                this.startFilteredScan();
            }
        } else if(this.scanRunning) {
            if(this.logger.isInfoEnabled()) {
                this.logger.info("scan is running and must be stopped temporarily until ble is available again");
            }

            try {
                // scanRunning being true implies startFilteredScan stored a scanner. scanRequested
                // stays true here so re-enabling resumes.
                this.scanner.stopScan(this);
            } catch (IllegalStateException e) {
                this.logger.warn("received state exception while turning off scan", e);
            }

            this.scanRunning = false;
        }
    }

    @Override
    public void disconnect() {
        if(this.logger.isDebugEnabled()) {
            this.logger.debug("stopping scan, running = " + this.scanRunning);
        }

        if(this.scanRunning) {
            try {
                this.scanner.flushPendingScanResults(this);
                this.scanner.stopScan(this);
            } catch (IllegalStateException e) {
                this.logger.warn("received state exception while turning off scan", e);
            }
        }
        // Clearing both flags, even when no scan ran, means setEnabled(true) will not restart
        // scanning afterwards.
        this.scanRequested = false;
        this.scanRunning = false;
    }

    public final void handleScanResult(ScanResult result) {
        // Advertisements without a scan record reach the listener with null data.
        ScanRecord record = result.getScanRecord();
        byte[] data = null;
        if(record != null) {
            data = record.getBytes();
        }

        this.callback.onDataReceived(result.getDevice(), result.getRssi(), data);
    }

    public final void startFilteredScan() {
        // Set before startScan so results are accepted from the moment the scan begins, and reset
        // below if starting throws.
        this.scanRunning = adapter != null;
        if(adapter != null) {
            // The scanner is fetched again on each start rather than kept from the constructor.
            this.scanner = this.adapter.getBluetoothLeScanner();
            if(this.logger.isDebugEnabled()) {
                this.logger.debug("starting scan with scanfilter");
            }

            try {
                List<ScanFilter> scanFilters = new ArrayList<>();
                if(addressFilters != null && !addressFilters.isEmpty()) {
                    for (String addressFilter : addressFilters) {
                        // Null and empty addresses are skipped, so a list holding only such
                        // entries counts as no address filter.
                        if (addressFilter != null && addressFilter.length() > 0) {
                            scanFilters.add(new ScanFilter.Builder().setDeviceAddress(addressFilter).build());
                        }
                    }
                }
                // On Samsung devices (API 28+) with address filters, only the address filters are used
                boolean samsungPhoneAndSCFilters = Build.VERSION.SDK_INT >= 28 && android.os.Build.BRAND != null && "samsung".contains(android.os.Build.BRAND.toLowerCase(Locale.US)) && !scanFilters.isEmpty();
                // The service-data filters are added only when this branch is not taken. With no
                // address filters the branch is never taken, since it needs a non-empty list.
                if (samsungPhoneAndSCFilters) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Samsung AU Beacon Scan case - only using mac address scan filters here " + Build.VERSION.SDK_INT);
                    }
                } else {
                    // A null data argument matches any service data under the UUID; the platform
                    // reports an advertisement that satisfies any single filter in the list,
                    // address or service.
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.KeyturnerUuids.ADVERTISED_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.KeyturnerUuids.PRIMARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.KeyturnerUuids.TERTIARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.KeyturnerUuids.SECONDARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.BridgeUuids.PRIMARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.BoxUuids.PRIMARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.BoxUuids.ADVERTISED_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.FobUuids.PRIMARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.GdioUuids.PRIMARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.OpenerUuids.ADVERTISED_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.OpenerUuids.PRIMARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.OpenerUuids.TERTIARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.OpenerUuids.SECONDARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.DoorUuids.ADVERTISED_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.DoorUuids.PRIMARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.DoorUuids.TERTIARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.DoorUuids.SECONDARY_SERVICE), null).build());
                    scanFilters.add(new ScanFilter.Builder().setServiceData(new ParcelUuid(BleUuids.DoorSensorUuids.PRIMARY_SERVICE), null).build());
                }

                this.scanner.startScan(scanFilters, this.scanSettings, this);
            } catch (IllegalStateException e) {
                // A failed start leaves scanRequested true, so a later setEnabled(true) tries
                // again.
                this.scanRunning = false;
                this.logger.warn("received state exception while turning off scan", e);
            }
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Results reaching the callback after a stop are logged and dropped.
        if(!this.scanRunning) {
            this.logger.warn("we have got a scan result, but the scan is not running anymore");
        }else {
            Iterator iterator = results.iterator();
            while(iterator.hasNext()) {
                ScanResult result = (ScanResult)iterator.next();
                this.handleScanResult(result);
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        this.logger.warn("onScanFailed() called with errorCode " + errorCode);
        // Code 1 is taken as a scan already running: scanRunning is set true and the listener is
        // not told. Every other code, 4 included, goes to onStatusChanged.
        if(errorCode == 4) {
            // adapter is non-null here because a scan is only started when it exists.
            this.logger.warn("scan failure because feature is unsupported, offload filtering = " + this.adapter.isOffloadedFilteringSupported() + ", offload batching = " + this.adapter.isOffloadedScanBatchingSupported());
        } else if(errorCode == 1) {
            this.logger.warn("scan has been reported as already running");
            this.scanRunning = true;
        }

        if(errorCode != 1) {
            callback.onStatusChanged(errorCode);
        }

    }

    @Override
    public void onScanResult(int callbackType,ScanResult result) {
        if(!this.scanRunning) {
            this.logger.warn("we have got a scan result, but the scan is not running anymore");
        } else {
            this.handleScanResult(result);
        }
    }
}
