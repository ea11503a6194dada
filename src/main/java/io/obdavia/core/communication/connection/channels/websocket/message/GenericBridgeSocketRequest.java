/*
 * Request carrying an app id, a device id, an optional payload and an optional characteristic
 * name. Its type name and its JSON name both come from jsonName, which starts as
 * KeyturnerResponse. fillJson always writes appId, name and nukiId, and adds the payload (Base64),
 * errorCode and characteristic only when they are set. Through the public constructor errorcode
 * and jsonName keep their defaults, while the Parcel path restores whatever was written.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.Base64Util;
import io.obdavia.EmptyMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericBridgeSocketRequest extends SocketMessage {

	private int appId;
	private int nukiId;
	private byte[] payload;
	private String characteristic;
	private int errorcode = 0;
	private String jsonName = "KeyturnerResponse";

	public GenericBridgeSocketRequest(final Parcel in, final EmptyMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns jsonName, the same value fillJson writes under name, so both always agree.
	 */
	@Override
	public String getTypeName() {
		return jsonName;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {
		json.put("appId", appId);
		json.put("name", jsonName);
		json.put("nukiId", nukiId);
		if (payload != null) {
			json.put("payload", Base64Util.encode(payload));
		}
		// Zero means no error, so errorCode is sent only for a nonzero value.
		if (errorcode != 0) {
			json.put("errorCode", errorcode);
		}
		if (characteristic != null) {
			json.put("characteristic", characteristic);
		}
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Parcel values carry no names, so this order must match the private constructor field for
		// field.
		dest.writeInt(appId);
		dest.writeInt(nukiId);
		// writeByteArray marks a null array and createByteArray returns null for it, so a missing
		// payload survives the round trip.
		dest.writeByteArray(payload);
		dest.writeInt(errorcode);
		dest.writeString(jsonName);
		dest.writeString(characteristic);
	}

	private GenericBridgeSocketRequest(final Parcel in) {
		appId = in.readInt();
		nukiId = in.readInt();
		payload = in.createByteArray();
		errorcode = in.readInt();
		jsonName = in.readString();
		characteristic = in.readString();
	}

	public GenericBridgeSocketRequest(int appId, int nukiId, byte[] payload, String characteristic) {
		this.appId = appId;
		this.nukiId = nukiId;
		this.payload = payload;
		this.characteristic = characteristic;
	}

	public static final Parcelable.Creator<GenericBridgeSocketRequest> CREATOR = new Parcelable.Creator<GenericBridgeSocketRequest>() {
		public GenericBridgeSocketRequest createFromParcel(final Parcel in) {
			return new GenericBridgeSocketRequest(in, null);
		}

		public GenericBridgeSocketRequest[] newArray(final int size) {
			return new GenericBridgeSocketRequest[size];
		}
	};
}
