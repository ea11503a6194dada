/*
 * Turns a key event into an editing action (a KeyResult), or null when no binding matches. The
 * exported KeyMapper chains two handlers: WordNavigationKeyMapper tries word, paragraph and
 * line-deletion chords first, and only the events it leaves unmatched reach the handler from
 * createKeyMapper, which covers character movement, selection, clipboard, undo and basic editing.
 * In each handler the modifier branches are tested in a fixed order and the first matching chord
 * wins.
 */
package io.obdavia

import io.obdavia.KeyResult.*

val KeyMapper: KeyEventHandler =
    WordNavigationKeyMapper(createKeyMapper(KeyEventWrapper::isCtrlPressed))

/**
 * Ctrl state comes from the passed predicate in the first two branches, but the third branch tests
 * event.isCtrlPressed itself; if the two disagree, no branch applies and the method falls through
 * to return null.
 */
fun createKeyMapper(isCtrlPressed: (KeyEventWrapper) -> Boolean): KeyEventHandler {
    return object : KeyEventHandler {
        override fun dispatchKey(event: KeyEventWrapper): KeyResult? {
            // Ctrl+Shift must be tested before Ctrl alone, or the Ctrl branch would take these
            // events; here only the undo chord is bound, and with Shift it gives REDO.
            if (isCtrlPressed(event) && event.isShiftPressed) {
                return when {
                    event.keyChord.matches(KeyBindings.undo()) -> REDO

                    else -> null
                }
            } else if (isCtrlPressed(event)) {
                return when {
                    // Either the Ctrl copy chord or the insert chord gives COPY, while insert with
                    // Shift and no Ctrl gives PASTE below.
                    event.keyChord.matches(KeyBindings.copyCtrl()) ||
                            event.keyChord.matches(KeyBindings.insert()) -> COPY

                    event.keyChord.matches(KeyBindings.pasteCtrl()) -> PASTE

                    event.keyChord.matches(KeyBindings.cutCtrl()) -> CUT

                    event.keyChord.matches(KeyBindings.selectAll()) -> SELECT_ALL

                    event.keyChord.matches(KeyBindings.redo()) -> REDO

                    event.keyChord.matches(KeyBindings.undo()) -> UNDO

                    else -> null
                }
            } else if (!event.isCtrlPressed) {
                if (event.isShiftPressed) {
                    return when {
                        event.keyChord.matches(KeyBindings.left()) -> SELECT_LEFT_CHAR

                        event.keyChord.matches(KeyBindings.right()) -> SELECT_RIGHT_CHAR

                        event.keyChord.matches(KeyBindings.up()) -> SELECT_UP

                        event.keyChord.matches(KeyBindings.down()) -> SELECT_DOWN

                        event.keyChord.matches(KeyBindings.pageUp()) -> SELECT_PAGE_UP

                        event.keyChord.matches(KeyBindings.pageDown()) -> SELECT_PAGE_DOWN

                        event.keyChord.matches(KeyBindings.lineStart()) -> SELECT_LINE_START

                        event.keyChord.matches(KeyBindings.lineEnd()) -> SELECT_LINE_END

                        event.keyChord.matches(KeyBindings.insert()) -> PASTE

                        else -> null
                    }
                } else {
                    // No modifier held. Example: a plain left arrow gets null from the outer
                    // handler and ends here as LEFT_CHAR.
                    return when {
                        event.keyChord.matches(KeyBindings.left()) -> LEFT_CHAR

                        event.keyChord.matches(KeyBindings.right()) -> RIGHT_CHAR

                        event.keyChord.matches(KeyBindings.up()) -> UP

                        event.keyChord.matches(KeyBindings.down()) -> DOWN

                        event.keyChord.matches(KeyBindings.pageUp()) -> PAGE_UP

                        event.keyChord.matches(KeyBindings.pageDown()) -> PAGE_DOWN

                        event.keyChord.matches(KeyBindings.lineStart()) -> LINE_START

                        event.keyChord.matches(KeyBindings.lineEnd()) -> LINE_END

                        event.keyChord.matches(KeyBindings.enter()) -> NEW_LINE

                        event.keyChord.matches(KeyBindings.backspace()) -> DELETE_PREV_CHAR

                        event.keyChord.matches(KeyBindings.delete()) -> DELETE_NEXT_CHAR

                        event.keyChord.matches(KeyBindings.paste()) -> PASTE

                        event.keyChord.matches(KeyBindings.cut()) -> CUT

                        event.keyChord.matches(KeyBindings.copy()) -> COPY

                        event.keyChord.matches(KeyBindings.tab()) -> TAB

                        else -> null
                    }
                }
            }

            return null
        }
    }
}

