package io.obdavia

/**
 * Sealed, so every implementation must live in this module and package.
 */
internal sealed interface CachedConfigurationState:State<CachedConfiguration>
