package io.obdavia;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatcher for CPU-bound work (Dispatchers.Default) that the injected view models receive.
 */
public final class DefaultDispatcherFactory {
    private DefaultDispatcherFactory() {}

    public static CoroutineDispatcher create() {
        return Dispatchers.getDefault();
    }
}
