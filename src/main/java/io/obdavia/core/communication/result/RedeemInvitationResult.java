/*
 * Result of redeeming an invitation, holding the list of InvitationEntry authorizations it
 * produced. The list is parcelled as a typed list ahead of the base result fields. Each element is
 * written by InvitationEntry.writeToParcel and rebuilt through InvitationEntry.CREATOR.
 */
package io.obdavia.core.communication.result;

import android.os.Parcel;

import java.util.List;

public class RedeemInvitationResult extends Result {

    public static final Creator<RedeemInvitationResult> CREATOR = new Creator<RedeemInvitationResult>() {

        @Override
        public RedeemInvitationResult createFromParcel(final Parcel in) {
            return new RedeemInvitationResult(in);
        }

        @Override
        public RedeemInvitationResult[] newArray(final int size) {
            return new RedeemInvitationResult[size];
        }
    };
    private List<InvitationEntry> authorizations;

    public RedeemInvitationResult() {
    }

    public RedeemInvitationResult(final Parcel in) {
        // createTypedArrayList builds a new ArrayList, or returns null when a null list was
        // written.
        this.authorizations = in.createTypedArrayList(InvitationEntry.CREATOR);
        readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<InvitationEntry> getAuthorizations() {
        return this.authorizations;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this.authorizations);
        writeBaseToParcel(dest, flags);
    }

    /**
     * Stores the list by reference, so later changes the caller makes to it are seen here.
     */
    public void setAuthorizations(final List<InvitationEntry> authorizations) {
        this.authorizations = authorizations;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_REDEEM_INVITATION_RESULT";
    }
}
