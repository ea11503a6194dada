/*
 * Adapts the range begin until end of a CharSequence to java.text.CharacterIterator. One mutable
 * position drives every method, and position equal to end means past the end, where current()
 * returns DONE.
 */
package io.obdavia

import java.text.CharacterIterator

class CharSequenceIterator(
    val text: CharSequence,
    val begin: Int,
    val end: Int
) : CharacterIterator {

    var position = begin

    override fun clone(): Any = CharSequenceIterator(text, begin, end).also {
        it.position = position
    }

    override fun current(): Char = when (position) {
        end -> CharacterIterator.DONE
        else -> text[position]
    }

    override fun first(): Char {
        position = begin
        return current()
    }

    override fun getBeginIndex(): Int = begin

    override fun getEndIndex(): Int = end

    override fun getIndex(): Int = position

    /**
     * An empty range parks position at end and returns DONE. Otherwise position moves to the last
     * char: begin 0 and end 3 give index 2.
     */
    override fun last(): Char = when (begin) {
        end -> {
            position = end
            CharacterIterator.DONE
        }
        else -> {
            position = end - 1
            text[position]
        }
    }

    /**
     * Increments before the bounds check, then clamps to end, so repeated calls keep returning
     * DONE.
     */
    override fun next(): Char = if (++position < end) {
        text[position]
    } else {
        position = end
        CharacterIterator.DONE
    }

    /**
     * At begin it returns DONE without moving.
     */
    override fun previous(): Char = if (position > begin) {
        text[--position]
    } else {
        CharacterIterator.DONE
    }

    /**
     * end itself is accepted and reads as DONE.
     */
    override fun setIndex(position: Int): Char = if (begin <= position && position <= end) {
        this.position = position
        current()
    } else {
        throw IllegalArgumentException("invalid position")
    }
}
