/*
 * Queues bring-into-view requests, each pairing a block that yields a rect (or null) with a
 * suspended continuation. addRequest places a new request by comparing rects with the queued ones,
 * and a cancellation handler removes any cancelled request from the queue. The queue is emptied by
 * resuming every continuation or by cancelling them all.
 */
package io.obdavia

import androidx.compose.runtime.collection.mutableVectorOf
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

internal class BringIntoViewRequester() {
    private val requests = mutableVectorOf<BringIntoViewRequest>()

    /**
     * The continuations are first copied by map, because each cancel runs the handler from
     * addRequest, which removes that request from requests; the check relies on that removal.
     */
    fun cancelRequests(cause: Throwable?) {
        requests.map { it.continuation }.forEach {
            it.cancel(cause)
        }
        check(requests.isEmpty()) { "uncancelled requests present" }
    }

    /**
     * Returns false, without queueing, when the block yields no rect. Walking back from the newest
     * request, a new rect that contains the queued rect, for example (0,0,100,100) against
     * (10,10,50,50), is inserted just after it.
     */
    fun addRequest(request: BringIntoViewRequest): Boolean {
        val requestRectInRoot =
            request.block()
                ?: run {
                    // With no rect there is nothing to wait for, so the caller resumes at once.
                    request.continuation.resume(Unit)
                    return false
                }

        // A cancelled request leaves the queue.
        request.continuation.invokeOnCancellation {
            requests.remove(request)
        }

        // Walk the queued requests from the newest to the oldest.
        for (index in requests.lastIndex downTo 0) {
            val currentRect = requests[index]
                    .block() ?: continue
            val updatedRect = requestRectInRoot.union(currentRect)

            if (updatedRect == requestRectInRoot) {
                requests.add(index + 1, request)
                return true
            } else if (updatedRect == currentRect) {
                continue
            }

            // Neither rect covers the other: the newest queued request is cancelled.
            if (index == requests.lastIndex) {
                CancellationException(
                    "bringIntoView call interrupted by a newer, non-overlapping call"
                ).also { requests[index].continuation.cancel(it) }
            }
        }
        // Reached when no queued rect is contained by the new one, so it goes to the front.
        requests.add(0, request)
        return true
    }

    /**
     * Resumes in queue order, front first, then drops every entry.
     */
    fun resumeRequests() {
        requests.indices.forEach { requests[it].continuation.resume(Unit) }
        requests.clear()
    }
}
