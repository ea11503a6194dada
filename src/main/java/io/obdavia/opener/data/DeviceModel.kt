/*
 * Holds one intercom configuration: numeric ids, type and verification codes, a model name,
 * connection strings for the individual lines, a bus mode switch and a short-circuit duration. It
 * is Parcelable: writeToParcel writes every field in a fixed order and the private parcel
 * constructor, reached through CREATOR, reads them back in that same order, so any new field must
 * be added at the same position in both. invertSettings rewrites the connection fields in place
 * and logs the result when debug logging is enabled. isSupportedType and isVerifiedType are plain
 * comparisons against fixed codes.
 */
package io.obdavia.opener.data

import android.os.Parcel
import android.os.Parcelable
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class DeviceModel() : Parcelable {
    /**
     * Must read in exactly the order writeToParcel writes; a single mismatch shifts every later
     * field.
     */
    private constructor(parcel: Parcel) : this() {
        intercomId = parcel.readInt()
        brandId = parcel.readInt()
        type = parcel.readInt()
        verified = parcel.readInt()
        model = parcel.readString()
        connectionGroundBus = parcel.readString()
        connectionBusAudio = parcel.readString()
        connectionAudioOut = parcel.readString()
        connectionDoorbellPlus = parcel.readString()
        connectionDoorbellMinus = parcel.readString()
        connectionOpenDoor = parcel.readString()
        connectionGroundAnalogue = parcel.readString()
        busModeSwitch = parcel.readInt()
        // The value was written from a Short widened to Int, so narrowing it back returns the
        // original value.
        shortCircuitDuration = parcel.readInt().toShort()
    }

    var intercomId = 0
    var brandId = 0
    var type = 0
    var verified = 0
    var model: String? = null

    var connectionGroundBus: String? = null
    var connectionBusAudio: String? = null
    var connectionAudioOut: String? = null

    var connectionDoorbellPlus: String? = null
    var connectionDoorbellMinus: String? = null

    var connectionOpenDoor: String? = null
    var connectionGroundAnalogue: String? = null

    var busModeSwitch = 0

    var shortCircuitDuration: Short = 0

    /**
     * Only the two values 16 and 17 count as supported; every other type returns false.
     */
    fun isSupportedType() = type == 16 || type == 17

    /**
     * True only when verified equals 4.
     */
    fun isVerifiedType() = verified == 4

    /*
    Swaps the ground/bus and bus/audio connections and sets the audio out and doorbell
    connections to the former ground/bus value.
     */

    fun invertSettings() {
        // Saves the old ground/bus value before it is overwritten; for example ground=A,
        // busAudio=B ends as ground=B, busAudio=A and audioOut, doorbellPlus, doorbellMinus all A,
        // while openDoor and groundAnalogue stay unchanged.
        val tmpGroundLinesValue = connectionGroundBus
        connectionGroundBus = connectionBusAudio
        connectionBusAudio = tmpGroundLinesValue

        connectionAudioOut = tmpGroundLinesValue
        connectionDoorbellPlus = tmpGroundLinesValue
        connectionDoorbellMinus = tmpGroundLinesValue
        // The guard skips building the toString text when debug logging is off.
        if (logger.isDebugEnabled) {
            logger.debug("Inverted settings to: $this")
        }
    }

    /**
     * Null strings print as null inside the quotes; '\''.toString() appends the closing quote
     * character.
     */
    override fun toString(): String {
        return "DeviceModel{" +
                "intercomId=" + intercomId +
                ", brandId=" + brandId +
                ", type=" + type +
                ", verified=" + verified +
                ", model='" + model + '\''.toString() +
                ", connectionGroundBus='" + connectionGroundBus + '\''.toString() +
                ", connectionBusAudio='" + connectionBusAudio + '\''.toString() +
                ", connectionAudioOut='" + connectionAudioOut + '\''.toString() +
                ", connectionDoorbellPlus='" + connectionDoorbellPlus + '\''.toString() +
                ", connectionDoorbellMinus='" + connectionDoorbellMinus + '\''.toString() +
                ", connectionOpenDoor='" + connectionOpenDoor + '\''.toString() +
                ", connectionGroundAnalogue='" + connectionGroundAnalogue + '\''.toString() +
                ", busModeSwitch=" + busModeSwitch +
                 ", shortCircuitDuration=" + shortCircuitDuration +
                '}'.toString()
    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(intercomId)
        dest.writeInt(brandId)
        dest.writeInt(type)
        dest.writeInt(verified)
        dest.writeString(model)
        dest.writeString(connectionGroundBus)
        dest.writeString(connectionBusAudio)
        dest.writeString(connectionAudioOut)
        dest.writeString(connectionDoorbellPlus)
        dest.writeString(connectionDoorbellMinus)
        dest.writeString(connectionOpenDoor)
        dest.writeString(connectionGroundAnalogue)
        dest.writeInt(busModeSwitch)
        // Written as Int; the parcel constructor narrows it back to Short.
        dest.writeInt(shortCircuitDuration.toInt())
    }

    companion object {
        /**
         * Logs under the "ui" tag.
         */
        private val logger: Logger = TaggedLogger.getLogger(DeviceModel::class.java, "ui")

        @JvmField
        val CREATOR: Parcelable.Creator<DeviceModel> = object : Parcelable.Creator<DeviceModel> {
            override fun createFromParcel(parcel: Parcel): DeviceModel {
                return DeviceModel(parcel)
            }

            override fun newArray(size: Int): Array<DeviceModel?> {
                // Returns an array of nulls of the requested size, which the platform fills when
                // reading Parcelable arrays.
                return arrayOfNulls(size)
            }
        }
    }
}
