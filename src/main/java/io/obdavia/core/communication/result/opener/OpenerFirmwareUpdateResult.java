/*
 * Result of a firmware update request to an opener that adds no fields to SecureResult. It only
 * names its own broadcast action and parcels the base fields, so writeToParcel and the Parcel
 * constructor delegate straight to writeBaseToParcel and readBaseFromParcel.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;

import io.obdavia.core.communication.result.SecureResult;

public class OpenerFirmwareUpdateResult extends SecureResult {

    public static final Creator<OpenerFirmwareUpdateResult> CREATOR = new Creator<OpenerFirmwareUpdateResult>() {
        @Override
        public OpenerFirmwareUpdateResult createFromParcel(Parcel source) {
            return new OpenerFirmwareUpdateResult(source);
        }

        @Override
        public OpenerFirmwareUpdateResult[] newArray(int size) {
            return new OpenerFirmwareUpdateResult[size];
        }
    };

    public OpenerFirmwareUpdateResult() {
    }

    public OpenerFirmwareUpdateResult(Parcel in) {
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        // Action string that tells this result apart from the sibling opener results.
        return "io.obdavia.DELIVER_OPENER_FIRMWARE_UPDATE_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBaseToParcel(dest, flags);
    }
}
