/*
 * Factory that always yields no Saver; DefaultSaver uses it as its default.
 */
package io.obdavia

import androidx.compose.runtime.saveable.Saver

internal object NullSaverFactory : Function0<Saver<*, *>?> {
  override fun invoke(): Saver<*, *>? = null
}
