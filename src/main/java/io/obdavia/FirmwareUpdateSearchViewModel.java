package io.obdavia;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

import io.obdavia.firmware.FirmwareUpdateActivity;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Searches a firmware update for the device: it reads the firmware the device runs, asks for an
 * update for it and tells the screen what it found (no update, an update, an update already
 * transferred, or why the search failed). The device with its firmware state and the firmware
 * found are handed on to the update's shared view model.
 */
public class FirmwareUpdateSearchViewModel extends BaseViewModel {

    private static final Logger LOG = TaggedLogger.getLogger(FirmwareUpdateSearchViewModel.class, "ui");

    private final KeyturnerService keyturnerService;
    private final NukiDeviceApi openerService;
    private final DoorService doorService;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<Event2<SearchViewData>> viewData = new MutableLiveData<>();
    private final MutableLiveData<Event2<SearchNavigationAction>> navigation = new MutableLiveData<>();
    private final MutableLiveData<io.obdavia.data.Firmware> searchResult = new MutableLiveData<>();
    private final MutableLiveData<Authorization> searchInfo = new MutableLiveData<>();

    private Authorization device;
    private FirmwareUpdateActivity.Origin updateFlow;

    public FirmwareUpdateSearchViewModel(KeyturnerService keyturnerService, NukiDeviceApi openerService, DoorService doorService) {
        this.keyturnerService = keyturnerService;
        this.openerService = openerService;
        this.doorService = doorService;
    }

    public void setDevice(Authorization device) {
        this.device = device;
    }

    /** Where the update was started from; the welcome flow downloads a found update at once. */
    public void setUpdateFlow(FirmwareUpdateActivity.Origin updateFlow) {
        this.updateFlow = updateFlow;
    }

    public LiveData<Event2<SearchViewData>> getViewData() {
        return viewData;
    }

    public LiveData<Event2<SearchNavigationAction>> getNavigation() {
        return navigation;
    }

    /** The firmware found. */
    public LiveData<io.obdavia.data.Firmware> getSearchResult() {
        return searchResult;
    }

    /** The device as searched. */
    public LiveData<Authorization> getSearchInfo() {
        return searchInfo;
    }

    public void startSearch() {
        disposables.clear();
        DeviceType deviceType = DeviceType.fromType(device.getDeviceType());
        viewData.setValue(new Event2<>(new SearchViewData(SearchState.SEARCHING, "", deviceType, null, null)));
        disposables.add(readFirmwareStatus()
                .flatMap(status -> checkFirmwareUpdate(status)
                        .map(info -> new Object[] { status, info }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSearchDone(deviceType, (FirmwareStatus) result[0], (FirmwareInfo) result[1]),
                        error -> onSearchFailed(deviceType, error)));
    }

    /** Stops the search and ends the update. */
    public void cancelSearch() {
        disposables.clear();
        navigation.setValue(new Event2<>(SearchNavigationAction.FINISH));
    }

    private Single<FirmwareStatus> readFirmwareStatus() {
        Authorization2 authorization2 = Authorization2.create(device);
        if (authorization2 instanceof Authorization2.LockAuthorization) {
            return openerService.readFirmwareStatus(device, true);
        } else if (authorization2 instanceof Authorization2.TimedBaseAuthorization) {
            return doorService.readFirmwareStatus(device, true);
        }
        return keyturnerService.readFirmwareStatus(device, true);
    }

    private Single<FirmwareInfo> checkFirmwareUpdate(FirmwareStatus status) {
        Authorization2 authorization2 = Authorization2.create(device);
        if (authorization2 instanceof Authorization2.LockAuthorization) {
            return openerService.checkFirmwareUpdate(device);
        } else if (authorization2 instanceof Authorization2.TimedBaseAuthorization) {
            return doorService.checkFirmwareUpdate(device, status.getProductVariant());
        }
        return keyturnerService.checkFirmwareUpdate(device);
    }

    /**
     * Without an update the installed version is shown. A found update whose image the device
     * already holds completely goes to the end of the transfer; otherwise to the update (in the
     * welcome flow with its download started at once).
     */
    private void onSearchDone(DeviceType deviceType, FirmwareStatus status, FirmwareInfo info) {
        searchInfo.setValue(device);
        if (!info.isUpdateAvailable() || info.getFirmware() == null) {
            String installed = FirmwareVersions.format(status.getCurrentVersion());
            viewData.setValue(new Event2<>(new SearchViewData(SearchState.NO_UPDATE, installed, deviceType, null, null)));
            return;
        }
        io.obdavia.data.Firmware firmware = info.getFirmware();
        searchResult.setValue(firmware);
        if (firmware.getFirmwareByteSize() > 0 && status.getReceivedOffset() >= firmware.getFirmwareByteSize()) {
            navigation.setValue(new Event2<>(SearchNavigationAction.UPDATE_ALREADY_TRANSFERRED));
        } else if (updateFlow == FirmwareUpdateActivity.Origin.WELCOME_SCENARIO) {
            navigation.setValue(new Event2<>(SearchNavigationAction.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD));
        } else {
            navigation.setValue(new Event2<>(SearchNavigationAction.UPDATE_AVAILABLE));
        }
    }

    /** A device that did not answer is a version error; anything else a server error. */
    private void onSearchFailed(DeviceType deviceType, Throwable error) {
        LOG.error("firmware search failed", error);
        if (error instanceof ResultException) {
            ResultException resultError = (ResultException) error;
            viewData.setValue(new Event2<>(new SearchViewData(SearchState.ERROR_FETCHING_VERSION, "", deviceType,
                    resultError.getStatus(), resultError.getCode())));
        } else {
            viewData.setValue(new Event2<>(new SearchViewData(SearchState.ERROR_SERVER_CONNECTION, "", deviceType, 0, 0)));
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    public enum SearchState {
        SEARCHING,
        NO_UPDATE,
        ERROR_FETCHING_VERSION,
        ERROR_SERVER_CONNECTION,
    }

    public enum SearchNavigationAction {
        FINISH,
        UPDATE_AVAILABLE,
        UPDATE_AVAILABLE_FORCE_START_DOWNLOAD,
        UPDATE_ALREADY_TRANSFERRED,
    }

    /** What the search screen shows: its state, a version, the device's type and an error's codes. */
    public static final class SearchViewData {
        private final SearchState state;
        private final String version;
        private final DeviceType deviceType;
        private final Integer requestId;
        private final Integer errorCode;

        public SearchViewData(SearchState state, String version, DeviceType deviceType, Integer requestId, Integer errorCode) {
            this.state = state;
            this.version = version;
            this.deviceType = deviceType;
            this.requestId = requestId;
            this.errorCode = errorCode;
        }

        public SearchState getState() { return state; }

        public String getVersion() { return version; }

        public DeviceType getDeviceType() { return deviceType; }

        public Integer getRequestId() { return requestId; }

        public Integer getErrorCode() { return errorCode; }

        @Override
        public String toString() {
            return "SearchViewData{state=" + state + ", version=" + version + ", deviceType=" + deviceType + "}";
        }
    }
}
