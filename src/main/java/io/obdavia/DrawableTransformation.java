package io.obdavia;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

/**
 * A {@link Transformation} that converts a {@link Drawable} to a {@link Bitmap}, applies a wrapped
 * {@link Bitmap} {@link Transformation} to it and wraps the result again. Drawables that cannot be
 * converted are returned unchanged, or rejected with an exception if the transformation is
 * required.
 */
public class DrawableTransformation implements Transformation<Drawable> {

  public final Transformation<Bitmap> transformation;
  public final boolean required;

  public DrawableTransformation(Transformation<Bitmap> transformation, boolean isRequired) {
    this.transformation = transformation;
    this.required = isRequired;
  }

  @Override
  public Resource<Drawable> transform(
      Context context, Resource<Drawable> resource, int outWidth, int outHeight) {
    // Bitmap pool from the Glide instance for this context, handed to the converter.
    BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();

    Drawable drawable = resource.get();
    // Null when the drawable cannot be turned into a bitmap; the else branch handles that case.
    Resource<Bitmap> bitmapResource =
        DrawableBitmapConverter.convert(bitmapPool, drawable, outWidth, outHeight);
    if (bitmapResource != null) {
      Resource<Bitmap> transformed =
          transformation.transform(context, bitmapResource, outWidth, outHeight);
      // A different resource means the wrapped transformation produced new output, which is
      // wrapped back as a drawable.
      if (!transformed.equals(bitmapResource)) {
        return toDrawableResource(context, transformed);
      } else {
        // The result is the same converted bitmap, so it is recycled and the original drawable
        // resource is returned untouched.
        transformed.recycle();
        return resource;
      }
    } else {
      if (!required) {
        // This drawable is not supported by the wrapped transformation. Ignore it and return the
        // original value.
        return resource;
      } else {
        throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
      }
    }
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    transformation.updateDiskCacheKey(messageDigest);
  }

  public Transformation<BitmapDrawable> asBitmapDrawable() {
    // Casts through the raw type to retype this same instance; no new object is created.
    return (Transformation<BitmapDrawable>) (Transformation) this;
  }

  public final Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> resource) {
    return (Resource<Drawable>) (Resource) DrawableResources.fromBitmap(context.getResources(), resource);
  }

  /**
   * Equality and hash depend only on the wrapped transformation; the required flag is ignored.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof DrawableTransformation) {
      DrawableTransformation other = (DrawableTransformation) o;
      return transformation.equals(other.transformation);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformation.hashCode();
  }
}
