/*
 * Parcelable result that carries two byte arrays on top of the SecureResult base state. Unlike the
 * PinResult-based results, it writes its own fields before the base state, and the Parcel
 * constructor reads them back in that same order.
 */
package io.obdavia.core.communication.operation.keyturner.matter

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.core.communication.result.SecureResult

class MatterCertificateDownloadResult() : SecureResult() {

    /**
     * Both arrays start as a single zero byte, so a result that is never filled still parcels a
     * length of 1 for each.
     */
    var certificate = byteArrayOf(0)
    var caCertificate = byteArrayOf(0)

    override fun getBroadcastAction() = "io.obdavia.DELIVER_MATTER_CERTIFICATE_DOWNLOAD_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(certificate.size)
        dest.writeByteArray(certificate)
        dest.writeInt(caCertificate.size)
        dest.writeByteArray(caCertificate)
        super.writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        // The separate length int sizes the buffer first, because readByteArray only fills an
        // array whose size matches the length stored by writeByteArray and throws on a mismatch.
        certificate = ByteArray(parcel.readInt())
        parcel.readByteArray(certificate)
        caCertificate = ByteArray(parcel.readInt())
        parcel.readByteArray(caCertificate)
        super.readBaseFromParcel(parcel)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MatterCertificateDownloadResult> {

        override fun createFromParcel(parcel: Parcel) = MatterCertificateDownloadResult(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MatterCertificateDownloadResult>(size)
    }
}
