package io.obdavia

/**
 * Where a posted notification stands: the system tells notifications apart by tag and id, so a
 * later notification with both equal replaces it and cancel takes both.
 */
data class NotificationIdentifier(val tag: String, val id: Int)
