package io.obdavia;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

import io.obdavia.data.Firmware;

/**
 * The prompt to install a firmware that was found: it shows the new version for the device's type,
 * and on install goes to the device's maintenance mode or, where the firmware allows, straight to
 * the installation; later ends the update.
 */
public class FirmwareUpdatePromptViewModel extends BaseViewModel {

    private static final Logger LOG = TaggedLogger.getLogger(FirmwareUpdatePromptViewModel.class, "ui");

    private final MutableLiveData<PromptViewData> viewData = new MutableLiveData<>();
    private final MutableLiveData<Event2<PromptNavigationAction>> navigation = new MutableLiveData<>();

    private Authorization device;
    private Firmware firmwareFile;

    public void setDevice(Authorization device) {
        this.device = device;
    }

    public void setFirmwareFile(Firmware firmwareFile) {
        this.firmwareFile = firmwareFile;
    }

    public LiveData<PromptViewData> getViewData() {
        return viewData;
    }

    public LiveData<Event2<PromptNavigationAction>> getNavigation() {
        return navigation;
    }

    /** Shows the version of the firmware found for the device. */
    public void load() {
        DeviceType deviceType = device != null ? DeviceType.fromType(device.getDeviceType()) : null;
        String version = firmwareFile != null ? firmwareFile.getVersionName() : "";
        viewData.setValue(new PromptViewData(deviceType, version));
    }

    /**
     * A firmware that installs at once goes straight to the installation; otherwise the device is
     * put into its maintenance mode first: smart locks, openers and doors each have their own.
     */
    public void onInstallClicked() {
        if (LOG.isInfoEnabled()) {
            LOG.info("user chose to install the firmware");
        }
        if (firmwareFile != null && firmwareFile.getUseImmediateInstall()) {
            navigation.setValue(new Event2<>(PromptNavigationAction.INSTALL_IMMEDIATELY));
            return;
        }
        Authorization2 authorization2 = Authorization2.create(device);
        if (authorization2 instanceof Authorization2.ModernAuthorization) {
            navigation.setValue(new Event2<>(PromptNavigationAction.MAINTENANCE_MODE_KEYTURNER));
        } else if (authorization2 instanceof Authorization2.LockAuthorization) {
            navigation.setValue(new Event2<>(PromptNavigationAction.MAINTENANCE_MODE_OPENER));
        } else if (authorization2 instanceof Authorization2.TimedBaseAuthorization) {
            navigation.setValue(new Event2<>(PromptNavigationAction.MAINTENANCE_MODE_DOOR));
        }
    }

    public void onLaterClicked() {
        navigation.setValue(new Event2<>(PromptNavigationAction.LATER));
    }

    /** What the prompt shows: the device's type and the new firmware version. */
    public static final class PromptViewData {
        private final DeviceType deviceType;
        private final String version;

        public PromptViewData(DeviceType deviceType, String version) {
            this.deviceType = deviceType;
            this.version = version;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }

        public String getVersion() {
            return version;
        }
    }

    public enum PromptNavigationAction {
        MAINTENANCE_MODE_KEYTURNER,
        MAINTENANCE_MODE_OPENER,
        MAINTENANCE_MODE_DOOR,
        INSTALL_IMMEDIATELY,
        LATER,
    }
}
