/*
 * Corner size given as a fraction of the bounds' shorter side; two instances compare by that
 * fraction.
 */
package io.obdavia;

import com.google.android.material.shape.CornerSize;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public final class MinDimensionCornerSize implements CornerSize {
  public final float fraction;

  public MinDimensionCornerSize(float fraction) {
    this.fraction = fraction;
  }

  private static float minSide(RectF r) {
    return Math.min(r.width(), r.height());
  }

  @Override
  public float getCornerSize(@NonNull RectF bounds) {
    // E.g. fraction 0.5 on bounds of 200 by 80 gives 0.5 * 80 = 40.
    return fraction * minSide(bounds);
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) return true;
    if (!(o instanceof MinDimensionCornerSize)) return false;

    MinDimensionCornerSize sizeParam = (MinDimensionCornerSize) o;
    // Plain float comparison, so two instances holding NaN are equal only when they are the same
    // object.
    return fraction == sizeParam.fraction;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {fraction});
  }
}
