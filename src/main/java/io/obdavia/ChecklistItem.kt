package io.obdavia

/**
 * One item of a device's setup checklist as the smart lock setup's checklist page shows it: what
 * it asks for, whether it is still open and, once done, whether the user skipped it (marked it as
 * done without doing it).
 */
data class ChecklistItem(
    val nukiId: Int,
    val type: Type,
    val isOpen: Boolean,
    val skipped: Boolean
) {

    /**
     * What an item asks for. Each kind is stored under its checklist item id; the BACKUP_ kinds are
     * the same tasks on a checklist made when a device was restored from a backup.
     */
    enum class Type(val itemId: AnalyticsEvent2, val isBackup: Boolean = false) {
        MANAGE_BRIDGE(AnalyticsEvent2.ADD_BRIDGE),
        ENABLE_REMOTE_ACCESS(AnalyticsEvent2.SET_UP_WIFI),
        INVITE_USER(AnalyticsEvent2.INVITE_USERS),
        ACTIVATE_DOOR_SENSOR(AnalyticsEvent2.ADD_DOOR_SENSOR),
        BACKUP_CONNECT_DOOR_SENSOR(AnalyticsEvent2.ADD_DOOR_SENSOR, true),
        START_DEMO(AnalyticsEvent2.START_DEMO),
        JOIN_NUKI_CLUB(AnalyticsEvent2.JOIN_NUKI_CLUB),
        ACTIVATE_NUKI_WEB(AnalyticsEvent2.ACTIVATE_NUKI_WEB),
        BACKUP_ACTIVATE_NUKI_WEB(AnalyticsEvent2.ACTIVATE_NUKI_WEB, true),
        ADD_KEYPAD(AnalyticsEvent2.ADD_KEYPAD),
        BACKUP_CONNECT_KEYPAD(AnalyticsEvent2.ADD_KEYPAD, true),
        REGISTER_NEWSLETTER(AnalyticsEvent2.REGISTER_NEWSLETTER),
        BACKUP_REINVITE_USERS(AnalyticsEvent2.REINVITE_USERS_FROM_BACKUP, true),
        GUARANTEE_PLUS(AnalyticsEvent2.GUARANTEE_PLUS),
        SMART_HOSTING_SUBSCRIPTION(AnalyticsEvent2.SMART_HOSTING_SUBSCRIPTION),
        ACTIVATE_MATTER(AnalyticsEvent2.ACTIVATE_MATTER),
        BACKUP_ACTIVATE_MATTER(AnalyticsEvent2.ACTIVATE_MATTER, true),
        BACKUP_CONNECT_FOB(AnalyticsEvent2.ADD_FOB, true);

        companion object {
            /**
             * The kind stored under [itemId] on a backup checklist or on another one; null for an item
             * id that this page has no kind for.
             */
            fun of(itemId: AnalyticsEvent2, backup: Boolean): Type? =
                entries.firstOrNull { it.itemId == itemId && it.isBackup == backup }
                    ?: entries.firstOrNull { it.itemId == itemId }
        }
    }

    companion object {
        /**
         * Starts the device's checklist afresh, with no items yet: any earlier checklist of the
         * device is dropped. Items are then added with [ChecklistManager.addItem].
         */
        fun prepare(nukiId: Int) {
            ChecklistManager.prepare(nukiId)
        }
    }
}
