package io.obdavia

/**
 * Where one checklist item stands: still open, done, or skipped by the user.
 */
enum class ChecklistItemStatus {
    OPEN,
    DONE,
    SKIPPED
}
