/*
 * Asks the server for a lock's payment state, optionally signed. A null signature is kept as an
 * empty array, which both the JSON and Parcel forms handle.
 */
package io.obdavia.core.communication.connection.channels.websocket.message

import android.os.Parcel
import android.os.Parcelable

import io.obdavia.Base64Util

import org.json.JSONObject

class PaymentStateRequest(private val nukiId: Int, private val deviceType: Int, nukiSignature: ByteArray?) : SocketMessage() {

    private var signatureValue: ByteArray = nukiSignature ?: byteArrayOf()

    /**
     * The Parcel holds the signature length before its bytes, so the array is sized first and then
     * filled; an empty signature round-trips as length 0.
     */
    private constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt().let { size ->
            ByteArray(size).also {
                source.readByteArray(it)
            }
        }
    )

    override fun fillJson(json: JSONObject) {
        with(json) {
            put("nukiId", nukiId)
            put("deviceType", deviceType)

            // An empty signature leaves the key out of the JSON.
            if(signatureValue.isNotEmpty()) {
                put("signatureValue", Base64Util.encode(signatureValue))
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nukiId)
        dest.writeInt(deviceType)
        // The length goes first so the Parcel constructor can size its array.
        dest.writeInt(signatureValue.size)
        dest.writeByteArray(signatureValue)
    }

    companion object CREATOR : Parcelable.Creator<PaymentStateRequest> {
        override fun createFromParcel(parcel: Parcel): PaymentStateRequest {
            return PaymentStateRequest(parcel)
        }

        override fun newArray(size: Int): Array<PaymentStateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
