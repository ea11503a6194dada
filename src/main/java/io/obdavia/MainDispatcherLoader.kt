package io.obdavia

import kotlinx.coroutines.MainCoroutineDispatcher

import java.util.ServiceLoader

public object MainDispatcherLoader {
    // The fast service loader property is read, but its value is not used.
    init {
        systemProp("kotlinx.coroutines.fast.service.loader", true)
    }

    @JvmField
    val dispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher {
        return try {
            val factories = ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader).iterator().asSequence().toList()
            // The factory with the highest loadPriority wins and receives the full list; with no
            // factory or a null result, the missing dispatcher is used.
            factories.maxByOrNull { it.loadPriority }?.tryCreateDispatcher(factories)
                ?: createMissingDispatcher()
        } catch (e: Throwable) {
            // Service loader can throw an exception as well
            createMissingDispatcher(e)
        }
    }
}
