package io.obdavia;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatcher for the main (UI) thread (Dispatchers.Main) that the injected view models receive.
 */
public final class MainDispatcherFactory {
    private MainDispatcherFactory() {}

    public static CoroutineDispatcher provide() {
        return Dispatchers.getMain();
    }
}
