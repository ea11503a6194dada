/*
 * Result of removing an authorization from the door, carried as a Parcelable that puts the
 * affected authorization id ahead of the base fields DoorPinResult serializes. The id is set
 * through its setter before sending, and CREATOR rebuilds the object on the receiving side.
 */
package io.obdavia.core.communication.result.door;

import android.os.Parcel;

public class DoorRemoveAuthorizationResult extends DoorPinResult {

    public DoorRemoveAuthorizationResult() {}

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_DOOR_REMOVE_AUTHORIZATION_RESULT";
    }

    private int affectedAuthId;

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAffectedAuthId(int i) { this.affectedAuthId = i; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.affectedAuthId);

        super.writeBaseToParcel(out, flags);
    }

    public static final Creator<DoorRemoveAuthorizationResult> CREATOR = new Creator<DoorRemoveAuthorizationResult>() {
        @Override
        public DoorRemoveAuthorizationResult createFromParcel(Parcel in) {
            return new DoorRemoveAuthorizationResult(in);
        }

        @Override
        public DoorRemoveAuthorizationResult[] newArray(int size) {
            return new DoorRemoveAuthorizationResult[size];
        }
    };

    public DoorRemoveAuthorizationResult(Parcel in) {
        // Must be read before the base part because writeToParcel wrote it first.
        this.affectedAuthId = in.readInt();

        super.readBaseFromParcel(in);
    }
}
