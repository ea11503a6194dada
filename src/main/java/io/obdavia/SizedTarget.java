package io.obdavia;

import com.bumptech.glide.util.Util;

import android.graphics.drawable.Drawable;

/**
 * Target with a fixed size set at construction; the size callback is answered at once and never
 * kept.
 */
public abstract class SizedTarget<T> implements ImageTarget<T> {
  public Playback request;
  public final int width;
  public final int height;

  public SizedTarget() {
    // Uses Integer.MIN_VALUE for both dimensions; the constructor below throws unless
    // isValidDimensions accepts that.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  public SizedTarget(int width, int height) {
    // Invalid sizes are rejected here, and the fields are final, so getSize never reports them.
    if (Util.isValidDimensions(width, height)) {
      this.width = width;
      this.height = height;
    } else {
      throw new IllegalArgumentException(
          "Width and height must both be > 0"
              + " or Target#SIZE_ORIGINAL, but given"
              + " width: "
              + width
              + " and height: "
              + height);
    }
  }

  /**
   * Returns the stored request.
   *
   * @see #setRequest(Playback)
   */
  @Override
  public final Playback getRequest() {
    return request;
  }

  /** Stores a request to be retrieved again in {@link #getRequest()}. */
  @Override
  public final void setRequest(Playback request) {
    this.request = request;
  }

  @Override
  public final void getSize(SizeCallback cb) {
    // Answers synchronously with the size given at construction.
    cb.onSizeReady(width, height);
  }

  @Override
  public final void removeCallback(SizeCallback cb) {
    // Do nothing, we never retain a reference to the callback.
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    // Do nothing.
  }

  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
