/*
 * An immutable pair of an integer result and a flag that marks completion.
 */
package io.obdavia

data class DemoResultData(
    val result: Int,
    val markAsCompleted: Boolean
)
