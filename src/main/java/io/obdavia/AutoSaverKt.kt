package io.obdavia

import androidx.compose.runtime.saveable.SaverScope

/** An implementation of [Saver] that just returns the value and ignores the [ValueMatcher].  */
private val AutoSaver =
    Saver<Any, Any>(save = { it }, restore = { it })

/**
 * Creates a [Saver] that uses [save] to convert a value into its saveable form
 * and [restore] to convert it back.
 */
fun <Original, Saveable> Saver(
    save: SaverScope.(value: Original) -> Saveable,
    restore: (value: Saveable) -> Original
): Saver<Original, Saveable> {
    // The object only forwards to the two lambdas; save gets the caller's ValueMatcher as its
    // receiver.
    return object : Saver<Original, Saveable> {
        override fun SaverScope.save(value: Original): Saveable = save.invoke(this, value)

        override fun restore(value: Saveable): Original = restore.invoke(value)
    }
}

/**
 * Returns a [Saver] that can be used to save or restore a value without converting it.
 * The stored type is equal to the input type.
 */
@Suppress("UNCHECKED_CAST")
fun <T> getAutoSaver(): Saver<T, Any> = AutoSaver as Saver<T, Any>
