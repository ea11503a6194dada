/*
 * Packages the outcome of an opener authorization removal so it can cross Android parcel
 * boundaries, adding one int id on top of the inherited pin result state. CREATOR rebuilds
 * instances through the parcel constructor, which must read in the same order writeToParcel
 * writes: the id first, then the base part.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenerRemoveAuthorizationResult extends OpenerPinResult {

    public static final Parcelable.Creator<OpenerRemoveAuthorizationResult> CREATOR = new Parcelable.Creator<OpenerRemoveAuthorizationResult>() {
        @Override
        public OpenerRemoveAuthorizationResult createFromParcel(Parcel in) {
            return new OpenerRemoveAuthorizationResult(in);
        }

        @Override
        public OpenerRemoveAuthorizationResult[] newArray(int size) {
            return new OpenerRemoveAuthorizationResult[size];
        }
    };

    /**
     * Holds 0 until setAffectedAuthId is called, so a result built with the empty constructor
     * parcels an id of 0.
     */
    private int affectedAuthId;

    public OpenerRemoveAuthorizationResult() {
    }

    /**
     * Reads the id before handing the rest of the parcel to the base reader, mirroring
     * writeToParcel; reading in any other order would shift every later field.
     */
    public OpenerRemoveAuthorizationResult(Parcel in) {
        affectedAuthId = in.readInt();

        readBaseFromParcel(in);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_OPENER_REMOVE_AUTHORIZATION_RESULT";
    }

    /**
     * Returning 0 tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setAffectedAuthId(int affectedAuthId) {
        this.affectedAuthId = affectedAuthId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(affectedAuthId);

        writeBaseToParcel(dest, flags);
    }
}
