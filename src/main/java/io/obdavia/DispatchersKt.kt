/*
 * Exposes the Rx scheduler held by DefaultDispatchers as a top-level property.
 */
package io.obdavia

import io.reactivex.Scheduler

inline val dispatcher : Scheduler
    get() = DefaultDispatchers.scheduler
