/*
 * Holds one battery-report entry of the internal log: the common log fields (index, timestamp,
 * auth id, type), the lock-action, trigger, completion and battery measurements, and the raw
 * record bytes. Values are set one by one through setters and read through plain getters and the
 * InternalLogEntry overrides, and getNote flattens the measurements into one semicolon-separated
 * text. The parcel constructor and writeToParcel share one fixed field order, with shorts carried
 * as ints and booleans as bytes, so a change to one must be mirrored in the other.
 */
package io.obdavia.core.communication.result

import android.os.Parcel
import android.os.Parcelable
import io.obdavia.core.util.DateTime

class BatteryReportInternalLogEntry : InternalLogEntry {

	private var index : Int = 0
	private var timestamp: DateTime? = null
	private var authId : Int = 0
	private var type : Byte = 0
	private var lockAction : Byte = 0
	private var trigger : Byte = 0
	private var flags : Byte = 0
	private var completionStatus : Byte = 0
	private var batteryDrain : Short = 0
	private var batteryVoltage : Short = 0
	private var batteryStateCritical : Boolean = false
	private var batteryCharging : Boolean = false
	private var batteryPercent : Byte = 0
	private var startVoltage : Short = 0
	private var lowestVoltage : Short = 0
	private var lockDistance : Short = 0
	private var maxTurnCurrent : Short = 0
	private var averageCurrent : Short = 0
	private var batteryResistance : Short = 0
	/**
	 * Preallocated at 48 bytes because the parcel constructor reads into this array in place.
	 * Parcel.readByteArray throws when the parcelled length differs, so any raw array that gets
	 * parcelled must be 48 bytes long.
	 */
	private var raw : ByteArray = ByteArray(48)


	constructor() : super()


	constructor(parcel: Parcel) : this() {
		index = parcel.readInt()
		timestamp = parcel.readParcelable(DateTime::class.java.classLoader)
		authId = parcel.readInt()
		type = parcel.readByte()
		lockAction = parcel.readByte()
		trigger = parcel.readByte()
		flags = parcel.readByte()
		completionStatus = parcel.readByte()
		// Each short was widened with toInt when written, so toShort recovers it exactly; for
		// example, a value of -1 is written as int -1 and narrows back to -1.
		batteryDrain = parcel.readInt().toShort()
		batteryVoltage = parcel.readInt().toShort()
		// Booleans are stored as one byte, 1 or 0 from writeToParcel, and any nonzero byte reads
		// back as true.
		batteryStateCritical = parcel.readByte().toInt() != 0
		batteryCharging = parcel.readByte().toInt() != 0
		batteryPercent = parcel.readByte()
		startVoltage = parcel.readInt().toShort()
		lowestVoltage = parcel.readInt().toShort()
		lockDistance = parcel.readInt().toShort()
		maxTurnCurrent = parcel.readInt().toShort()
		averageCurrent = parcel.readInt().toShort()
		batteryResistance = parcel.readInt().toShort()

		parcel.readByteArray(raw)
	}

	fun getBatteryVoltage(): Short {
		return batteryVoltage
	}

	override fun setIndex(index: Int) {
		this.index = index
	}

	/**
	 * Returns the completion byte as stored and signed, while getCompletionStatus widens it to
	 * Int; a stored 0x80 gives -128 from both.
	 */
	fun getCompletionStatus2(): Byte {
		return completionStatus
	}

	fun setLockDistance(lockDistance: Short) {
		this.lockDistance = lockDistance
	}

	fun getFlags(): Byte {
		return flags
	}

	fun setLowestVoltage(lowestVoltage: Short) {
		this.lowestVoltage = lowestVoltage
	}

	override fun getIndex(): Int {
		return index
	}

	fun setMaxTurnCurrent(maxTurnCurrent: Short) {
		this.maxTurnCurrent = maxTurnCurrent
	}

	override fun setRaw(raw: ByteArray) {
		this.raw = raw
	}

	fun setStartVoltage(startVoltage: Short) {
		this.startVoltage = startVoltage
	}

	override fun setTimestamp(timestamp: DateTime) {
		this.timestamp = timestamp
	}

	fun getLockAction(): Byte {
		return lockAction
	}


	fun setTrigger(trigger: Byte) {
		this.trigger = trigger
	}

	override fun getTimestamp(): DateTime? {
		return timestamp
	}

	override fun setType(type: Byte) {
		this.type = type
	}

	fun getTrigger(): Byte {
		return trigger
	}

	/**
	 * Concatenates each measurement as Label:value, separated by semicolons. Bytes and shorts
	 * print as signed decimals and the two booleans as 1 or 0 through boolToInt, so a charging
	 * entry shows Battery Charging:1. Index, timestamp, auth id, type and raw are left out.
	 */
	override fun getNote(): String {
		return "Lock Action:" + lockAction +
				";Trigger:" + trigger +
				";Flags:" + flags +
				";Completion Status:" + completionStatus +
				";Battery Drain:" + batteryDrain +
				";Battery Voltage:" + batteryVoltage +
				";Battery State Critical:" + boolToInt(batteryStateCritical) +
				";Battery Charging:" + boolToInt(batteryCharging) +
				";Battery Percent:" + batteryPercent +
				";Start Voltage:" + startVoltage +
				"; Lowest Voltage:" + lowestVoltage +
				";Lock Distance:" + lockDistance +
				";Max Turn Current:" + maxTurnCurrent +
				";Average Current:" + averageCurrent +
				";Battery Resistance:" + batteryResistance
	}

