/*
 * Request naming a fob and its current firmware version as short parts. fillJson sends the version
 * as one value formatted by VersionFormatter. The Parcel form writes the id, the part count and
 * each part as an int, and the private constructor reads them back in that order.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;
import io.obdavia.VersionFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class FobFirmwareUpdateRequest extends SocketMessage {

	private int fobId;
	private short[] currentVersion;

	public FobFirmwareUpdateRequest(final Parcel in, final EmptyMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {

		json.put("fobId", fobId);
		json.put("currentVersion", VersionFormatter.format(currentVersion));
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(fobId);
		// The count must come before the parts so the reader can allocate the array; the version
		// array must be non-null here.
		dest.writeInt(currentVersion.length);
		for (final short value : currentVersion) {
			dest.writeInt(value);
		}
	}

	public FobFirmwareUpdateRequest(final int fobId, final short[] currentVersion) {
		this.fobId = fobId;
		this.currentVersion = currentVersion;
	}

	private FobFirmwareUpdateRequest(final Parcel in) {
		fobId = in.readInt();
		final int currentVersionLength = in.readInt();
		this.currentVersion = new short[currentVersionLength];
		for (int i = 0; i < currentVersionLength; i++) {
			// Each int was widened from a short when written, so the cast back loses nothing; for
			// example 300 goes out as int 300 and returns as short 300.
			currentVersion[i] = (short) in.readInt();
		}
	}

	public static final Parcelable.Creator<FobFirmwareUpdateRequest> CREATOR = new Parcelable.Creator<FobFirmwareUpdateRequest>() {
		public FobFirmwareUpdateRequest createFromParcel(Parcel in) {
			return new FobFirmwareUpdateRequest(in, null);
		}

		public FobFirmwareUpdateRequest[] newArray(int size) {
			return new FobFirmwareUpdateRequest[size];
		}
	};

}
