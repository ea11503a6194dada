/*
 * Decodes the lock-action payload of a log entry from a ByteBuffer into mutable fields, which
 * toString prints; the class is open to subclasses.
 */
package io.obdavia

import java.nio.ByteBuffer

open class LockLogEntry(commonInternalLogEntryData: CommonInternalLogEntryData) :
     BaseLogEntry(commonInternalLogEntryData) {

    /**
     * The fields keep their 0 defaults until readPayload assigns them.
     */
    var lockAction: Byte = 0
    var trigger: Byte = 0
    var flags: Byte = 0
    var completionStatus: Byte = 0
    var batteryDrain: Short = 0
    var batteryVoltage: Short = 0
    var criticalBatteryState: Byte = 0
    var startVoltage: Short = 0
    var lowestVoltage: Short = 0
    var lockDistance: Short = 0
    var maxTurnCurrent: Short = 0
    var averageCurrent: Short = 0
    var batteryResistance: Short = 0

    /**
     * Reads a fixed layout of 21 bytes as five bytes and eight shorts, in exactly this order. Each
     * read advances the buffer position, and the shorts follow the buffer's byte order. If fewer
     * bytes remain, a BufferUnderflowException stops the read partway, and the fields read before
     * that point keep their new values.
     */
    override fun readPayload(data: ByteBuffer) {
        data.run {
            lockAction = get()
            trigger = get()
            flags = get()
            completionStatus = get()
            batteryDrain = short
            batteryVoltage = short
            criticalBatteryState = get()
            startVoltage = short
            lowestVoltage = short
            lockDistance = short
            maxTurnCurrent = short
            averageCurrent = short
            batteryResistance = short
        }
    }

    override fun toString() = "${javaClass.simpleName}{" +
            "lockAction=$lockAction, " +
            "trigger=$trigger, " +
            "flags=$flags, " +
            "completionStatus=$completionStatus, " +
            "batteryDrain=$batteryDrain, " +
            "batteryVoltage=$batteryVoltage, " +
            "criticalBatteryState=$criticalBatteryState, " +
            "startVoltage=$startVoltage, " +
            "lowestVoltage=$lowestVoltage, " +
            "lockDistance=$lockDistance, " +
            "maxTurnCurrent=$maxTurnCurrent, " +
            "averageCurrent=$averageCurrent, " +
            "batteryResistance=$batteryResistance}"
}
