/*
 * Request message carrying a nukiId and a deviceType, sent as JSON over the socket and passed as a
 * Parcel between Android components.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterKeyturnerRequest extends SocketMessage {

    private int nukiId;
    private int deviceType;

    public UnregisterKeyturnerRequest(int nukiId, int deviceType) {
        this.nukiId = nukiId;
        this.deviceType = deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For (5, 2), toJson yields {"name":"UnregisterKeyturnerRequest","nukiId":5,"deviceType":2},
     * with the name added by the base class.
     */
    @Override
    public void fillJson(JSONObject jsonMessage) throws JSONException {
        jsonMessage.put("nukiId", nukiId);
        jsonMessage.put("deviceType", deviceType);
    }


    /**
     * Reads the two ints in the same order writeToParcel writes them; changing one order without
     * the other swaps the values.
     */
    private UnregisterKeyturnerRequest(Parcel parcel) {
        nukiId = parcel.readInt();
        deviceType = parcel.readInt();
    }

    /**
     * Required by Parcelable so Android can rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UnregisterKeyturnerRequest> CREATOR = new Parcelable.Creator<UnregisterKeyturnerRequest>() {

        @Override
        public UnregisterKeyturnerRequest createFromParcel(Parcel parcel) {
            return new UnregisterKeyturnerRequest(parcel);
        }

        @Override
        public UnregisterKeyturnerRequest[] newArray(int size) {
            return new UnregisterKeyturnerRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(nukiId);
        parcel.writeInt(deviceType);
    }
}
