/*
 * Request for one packet of a fob firmware image, identified by fob id and a requested version
 * string. The setter lets a caller change the packet number between sends, and fillJson reads the
 * current number each time it runs. The Parcel form keeps all three fields, in the order id,
 * version, packet number.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;

import org.json.JSONException;
import org.json.JSONObject;

public class FobFirmwareDownloadRequest extends SocketMessage {

	private int fobId;
	private String requestedVersion;
	private int packetNum;

	public FobFirmwareDownloadRequest(final Parcel in, final EmptyMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {

		json.put("fobId", fobId);
		json.put("version", requestedVersion);
		json.put("packetNum", packetNum);
	}

	public int getPacketNum() {
		return packetNum;
	}

	public void setPacketNum(final int packetNum) {
		this.packetNum = packetNum;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(fobId);
		dest.writeString(requestedVersion);
		// The packet number goes into the Parcel too, so a restored request carries on at the same
		// packet.
		dest.writeInt(packetNum);
	}

	/**
	 * A new request starts at packet 1; only the Parcel constructor sets another starting number.
	 */
	public FobFirmwareDownloadRequest(final int fobId, final String requestedVersion) {
		this.fobId = fobId;
		this.requestedVersion = requestedVersion;
		this.packetNum = 1;
	}

	private FobFirmwareDownloadRequest(final Parcel in) {
		fobId = in.readInt();
		requestedVersion = in.readString();
		packetNum = in.readInt();
	}

	public static final Parcelable.Creator<FobFirmwareDownloadRequest> CREATOR = new Parcelable.Creator<FobFirmwareDownloadRequest>() {
		public FobFirmwareDownloadRequest createFromParcel(Parcel in) {
			return new FobFirmwareDownloadRequest(in, null);
		}

		public FobFirmwareDownloadRequest[] newArray(int size) {
			return new FobFirmwareDownloadRequest[size];
		}
	};

}
