/*
 * Two-way conversion: save turns a value into a saveable form inside a SaverScope, and restore
 * maps it back. Either may return null.
 */
package io.obdavia

import androidx.compose.runtime.saveable.SaverScope

interface Saver<Original, Saveable> {
    fun SaverScope.save(value: Original): Saveable?
    fun restore(value: Saveable): Original?
}
