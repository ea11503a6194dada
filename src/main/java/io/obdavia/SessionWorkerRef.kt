/*
 * Exposes a block runner built around Glance's SessionWorker class.
 */
package io.obdavia

import androidx.glance.session.SessionWorker

internal val sessionWorkerClass: CoroutineBlockRunner =
    WorkerClassBlockRunner(SessionWorker::class.java)
