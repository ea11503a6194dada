/*
 * Reformats typed text into hyphen-separated groups of three. It keeps only uppercase letters and
 * digits and writes the result back into the same Editable. Because that write-back fires the
 * watcher again, the isUpdating flag guards against re-entry.
 */
package io.obdavia

import android.text.Editable
import android.text.TextWatcher

class CodeFormatWatcher : TextWatcher {
    /**
     * Set while this watcher edits the text itself, so the nested afterTextChanged call returns at
     * once.
     */
    private var isUpdating = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (isUpdating) return

        isUpdating = true
        // Lowercase letters count as invalid too. "ab12cD3456789" becomes "12D3456789", which the
        // loop turns into "12D-345-6789".
        val str = s.toString().replace("[^A-Z0-9]".toRegex(), "")
        val formatted = StringBuilder()

        for (i in str.indices) {
            // Insert a hyphen before the characters at positions 3 and 6
            if (i > 0 && i % 3 == 0 && i < 9) {
                formatted.append('-')
            }
            formatted.append(str[i])
        }

        val result = formatted.toString()
        // Replacing only on a difference avoids an edit, and a nested callback, when the text is
        // already formatted.
        if (result != s.toString()) {
            s?.replace(0, s.length, result)
        }
        isUpdating = false
    }
}
