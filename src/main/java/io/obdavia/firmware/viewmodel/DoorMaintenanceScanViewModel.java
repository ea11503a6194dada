/*
 * Scans over BLE for the one configured device and reports to the screen through two LiveData
 * streams. scanState carries SCANNING, STOPPED or SCAN_TIMEOUT, and events carries the one-off
 * DEVICE_FOUND and GO_BACK signals. setDevice must run before startScan, because the filter reads
 * the configured device's id for each scan result. The scan subscription is kept so onCleared can
 * dispose it when the view model goes away.
 */
package io.obdavia.firmware.viewmodel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.BaseViewModel;
import io.obdavia.BleScanner3;
import io.obdavia.LiveEvent;
import io.reactivex.disposables.Disposable;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.PairingRequest;
import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorMaintenanceScanViewModel extends BaseViewModel {

  public static final Logger log = TaggedLogger.getLogger(DoorMaintenanceScanViewModel.class, "ui");

  public enum ScanStatus {
    SCANNING,
    STOPPED,
    SCAN_TIMEOUT
  }

  /**
   * Immutable snapshot posted on scanState. A new one is created for every status change.
   */
  public static class ScanUiState {
    public final ScanStatus status;

    public ScanUiState(ScanStatus status) {
      this.status = status;
    }

    public ScanStatus getStatus() {
      return status;
    }

    @Override
    public String toString() {
      return getClass().getSimpleName() + "{, state=" + status + "}";
    }
  }

  public enum ScanEvent {
    DEVICE_FOUND,
    GO_BACK
  }

  public final BleScanner3 bleScanner;

  public Authorization device;

  public final MutableLiveData<ScanUiState> scanState;
  public final MutableLiveData<ScanEvent> events;

  public Disposable scanSubscription;

  public MutableLiveData<ScanEvent> getEvents() {
    return events;
  }

  public MutableLiveData<ScanUiState> getScanState() {
    return scanState;
  }

  public DoorMaintenanceScanViewModel(BleScanner3 bleScanner) {
    this.bleScanner = bleScanner;

    // scanState holds no value until startScan posts SCANNING.
    scanState = new MutableLiveData<>();
    // A LiveEvent, so a rebuilt view is not handed the event an earlier view acted on.
    events = new LiveEvent<>();
  }

  public void setDevice(Authorization device) {
    this.device = device;
  }

  // Scans for up to 30 seconds and stops at the first device matching the configured one.
  public void startScan() {
    if (log.isDebugEnabled()) {
      log.debug("trying to find opener in maintenance mode");
    }
    scanState.postValue(new ScanUiState(ScanStatus.SCANNING));
    // firstOrError reduces the scan to one result. The first match goes to onDeviceFound and ends
    // the scan, while a scan that ends with no match, or errors, goes to onScanFailed. Scanning
    // runs on the io scheduler and the callbacks run on the main thread.
    scanSubscription = bleScanner.scan(30L)
        .filter(this::isTargetDevice)
        .firstOrError()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onDeviceFound, this::onScanFailed);
  }

  public void goBack() {
    events.postValue(ScanEvent.GO_BACK);
  }

  @Override
  public void onCleared() {
    if (log.isDebugEnabled()) {
      log.debug("onCleared");
    }
    if (scanSubscription != null) {
      scanSubscription.dispose();
      // Set to null so a second onCleared skips the dispose.
      scanSubscription = null;
    }
  }

  public final boolean isTargetDevice(PairingRequest nukiDevice) throws Exception {
    return nukiDevice.getNukiId() == device.getNukiId();
  }

  public final void onDeviceFound(PairingRequest device) throws Exception {
    if (log.isDebugEnabled()) {
      log.debug("found door in maintenance mode, continuing");
    }

    scanState.postValue(new ScanUiState(ScanStatus.STOPPED));
    events.postValue(ScanEvent.DEVICE_FOUND);
  }

  public final void onScanFailed(Throwable throwable) throws Exception {
    log.error("finding the device in maintenance mode failed", throwable);
    // Every failure, including a scan that ran out with no match, is shown as a timeout, and no
    // event is posted.
    scanState.postValue(new ScanUiState(ScanStatus.SCAN_TIMEOUT));
  }

}
