/*
 * Runs a BLE scan for a fob with a time limit. The first device reported while scanning stops the
 * BLE scanner and is passed to onFobFound. A separate thread sleeps for the timeout and, unless
 * stop() interrupts it, ends the scan and calls onScanTimeout. The scanning flag gates both found
 * reports and repeated starts.
 */
package io.obdavia.fob.pairing;

import android.content.Context;

import io.obdavia.FobScanCallback;

import org.apache.log4j.Logger;

public class FobScanner implements FobScanCallback.ScanListener {

    public static final Logger logger = Logger.getLogger(FobScanner.class);

    public ScanCallback callback;
    public ScanTimeoutThread scanThread;
    public FobScanCallback bleScanner;

    public Context context;
    public boolean scanning = false;
    public int timeoutMillis = 0;

    public interface ScanCallback {
        void onFobFound(String address);
        void onScanTimeout();
    }

    public FobScanner(ScanCallback callback, Context context) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onDeviceFound(int addressType, int rssi, String address) {
        // Reports after stop() are dropped; this method leaves the flag and the timeout thread
        // running, so the owner must call stop() to cancel the timeout.
        if (!this.scanning) {
            return;
        }

        stopBleScanner();
        callback.onFobFound(address);
    }

    public void startWithDefaultTimeout() {
        // scan timeout in milliseconds
        startScan(40000);
    }

    public void startScan(int timeoutMillis) {
        if (logger.isInfoEnabled()) {
            logger.info("start fob scan");
        }
        // A second start while scanning is ignored and keeps the first timeout.
        if (this.scanning) {
            return;
        }
        this.timeoutMillis = timeoutMillis;
        this.scanning = true;
        this.bleScanner = new FobScanCallback(this.context, this);
        this.bleScanner.startScanning();

        this.scanThread = new ScanTimeoutThread();
        this.scanThread.start();
    }

    public void stop() {
        this.scanning = false;
        if (this.scanThread != null) {
            this.scanThread.interrupt();
            this.scanThread = null;
        }
        stopBleScanner();
    }

    /**
     * Synchronized because both the BLE callback and the timeout thread call it; nulling the field
     * makes later calls no-ops.
     */
    public synchronized void stopBleScanner() {
        if (this.bleScanner != null) {
            this.bleScanner.stopScan();
            this.bleScanner = null;
        }
    }

    public class ScanTimeoutThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(timeoutMillis);
                if (logger.isDebugEnabled()) {
                    logger.debug("reached fob pairing scan timeout");
                }
                stopBleScanner();
                callback.onScanTimeout();
            } catch (InterruptedException e) {
                // scan was stopped before the timeout
            }
        }
    }
}
