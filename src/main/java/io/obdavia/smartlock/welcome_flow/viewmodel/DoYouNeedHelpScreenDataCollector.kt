/*
 * Pushes one fixed value into the shared model's timer channel on each call.
 */
package io.obdavia.smartlock.welcome_flow.viewmodel

class DoYouNeedHelpScreenDataCollector(
    private val model: SmartLockMountingFlowViewModel
) {

    suspend operator fun invoke() {
        model.timerChannel.emit(4407107556625L)
    }
}
