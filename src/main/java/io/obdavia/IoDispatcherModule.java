package io.obdavia;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatcher for blocking I/O work (Dispatchers.IO) that the injected view models receive.
 */
public final class IoDispatcherModule {
    private IoDispatcherModule() {}

    public static CoroutineDispatcher provideIoDispatcher() {
        return Dispatchers.getIO();
    }
}
