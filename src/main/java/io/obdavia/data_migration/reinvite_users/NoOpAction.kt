/*
 * A shared callable that does nothing when invoked.
 */
package io.obdavia.data_migration.reinvite_users

object NoOpAction : () -> Unit {
    override fun invoke() {
    }

}
