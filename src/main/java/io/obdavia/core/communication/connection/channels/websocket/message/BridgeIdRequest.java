/*
 * Request with no fields of its own: fillJson adds nothing and the Parcel form is empty. CREATOR
 * passes a null marker to reach the private Parcel constructor, which reads nothing, so writing
 * and reading stay in step.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeIdRequest extends SocketMessage {

	/**
	 * The marker is not read; it only gives CREATOR a public constructor that takes a Parcel.
	 */
	public BridgeIdRequest(final Parcel in, final DefaultConstructorMarker marker) {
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

	public BridgeIdRequest() {
	}

	private BridgeIdRequest(final Parcel in) {
	}

	public static final Parcelable.Creator<BridgeIdRequest> CREATOR = new Parcelable.Creator<BridgeIdRequest>() {
		public BridgeIdRequest createFromParcel(Parcel in) {
			return new BridgeIdRequest(in, null);
		}

		public BridgeIdRequest[] newArray(int size) {
			return new BridgeIdRequest[size];
		}
	};
}
