/*
 * Single shared () -> Unit for callbacks that must do nothing.
 */
package io.obdavia.data_migration.viewmodel

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
