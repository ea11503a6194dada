/*
 * A PinResult with no fields of its own whose Parcel round trip carries only the inherited base
 * state, paired with its own broadcast action string.
 */
package io.obdavia.core.communication.operation.keyturner.config.restore_config

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.communication.result.PinResult

class RestoreConfigResult : PinResult {
    constructor() : super()

    constructor(`in`: Parcel) : this() {
        readBaseFromParcel(`in`)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nothing besides the base part because the Parcel constructor reads nothing else; a
     * field added here must be read there at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        writeBaseToParcel(dest, flags)
    }

    override fun getBroadcastAction(): String = BROADCAST_ACTION

    companion object CREATOR : Parcelable.Creator<RestoreConfigResult> {
        const val BROADCAST_ACTION = "io.obdavia.DELIVER_KEYTURNER_RESTORE_CONFIG_RESULT"

        override fun createFromParcel(`in`: Parcel): RestoreConfigResult {
            return RestoreConfigResult(`in`)
        }

        override fun newArray(size: Int): Array<RestoreConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
