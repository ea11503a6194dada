/*
 * Holds one battery report as a push message, keyed by nukiId. It carries the charge percent,
 * critical and charging flags, critical flags for the keypad and the door sensor, and an optional
 * last-update text. Equality, hash and string form are written out by hand over all seven
 * constructor fields.
 */
package io.obdavia

class MqttBatteryState(
    var nukiId: Int,
    val batteryPercent: Int,
    val batteryCritical: Boolean,
    val batteryCharging: Boolean,
    val keypadBatteryCritical: Boolean,
    val doorsensorBatteryCritical: Boolean,
    val lastUpdated: String?
) : MqttMessage.PushMessage() {
    /**
     * Two reports are equal only when every field matches. For lastUpdated, two nulls count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MqttBatteryState) return false
        if (nukiId != other.nukiId) return false
        if (batteryPercent != other.batteryPercent) return false
        if (batteryCritical != other.batteryCritical) return false
        if (batteryCharging != other.batteryCharging) return false
        if (keypadBatteryCritical != other.keypadBatteryCritical) return false
        if (doorsensorBatteryCritical != other.doorsensorBatteryCritical) return false
        if (lastUpdated != other.lastUpdated) return false

        return true
    }

    /**
     * Combines the fields in constructor order with a multiply-by-31 step, using 0 for a null
     * lastUpdated, so equal reports hash alike. nukiId is mutable and part of the hash, so
     * changing it while the object is in a hash set or used as a map key leaves it unfindable
     * there.
     */
    override fun hashCode(): Int {
        var result = nukiId.hashCode()
        result = result * 31 + batteryPercent.hashCode()
        result = result * 31 + batteryCritical.hashCode()
        result = result * 31 + batteryCharging.hashCode()
        result = result * 31 + keypadBatteryCritical.hashCode()
        result = result * 31 + doorsensorBatteryCritical.hashCode()
        result = result * 31 + (lastUpdated?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MqttBatteryState(nukiId=$nukiId, batteryPercent=$batteryPercent, batteryCritical=$batteryCritical, batteryCharging=$batteryCharging, keypadBatteryCritical=$keypadBatteryCritical, doorsensorBatteryCritical=$doorsensorBatteryCritical, lastUpdated=$lastUpdated)"
    }
}
