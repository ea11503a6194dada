/*
 * Request with no fields of its own: fillJson adds nothing and the Parcel form is empty. The
 * private Parcel constructor reads nothing, which keeps it in step with writeToParcel. CREATOR
 * reaches it through the public constructor that takes a marker.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTimeRequest extends SocketMessage {

	/**
	 * The marker is not read; it only gives CREATOR a public constructor that takes a Parcel.
	 */
	public GetTimeRequest(final Parcel in, final DefaultConstructorMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {

	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {

	}

	public GetTimeRequest() {
	}

	private GetTimeRequest(final Parcel in) {

	}

	public static final Parcelable.Creator<GetTimeRequest> CREATOR = new Parcelable.Creator<GetTimeRequest>() {
		public GetTimeRequest createFromParcel(Parcel in) {
			return new GetTimeRequest(in, null);
		}

		public GetTimeRequest[] newArray(int size) {
			return new GetTimeRequest[size];
		}
	};

}
