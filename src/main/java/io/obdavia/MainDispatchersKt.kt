package io.obdavia

/**
 * Rethrows [cause] when it is given, otherwise fails because no Main dispatcher module is present.
 * [errorHint] is not used.
 */
public fun missingMainDispatcher(
    cause: Throwable? = null,
    errorHint: String? = null
): MissingMainDispatcher =
    cause?.let { throw it } ?: throwMissingMainDispatcher()

/**
 * True only when immediate is a MissingMainDispatcher.
 */
public fun MainDispatcher.isMissing(): Boolean = immediate is MissingMainDispatcher

internal fun throwMissingMainDispatcher(): Nothing = throw IllegalStateException(
    "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
            "and ensure it has the same version as 'kotlinx-coroutines-core'"
)

public fun MainDispatcherProvider.tryCreateDispatcher(factories: List<MainDispatcherProvider>): MainDispatcher =
    try {
        // Any Throwable here is passed on as a cause and rethrown, so this never returns normally
        // after a failure.
        createDispatcher()
    } catch (e: Throwable) {
        missingMainDispatcher(e)
        throwMissingMainDispatcher()
    }
