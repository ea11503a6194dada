/*
 * Pairs an error name with its integer code as a read-only value.
 */
package io.obdavia

data class ErrorData(
    val name: String,
    val errorCode: Int
)
