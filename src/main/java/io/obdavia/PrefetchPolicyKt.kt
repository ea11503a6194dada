/*
 * Creates a DefaultPrefetchPolicy, passing through the nested prefetch count, which defaults to 2.
 */
package io.obdavia

fun createPrefetchPolicy(nestedPrefetchItemCount: Int = 2): PrefetchPolicy =
    DefaultPrefetchPolicy(nestedPrefetchItemCount)
