/*
 * Notification settings: format version 2 and default text keyed by StringKey.GO.
 */
package io.obdavia

object DefaultNotificationConfig : NotificationConfig {

    override val version: Byte = 2

    override val defaultContent: TextResource = TextResource(StringKey.GO)

}
