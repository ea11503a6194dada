/*
 * Internal subtype of CacheScope that declares no members of its own.
 */
package io.obdavia

internal interface FontCacheScope : CacheScope
