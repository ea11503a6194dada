/*
 * Glide request-options type whose static factories each start from a new instance and apply one
 * setting: decode class, disk cache strategy or bitmap transformation. equals requires the other
 * object to be a RequestOptions before deferring to BaseRequestOptions, and hashCode defers
 * unchanged, so equal objects keep equal hashes.
 */
package io.obdavia;

import android.graphics.Bitmap;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
   public static RequestOptions decodeTypeOf(Class<?> resourceClass) {
      return (new RequestOptions()).decode(resourceClass);
   }

   public static RequestOptions diskCacheOf(DiskCacheStrategy diskCacheStrategy) {
      return (new RequestOptions()).diskCacheStrategy(diskCacheStrategy);
   }

   public static RequestOptions transformOf(Transformation<Bitmap> transformation) {
      return (new RequestOptions()).transform(transformation);
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof RequestOptions && super.equals(o);
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }
}
