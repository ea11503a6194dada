package io.obdavia.data_migration.viewmodel

/**
 * Forwards a progress count to the view model.
 */
class ProgressCountCallback(
    private val model: CreateBackupViewModel
) : (Int) -> Unit {

    /**
     * The parameter carries a count despite its name; it is passed straight to setProgressCount.
     */
    override fun invoke(index: Int) {
        reportCount(index)
    }

    fun reportCount(count: Int) {
        model.setProgressCount(count)
    }
}
