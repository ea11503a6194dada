/*
 * A Result subclass that carries the invite key from an invitation request. It writes the key into
 * a Parcel ahead of the base Result fields and names the broadcast action used to deliver it.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateInvitationResult extends Result {
   private String inviteKey;

   /**
    * inviteKey stays null until setInviteKey is called.
    */
   public CreateInvitationResult() {
   }

   public String getInviteKey() {
      return inviteKey;
   }

   /**
    * @param inviteKey The invite key.
    */
   public void setInviteKey(String inviteKey) {
      this.inviteKey = inviteKey;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The subclass field goes first and the base fields second, and the Parcel constructor reads
      // them in the same order.
      dest.writeString(this.inviteKey);
      this.writeBaseToParcel(dest, flags);
   }

   public CreateInvitationResult(Parcel in) {
      this.inviteKey = in.readString();
      this.readBaseFromParcel(in);
   }


   @Override
   public int describeContents() {
      return 0;
   }

   public static final Parcelable.Creator<CreateInvitationResult> CREATOR = new Parcelable.Creator<CreateInvitationResult>() {
      public CreateInvitationResult createFromParcel(Parcel source) {
         return new CreateInvitationResult(source);
      }

      public CreateInvitationResult[] newArray(int size) {
         return new CreateInvitationResult[size];
      }
   };

   @Override
   public String getBroadcastAction() {
      // Receivers pick out this result type by this action string.
      return "io.obdavia.DELIVER_CREATE_INVITATION_RESULT";
   }
}
