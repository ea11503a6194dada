package io.obdavia

/**
 * Represents a dependency between two pieces of work.
 *
 * @property workSpecId The ID of the worker specification.
 * @property prerequisiteId The ID of the prerequisite worker specification.
 */
class WorkDependency(
    val workSpecId: String,
    val prerequisiteId: String
)
