package io.obdavia

/** Which setup checklist a device follows: a home, a business, or a restore from backup. */
enum class ChecklistType {
    PRIVATE,
    BUSINESS,
    BACKUP,
}
