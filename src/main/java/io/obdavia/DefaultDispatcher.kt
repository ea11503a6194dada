/*
 * A coroutine dispatcher that hands every block to DefaultScheduler as a NonBlocking task; the two
 * dispatch paths differ only in the third flag they pass.
 */
package io.obdavia

import kotlinx.coroutines.CoroutineDispatcher

public object DefaultDispatcher : CoroutineDispatcher() {
    public override fun dispatch(context: CoroutineContext, block: Runnable) {
        DefaultScheduler.dispatchTask(block, TaskContext.NonBlocking, false)
    }

    public override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        DefaultScheduler.dispatchTask(block, TaskContext.NonBlocking, true)
    }

    /**
     * A parallelism of MAX_PARALLELISM or more gives back this dispatcher itself; smaller values
     * get the base class's limited view.
     */
    public override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.checkParallelism()
        return if (parallelism >= TaskContext.MAX_PARALLELISM) this else super.limitedParallelism(parallelism)
    }

}
