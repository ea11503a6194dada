/*
 * Collects Wi-Fi networks found by a scan, plus an errorWifiNotResponding flag. Each network is a
 * nested parcelable WifiNetwork, built from a WifiScanResultResponse by fromScanResult and
 * appended through addNetwork. Parceling writes the list as a typed list, then the flag byte, then
 * the base Result fields. The Parcel constructor reads them back in that order into the list
 * created when the field is initialised.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.WifiScanResultResponse;

import java.util.ArrayList;
import java.util.List;

public class BridgeScanWifiResult extends BridgeSecureResult {

    public static final Parcelable.Creator<BridgeScanWifiResult> CREATOR = new Parcelable.Creator<BridgeScanWifiResult>() {
        @Override
        public BridgeScanWifiResult createFromParcel(Parcel source) {
            return new BridgeScanWifiResult(source);
        }

        @Override
        public BridgeScanWifiResult[] newArray(int size) {
            return new BridgeScanWifiResult[size];
        }
    };

    /**
     * Initialised eagerly so the Parcel constructor can fill it through readTypedList, and so
     * getFoundEntries never returns null.
     */
    private List<WifiNetwork> foundEntries = new ArrayList<>();
    private boolean errorWifiNotResponding;

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_WIFI_SCAN_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BridgeScanWifiResult() {
    }

    /**
     * Duplicates are not filtered, so a network added twice appears twice, in insertion order.
     */
    public void addNetwork(WifiNetwork network) {
        foundEntries.add(network);
    }

    public List<WifiNetwork> getFoundEntries() {
        // Returns the live list, so callers that modify it change this result's contents.
        return foundEntries;
    }

    public boolean getErrorWifiNotResponding() {
        return errorWifiNotResponding;
    }

    public void setErrorWifiNotResponding(boolean error) {
        this.errorWifiNotResponding = error;
    }

    public static class WifiNetwork implements Parcelable {
        private String ssid;
        private byte type;
        /**
         * Holds the scan's signal value as an int, copied without unit conversion.
         */
        private int signalStrength;

        /**
         * Copies the three getters one to one; the byte type and the signal value are stored as
         * received.
         */
        public static WifiNetwork fromScanResult(WifiScanResultResponse entry) {
            WifiNetwork network = new WifiNetwork();
            network.setSsid(entry.getSsid());
            network.setType(entry.getType());
            network.setSignalStrength(entry.getSignal());
            return network;
        }

        public void setType(byte type) {
            this.type = type;
        }

        public void setSignalStrength(int signalStrength) {
            this.signalStrength = signalStrength;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public int getSignalStrength() {
            return signalStrength;
        }

        public byte getType() {
            return type;
        }

        public String getSsid() {
            return ssid;
        }

        public WifiNetwork() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order ssid, type, signal must match the WifiNetwork Parcel constructor exactly.
            dest.writeString(this.ssid);
            dest.writeByte(this.type);
            dest.writeInt(this.signalStrength);
        }

        public WifiNetwork(Parcel in) {
            this.ssid = in.readString();
            this.type = in.readByte();
            this.signalStrength = in.readInt();
        }

        public static final Parcelable.Creator<WifiNetwork> CREATOR = new Parcelable.Creator<WifiNetwork>() {
            @Override
            public WifiNetwork createFromParcel(Parcel source) {
                return new WifiNetwork(source);
            }

            @Override
            public WifiNetwork[] newArray(int size) {
                return new WifiNetwork[size];
            }
        };
    }

    public BridgeScanWifiResult(Parcel in) {
        // readTypedList fills the already-created list, and entries come back in the order they
        // were written.
        in.readTypedList(foundEntries, WifiNetwork.CREATOR);
        errorWifiNotResponding = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.foundEntries);
        dest.writeByte((byte) (errorWifiNotResponding ? 1 : 0));
        // The base fields follow the list and the flag byte, mirroring the Parcel constructor.
        super.writeBaseToParcel(dest, flags);
    }
}
