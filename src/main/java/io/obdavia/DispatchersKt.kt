package io.obdavia

/**
 * Shortcut for the scheduler held by DefaultDispatchers.
 */
inline val dispatcher : Scheduler
    get() = DefaultDispatchers.scheduler