	/**
	 * This entry type carries no status code, so it reports null; getErrorCode does the same.
	 */
	override fun getStatusCode(): Byte? {
		return null
	}

	fun boolToInt(b: Boolean): Int {
		return if (b) 1 else 0
	}

	fun setLockAction(lockAction: Byte) {
		this.lockAction = lockAction
	}

	override fun getCompletionStatus(): Int {
		return completionStatus.toInt()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun getType(): Byte {
		return type
	}

	override fun setAuthId(authId: Int) {
		this.authId = authId
	}

	fun getLockDistance(): Short {
		return lockDistance
	}

	fun getLowestVoltage(): Short {
		return lowestVoltage
	}

	fun getMaxTurnCurrent(): Short {
		return maxTurnCurrent
	}

	fun getStartVoltage(): Short {
		return startVoltage
	}

	override fun getSource(): String {
		return ""
	}

	fun setAverageCurrent(averageCurrent: Short) {
		this.averageCurrent = averageCurrent
	}

	fun setBatteryCharging(batteryCharging: Boolean) {
		this.batteryCharging = batteryCharging
	}

	/**
	 * Returns the raw array itself, so changes a caller makes to it show up in this entry and in
	 * its next parcel.
	 */
	override fun getData(): ByteArray {
		return raw
	}

	fun setBatteryDrain(batteryDrain: Short) {
		this.batteryDrain = batteryDrain
	}

	fun getBatteryDrain(): Short {
		return batteryDrain
	}

	fun setBatteryPercent(batteryPercent: Byte) {
		this.batteryPercent = batteryPercent
	}

	override fun getErrorCode(): Byte? {
		return null
	}

	fun setBatteryResistance(batteryResistance: Short) {
		this.batteryResistance = batteryResistance
	}

	override fun getDescription(): String {
		return ""
	}

	fun setBatteryStateCritical(batteryStateCritical: Boolean) {
		this.batteryStateCritical = batteryStateCritical
	}

	override fun getName(): String {
		return "Battery Report"
	}

	fun setBatteryVoltage(batteryVoltage: Short) {
		this.batteryVoltage = batteryVoltage
	}

	fun getAverageCurrent(): Short {
		return averageCurrent
	}

	fun getBatteryCharging(): Boolean {
		return batteryCharging
	}

	fun setCompletionStatus(completionStatus: Byte) {
		this.completionStatus = completionStatus
	}

	/**
	 * Returned as a signed byte, so a stored 0xC8 (200) reads as -56.
	 */
	fun getBatteryPercent(): Byte {
		return batteryPercent
	}

	fun getBatteryResistance(): Short {
		return batteryResistance
	}

	fun setFlags(flags: Byte) {
		this.flags = flags
	}

	fun getBatteryStateCritical(): Boolean {
		return batteryStateCritical
	}

	/**
	 * The parameter is named parcelFlags so it does not shadow the flags field written below. It
	 * is only passed on to the nested DateTime parcelable.
	 */
	override fun writeToParcel(parcel: Parcel, parcelFlags: Int) {
		parcel.writeInt(index)
		// A null timestamp is written as a null marker and comes back as null from readParcelable.
		parcel.writeParcelable(timestamp, parcelFlags)
		parcel.writeInt(authId)
		parcel.writeByte(type)
		parcel.writeByte(lockAction)
		parcel.writeByte(trigger)
		parcel.writeByte(flags)
		parcel.writeByte(completionStatus)
		parcel.writeInt(batteryDrain.toInt())
		parcel.writeInt(batteryVoltage.toInt())
		parcel.writeByte((if (batteryStateCritical) 1 else 0).toByte())
		parcel.writeByte((if (batteryCharging) 1 else 0).toByte())
		parcel.writeByte(batteryPercent)
		parcel.writeInt(startVoltage.toInt())
		parcel.writeInt(lowestVoltage.toInt())
		parcel.writeInt(lockDistance.toInt())
		parcel.writeInt(maxTurnCurrent.toInt())
		parcel.writeInt(averageCurrent.toInt())
		parcel.writeInt(batteryResistance.toInt())
		parcel.writeByteArray(raw)
	}

	companion object {
		@JvmField
		val CREATOR = ParcelCreator()
	}

	class ParcelCreator : Parcelable.Creator<BatteryReportInternalLogEntry> {

		override fun newArray(size : Int) : Array<BatteryReportInternalLogEntry?> {
			return arrayOfNulls(size)
		}

		override fun createFromParcel(parcel : Parcel) : BatteryReportInternalLogEntry {
			return BatteryReportInternalLogEntry(parcel)
		}
	}
}
