/*
 * Carries the MQTT settings a smart lock returns for migration as a Parcelable PinResult.
 * writeToParcel writes the flag bytes and strings and then the base fields. The Parcel constructor
 * must read them in the same sequence for CREATOR to rebuild a matching copy.
 */
package io.obdavia.core.communication.operation.keyturner.mqtt.requestConfigForMigration

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class SmartLockMqttRequestConfigForMigrationResult() : PinResult() {
    var isEnabled = false
    var host = ""
    var topic = ""
    var isSecure = false
    var isAutoReconnect = false
    var isCleanSession = false
    var clientId = ""

    override fun getBroadcastAction() = "io.obdavia.INTENT_DELIVER_MQTT_CONFIG_FOR_MIGRATION_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (isEnabled) 1.toByte() else 0.toByte()))
        dest.writeString(host)
        dest.writeString(topic)
        dest.writeByte((if (isSecure) 1.toByte() else 0.toByte()))
        dest.writeByte((if (isAutoReconnect) 1.toByte() else 0.toByte()))
        dest.writeByte((if (isCleanSession) 1.toByte() else 0.toByte()))
        // Here clientId comes after the three flag bytes, whereas the get-config result writes it
        // right after topic, so the two parcel layouts cannot be swapped.
        dest.writeString(clientId)

        writeBaseToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : this() {
        isEnabled = parcel.readByte() != 0.toByte()
        // If the parcel holds a null string here, the template stores the text null.
        host = "${parcel.readString()}"
        topic = "${parcel.readString()}"
        isSecure = parcel.readByte() != 0.toByte()
        isAutoReconnect = parcel.readByte() != 0.toByte()
        isCleanSession = parcel.readByte() != 0.toByte()
        clientId = "${parcel.readString()}"

        readBaseFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<SmartLockMqttRequestConfigForMigrationResult> {
        override fun createFromParcel(source: Parcel) = SmartLockMqttRequestConfigForMigrationResult(source)
        override fun newArray(size: Int) = arrayOfNulls<SmartLockMqttRequestConfigForMigrationResult>(size)
    }
}
