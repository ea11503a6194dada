package io.obdavia;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.obdavia.data.Firmware;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Drives the changelog screen through live-data. nuki and firmware come from their setters and
 * must be set before the methods that read them.
 */
public class ChangelogViewModel extends BaseViewModel {

    /** Log4J log */
    public static final Logger LOG = TaggedLogger.getLogger(ChangelogViewModel.class, "ui");

    public MutableLiveData<ChangelogAction> actionData;
    public Authorization nuki;

    public CompositeDisposable disposables;
    public BleScanner3 scanner;
    public MutableLiveData<ChangelogData> stateData;
    public MutableLiveData<Object> installData;
    public MutableLiveData2<String> changelogUrl;
    public Firmware firmware;

    public MutableLiveData<ChangelogAction> getActionData() {
        return actionData;
    }

    public MutableLiveData<Object> getInstallData() {
        return installData;
    }

    public MutableLiveData<ChangelogData> getStateData() {
        return stateData;
    }

    /**
     * Loads the url of the firmware changelog into the {@link #changelogUrl} live-data.
     */
    public void loadChangelogUrl() {
        // Requires firmware to be set first.
        changelogUrl.setSource(firmware.getLocalizedChangelogUrl(getApplication()));
    }

    @Override
    public void onCleared() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("onCleared");
        }
        // clear cancels a running scan while leaving the container usable.
        disposables.clear();
    }

    /**
     * Scans for the target Nuki once the bluetooth settings are correct.
     */
    public void checkBluetoothSettings() {
        if (LOG.isInfoEnabled()) {
            LOG.info("bluetooth settings are correct");
        }
        // SCANNING is published before the scan starts, so the view updates immediately.
        stateData.setValue(new ChangelogData(DeviceType.fromType(nuki.getDeviceType()), ChangelogState.SCANNING));
        // The scan runs on the io scheduler. Both outcomes are handled on the main thread.
        Disposable disposable = scanner
            .findDevice(nuki, 20L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                nukiAuth -> onDeviceFound(nukiAuth),
                error   -> onDeviceNotFound(error));
        // Tracked so that onCleared cancels a scan that is still running.
        disposables.add(disposable);
    }

    public final void onDeviceFound(Authorization nukiAuth) throws Exception {
        if (LOG.isDebugEnabled()) {
            LOG.debug("found nuki " + nuki.getNukiId() + " in ble range for download");
        }
        // The state is updated before the download action fires, so observers see SCANNING_DONE
        // first.
        stateData.setValue(new ChangelogData(DeviceType.fromType(nuki.getDeviceType()), ChangelogState.SCANNING_DONE));
        actionData.setValue(ChangelogAction.DO_DOWNLOAD);
    }

    public final void onDeviceNotFound(Throwable error) throws Exception {
        // On failure only the state changes and no action is emitted.
        LOG.error("could not find nuki " + nuki.getNukiId() + " in range (changelog)", error);
        stateData.setValue(new ChangelogData(DeviceType.fromType(nuki.getDeviceType()), ChangelogState.DEVICE_NOT_FOUND));
    }

    /**
     * Gets the URL of the changelog.
     *
     * @return URL to Firmware changelog.
     */
    public androidx.lifecycle.LiveData<String> getChangelogUrl() {
        return changelogUrl;
    }

    public void onChangelogLoaded() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("url loaded successfully");
        }
        stateData.setValue(new ChangelogData(DeviceType.fromType(nuki.getDeviceType()), ChangelogState.LOADED_CHANGELOG));
    }

    /**
     * Called whenever the install button was clicked.
     */
    public void onInstallClicked() {
        if (LOG.isInfoEnabled()) {
            LOG.info("user pressed install button");
        }
        // A new Object on every click makes each press a distinct value.
        installData.setValue(new Object());
    }

    /**
     * Passes null to the base class.
     */
    protected ChangelogViewModel() {
        super(null);
        // A LiveEvent, so a rebuilt view is not handed the action an earlier view acted on.
        actionData = new LiveEvent<>();
        stateData = new MutableLiveData<>();
        installData = new MutableLiveData<>();
        changelogUrl = new MutableLiveData2<>();
        disposables = new CompositeDisposable();
    }

    /**
     * Describes the state of this view.
     */
    public enum ChangelogState {
        /** The changelog is being loaded. */
        LOADING_CHANGELOG,
        /** Changelog has been loaded successfully. */
        LOADED_CHANGELOG,
        /** Scanning for the target Nuki. */
        SCANNING,
        /** The target Nuki was found in range. */
        SCANNING_DONE,
        /** Unable to find target Nuki. */
        DEVICE_NOT_FOUND
    }

    /**
     * Encapsulates the action to perform when a particular change is triggered.
     */
    public enum ChangelogAction {
        /** indicates that the firmware should be downloaded. */
        DO_DOWNLOAD
    }

    /**
     * Defines a bean which can be used with live-data to pass the device and state
     * from the view-model to the view (changelog).
     */
    public static class ChangelogData {

        public final DeviceType device;
        public final ChangelogState state;

        public ChangelogData(DeviceType device, ChangelogState state) {
            this.device = device;
            this.state = state;
        }

        public DeviceType getDevice() {
            return device;
        }

        public ChangelogState getState() {
            return state;
        }

        @Override // Object
        public String toString() {
            return getClass().getSimpleName()
                + "{"
                + ", device=" + device
                + ", state=" + state
                + "}";
        }

    }

    public void setNuki(Authorization nuki) {
        this.nuki = nuki;
    }

    public void setFirmware(Firmware firmware) {
        this.firmware = firmware;
    }

}
