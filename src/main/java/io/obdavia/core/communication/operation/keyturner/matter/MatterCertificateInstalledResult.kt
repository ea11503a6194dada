/*
 * Parcelable result that declares no fields of its own but parcels the nukiId value ahead of the
 * SecureResult base state.
 */
package io.obdavia.core.communication.operation.keyturner.matter

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.SecureResult

class MatterCertificateInstalledResult() : SecureResult() {

    override fun getBroadcastAction() = "io.obdavia.DELIVER_MATTER_CERTIFICATE_INSTALLED_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // nukiId goes first because the Parcel constructor reads it before calling
        // readBaseFromParcel. Swapping the order on either side would shift every later value.
        dest.writeInt(nukiId)
        super.writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        nukiId = parcel.readInt()
        super.readBaseFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MatterCertificateInstalledResult> {

        override fun createFromParcel(parcel: Parcel) = MatterCertificateInstalledResult(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MatterCertificateInstalledResult>(size)
    }
}
