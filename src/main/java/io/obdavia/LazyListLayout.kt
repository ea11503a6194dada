/*
 * A lazy layout item provider that also exposes its layout info, an item provider and the visible
 * indices.
 */
package io.obdavia

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider

import androidx.compose.foundation.lazy.layout.b

internal interface LazyListLayout : LazyLayoutItemProvider {
  val layoutInfo: b
  val itemProvider: LazyItemProvider2
  val visibleIndices: List<Int>
}
