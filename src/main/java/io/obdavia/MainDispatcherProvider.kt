package io.obdavia

/**
 * Uses the main dispatcher as delay source when the "kotlinx.coroutines.main.delay" property is
 * enabled and the main dispatcher supports it, the default executor otherwise.
 */
object MainDispatcherProvider {

    /**
     * Read once when the object initializes; changing the system property later has no effect on
     * this object.
     */
    val delayEnabled = SystemPropertyReader.readBoolean("kotlinx.coroutines.main.delay", false)

    val dispatcher: DelaySource = createDispatcher()

    fun createDispatcher(): DelaySource {
        // Falls back to the default executor unless the property is set, even when a main
        // dispatcher is available.
        if (!delayEnabled) return DefaultDelayExecutor.instance
        val mainDispatcher = CoroutineDispatchers.mainDispatcher()
        if (MainDispatcherChecks.isMissing(mainDispatcher)) return DefaultDelayExecutor.instance
        // A main dispatcher that does not implement DelaySource also falls back to the default
        // executor.
        return mainDispatcher as? DelaySource ?: DefaultDelayExecutor.instance
    }


}
