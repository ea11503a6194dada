/*
 * Request for one packet of fob firmware. It carries the fob id, a requested version string and a
 * packet number, all sent in the JSON and saved to a parcel.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FobFirmwareDownloadRequest extends SocketMessage {
    public static final Parcelable.Creator<FobFirmwareDownloadRequest> CREATOR = new Parcelable.Creator<FobFirmwareDownloadRequest>() {
        @Override
        public FobFirmwareDownloadRequest createFromParcel(Parcel parcel) {
            return new FobFirmwareDownloadRequest(parcel);
        }

        @Override
        public FobFirmwareDownloadRequest[] newArray(int size) {
            return new FobFirmwareDownloadRequest[size];
        }
    };
    private int fobId;
    private int packetNum;
    private String requestedVersion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void addFields(JSONObject object) throws JSONException {
        object.put("fobId", this.fobId);
        // The field requestedVersion goes out under the key "version".
        object.put("version", this.requestedVersion);
        // packetNum is read when the JSON is built, so a caller stepping through packets must call
        // setPacketNum first.
        object.put("packetNum", this.packetNum);
    }

    public int getPacketNum() {
        return this.packetNum;
    }

    public void setPacketNum(int packetNum) {
        this.packetNum = packetNum;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.fobId);
        parcel.writeString(this.requestedVersion);
        parcel.writeInt(this.packetNum);
    }

    public FobFirmwareDownloadRequest(int fobId, String requestedVersion) {
        this.fobId = fobId;
        this.requestedVersion = requestedVersion;
        // Packets are numbered from 1 for a fresh request.
        this.packetNum = 1;
    }

    public FobFirmwareDownloadRequest(Parcel parcel) {
        this.fobId = parcel.readInt();
        this.requestedVersion = parcel.readString();
        // Restoring packetNum lets a parcelled request continue at the same packet rather than
        // restarting at 1.
        this.packetNum = parcel.readInt();
    }
}
