package io.obdavia

import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.ExtractedText

@InjectedViewModel
interface TextInputConnection {
    /**
     * An update was made to the text input
     *
     * @param token  the unique identifier for the field being edited.
     *
     * @param extractedText the text in the fields current state.
     */
    fun updateExtractedText(token: Int, extractedText: ExtractedText)

    /**
     * The selection position changed in the text field.
     *
     * @param selectionStart the start of the selection.
     *
     * @param selectionEnd the end of the selection.
     *
     * @param compositionStart the start of the composition region.
     *
     * @param compositionEnd the end of the composition region.
     */
    fun updateSelection(
        selectionStart: Int,
        selectionEnd: Int,
        compositionStart: Int,
        compositionEnd: Int
    )

    /**
     * Restarts the input.
     */
    fun restartInput()

    /**
     * Update with cursor anchor info to connected client.
     */
    fun updateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo)

    /**
     * Keyboard control and an active check for the connected field.
     */
    fun showKeyboard()
    fun hideKeyboard()
    fun isActive():Boolean
}
