/*
 * Collects device states into a parcelable Result, each state being a nukiId, an rssi and an
 * online flag. NukiState objects come from JSON through fromJson or from a Parcel, and
 * addNukiState appends them. The whole list is written as a typed list ahead of the inherited
 * result fields. The Parcel constructor rebuilds the list with NukiState.CREATOR and only then
 * reads the inherited fields.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyturnerStatesResult extends Result {

    public static final Parcelable.Creator<KeyturnerStatesResult> CREATOR = new Parcelable.Creator<KeyturnerStatesResult>() {
        @Override
        public KeyturnerStatesResult createFromParcel(Parcel source) {
            return new KeyturnerStatesResult(source);
        }

        @Override
        public KeyturnerStatesResult[] newArray(int size) {
            return new KeyturnerStatesResult[size];
        }
    };

    private List<NukiState> nukiStateList;

    public KeyturnerStatesResult() {
        // The list starts empty rather than null, so addNukiState and writeTypedList work on a
        // fresh result.
        nukiStateList = new ArrayList<>();
    }

    public void addNukiState(NukiState nukiState) {
        // Entries are appended in call order and duplicates are kept; this order is the order
        // written to the parcel.
        nukiStateList.add(nukiState);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_STATES_RESULT";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(nukiStateList);

        writeResultToParcel(dest, flags);
    }

    public KeyturnerStatesResult(Parcel in) {
        nukiStateList = new ArrayList<>();
        in.readTypedList(nukiStateList, NukiState.CREATOR);

        readFromParcel(in);
    }

    public static class NukiState implements Parcelable {

        public static final Parcelable.Creator<NukiState> CREATOR = new Parcelable.Creator<NukiState>() {
            @Override
            public NukiState createFromParcel(Parcel source) {
                return new NukiState(source);
            }

            @Override
            public NukiState[] newArray(int size) {
                return new NukiState[size];
            }
        };

        private int nukiId;
        private int rssi;
        private boolean online;

        /**
         * All three keys are required: getInt and getBoolean throw JSONException when a key is
         * missing or cannot be converted, so a partial object yields no NukiState.
         */
        public static NukiState fromJson(JSONObject jsonObject) throws JSONException {
            NukiState nukiState = new NukiState();
            nukiState.nukiId = jsonObject.getInt("nukiId");
            nukiState.rssi = jsonObject.getInt("rssi");
            nukiState.online = jsonObject.getBoolean("online");
            return nukiState;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.nukiId);
            dest.writeInt(this.rssi);
            // online takes one byte, 1 for true and 0 for false, and the Parcel constructor reads
            // any nonzero byte as true.
            dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        }

        public NukiState() {
        }

        public NukiState(Parcel in) {
            this.nukiId = in.readInt();
            this.rssi = in.readInt();
            this.online = in.readByte() != 0;
        }
    }
}
