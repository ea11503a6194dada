/*
 * Provides a static local whose default supplies no Saver, a factory for RestoredSaver, and a
 * blank check that is true for empty or whitespace-only text.
 */
package io.obdavia

import androidx.compose.runtime.saveable.Saver

val DefaultSaver: ProvidedLocal<Saver?> = staticLocalOf(NullSaverFactory)

internal fun createSaver(
  restoredValues: Map<String, List<Any?>>,
  canBeSaved: (Any) -> Boolean,
): Saver = RestoredSaver(restoredValues, canBeSaved)

internal fun CharSequence.isBlank(): Boolean = isBlankImpl()

internal fun CharSequence.isBlankImpl(): Boolean {
  for (index in this.indices) {
    if (!isWhitespaceChar(this[index])) {
      return false
    }
  }
  return true
}
