/*
 * Holds one backup snapshot as a data class, so equals, hashCode and copy() cover every section
 * listed in the constructor.
 */
package io.obdavia

import io.obdavia.core.communication.result.FingerprintEntry
import java.util.Date

/**
 * Only version, source and creationDate are immutable. creationDate is taken when each instance is
 * built. The other sections start null (additionalFeatures starts as an empty set) and are filled
 * in afterwards.
 */
data class BackupData(
    val version: Int = 1,
    val source: BackupSource = BackupSource.ANDROID,
    val creationDate: Date = Date(),
    var deviceInformation: DeviceInformation? = null,
    var config: ConfigBackup? = null,
    var advancedConfig: AdvancedConfigBackup? = null,
    var timeControlEntries: List<TimeControlBackup>? = null,
    var users: List<UserBackup>? = null,
    var keypadCodes : List<KeypadCode>? = null,
    var fingerPrints : List<FingerprintEntry>? = null,
    var wifiSettings: WifiConfigBackup? = null,
    var mqttSettings: MQTTSettings? = null,
    var additionalFeatures : HashSet<SectionTag> = hashSetOf(),
    var autoUnlockSettings: AutoUnlockBackup? = null,
    var smartNotificationSettings: SmartNotificationBackup? = null,
    var swipeActions: SwipeActions? = null
)
