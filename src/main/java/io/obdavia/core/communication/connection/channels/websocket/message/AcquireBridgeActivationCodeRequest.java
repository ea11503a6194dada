/*
 * Request carrying a device id, a device type and signature bytes, which fillJson writes as JSON
 * with the signature Base64-encoded under signatureValue. writeToParcel writes the two ints, the
 * signature length, then the bytes, and the private Parcel constructor reads them back in that
 * same order.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;
import io.obdavia.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AcquireBridgeActivationCodeRequest extends SocketMessage {

	private int nukiId;
	private int deviceType;
	private byte[] nukiSignature;

	/**
	 * Public route used by CREATOR; the marker is not read and only picks this overload instead of
	 * the private Parcel constructor.
	 */
	public AcquireBridgeActivationCodeRequest(final Parcel in, final EmptyMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {
		json.put("nukiId", this.nukiId);
		json.put("deviceType", this.deviceType);
		json.put("signatureValue", Base64Util.encode(this.nukiSignature));
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(nukiId);
		dest.writeInt(deviceType);
		// The length goes first so the reader can allocate an array of exactly that size before
		// readByteArray fills it. The signature must be non-null here.
		dest.writeInt(nukiSignature.length);
		dest.writeByteArray(nukiSignature);
	}

	public AcquireBridgeActivationCodeRequest(final int nukiId, final int deviceType, final byte[] nukiSignature) {
		this.nukiId = nukiId;
		this.deviceType = deviceType;
		this.nukiSignature = nukiSignature;
	}

	private AcquireBridgeActivationCodeRequest(final Parcel in) {
		nukiId = in.readInt();
		deviceType = in.readInt();
		// Reads the length written above and sizes the array to it, so the following readByteArray
		// sees a matching length.
		nukiSignature = new byte[in.readInt()];
		in.readByteArray(nukiSignature);
	}

	public static final Parcelable.Creator<AcquireBridgeActivationCodeRequest> CREATOR = new Parcelable.Creator<AcquireBridgeActivationCodeRequest>() {
		public AcquireBridgeActivationCodeRequest createFromParcel(Parcel in) {
			return new AcquireBridgeActivationCodeRequest(in, null);
		}

		public AcquireBridgeActivationCodeRequest[] newArray(int size) {
			return new AcquireBridgeActivationCodeRequest[size];
		}
	};

}
