/*
 * Request carrying a data string and a device type, written to JSON under the keys data and
 * deviceType. writeToParcel writes the string then the int, and the private Parcel constructor
 * reads them in that same order, so adding a field means changing both places together.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.CreateInvitationParcelMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateInvitationRequest extends SocketMessage {

	private String data;
	private int deviceType;

	public CreateInvitationRequest(final Parcel in, final CreateInvitationParcelMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {
		// With a null data string the key ends up absent instead of holding a null value.
		json.put("data", data);
		json.put("deviceType", deviceType);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(data);
		dest.writeInt(deviceType);
	}

	public CreateInvitationRequest(final String data, final int deviceType) {
		this.data = data;
		this.deviceType = deviceType;
	}

	private CreateInvitationRequest(final Parcel in) {
		// Must read in the order writeToParcel wrote: string first, then int.
		data = in.readString();
		deviceType = in.readInt();
	}

	public static final Parcelable.Creator<CreateInvitationRequest> CREATOR = new Parcelable.Creator<CreateInvitationRequest>() {
		public CreateInvitationRequest createFromParcel(Parcel in) {
			return new CreateInvitationRequest(in, null);
		}

		public CreateInvitationRequest[] newArray(int size) {
			return new CreateInvitationRequest[size];
		}
	};

}
