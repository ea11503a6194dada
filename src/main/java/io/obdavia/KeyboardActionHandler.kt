package io.obdavia

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction

import androidx.compose.ui.focus.FocusDirection

/**
 * Stores and runs keyboard actions.
 */
internal class KeyboardActionHandler(private val keyboardController: TwoStepCallback?) {
    /**
     * Current [KeyboardActionCallbacks].
     */
    lateinit var keyboardActions: KeyboardActionCallbacks
    /**
     * Must be set before Next or Previous is handled, or access throws.
     */
    lateinit var focusManager: FocusManager

    /**
     * Handles the default behavior of an [ImeAction] when no custom action is provided.
     */
    fun handleImeAction(imeAction: ImeAction) {
        when {
            imeAction == ImeAction.Next -> focusManager.moveFocus(FocusDirection.Next)

            imeAction == ImeAction.Previous -> focusManager.moveFocus(FocusDirection.Previous)

            // Done does nothing when no keyboard controller was given.
            imeAction == ImeAction.Done -> keyboardController?.stepTwo()

            // Other actions are listed so every known value has a branch. A value not listed also
            // does nothing here.
            imeAction == ImeAction.Go ||
                imeAction == ImeAction.Search ||
                imeAction == ImeAction.Send ||
                imeAction == ImeAction.Default ||
                imeAction == ImeAction.None -> { } /* do nothing */
        }
    }

    /**
     * Runs the provided action for [imeAction] if there is one, otherwise the default action.
     */
    fun performImeAction(imeAction: ImeAction) {
        (when {
            // A custom callback, once invoked, returns Unit, so the fallback runs only when no
            // callback is set. keyboardActions must be initialised before any call.
            imeAction == ImeAction.Done -> keyboardActions.onDone
            imeAction == ImeAction.Go -> keyboardActions.onGo
            imeAction == ImeAction.Next -> keyboardActions.onNext
            imeAction == ImeAction.Previous -> keyboardActions.onPrevious
            imeAction == ImeAction.Search -> keyboardActions.onSearch
            imeAction == ImeAction.Send -> keyboardActions.onSend
            // Default and None yield null and reach handleImeAction, which ignores them.
            imeAction == ImeAction.Default -> null /* do nothing */
            imeAction == ImeAction.None -> null /* do nothing */
            else -> error("invalid ImeAction")
        }?.invoke(this))
            ?: handleImeAction(imeAction)
    }
}
