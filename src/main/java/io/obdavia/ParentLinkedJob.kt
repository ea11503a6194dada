/*
 * A job that links to an optional parent at construction and caches, once, whether any job up its
 * parent chain cancels its parent; isCancellingParent reports that cached value. Both cancel
 * methods go through cancelInternal, the exception variant wrapping the throwable in
 * CompletedExceptionally.
 */
package io.obdavia

import kotlinx.coroutines.Job

import kotlinx.coroutines.ParentJob

open class ParentLinkedJob(parent: ParentJob?) : AbstractJob(true), Job {

    init {
        initParent(parent)
    }

    /**
     * Must stay below the init block: Kotlin runs initializers in order, so initParent has already
     * linked the parent when the chain is walked. The value is never recomputed.
     */
    private val cancelsParent = hasCancellingParent()

    override fun cancel(): Boolean = cancelInternal(Unit)
    override fun cancelWithException(exception: Throwable): Boolean = cancelInternal(CompletedExceptionally(exception))

    // walks up the chain of parent jobs and reports whether any of them cancels its parent
    fun hasCancellingParent(): Boolean {
        // With no parent link in state the walk stops at once with false; it otherwise climbs
        // until some job cancels its parent or a job has no link.
        var parent = (state as? ChildHandleNode)?.job ?: return false
        while (true) {
            if (parent.isCancellingParent) return true
            parent = (parent.state as? ChildHandleNode)?.job ?: return false
        }
    }

    override val isCancellingParent: Boolean
        get() = cancelsParent

    override val handlesException: Boolean get() = true
}
