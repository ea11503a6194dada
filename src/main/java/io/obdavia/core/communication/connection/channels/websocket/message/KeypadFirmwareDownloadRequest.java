/*
 * Request for one packet of a keypad firmware image, identified by keypad id and version string,
 * with an optional device type and variant byte. packetNum starts at 1 and can be changed through
 * the setter between sends. The two optional values are boxed so that null means absent, and
 * fillJson adds them only as a pair. The Parcel form keeps all five fields in a fixed order that
 * the private constructor reads back.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.KeypadDownloadParcelMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class KeypadFirmwareDownloadRequest extends SocketMessage {

	private int keypadId;
	private String requestedVersion;
	private int packetNum;
	private Integer deviceType;
	private Byte productVariantDifferentiator;

	public KeypadFirmwareDownloadRequest(final Parcel in, final KeypadDownloadParcelMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {

		json.put("keypadId", keypadId);
		json.put("version", requestedVersion);
		json.put("packetNum", packetNum);

		// If either optional value is null, neither is sent; for example, a device type with a
		// null variant sends only keypadId, version and packetNum. The variant goes out under the
		// key type.
		if (deviceType != null && productVariantDifferentiator != null) {
			json.put("deviceType", deviceType);
			json.put("type", productVariantDifferentiator);
		}
	}

	public int getPacketNum() {
		return packetNum;
	}

	public void setPacketNum(final int packetNum) {
		this.packetNum = packetNum;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(keypadId);
		dest.writeString(requestedVersion);
		dest.writeInt(packetNum);
		// writeValue tags each value with its type, null included, so readValue can give back null
		// or the boxed value.
		dest.writeValue(deviceType);
		dest.writeValue(productVariantDifferentiator);
	}

	public KeypadFirmwareDownloadRequest(final int keypadId, final String requestedVersion, final Integer deviceType, final Byte productVariantDifferentiator) {
		this.keypadId = keypadId;
		this.requestedVersion = requestedVersion;
		// A new request starts at packet 1; only the Parcel constructor restores another number.
		this.packetNum = 1;
		this.deviceType = deviceType;
		this.productVariantDifferentiator = productVariantDifferentiator;
	}

	private KeypadFirmwareDownloadRequest(final Parcel in) {
		keypadId = in.readInt();
		requestedVersion = in.readString();
		packetNum = in.readInt();
		// readValue returns null where null was written, so the absent case of each optional value
		// survives the round trip.
		deviceType = (Integer) in.readValue(Integer.class.getClassLoader());
		productVariantDifferentiator = (Byte) in.readValue(Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<KeypadFirmwareDownloadRequest> CREATOR = new Parcelable.Creator<KeypadFirmwareDownloadRequest>() {
		public KeypadFirmwareDownloadRequest createFromParcel(Parcel in) {
			return new KeypadFirmwareDownloadRequest(in, null);
		}

		public KeypadFirmwareDownloadRequest[] newArray(int size) {
			return new KeypadFirmwareDownloadRequest[size];
		}
	};

}
