/*
 * Carries the outcome of reading a box's state: an integer lock state, an authorization-error flag
 * and a timestamp, on top of the fields kept by SecureResult. getBroadcastAction names the action
 * under which the result is delivered. In the parcel this class's fields come first, followed by
 * the base-class data.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;

public class ReadBoxStateResult extends SecureResult {
  /**
   * Starts at 65535 and keeps that value unless setLockState or the Parcel constructor replaces
   * it.
   */
  private int lockState = 65535;
  private boolean authorizationError = false;
  
  /**
   * Has no accessor here; it gets a value only from a parcel, travelling between lockState and the
   * flag.
   */
  private long timestamp = 0;
  
  @Override
  public String getBroadcastAction() {
    return "io.obdavia.DELIVER_BOX_STATE_RESULT";
  }
  
  @Override
  public String toString() {
    return getClass().getSimpleName() + "{" +
           "error=" + error + " (" + detailedErrorState + ")" +
           ", nukiId=" + nukiId +
           ", generatedBy=" + generatedBy +
           ", lockState=" + lockState +
           ", authorizationError=" + authorizationError +
           "}";
  }
  
  public int getLockState() {
    return lockState;
  }

  public void setLockState(int lockState) {
    this.lockState = lockState;
  }

  public boolean isAuthorizationError() {
    return authorizationError;
  }

  public void setAuthorizationError(boolean authorizationError) {
    this.authorizationError = authorizationError;
  }

  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.lockState);
    dest.writeLong(this.timestamp);
    dest.writeByte((byte) (authorizationError ? 1 : 0));
    writeBaseToParcel(dest, flags);
  }

  public ReadBoxStateResult() {
  }

  public ReadBoxStateResult(Parcel in) {
    this.lockState = in.readInt();
    this.timestamp = in.readLong();
    this.authorizationError = in.readByte() != 0;
    readBaseFromParcel(in);
  }

  public static final Parcelable.Creator<ReadBoxStateResult> CREATOR = new Parcelable.Creator<ReadBoxStateResult>() {
    @Override
    public ReadBoxStateResult createFromParcel(Parcel source) {
      return new ReadBoxStateResult(source);
    }

    @Override
    public ReadBoxStateResult[] newArray(int size) {
      return new ReadBoxStateResult[size];
    }
  };
}
