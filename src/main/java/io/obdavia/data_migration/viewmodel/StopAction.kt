package io.obdavia.data_migration.viewmodel

/**
 * A no-argument callback that calls resetBlocks on its CreateBackupViewModel when invoked.
 */
class StopAction(private val model: CreateBackupViewModel) : () -> Unit {

    override fun invoke() {
        model.resetBlocks()
    }
}
