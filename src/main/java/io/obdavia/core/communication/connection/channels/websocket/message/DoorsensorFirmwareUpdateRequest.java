/*
 * Request naming a door sensor and its current firmware version, held as an array of short parts.
 * fillJson turns the parts into a single value through VersionFormatter under currentVersion. The
 * Parcel form writes the id, the part count, then each part widened to an int, and the private
 * constructor reads them back in that order, narrowing each to short.
 */
package io.obdavia.core.communication.connection.channels.websocket.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;
import io.obdavia.VersionFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorsensorFirmwareUpdateRequest extends SocketMessage {

	private int doorsensorId;
	private short[] currentVersion;

	public DoorsensorFirmwareUpdateRequest(final Parcel in, final EmptyMarker marker) {
		this(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fillJson(final JSONObject json) throws JSONException {
		json.put("doorsensorId", this.doorsensorId);
		json.put("currentVersion", VersionFormatter.format(this.currentVersion));
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(doorsensorId);
		// The count lets the reader size its array before the loop; the version array must be
		// non-null.
		dest.writeInt(currentVersion.length);
		for (final short value : currentVersion) {
			dest.writeInt(value);
		}
	}

	public DoorsensorFirmwareUpdateRequest(final int doorsensorId, final short[] currentVersion) {
		this.doorsensorId = doorsensorId;
		this.currentVersion = currentVersion;
	}

	private DoorsensorFirmwareUpdateRequest(final Parcel in) {
		doorsensorId = in.readInt();
		final int currentVersionLength = in.readInt();
		currentVersion = new short[currentVersionLength];
		for (int i = 0; i < currentVersionLength; i++) {
			// Narrowing back to short restores each part exactly, because every int was widened
			// from a short; for example -1 is written as int -1 and read back as short -1.
			currentVersion[i] = (short) in.readInt();
		}
	}

	public static final Parcelable.Creator<DoorsensorFirmwareUpdateRequest> CREATOR = new Parcelable.Creator<DoorsensorFirmwareUpdateRequest>() {
		public DoorsensorFirmwareUpdateRequest createFromParcel(Parcel in) {
			return new DoorsensorFirmwareUpdateRequest(in, null);
		}

		public DoorsensorFirmwareUpdateRequest[] newArray(int size) {
			return new DoorsensorFirmwareUpdateRequest[size];
		}
	};

}
