/*
 * Parses a door sensor firmware status reply: the init block passes the message to the inherited
 * parse, and readPayload reads the fields in a fixed wire order. The fields are two three-element
 * version arrays, a transfer offset and an MTU size.
 */
package io.obdavia

import java.nio.ByteBuffer

open class DoorSensorFirmwareStatusResponse(msg: ByteArray) : BleResponse() {
    open val currentVersion: ShortArray = ShortArray(3)

    open val partialVersion: ShortArray = ShortArray(3)
    open var transferOffset: Short = 0
    open var mtuSize: Short = 0

    /**
     * This init block must stay below the property initializers, which run first, so the version
     * arrays exist before parsing fills them.
     */
    init {
        parse(msg)
    }


    /**
     * Fields are read in order: three shorts of the current version, three of the partial version,
     * then the offset, then the MTU. Reordering these lines shifts every later value.
     */
    override fun readPayload(data: ByteBuffer) {

        readShorts(data, currentVersion)
        readShorts(data, partialVersion)
        transferOffset = data.short
        mtuSize = data.short
    }

    override fun toString(): String {
        return ("DoorSensorFirmwareStatusResponse("
                + "currentVersion=" + currentVersion.contentToString()
                + ", partialVersion=" + partialVersion.contentToString()
                + ", transferOffset=" + transferOffset
                + ", mtuSize=" + mtuSize
                + ")")
    }

    override fun getCommandId(): Short {
        return 0x0015
    }

    companion object
}
