package io.obdavia.data_migration.viewmodel

/**
 * Forwards a progress index to the view model.
 */
class ProgressIndexCallback(
    private val model: CreateBackupViewModel
) : (Int) -> Unit {

    /**
     * Invoking the callback and calling reportIndex do the same thing.
     */
    override fun invoke(index: Int) {
        reportIndex(index)
    }

    fun reportIndex(index: Int) {
        model.setProgressIndex(index)
    }
}