private class WordNavigationKeyMapper(
    private val delegate: KeyEventHandler,
) : KeyEventHandler {
    override fun dispatchKey(event: KeyEventWrapper): KeyResult? {
        val keyEvent = when {
            // Branch order matters: Ctrl+Shift, then Ctrl, then Shift, then Alt, so the Alt branch
            // is reached only with neither Ctrl nor Shift held. Example: Ctrl+Shift+Right gives
            // SELECT_RIGHT_WORD, never the Ctrl-only RIGHT_WORD.
            event.isShiftPressed && event.isCtrlPressed -> {
                when {
                    event.keyChord.matches(KeyBindings.left()) -> SELECT_LEFT_WORD

                    event.keyChord.matches(KeyBindings.right()) -> SELECT_RIGHT_WORD

                    event.keyChord.matches(KeyBindings.up()) -> SELECT_PREV_PARAGRAPH

                    event.keyChord.matches(KeyBindings.down()) -> SELECT_NEXT_PARAGRAPH

                    else -> null
                }
            }

            event.isCtrlPressed -> {
                when {
                    event.keyChord.matches(KeyBindings.left()) -> LEFT_WORD

                    event.keyChord.matches(KeyBindings.right()) -> RIGHT_WORD

                    event.keyChord.matches(KeyBindings.up()) -> PREV_PARAGRAPH

                    event.keyChord.matches(KeyBindings.down()) -> NEXT_PARAGRAPH

                    // Tested before the plain backspace chord below, so Ctrl with backspaceAlt
                    // gives DELETE_PREV_CHAR while Ctrl+backspace gives DELETE_PREV_WORD.
                    event.keyChord.matches(KeyBindings.backspaceAlt()) -> DELETE_PREV_CHAR

                    event.keyChord.matches(KeyBindings.delete()) -> DELETE_NEXT_WORD

                    event.keyChord.matches(KeyBindings.backspace()) -> DELETE_PREV_WORD

                    event.keyChord.matches(KeyBindings.deselect()) -> DESELECT

                    else -> null
                }
            }

            event.isShiftPressed -> {
                when {
                    // Through the exported KeyMapper these take Shift with line start or end
                    // before the inner handler's SELECT_LINE_START and SELECT_LINE_END; those are
                    // reached only when createKeyMapper's handler is used on its own.
                    event.keyChord.matches(KeyBindings.lineStart()) -> SELECT_LINE_LEFT

                    event.keyChord.matches(KeyBindings.lineEnd()) -> SELECT_LINE_RIGHT

                    else -> null
                }
            }

            event.isAltPressed -> {
                when {
                    event.keyChord.matches(KeyBindings.backspace()) -> DELETE_FROM_LINE_START

                    event.keyChord.matches(KeyBindings.delete()) -> DELETE_TO_LINE_END

                    else -> null
                }
            }

            else -> null
        }

        // Null here means no binding in this handler, so the event goes to delegate and its
        // answer, possibly null too, is returned as is.
        if (keyEvent == null) {
            return delegate.dispatchKey(event)
        } else {
            return keyEvent
        }
    }
}
