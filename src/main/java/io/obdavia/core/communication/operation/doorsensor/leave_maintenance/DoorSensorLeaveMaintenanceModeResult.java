/*
 * Reports the result of leaving maintenance mode on a door sensor and carries no fields of its
 * own. Parceling only writes and reads the base class state, and CREATOR rebuilds the object
 * through the Parcel constructor.
 */
package io.obdavia.core.communication.operation.doorsensor.leave_maintenance;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.doorsensor.DoorSensorSecureResult;

public class DoorSensorLeaveMaintenanceModeResult
  extends DoorSensorSecureResult {

  public DoorSensorLeaveMaintenanceModeResult() {

  }

  public int describeContents() {
    return 0;
  }

  /**
   * A field added to this class must be written before or after the base call and read at the same
   * point in the Parcel constructor.
   */
  public void writeToParcel(Parcel parcel, int flags) {
    this.writeBaseToParcel(parcel, flags);
  }

  public DoorSensorLeaveMaintenanceModeResult(Parcel parcel) {
    this.readBaseFromParcel(parcel);
  }
  
  public static final Parcelable.Creator<DoorSensorLeaveMaintenanceModeResult> CREATOR = new Creator<DoorSensorLeaveMaintenanceModeResult>() {
    @Override
    public DoorSensorLeaveMaintenanceModeResult createFromParcel(Parcel source) {
      return new DoorSensorLeaveMaintenanceModeResult(source);
    }

    @Override
    public DoorSensorLeaveMaintenanceModeResult[] newArray(int size) {
      return new DoorSensorLeaveMaintenanceModeResult [size];
    }
  };

	@Override
	public String getBroadcastAction() {
		return "io.obdavia.DELIVER_DOOR_SENSOR_LEAVE_MAINTENANCE_MODE_RESULT";
	}  
}
