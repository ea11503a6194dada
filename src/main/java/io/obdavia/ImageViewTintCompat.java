package io.obdavia;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Helper for reading and applying the image tint of an {@link ImageView}.
 */
public class ImageViewTintCompat {

  /**
   * Applies a tint to an ImageView image.
   *
   * @param tintList Tint to apply. May be a color state list.
   */
  public static void setImageTintList(ImageView view, ColorStateList tintList) {
    // Delegates with no SDK check, so all these helpers need API 21 or higher.
    TintApi21Impl.setImageTintList(view, tintList);
  }

  /**
   * Gets the ColorStateList used to apply tint/color filter to the image.
   *
   * @return The tint ColorStateList applied to the image, or null if no tint is applied.
   */
  public static ColorStateList getImageTintList(ImageView view) {
    return TintApi21Impl.getImageTintList(view);
  }

  /**
   * Specifies the blending mode used to apply the tint specified by via call to {@link
   * #setImageTintList(ImageView, ColorStateList)} to an image.
   *
   * @param tintMode A Porter-Duff blending mode used to apply {@code tintList} to an image.
   */
  public static void setImageTintMode(ImageView view, PorterDuff.Mode tintMode) {
    TintApi21Impl.setImageTintMode(view, tintMode);
  }

  /**
   * Gets the blending mode used to apply the tint from {@link #setImageTintList(ImageView,
   * ColorStateList)}} to an ImageView image.
   *
   * @return The blending mode used to apply tint to the ImageView image, {@code null} if
   *     not specified.
   */
  public static PorterDuff.Mode getImageTintMode(ImageView view) {
    return TintApi21Impl.getImageTintMode(view);
  }

  /**
   * Thin pass-throughs to the ImageView tint methods added in API 21. They add no fallback or
   * conversion.
   */
  public static class TintApi21Impl {
    public static void setImageTintList(ImageView view, ColorStateList tintList) {
      view.setImageTintList(tintList);
    }

    public static ColorStateList getImageTintList(ImageView view) {
      return view.getImageTintList();
    }

    public static void setImageTintMode(ImageView view, PorterDuff.Mode tintMode) {
      view.setImageTintMode(tintMode);
    }

    public static PorterDuff.Mode getImageTintMode(ImageView view) {
      return view.getImageTintMode();
    }
  }
}
