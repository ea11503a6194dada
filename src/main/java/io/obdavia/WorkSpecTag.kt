package io.obdavia

/**
 * Links a tag to the id of a work spec.
 */
class WorkSpecTag (
    val tag: String,
    val workSpecId: String,
)
