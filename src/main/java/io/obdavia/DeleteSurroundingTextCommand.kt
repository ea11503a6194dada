package io.obdavia

import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditingBuffer

import kotlin.math.max
import kotlin.math.min

/**
 * Both lengths count characters to delete, one on each side of the cursor, and the check below
 * rejects negative lengths before any command exists.
 */
class DeleteSurroundingTextCommand(
    val lengthBeforeCursor: Int,
    val lengthAfterCursor: Int
) : EditCommand {

    init {
        require(lengthBeforeCursor >= 0 && lengthAfterCursor >= 0) {
            "Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, " +
                "were $lengthBeforeCursor and $lengthAfterCursor respectively."
        }
    }

    /**
     * Text after the cursor is deleted first, then the before range is taken from selectionStart.
     * Both ends are clamped, so lengths larger than the text just delete to the buffer edge.
     */
    override fun apply(buffer: EditingBuffer) {
        // If this sum overflows Int it wraps negative and becomes smaller than selectionEnd, which
        // the check below turns into buffer.length.
        val end = buffer.selectionEnd + lengthAfterCursor
        buffer.delete(
            buffer.selectionEnd,
            min(
                // Check for integer overflow.
                if (end < buffer.selectionEnd) buffer.length else end,
                buffer.length
            )
        )

        val start = buffer.selectionStart - lengthBeforeCursor
        buffer.delete(
            max(
                0,
                // Check for integer overflow.
                if (start > buffer.selectionStart) 0 else start
            ),
            buffer.selectionStart
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeleteSurroundingTextCommand) return false
        if (lengthBeforeCursor != other.lengthBeforeCursor) return false
        if (lengthAfterCursor != other.lengthAfterCursor) return false
        return true
    }

    override fun hashCode(): Int {
        var result = lengthBeforeCursor
        result = 31 * result + lengthAfterCursor
        return result
    }

    override fun toString(): String {
        return "DeleteSurroundingTextCommand(lengthBeforeCursor=$lengthBeforeCursor, " +
            "lengthAfterCursor=$lengthAfterCursor)"
    }
}
