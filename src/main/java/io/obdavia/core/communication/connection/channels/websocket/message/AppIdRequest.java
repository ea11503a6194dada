/*
 * Request telling the server the client runs Android, through a fixed os value of 0, plus an
 * optional push id. The push id is the only state that goes into the Parcel, and fillJson leaves
 * it out when it is null.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class AppIdRequest extends SocketMessage {

	private static final int OS_ANDROID = 0;
	private final String pushId;

	public AppIdRequest(final Parcel in, final EmptyMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {
		json.put("os", OS_ANDROID);

		// With a null push id the JSON carries only os.
		if (pushId != null) {
			json.put("pushId", pushId);
		}
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// writeString and readString carry a null push id through the Parcel unchanged.
		dest.writeString(pushId);
	}

	public AppIdRequest(final String pushId) {
		this.pushId = pushId;
	}

	private AppIdRequest(final Parcel in) {
		pushId = in.readString();
	}

	public static final Parcelable.Creator<AppIdRequest> CREATOR = new Parcelable.Creator<AppIdRequest>() {
		public AppIdRequest createFromParcel(Parcel in) {
			return new AppIdRequest(in, null);
		}

		public AppIdRequest[] newArray(int size) {
			return new AppIdRequest[size];
		}
	};
}
