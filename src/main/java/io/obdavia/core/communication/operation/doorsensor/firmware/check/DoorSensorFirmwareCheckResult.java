/*
 * Holds the outcome of a door sensor firmware check and passes it across Android Parcels. The
 * outcome covers version, firmware bytes, checksum, name, progress, the needsUpdate flag and a
 * message. writeToParcel and the Parcel constructor walk the fields in the same order, and each
 * finishes with the base class's own fields. CREATOR lets Android rebuild instances by calling
 * that constructor.
 */
package io.obdavia.core.communication.operation.doorsensor.firmware.check;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.doorsensor.DoorSensorSecureResult;

public class DoorSensorFirmwareCheckResult
  extends DoorSensorSecureResult {
  public int id;
  public boolean successful;

  public String firmwareVersion;
  public byte[] firmwareData;
  public int checksum;

  public String firmwareName;
  public int progress;
  
  public boolean needsUpdate;
  public String message;
  
  public DoorSensorFirmwareCheckResult() {

  }

  public int describeContents() {
    return 0;
  }

  /**
   * A new field must be written here and read in the Parcel constructor at the same position, or
   * every later field is read from the wrong bytes.
   */
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.id);
    // Booleans travel as one byte, 1 or 0, and the reader treats any non-zero byte as true.
    parcel.writeByte(this.successful ? (byte)1 : 0);
    parcel.writeString(this.firmwareVersion);
    // The length is written before the bytes so the reader can size the array first; a null
    // firmwareData is written as an empty array.
    byte[] data = this.firmwareData != null ? this.firmwareData : new byte[0];
    parcel.writeInt(data.length);
    parcel.writeByteArray(data);
    parcel.writeInt(this.checksum);
    parcel.writeString(this.firmwareName);
    parcel.writeInt(this.progress);
    parcel.writeByte(this.needsUpdate ? (byte)1 : 0);
    parcel.writeString(this.message);

    // The base class fields go last, and the constructor reads them last too, after message.
    this.writeBaseToParcel(parcel, flags);
  }

  public DoorSensorFirmwareCheckResult(Parcel parcel) {
    this.id = parcel.readInt();
    this.successful = parcel.readByte() != 0;
    this.firmwareVersion = parcel.readString();
    // The leading length sizes the array before readByteArray fills it. A null firmwareData was
    // written as an empty array, so it comes back as a zero-length array, not null.
    this.firmwareData = new byte[parcel.readInt()];
    parcel.readByteArray(this.firmwareData);
    this.checksum = parcel.readInt();
    this.firmwareName = parcel.readString();
    this.progress = parcel.readInt();
    this.needsUpdate = parcel.readByte() != 0;
    this.message = parcel.readString();

    this.readBaseFromParcel(parcel);
  }
  
  public int getId() {
    return id;
  }

  public String getFirmwareName() {
    return firmwareName;
  }

  public byte[] getFirmwareData() {
    return firmwareData;
  }

  public int getProgress() {
    return progress;
  }

  public String getFirmwareVersion() {
    return firmwareVersion;
  }

  public int getChecksum() {
    return checksum;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setSuccessful(boolean successful) {
    this.successful = successful;
  }

  public boolean getSuccessful() 
  {
    return successful;
  }

  public void setNeedsUpdate(boolean needsUpdate) {
    this.needsUpdate = needsUpdate;
  }

  public void setFirmwareName(String firmwareName) {
    this.firmwareName = firmwareName;
  }

  public void setFirmwareData(byte[] firmwareData) {
    this.firmwareData = firmwareData;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public void setFirmwareVersion(String firmwareVersion) {
    this.firmwareVersion = firmwareVersion;
  }

  public void setChecksum(int checksum) {
    this.checksum = checksum;
  }

  public void setId(int id) {
    this.id = id;
  }
  
  /**
   * Android finds this static field by name to rebuild the object from a Parcel.
   */
  public static final Parcelable.Creator<DoorSensorFirmwareCheckResult> CREATOR = new Creator<DoorSensorFirmwareCheckResult>() {
    @Override
    public DoorSensorFirmwareCheckResult createFromParcel(Parcel source) {
      return new DoorSensorFirmwareCheckResult(source);
    }

    @Override
    public DoorSensorFirmwareCheckResult[] newArray(int size) {
      return new DoorSensorFirmwareCheckResult[size];
    }
  };

	@Override
	public String getBroadcastAction() {
		// Each result type returns its own action string; the leave-maintenance result returns a
		// different one.
		return "io.obdavia.DELIVER_DOOR_SENSOR_FIRMWARE_UPDATE_CHECK_RESULT";
	}  
}
