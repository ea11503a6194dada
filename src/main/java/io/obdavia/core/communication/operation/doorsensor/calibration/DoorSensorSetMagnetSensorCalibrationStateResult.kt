/*
 * Carries one report on the door sensor's magnet sensor calibration as a Parcelable: optional
 * calibration data, four state flags and four error flags. Each flag is written as a single byte,
 * 1 or 0, in a fixed order after the data and before the base fields. The Parcel constructor reads
 * them back in exactly that order. The error flags are private and reached only through the getter
 * and setter pairs.
 */
package io.obdavia.core.communication.operation.doorsensor.calibration

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.Result

class DoorSensorSetMagnetSensorCalibrationStateResult : Result {

    /**
     * May stay null, because Parcel.writeByteArray records a null array and createByteArray
     * returns null for it, so null survives the round trip.
     */
    var calibrationData: ByteArray? = null

    var magnetDetected = false

    var calibrationRunning = false

    var calibrationDone = false

    var calibrationFailed = false

    /** The step failed for the error the device reports for each of these (50 to 53). */
    private var accelerationModelError = false
    private var magneticFieldError = false
    private var calibrationTimeout = false
    private var finalizingError = false

    /**
     * These are plain accessors with no checks and no links between flags, so each setter changes
     * only its own field.
     */
    fun setAccelerationModelError(value: Boolean) { accelerationModelError = value }
    fun isAccelerationModelError() = accelerationModelError
    fun setMagneticFieldError(value: Boolean) { magneticFieldError = value }
    fun isMagneticFieldError() = magneticFieldError
    fun setCalibrationTimeout(value: Boolean) { calibrationTimeout = value }
    fun isCalibrationTimeout() = calibrationTimeout
    fun setFinalizingError(value: Boolean) { finalizingError = value }
    fun isFinalizingError() = finalizingError

    override fun getBroadcastAction(): String =
        "io.obdavia.DELIVER_DOOR_SENSOR_SET_MAGNET_SENSOR_CALIBRATION_STATE_RESULT"

    constructor()

    constructor(parcel: Parcel) : this() {
        calibrationData = parcel.createByteArray()
        // Only a byte equal to 1 reads as true. For example, a report with only magnetDetected and
        // calibrationRunning set travels as the bytes 1,1,0,0,0,0,0,0 after the data.
        magnetDetected = parcel.readByte().toInt() == 1
        calibrationRunning = parcel.readByte().toInt() == 1
        calibrationDone = parcel.readByte().toInt() == 1
        calibrationFailed = parcel.readByte().toInt() == 1
        accelerationModelError = parcel.readByte().toInt() == 1
        magneticFieldError = parcel.readByte().toInt() == 1
        calibrationTimeout = parcel.readByte().toInt() == 1
        finalizingError = parcel.readByte().toInt() == 1
        readBaseFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(calibrationData)
        dest.writeByte((if (magnetDetected) 1 else 0).toByte())
        dest.writeByte((if (calibrationRunning) 1 else 0).toByte())
        dest.writeByte((if (calibrationDone) 1 else 0).toByte())
        dest.writeByte((if (calibrationFailed) 1 else 0).toByte())
        dest.writeByte((if (accelerationModelError) 1 else 0).toByte())
        dest.writeByte((if (magneticFieldError) 1 else 0).toByte())
        dest.writeByte((if (calibrationTimeout) 1 else 0).toByte())
        dest.writeByte((if (finalizingError) 1 else 0).toByte())
        // The base fields come last, matching the final read in the Parcel constructor.
        writeBaseToParcel(dest, flags)
    }

    class DoorSensorSetMagnetSensorCalibrationStateResultCreator : Parcelable.Creator<DoorSensorSetMagnetSensorCalibrationStateResult> {

        override fun createFromParcel(parcel: Parcel): DoorSensorSetMagnetSensorCalibrationStateResult {
            return DoorSensorSetMagnetSensorCalibrationStateResult(parcel)
        }

        override fun newArray(size: Int): Array<DoorSensorSetMagnetSensorCalibrationStateResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = DoorSensorSetMagnetSensorCalibrationStateResultCreator()
    }

}
