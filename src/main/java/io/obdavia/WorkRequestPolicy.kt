/*
 * Two constants naming how a work request is treated.
 */
package io.obdavia

enum class WorkRequestPolicy {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST
}
