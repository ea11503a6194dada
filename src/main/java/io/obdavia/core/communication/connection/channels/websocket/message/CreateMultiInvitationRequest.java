/*
 * Request holding an array of data strings, sent as a JSON array under datas and passed through a
 * Parcel with writeStringArray and createStringArray.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.CreateMultiParcelMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateMultiInvitationRequest extends SocketMessage {

	private String[] datas;

	public CreateMultiInvitationRequest(final Parcel in, final CreateMultiParcelMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {
		// Each string becomes one entry of the JSON array, in array order.
		json.put("datas", new JSONArray(datas));
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// writeStringArray records the length, or a null marker, so createStringArray can rebuild
		// the same array, including a null one, on the reading side.
		dest.writeStringArray(datas);
	}

	public CreateMultiInvitationRequest(final String[] datas) {
		this.datas = datas;
	}

	private CreateMultiInvitationRequest(final Parcel in) {
		datas = in.createStringArray();
	}

	public static final Parcelable.Creator<CreateMultiInvitationRequest> CREATOR = new Parcelable.Creator<CreateMultiInvitationRequest>() {
		public CreateMultiInvitationRequest createFromParcel(Parcel in) {
			return new CreateMultiInvitationRequest(in, null);
		}

		public CreateMultiInvitationRequest[] newArray(int size) {
			return new CreateMultiInvitationRequest[size];
		}
	};

}
