package io.obdavia.data_migration.viewmodel

/**
 * A no-argument callback that calls startBackup on its CreateBackupViewModel when invoked.
 */
class StartAction(private val model: CreateBackupViewModel) : () -> Unit {

    override fun invoke() {
        model.startBackup()
    }
}
