package io.obdavia

/**
 * A row of the NukiWebAccountMapping table: which web account (NukiWebAccountInfo id) a device
 * belongs to. An id of 0 lets the database assign one on insert.
 */
data class NukiWebAccountMapping(
    val id: Int = 0,
    val nukiId: Int,
    val accountId: Int,
)
