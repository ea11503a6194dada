/*
 * Declares read-only properties describing one operation's state: info, timing, status and error
 * codes, counters, events and source.
 */
package io.obdavia

interface OperationStatus {
    val operation: OperationInfo
    val timestamp: Long
    val status: Int
    val flags: Int
    val retryCount: Int
    val errorCode: Int
    val priority: Int
    val isPending: Boolean
    val events: List<OperationEvent>
    val length: Int
    val attempts: Int
    val source: OperationSource
}
