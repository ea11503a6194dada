package io.obdavia

import androidx.compose.ui.graphics.painter.Painter

import com.bumptech.glide.integration.compose.RequestState

/**
 * A listener class to be notified when an image load operation changes state.
 */
interface ImageStateListener {
  /**
   * Be notified one state of the request has changed.
   *
   * @param model: An object representing the image source.
   * @param painter: A [Painter] representing the data being loaded.
   * @param requestState: The current state of the request.
   */
  fun onStateChanged(model: Any, painter: Painter, requestState: RequestState)
}
