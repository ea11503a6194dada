package io.obdavia

/**
 * Declares no body of its own and relies entirely on KeyHandler.
 */
class PlaceholderImplementation : KeyHandler
