/*
 * Wraps the view model as a no-argument function that calls markChecklistItemAsCompleted on each
 * invocation.
 */
package io.obdavia.rma.viewmodel

private class MarkChecklistItemAsCompletedReference(
    private val receiver: SmartLockGoRemoteAccessActivityViewModel
) : Function0<Unit> {

    override operator fun invoke() {
        receiver.markChecklistItemAsCompleted()
    }
}
