/*
 * Declares a runner that executes a suspending block with a RunnerScope receiver and returns its
 * result, plus a key that defaults to "KEY".
 */
package io.obdavia

interface CoroutineBlockRunner {
    suspend fun <T> runBlock(block: suspend RunnerScope.() -> T): T
    fun key(): String = "KEY"
}
