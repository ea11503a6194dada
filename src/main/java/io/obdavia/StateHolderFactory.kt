/*
 * Composition local whose default value is a newly created StateHolder.
 */
package io.obdavia

internal val defaultInstance: ProvidableLocal<StateHolder> = compositionLocalOf { StateHolder() }
