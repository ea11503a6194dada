package io.obdavia

/**
 * Interface for a scrollable state.
 */
interface ScrollableState {
   /**
    * Runs [block], which scrolls this container by calling [dispatchRawDelta]
    * incrementally.
    *
    * @param scrollPriority [InputMode] used to control how the scroll occurs in relation to any
    * other scrolls happening.
    * @param block Method given [DensityConverter] that will invoke [dispatchRawDelta] on
    * [ScrollableState] to incrementally scroll.
    */
   suspend fun scroll(
      scrollPriority: InputMode = InputMode.Default,
      block: suspend DensityConverter.() -> Unit
   )

   /**
    * Attempt to scroll the scrollable container by the raw [delta].
    *
    * @param delta The amount of scroll in px requested.
    * @return the amount of scroll consumed.
    */
   fun dispatchRawDelta(delta: Float): Float

   /**
    * Whether a scroll of this container is currently in progress.
    */
   val isScrollInProgress: Boolean

   /**
    * Whether this container can scroll forward. The default value is true.
    */
   val canScrollForward: Boolean
      get() = true

   /**
    * Whether this container can scroll backward. The default value is true.
    */
   val canScrollBackward: Boolean
      get() = true
}
