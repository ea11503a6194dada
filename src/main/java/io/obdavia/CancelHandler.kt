/*
 * Adapts a pointer-event handler coroutine into a (Throwable) -> Unit callback that passes each
 * throwable to F.
 */
package io.obdavia

private class CancelHandler(
    private val coroutine: SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine<*>,
) : (Throwable) -> Unit {
    fun cancel(e: Throwable) {
        coroutine.F(e)
    }

    override fun invoke(p1: Throwable) {
        cancel(p1)
    }
}
