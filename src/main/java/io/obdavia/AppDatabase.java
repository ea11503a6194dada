package io.obdavia;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Entry point of the application component through which the communication bootstrap reaches the
 * device services and the dispatchers it hands to the operation dispatcher.
 */
public interface AppDatabase {
    KeyturnerService getKeyturnerService();

    NukiDeviceApi getNukiApi();

    DoorService getDoorService();

    BoxService getLockService();

    /** The dispatcher for blocking I/O work. */
    CoroutineDispatcher getPrimaryDispatcher();

    /** The dispatcher for CPU-bound work. */
    CoroutineDispatcher getSecondaryDispatcher();
}
