package io.obdavia

/**
 * Accessory states a lock reports with its accessory info: what its keypad last did and what its
 * door sensor reads. The accessory info events copy them.
 */
class StatusUpdates {

    /** The keypad's last action: its type, the number of keypads, flags and the code used. */
    class KeypadAction(
        val actionType: Byte,
        val keypadCount: Int,
        val keypadFlags: Byte,
        val keypadCode: ByteArray,
    )

    /** The door sensor's door and ring state, battery and flags. */
    class DoorSensorUpdate(
        val doorState: Byte,
        val ringState: Byte,
        val batteryCritical: Byte,
        val sensorFlags: Byte,
    )
}
