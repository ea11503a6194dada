package io.obdavia.core.communication.operation.opener.config.keypad2

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.opener.OpenerPinResult

/**
 * Result of requesting the Opener keypad 2 config, holding five raw configuration bytes on top of
 * the OpenerPinResult base.
 */
class OpenerRequestKeypad2ConfigResult(): OpenerPinResult() {
    /**
     * Use this function to get fifth value of keypad configuration.
     * @return Byte - Byte value
     */
    fun getFifthValue(): Byte {
        return fifthValue
    }

    override fun getBroadcastAction() = "io.obdavia.DELIVER_OPENER_GET_KEYPAD_2_CONFIG_RESULT"

    /**
     * Use this function to set fifth value of keypad configuration.
     */
    fun setFifthValue(fifthValue: Byte) {
        this.fifthValue = fifthValue
    }

    @JvmField var firstValue: Byte = 0

    override fun describeContents(): Int {
        return 0
    }

    @JvmField var secondValue: Byte = 0

    /**
     * Use this function to get third value of keypad configuration.
     * @return Byte - Byte value
     */
    fun getThirdValue(): Byte {
        return thirdValue
    }

    @JvmField var thirdValue: Byte = 0

    @JvmField var fourthValue: Byte = 0

    @JvmField var fifthValue: Byte = 0

    /**
     * Use this function to get fourth value of keypad configuration.
     * @return Byte - Byte value
     */
    fun getFourthValue(): Byte {
        return fourthValue
    }

    /**
     * Use this function to set third value of keypad configuration.
     */
    fun setThirdValue(thirdValue: Byte) {
        this.thirdValue = thirdValue
    }

    /**
     * Use this function to get second value of keypad configuration.
     * @return Byte - Byte value
     */
    fun getSecondValue(): Byte {
        return secondValue
    }

    /**
     * Use this function to set fourth value of keypad configuration.
     */
    fun setFourthValue(fourthValue: Byte) {
        this.fourthValue = fourthValue
    }

    /**
     * Use this function to set second value of keypad configuration.
     */
    fun setSecondValue(secondValue: Byte) {
        this.secondValue = secondValue
    }

    /**
     * Use this function to set first value of keypad configuration.
     */
    fun setFirstValue(firstValue: Byte) {
        this.firstValue = firstValue
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Unlike most results here, the five value bytes are written before the base fields, so
        // the layout is first to fifth value, then base.
        parcel.writeByte(firstValue)
        parcel.writeByte(secondValue)
        parcel.writeByte(thirdValue)
        parcel.writeByte(fourthValue)
        parcel.writeByte(fifthValue)
        // This calls writeBaseToParcel rather than super.writeToParcel, pairing with
        // readBaseFromParcel in the parcel constructor.
        super.writeBaseToParcel(parcel, flags)
    }

    constructor(parcel: Parcel) : this() {
        // Reads must mirror writeToParcel exactly: five bytes in order first to fifth, then the
        // base fields, or every field shifts.
        firstValue = parcel.readByte()
        secondValue = parcel.readByte()
        thirdValue = parcel.readByte()
        fourthValue = parcel.readByte()
        fifthValue = parcel.readByte()
        // Base fields come last here because writeToParcel put them after the five bytes.
        super.readBaseFromParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<OpenerRequestKeypad2ConfigResult> {
        override fun createFromParcel(parcel: Parcel): OpenerRequestKeypad2ConfigResult {
            return OpenerRequestKeypad2ConfigResult(parcel)
        }

        override fun newArray(size: Int): Array<OpenerRequestKeypad2ConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
