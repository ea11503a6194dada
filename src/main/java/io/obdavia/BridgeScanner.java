/*
 * Runs a bridge scan for a limited time and passes found bridges to a ScanListener.
 * startScanWithTimeout creates a BridgeScanClient, which calls back onScanResult, and starts a
 * ScanTimeoutThread. stopScan interrupts that thread and stops the client. If the timeout expires
 * first, the thread stops the client and calls onScanTimeout.
 */
package io.obdavia;

import android.content.Context;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeScanner implements BridgeScanClient.Listener {
  public ScanListener listener;
  public static final Logger LOG = TaggedLogger.getLogger(BridgeScanner.class, "ui");

  public Context context;
  public ScanTimeoutThread scanThread;
  public BridgeScanClient bridgeClient;

  public boolean scanning = false;
  public int timeoutMs = 0;

  public BridgeScanner(ScanListener listener, Context context) {
    this.context = context;
    this.listener = listener;
  }

  public void startScan() {
    // The default timeout is 40,000 ms, that is 40 seconds.
    startScanWithTimeout(40_000);
  }

  public void startScanWithTimeout(int timeoutMs) {
    if (LOG.isInfoEnabled()) LOG.info("start bridge scan");
    // A second start while scanning does nothing, although the log line above is still written.
    if (scanning) return;
    // Stored in a field because ScanTimeoutThread reads it when it starts sleeping.
    this.timeoutMs = timeoutMs;
    scanning = true;
    bridgeClient = new BridgeScanClient(context, this);
    bridgeClient.start();
    scanThread = new ScanTimeoutThread();
    scanThread.start();
  }

  public void stopScan() {
    // The flag is cleared first so onScanResult drops any results that arrive before the client
    // stops.
    scanning = false;
    if (scanThread != null) {
      scanThread.interrupt();
      scanThread = null;
    }
    stopBridge();
  }

  // Stops the bridge client and reports the timeout unless interrupted first.
  public class ScanTimeoutThread extends Thread {

    @Override
    public void run() {
      try {
        Thread.sleep((long) BridgeScanner.this.timeoutMs);
        if (BridgeScanner.this.LOG.isDebugEnabled()) {
          BridgeScanner.this.LOG.debug("reached pairing scan timeout");
        }
        BridgeScanner.this.stopBridge();
        BridgeScanner.this.listener.onScanTimeout();
      } catch (InterruptedException e) {
      }
    }
  }

  /**
   * Synchronized because both the timeout thread and stopScan call it. The null check makes the
   * later caller a no-op.
   */
  public synchronized void stopBridge() {
    if (bridgeClient != null) {
      bridgeClient.stop();
      bridgeClient = null;
    }
  }

  @Override
  public void onScanResult(int bridgeId, int rssi, String bridgeName) {
    if (!scanning) return;
    listener.onDeviceFound(bridgeId, bridgeName);
  }

  public interface ScanListener {
    void onDeviceFound(int bridgeId, String bridgeName);

    void onScanTimeout();
  }
}
