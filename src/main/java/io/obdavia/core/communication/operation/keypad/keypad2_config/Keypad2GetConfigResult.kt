/*
 * Holds a config result whose DeviceInfo3 value is set on the instance and never carried in a
 * parcel. writeToParcel and the Parcel constructor both throw RuntimeException, so any attempt to
 * send or rebuild it through a parcel fails. CREATOR still routes createFromParcel to that
 * throwing constructor.
 */
package io.obdavia.core.communication.operation.keypad.keypad2_config

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.DeviceInfo3
import io.obdavia.core.communication.result.keypad.KeypadSecureResult

class Keypad2GetConfigResult() : KeypadSecureResult() {

    /**
     * Stays null until a caller assigns it. Because writeToParcel throws before writing anything,
     * this value never leaves the instance through a parcel.
     */
    var config: DeviceInfo3? = null

    override fun getBroadcastAction(): String = "io.obdavia.DELIVER_KEYPAD_2_GET_CONFIG_RESULT"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        throw RuntimeException("${Keypad2GetConfigResult::class.java.simpleName} is not designed to be handled via intents!")
    }

    constructor(src: Parcel) : this() {
        throw RuntimeException("${Keypad2GetConfigResult::class.java.simpleName} is not designed to be handled via intents!")
    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<Keypad2GetConfigResult> {

        override fun createFromParcel(src: Parcel) = Keypad2GetConfigResult(src)

        override fun newArray(size: Int) = arrayOfNulls<Keypad2GetConfigResult>(size)
    }
}
