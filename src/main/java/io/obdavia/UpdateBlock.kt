package io.obdavia

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * One stage of a firmware update as a card: its picture (an image or an animation), its title,
 * an optional subtitle, and what the stage shows below it right now.
 */
class UpdateBlock(
    val image: StateFlow<Any>,
    @StringRes val title: Int,
    val subtitle: TextResource?,
    val content: StateFlow<Content>,
) {
    sealed class Content

    /** Nothing below the title yet. */
    object Empty : Content()

    /** The stage is not shown. */
    object Hidden : Content()

    class Texts(val texts: List<TextResource>) : Content()

    /** A progress bar; indeterminate until setProgress gives it a share from 0 to 1. */
    class Progress(val indeterminate: Boolean = false) : Content() {
        private val progressFlow = MutableStateFlow(0f)
        val progress: StateFlow<Float> = progressFlow.asStateFlow()

        fun setProgress(progress: Float) {
            progressFlow.value = progress.coerceIn(0f, 1f)
        }
    }
}
