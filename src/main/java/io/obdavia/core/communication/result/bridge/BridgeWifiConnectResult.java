/*
 * Reports how a bridge Wi-Fi connection attempt ended, as a completion flag plus three separate
 * error flags, and is broadcast under its own action string. Callers fill it through the setters
 * and the system flattens it with writeToParcel. CREATOR then rebuilds it on the other side
 * through the Parcel constructor, which reads the same bytes in the same order.
 */
package io.obdavia.core.communication.result.bridge;

import android.os.Parcel;

public class BridgeWifiConnectResult extends BridgeSecureResult {

    public static final Creator<BridgeWifiConnectResult> CREATOR = new Creator<BridgeWifiConnectResult>() {
        @Override
        public BridgeWifiConnectResult createFromParcel(Parcel source) {
            return new BridgeWifiConnectResult(source);
        }

        @Override
        public BridgeWifiConnectResult[] newArray(int size) {
            return new BridgeWifiConnectResult[size];
        }
    };

    /**
     * Starts false, and the three error flags default to false as Java booleans. A fresh result
     * therefore reports neither success nor any error until the setters run.
     */
    private boolean complete = false;
    private boolean errorWifiInitFailed;
    private boolean errorWifiConnectFailed;
    private boolean errorWifiNotResponding;

    public BridgeWifiConnectResult() {
        super();
    }

    public BridgeWifiConnectResult(Parcel in) {
        super();
        // Read order must mirror writeToParcel exactly: complete, init, connect, not-responding,
        // then the base fields. Each flag is a bare byte, so swapping two reads would silently
        // exchange their meanings.
        this.complete = in.readByte() != 0;
        this.errorWifiInitFailed = in.readByte() != 0;
        this.errorWifiConnectFailed = in.readByte() != 0;
        this.errorWifiNotResponding = in.readByte() != 0;
        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_BRIDGE_WIFI_CONNECT_RESULT";
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isErrorWifiInitFailed() {
        return errorWifiInitFailed;
    }

    public void setErrorWifiInitFailed(boolean errorWifiInitFailed) {
        this.errorWifiInitFailed = errorWifiInitFailed;
    }

    public boolean isErrorWifiConnectFailed() {
        return errorWifiConnectFailed;
    }

    public void setErrorWifiConnectFailed(boolean errorWifiConnectFailed) {
        this.errorWifiConnectFailed = errorWifiConnectFailed;
    }

    public boolean isErrorWifiNotResponding() {
        return errorWifiNotResponding;
    }

    public void setErrorWifiNotResponding(boolean errorWifiNotResponding) {
        this.errorWifiNotResponding = errorWifiNotResponding;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.complete ? 1 : 0));
        dest.writeByte((byte) (this.errorWifiInitFailed ? 1 : 0));
        dest.writeByte((byte) (this.errorWifiConnectFailed ? 1 : 0));
        dest.writeByte((byte) (this.errorWifiNotResponding ? 1 : 0));
        writeBaseToParcel(dest, flags);
    }
}
