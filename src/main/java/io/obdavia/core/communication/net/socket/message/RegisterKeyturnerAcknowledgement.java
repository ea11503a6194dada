/*
 * Acknowledges a keyturner registration with a single integer id, serialised to JSON under a fixed
 * message name and to a Parcel as one int.
 */
package io.obdavia.core.communication.net.socket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.ParcelMarkerRegisterAcknowledgement;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterKeyturnerAcknowledgement extends SocketMessage {
    private int id;

    public RegisterKeyturnerAcknowledgement(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return "RegisterKeyturnerResponse";
    }

    @Override
    public void addFields(JSONObject target) throws JSONException {
        target.put("id", id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Parcelable.Creator<RegisterKeyturnerAcknowledgement> CREATOR =
            new Parcelable.Creator<RegisterKeyturnerAcknowledgement>() {
                @Override
                public RegisterKeyturnerAcknowledgement createFromParcel(Parcel parcel) {
                    // The null marker only picks the two-argument constructor, which delegates to
                    // the Parcel constructor.
                    return new RegisterKeyturnerAcknowledgement(parcel, null);
                }

                @Override
                public RegisterKeyturnerAcknowledgement[] newArray(int size) {
                    return new RegisterKeyturnerAcknowledgement[size];
                }
            };

    public RegisterKeyturnerAcknowledgement(Parcel parcel) {
        // Reads the single int written by writeToParcel.
        this.id = parcel.readInt();
    }

    public RegisterKeyturnerAcknowledgement(Parcel parcel, ParcelMarkerRegisterAcknowledgement marker) {
        this(parcel);
    }
}
