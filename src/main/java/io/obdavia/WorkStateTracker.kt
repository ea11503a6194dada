/*
 * Tracks work by string id: running, finished, tags and added dependencies.
 */
package io.obdavia

internal interface WorkStateTracker {
  fun isRunning(id: String): Boolean

  fun isFinished(id: String): Boolean

  fun addDependency(
    dependency: WorkDependency,
  )

  fun getTags(id: String): List<String>
}
