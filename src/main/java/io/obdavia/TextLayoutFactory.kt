/*
 * Picks OffsetMappingApi29 on API 29 and above, else OffsetMappingLegacy, which gets no paint.
 */
package io.obdavia

import android.os.Build
import android.text.TextPaint

internal fun createTextLayoutBuilder(text: CharSequence, textPaint: TextPaint): OffsetMapping =
  if (Build.VERSION.SDK_INT >= 29) {
    OffsetMappingApi29(text, textPaint)
  } else {
    OffsetMappingLegacy(text)
  }
