package io.obdavia

import java.util.Date

/**
 * Every field has a default, so BackupData() builds an empty backup. In that backup the version is
 * 1, the source is ANDROID and the creation date is the time of construction. The sections stay
 * mutable so they can be filled in one by one, and a null section is absent from the backup.
 */
data class BackupData(
    val version: Int = 1,
    val source: BackupSource = BackupSource.ANDROID,
    val creationDate: Date = Date(),
    var deviceInformation: DeviceInformation? = null,
    var config: Config? = null,
    var advancedConfig: AdvancedConfig? = null,
    var timeControlEntries: List<TimeControlEntry>? = null,
    var user: List<User>? = null,
    var keypadCodes : List<KeypadCode>? = null,
    var fingerPrints : List<Fingerprint>? = null,
    var wifiSettings: WifiSettings? = null,
    var mqttSettings: MQTTSettings? = null,
    var additionalFeatures : HashSet<SectionTag> = hashSetOf(),
    var autoUnlockSettings: AutoUnlockSettings? = null,
    var smartNotificationSettings: SmartNotificationSettings? = null,
    var swipeActions: SwipeActions? = null
)
