/*
 * Push message carrying a device's config counters, timezone and last-update text, compared by
 * value across all five fields rather than by identity.
 */
package io.obdavia

class MqttDeviceConfig(
    var nukiId: Int,
    val timezoneId: Int,
    val configUpdateCount: Int,
    val readKeyCount: Int,
    val lastUpdated: String?
) : MqttMessage.PushMessage() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MqttDeviceConfig) return false

        if (nukiId != other.nukiId) return false
        if (timezoneId != other.timezoneId) return false
        if (configUpdateCount != other.configUpdateCount) return false
        if (readKeyCount != other.readKeyCount) return false
        if (lastUpdated != other.lastUpdated) return false

        return true
    }

    /**
     * Combines the same fields as equals with the 31 multiplier, counting a null lastUpdated as 0;
     * because nukiId is a var, changing it changes the hash of an object already used as a map
     * key.
     */
    override fun hashCode(): Int {
        var result = nukiId.hashCode()
        result = 31 * result + timezoneId.hashCode()
        result = 31 * result + configUpdateCount.hashCode()
        result = 31 * result + readKeyCount.hashCode()
        result = 31 * result + (lastUpdated?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MqttDeviceConfig(nukiId=$nukiId, timezoneId=$timezoneId, configUpdateCount=$configUpdateCount, readKeyCount=$readKeyCount, lastUpdated=$lastUpdated)"
    }
}
