package io.obdavia;

import android.content.Context;

import io.obdavia.data.Firmware;

/**
 * The outcome of a firmware check: whether an update is available and the firmware it offers.
 */
public class FirmwareInfo {

    private final boolean updateAvailable;
    private final Firmware firmware;

    public FirmwareInfo(boolean updateAvailable, Firmware firmware) {
        this.updateAvailable = updateAvailable;
        this.firmware = firmware;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public Firmware getFirmware() {
        return firmware;
    }

    @Override
    public String toString() {
        return "FirmwareInfo{updateAvailable=" + updateAvailable + ", firmware=" + firmware + "}";
    }

    /** The firmware's changelog page in the app's language; empty without firmware or changelog. */
    public String getChangelogUrl(Context context) {
        return firmware != null ? firmware.getLocalizedChangelogUrl(context) : "";
    }

    /** Where the firmware image can be downloaded from; null without firmware or address. */
    public String getDownloadUrl() {
        return firmware != null ? firmware.getMqttFirmwareURL() : null;
    }
}
