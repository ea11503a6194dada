/*
 * Builds command 292, which writes one authorization record into a ByteBuffer. Callers fill the
 * fields through the AuthorizationSettable setters, then call serialize, which writes the fields
 * in one fixed order: name, type, shared key, two flag bytes, two timestamps, weekday mask, the
 * from and until hour and minute, nonce and security pin. Hour and minute setters pass their value
 * to LockConfigValidator before storing it. The weekday allow methods OR single bits into
 * permissionFlags, so repeated calls add days rather than replace them.
 */
package io.obdavia

import java.nio.ByteBuffer

class AuthorizationConfig(
    private val sharedKey: ByteArray,
    private val nonce: ByteArray,
    private val securityPin: SessionKey,
) : BaseCommand(), AuthorizationSettable {

    private val commandCode: Short = 292

    private var name: String? = null
    var type: Byte = 0
    var autoLock: Boolean? = null
    var timeLimited: Boolean? = null
    var allowedFromTimestamp: DateTimeValue? = null
        private set
    var allowedUntilTimestamp: DateTimeValue? = null
        private set
    var permissionFlags: Byte = 0
    var allowedFromWeekdayHour: Byte = 0
        private set
    var allowedFromWeekdayMinute: Byte = 0
        private set
    var allowedUntilWeekdayHour: Byte = 0
        private set
    var allowedUntilWeekdayMinute: Byte = 0
        private set

    override fun getCommandId(): Short = commandCode

    override fun serialize(data: ByteBuffer) {
        // The write order below is the record layout, so moving, adding or removing a put shifts
        // every later field.
        putFixedString(data, this.name, 32)

        data.put(this.type)
        // ByteBuffer.put(array, 0, 32) throws if the key has fewer than 32 bytes or the buffer has
        // fewer than 32 bytes left. The nonce below behaves the same way.
        data.put(this.sharedKey, 0, 32)
        // A null autoLock is written as 0, the same as false. timeLimited is handled the same way.
        data.put(if (this.autoLock == true) 1.toByte() else 0.toByte())

        data.put(if (this.timeLimited == true) 1.toByte() else 0.toByte())

        putLocalTimestamp(data, this.allowedFromTimestamp)
        putLocalTimestamp(data, this.allowedUntilTimestamp)

        data.put(this.permissionFlags)
        data.put(this.allowedFromWeekdayHour)
        data.put(this.allowedFromWeekdayMinute)
        data.put(this.allowedUntilWeekdayHour)
        data.put(this.allowedUntilWeekdayMinute)
        data.put(this.nonce, 0, 32)
        this.securityPin.writeTo(data)
    }

    override fun allowAllWeekdays() {
        // 127 is 0x01 through 0x40 ORed together, so all seven day bits are set and any earlier
        // value is overwritten.
        this.permissionFlags = 127.toByte()
    }

    override fun allowMonday() {
        // Bits accumulate: allowMonday followed by allowFriday gives 0x01 | 0x10 = 0x11.
        this.permissionFlags = (permissionFlags.toInt() or 0x1).toByte()
    }

    override fun setTimeLimited(timeLimited: Boolean) {
        this.timeLimited = timeLimited
    }

    override fun allowSaturday() {
        this.permissionFlags = (permissionFlags.toInt() or 0x20).toByte()
    }

    override fun allowThursday() {
        this.permissionFlags = (permissionFlags.toInt() or 0x8).toByte()
    }

    override fun allowSunday() {
        this.permissionFlags = (permissionFlags.toInt() or 0x40).toByte()
    }

    override fun allowWednesday() {
        this.permissionFlags = (permissionFlags.toInt() or 0x4).toByte()
    }

    override fun allowFriday() {
        this.permissionFlags = (permissionFlags.toInt() or 0x10).toByte()
    }

    override fun allowTuesday() {
        this.permissionFlags = (permissionFlags.toInt() or 0x2).toByte()
    }

    override fun setAllowedUntilWeekdayHour(allowedUntilWeekdayHour: Byte) {
        // The value goes to the validator before it is stored in the field.
        LockConfigValidator.validateHour(allowedUntilWeekdayHour)
        this.allowedUntilWeekdayHour = allowedUntilWeekdayHour
    }

    override fun setAllowedFromWeekdayHour(allowedFromWeekdayHour: Byte) {
        LockConfigValidator.validateHour(allowedFromWeekdayHour)
        this.allowedFromWeekdayHour = allowedFromWeekdayHour
    }

    override fun setAllowedUntilTimestamp(allowedUntilTimestamp: DateTimeValue?) {
        this.allowedUntilTimestamp = allowedUntilTimestamp
    }

    override fun setAllowedUntilWeekdayMinute(allowedUntilWeekdayMinute: Byte) {
        LockConfigValidator.validateMinute(allowedUntilWeekdayMinute)
        this.allowedUntilWeekdayMinute = allowedUntilWeekdayMinute
    }

    override fun setAllowedFromWeekdayMinute(allowedFromWeekdayMinute: Byte) {
        LockConfigValidator.validateMinute(allowedFromWeekdayMinute)
        this.allowedFromWeekdayMinute = allowedFromWeekdayMinute
    }

    override fun setAllowedFromTimestamp(allowedFromTimestamp: DateTimeValue?) {
        this.allowedFromTimestamp = allowedFromTimestamp
    }

    /**
     * The call has no effect because serialize writes no enabled byte.
     */
    override fun setEnabled(enabled: Boolean) {
        // this command carries no enabled flag
    }

    override fun setName(name: String?) {
        this.name = name
    }
}
