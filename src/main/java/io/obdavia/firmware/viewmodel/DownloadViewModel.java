/*
 * Drives the firmware download screen. It optionally scans for the device, then downloads firmware
 * from one of three sources chosen by the device's authorization kind. Progress is reported
 * through stateEvents as DownloadUiState, and one-off outcomes through events. Callers must set
 * device and firmware before initialize, startScanning or startDownload, since each reads the
 * device type and the download uses both values. initialize posts INIT with the current version
 * and starts the download at once if setDownloadRequested(true) came first. A finished download
 * replaces firmware and is published on firmwareLiveData. Every subscription goes into
 * disposables, which onCleared clears.
 */
package io.obdavia.firmware.viewmodel;

import androidx.lifecycle.LiveData;

import io.obdavia.AnalyticsLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BaseViewModel;
import io.obdavia.BleScanner3;
import io.reactivex.disposables.CompositeDisposable;
import io.obdavia.DeviceType;
import io.reactivex.disposables.Disposable;
import io.obdavia.DoorService;
import io.obdavia.KeyturnerService;
import androidx.lifecycle.MutableLiveData;
import io.obdavia.MutableLiveData2;
import io.obdavia.NukiDeviceApi;
import io.obdavia.ScreenViewTracker;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.obdavia.data.Firmware;
import io.obdavia.firmware.FirmwareUpdateActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DownloadViewModel extends BaseViewModel
{
  public static final Logger log = TaggedLogger.getLogger(DownloadViewModel.class, "ui");

  /**
   * One-off outcomes posted on events. SHOW_CHANGELOG comes from showChangelog, and the other two
   * come from the download callbacks.
   */
  public enum DownloadEvent
  {
    SHOW_CHANGELOG,
    DOWNLOAD_COMPLETE,
    DOWNLOAD_FAILED,
  }

  /**
   * Screen states posted on stateEvents. INIT comes from initialize, SCANNING and DEVICE_NOT_FOUND
   * from the scan path, and DOWNLOADING and DOWNLOAD_DONE from the download path.
   */
  public enum DownloadStatus
  {
    INIT,
    SCANNING,
    DEVICE_NOT_FOUND,
    DOWNLOADING,
    DOWNLOAD_DONE,
  }

  public static class DownloadUiState
  {
    public final DeviceType device;
    public final DownloadStatus status;
    public final String version;

    /**
     * This form leaves version null. Only the INIT state posted in initialize carries a version.
     */
    public DownloadUiState(DeviceType device, DownloadStatus status)
    {
      this(device, status, null);
    }

    public DownloadUiState(DeviceType device, DownloadStatus status, String version)
    {
      this.device = device;
      this.status = status;
      this.version = version;
    }

    public DeviceType getDevice()
    {
      return device;
    }

    public DownloadStatus getStatus()
    {
      return status;
    }

    public String getVersion()
    {
      return version;
    }

    @Override
    public String toString()
    {
      return getClass().getSimpleName() + "{" +
          "device=" + device +
          ", state=" + status +
          ", version='" + version + '\'' +
          '}';
    }
  }

  public final BleScanner3 bleScanner;
  public final KeyturnerService defaultFirmwareSource;
  public final NukiDeviceApi lockFirmwareSource;
  public final DoorService keypadFirmwareSource;
  public final CompositeDisposable disposables;

  /**
   * Set by initialize. trackWelcomeScenario logs only when this is WELCOME_SCENARIO.
   */
  public FirmwareUpdateActivity.Origin scenario;
  public ScreenViewTracker analytics;

  public Authorization device;
  public Firmware firmware;
  /**
   * Read only in initialize, so setting it afterwards starts nothing.
   */
  public boolean downloadRequested;

  public final MutableLiveData2<Authorization> deviceLiveData;
  public final MutableLiveData2<Firmware> firmwareLiveData;

  public final MutableLiveData<DownloadUiState> stateEvents;

  /**
   * Each click posts a fresh Object, so observers see a new value every time. The payload itself
   * carries no data.
   */
  public final MutableLiveData<Object> downloadClicks;
  public final MutableLiveData<DownloadEvent> events;

  public DownloadViewModel(BleScanner3 bleScanner,
                           KeyturnerService defaultFirmwareSource,
                           NukiDeviceApi lockFirmwareSource,
                           DoorService keypadFirmwareSource,
                           AnalyticsLogger analyticsLogger)
  {
    this.bleScanner = bleScanner;
    this.defaultFirmwareSource = defaultFirmwareSource;
    this.lockFirmwareSource = lockFirmwareSource;
    this.keypadFirmwareSource = keypadFirmwareSource;
    analytics = new ScreenViewTracker(analyticsLogger);

    deviceLiveData = new MutableLiveData2<>();
    firmwareLiveData = new MutableLiveData2<>();

    stateEvents = new MutableLiveData<>();

    downloadClicks = new MutableLiveData<>();
    events = new MutableLiveData<>();

    disposables = new CompositeDisposable();
  }

  public MutableLiveData<DownloadEvent> getEvents()
  {
    return events;
  }

  public MutableLiveData<Object> getDownloadClicks()
  {
    return downloadClicks;
  }

  public MutableLiveData<DownloadUiState> getState()
  {
    return stateEvents;
  }

  public void initialize(FirmwareUpdateActivity.Origin scenario)
  {
    this.scenario = scenario;
    this.stateEvents.postValue(new DownloadUiState(DeviceType.fromType(device.getDeviceType()), DownloadStatus.INIT, firmware.getVersionName()));

    if (downloadRequested)
    {
      if (log.isInfoEnabled())
      {
        log.info("download requested by parameter");
      }

      startDownload();
    }
  }

  public LiveData<Firmware> getFirmwareLiveData()
  {
    return firmwareLiveData;
  }

  public final void startDownload()
  {
    if (log.isDebugEnabled())
    {
      log.debug("starting download");
    }

    // Posted before subscribing, so the screen shows DOWNLOADING while the source works on the io
    // scheduler. Both result callbacks run on the main thread.
    stateEvents.postValue(new DownloadUiState(DeviceType.fromType(device.getDeviceType()), DownloadStatus.DOWNLOADING));

    Disposable disposable =
        getDownloader(device, firmware).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onFirmwareDownloaded, this::onDownloadFailed);

    // Kept in disposables so onCleared cancels a download that is still running.
    disposables.add(disposable);
  }

  // Picks the firmware source that matches the kind of device.
  public final Single<Firmware> getDownloader(Authorization device, Firmware firmware)
  {
    Authorization2 nukiDevice = Authorization2.create(device);

    // The checks run in this order and the first match wins. Anything that is neither kind falls
    // through to defaultFirmwareSource.
    if (nukiDevice instanceof Authorization2.LockAuthorization)
    {
      return lockFirmwareSource.download(device, firmware);
    }

    if (nukiDevice instanceof Authorization2.TimedBaseAuthorization)
    {
      return keypadFirmwareSource.download(device, firmware);
    }

    return defaultFirmwareSource.download(device, firmware);

  }

  /**
   * Runs on the main thread with the scan result and goes straight to the download, which posts
   * DOWNLOADING.
   */
  public final void onDeviceFound(Authorization foundDevice) throws Exception
  {
    if (log.isDebugEnabled())
    {
      log.debug("found nuki " + device.getNukiId() + " in ble range for download");
    }

    startDownload();
  }

  public final void onDeviceNotFound(Throwable t) throws Exception
  {
    log.error("could not find nuki " + device.getNukiId() + " in range (download)", t);
    // Only the state changes here. No DownloadEvent is posted, unlike a failed download.
    stateEvents.postValue(new DownloadUiState(DeviceType.fromType(device.getDeviceType()), DownloadStatus.DEVICE_NOT_FOUND));
  }

  public final void onFirmwareDownloaded(Firmware downloadedFirmware) throws Exception
  {
    if (log.isDebugEnabled())
    {
      log.debug("received firmware download for nuki " + device.getNukiId());
    }

    // Replaces the requested firmware with the downloaded one, so later reads of firmware use it.
    firmware = downloadedFirmware;
    firmwareLiveData.setValue(downloadedFirmware);
    stateEvents.postValue(new DownloadUiState(DeviceType.fromType(device.getDeviceType()), DownloadStatus.DOWNLOAD_DONE));
    events.postValue(DownloadEvent.DOWNLOAD_COMPLETE);
  }

  public final void onDownloadFailed(Throwable t) throws Exception
  {
    log.error("downloading the firmware for nuki " + device.getNukiId() + " failed", t);
    // Leaves the state at DOWNLOADING; only the event reports the failure.
    events.postValue(DownloadEvent.DOWNLOAD_FAILED);
  }

  public void onDownloadClicked()
  {
    if (log.isInfoEnabled())
    {
      log.info("user pressed download button");
    }

    downloadClicks.postValue(new Object());
  }

  public void setDevice(Authorization device)
  {
    this.device = device;
  }

  public void setDownloadRequested(boolean downloadRequested)
  {
    this.downloadRequested = downloadRequested;
  }

  public void setFirmware(Firmware firmware)
  {
    this.firmware = firmware;
  }

  public void showChangelog()
  {
    if (log.isDebugEnabled())
    {
      log.debug("show changelog");
    }

    events.postValue(DownloadEvent.SHOW_CHANGELOG);
  }

  // Reports the download screen only within the welcome flow.
  public void trackWelcomeScenario()
  {
    // Also skips when device is null or not a ModernAuthorization, so this may be called before
    // setDevice.
    if (device != null && Authorization2.create(device) instanceof Authorization2.ModernAuthorization)
    {
      if (scenario == FirmwareUpdateActivity.Origin.WELCOME_SCENARIO)
      {
        analytics.logScreenViewEvent(
            new ScreenViewTracker.ScreenViewEventData.WelcomeFlowSmartLockFirmwareDownload(
                device.getDeviceType(),
                (int) device.isPinStored(),
                (int) device.getRotationIndex(),
                (int) device.getTypeByte()));
      }
    }
  }

  @Override
  public void onCleared()
  {
    if (log.isDebugEnabled())
    {
      log.debug("onCleared");
    }

    // clear disposes every scan and download still running, and the composite can still be used
    // afterwards.
    disposables.clear();
  }

  /**
   * Scans for the configured device with a limit of 20L. A hit starts the download through
   * onDeviceFound, and a miss or error posts DEVICE_NOT_FOUND through onDeviceNotFound.
   */
  public void startScanning()
  {
    if (log.isInfoEnabled())
    {
      log.info("bluetooth settings are correct");
    }

    stateEvents.postValue(new DownloadUiState(DeviceType.fromType(device.getDeviceType()), DownloadStatus.SCANNING));

    Disposable disposable =
        bleScanner.scan(device, 20L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onDeviceFound, this::onDeviceNotFound);

    disposables.add(disposable);
  }

}
