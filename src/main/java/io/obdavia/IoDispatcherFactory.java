package io.obdavia;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatcher for blocking I/O work (Dispatchers.IO) that the injected view models receive.
 */
public final class IoDispatcherFactory {
    private IoDispatcherFactory() {}

    public static CoroutineDispatcher create() {
        return Dispatchers.getIO();
    }

    public static CoroutineDispatcher provide() {
        return Dispatchers.getIO();
    }
}
