package io.obdavia;

import android.annotation.SuppressLint;

import androidx.core.app.ActivityOptionsCompat;

/**
 * Subclasses implement the two-argument deliverWithError and cancel; this base class keeps no
 * state.
 */
public abstract class ResultLauncher<I> {
  /**
   * Same as the two-argument {@code deliverWithError} with {@code null} as second argument.
   *
   * @param input the input to deliver
   */
  public void deliverWithError(@SuppressLint("UnknownNullness") I input) {
      deliverWithError(input, null);
  }

  /**
   * @param input the input to deliver
   * @param error may be {@code null}
   */
  public abstract void deliverWithError(@SuppressLint("UnknownNullness") I input, ActivityOptionsCompat error);

  public abstract void cancel();
}
