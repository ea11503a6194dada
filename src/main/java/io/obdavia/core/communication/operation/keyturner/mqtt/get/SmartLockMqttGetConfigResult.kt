/*
 * Holds the MQTT settings reported by a smart lock and passes them between components as a
 * Parcelable PinResult. writeToParcel puts the subclass fields first and the base fields last. The
 * Parcel constructor reads them back in exactly that order, so a change to one list must be made
 * in the other as well.
 */
package io.obdavia.core.communication.operation.keyturner.mqtt.get

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class SmartLockMqttGetConfigResult() : PinResult() {
    var isEnabled = false
    var host = ""
    var topic = ""
    var clientId: String = ""
        /**
         * Only code inside the class can assign this, and here that is only the Parcel
         * constructor. An instance built with the no-argument constructor therefore keeps the
         * empty string.
         */
        private set
    var isSecure = false
    var isAutoReconnect = false
    var isCleanSession = false

    override fun getBroadcastAction() = "io.obdavia.INTENT_DELIVER_MQTT_CONFIG_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (isEnabled) 1.toByte() else 0.toByte()))
        dest.writeString(host)
        dest.writeString(topic)
        dest.writeString(clientId)
        dest.writeByte((if (isSecure) 1.toByte() else 0.toByte()))
        dest.writeByte((if (isAutoReconnect) 1.toByte() else 0.toByte()))
        dest.writeByte((if (isCleanSession) 1.toByte() else 0.toByte()))

        writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        isEnabled = parcel.readByte() != 0.toByte()
        // The template turns a nullable read into a non-null String, so a null entry in the parcel
        // becomes the text null.
        host = "${parcel.readString()}"
        topic = "${parcel.readString()}"
        clientId = "${parcel.readString()}"
        isSecure = parcel.readByte() != 0.toByte()
        isAutoReconnect = parcel.readByte() != 0.toByte()
        isCleanSession = parcel.readByte() != 0.toByte()

        readBaseFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<SmartLockMqttGetConfigResult> {
        override fun createFromParcel(source: Parcel): SmartLockMqttGetConfigResult {
            return SmartLockMqttGetConfigResult(source)
        }

        override fun newArray(size: Int): Array<SmartLockMqttGetConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
