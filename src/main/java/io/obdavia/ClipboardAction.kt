/*
 * Clipboard actions, each with a platform string title and an id that also gives its order.
 */
package io.obdavia

import androidx.annotation.StringRes

enum class ClipboardAction(@StringRes val titleResource: Int, val id: Int) {
    Copy(android.R.string.copy, 0),
    Paste(android.R.string.paste, 1),
    Cut(android.R.string.cut, 2),
    SelectAll(android.R.string.selectAll, 3);

    val order = id
}
