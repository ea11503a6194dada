package io.obdavia

/**
 * Stores the checklist's enums in their columns by constant name (null stays null).
 */
class ChecklistConverters {
    fun fromChecklistType(type: ChecklistType?): String? = type?.name

    fun toChecklistType(value: String?): ChecklistType? = value?.let { ChecklistType.valueOf(it) }

    fun fromItemId(itemId: AnalyticsEvent2?): String? = itemId?.name

    fun toItemId(value: String?): AnalyticsEvent2? = value?.let { AnalyticsEvent2.valueOf(it) }

    fun fromItemStatus(status: ChecklistItemStatus?): String? = status?.name

    fun toItemStatus(value: String?): ChecklistItemStatus? = value?.let { ChecklistItemStatus.valueOf(it) }
}
