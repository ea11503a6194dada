/*
 * Declares three alternative history merge policies, and each value holds exactly one of them.
 */
package io.obdavia

enum class HistoryMergePolicy {
    MergeIfPossible,
    ClearHistory,
    NeverMerge
}
