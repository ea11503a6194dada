/*
 * A no-argument function returning T, usable wherever Function0 is expected.
 */
package io.obdavia

internal interface TypedAction<T> : Function0<T>
