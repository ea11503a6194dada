/*
 * Loads typefaces either from a font resource or from a downloadable-font provider request, and
 * memoises successes in a static LRU map. Platform-specific work goes through a FontProvider
 * chosen once by API level in the static initializer. Both load methods store results under a key
 * from createCacheKey, so getCached hits only when it is given the same resources, ID, path,
 * cookie and style.
 */
package io.obdavia;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class TypefaceLoader {
   public static final LruCacheMap<String, Typeface> typefaceCache;
   public static FontProvider provider;

   /**
    * The context is only checked for null and is not passed on; the style is applied by the
    * platform Typeface.create.
    */
   public static Typeface create(Context context, Typeface typeface, int styleIdx) {
      if (context == null) {
         throw new IllegalArgumentException("Context cannot be null");
      } else {
         return Typeface.create(typeface, styleIdx);
      }
   }

   public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequester.FontInfo[] fonts, int styleIdx) {
      return provider.createFromFontInfo(context, cancellationSignal, fonts, styleIdx);
   }

   public static Typeface loadFontFromInfo(Context context, FontResourceEntries.FamilyEntry fontInfo, Resources resources, int resId, String cacheKey, int cookie, int styleIdx, ResourceFonts.FontCallback fontCallback, Handler handler, boolean isRequestFont) {
      Typeface resultFont;
      int timeoutMs;
      // Provider entries first try an installed system font of the same family name, and fall back
      // to an asynchronous or blocking provider request only if that returns null.
      if (fontInfo instanceof FontResourceEntries.ProviderResourceEntry) {
         FontResourceEntries.ProviderResourceEntry providerInfo = (FontResourceEntries.ProviderResourceEntry)fontInfo;
         Typeface systemFont = loadSystemFont(providerInfo.getFamilyName());
         if (systemFont != null) {
            if (fontCallback != null) {
               fontCallback.onTypefaceRetrieved(systemFont, handler);
            }

            return systemFont;
         }

         // For a non-request load, the call blocks only when there is no callback to notify. For a
         // request font, it follows the entry's fetch strategy, where 0 means block.
         boolean isBlocking = !isRequestFont ? fontCallback == null : providerInfo.getFetchStrategy() == 0;
         // −1 is passed as the timeout outside request-font loads; otherwise the entry's own
         // timeout is used.
         timeoutMs = !isRequestFont ? -1 : providerInfo.getTimeout();
         Handler newHandler = ResourceFonts.FontCallback.getHandler(handler);
         FontRequester.FontRequestCallback requestCallback = new FontCallbackAdapter(fontCallback);
         resultFont = FontRequester.requestFont(context, providerInfo.getRequest(), styleIdx, isBlocking, timeoutMs, newHandler, requestCallback);
      } else {
         resultFont = provider.loadFontFromInfo(context, (FontResourceEntries.FontEntry)fontInfo, resources, styleIdx);
         if (fontCallback != null) {
            if (resultFont != null) {
               fontCallback.onTypefaceRetrieved(resultFont, handler);
            } else {
               // A null result from a file-based entry is reported to the callback with reason −3.
               fontCallback.onTypefaceRequestFailed(-3, handler);
            }
         }
      }

      // Only non-null typefaces are cached, so a failed load is retried on the next call rather
      // than served from the cache.
      if (resultFont != null) {
         cacheKey = createCacheKey(resources, resId, cacheKey, cookie, styleIdx);
         typefaceCache.put(cacheKey, resultFont);
      }

      return resultFont;
   }

   public static Typeface loadFromResources(Context context, Resources resources, int resId, String cacheKey, int cookie, int styleIdx) {
      Typeface typeface = provider.loadFromResources(context, resources, resId, cacheKey, styleIdx);
      if (typeface != null) {
         cacheKey = createCacheKey(resources, resId, cacheKey, cookie, styleIdx);
         typefaceCache.put(cacheKey, typeface);
      }

      return typeface;
   }

   public static String createCacheKey(Resources resources, int id, String cacheKey, int cookie, int style) {
      // The key joins the package name, path, cookie, ID and style with dashes. For example,
      // package "app", path "res/font/a.ttf", cookie 0, ID 42 and style 1 give
      // "app-res/font/a.ttf-0-42-1".
      return resources.getResourcePackageName(id) + '-' + cacheKey + '-' + cookie + '-' + id + '-' + style;
   }

   public static Typeface getCached(Resources resources, int resId, String cacheKey, int cookie, int style) {
      String key = createCacheKey(resources, resId, cacheKey, cookie, style);
      return typefaceCache.get(key);
   }

   // Returns the named system font, or null when it only resolves to the default typeface.
   public static Typeface loadSystemFont(String fontFamilyName) {
      if (fontFamilyName != null && !fontFamilyName.isEmpty()) {
         Typeface typeface = Typeface.create(fontFamilyName, 0);
         Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
         return typeface != null && !typeface.equals(defaultTypeface) ? typeface : null;
      } else {
         return null;
      }
   }

   // Pick the provider implementation for the running API level.
   static {
      if (Build.VERSION.SDK_INT >= 29) {
         provider = new Api29FontProvider();
      } else if (Build.VERSION.SDK_INT >= 28) {
         provider = new Api28FontProvider();
      } else {
         provider = new BaseFontProvider();
      }

      // The cache is created with a capacity argument of 16.
      typefaceCache = new LruCacheMap<>(16);
   }

   /**
    * Bridges FontRequester callbacks to a ResourceFonts.FontCallback, ignoring results when no
    * callback was supplied.
    */
   public static class FontCallbackAdapter extends FontRequester.FontRequestCallback {
      public ResourceFonts.FontCallback callback;

      public FontCallbackAdapter(ResourceFonts.FontCallback fontCallback) {
         callback = fontCallback;
      }

      @Override
      public void onTypefaceRetrieved(Typeface typeface) {
         if (callback != null) {
            callback.onTypefaceRetrieved(typeface);
         }

      }

      @Override
      public void onTypefaceRequestFailed(int reason) {
         if (callback != null) {
            callback.onTypefaceRequestFailed(reason);
         }

      }
   }
}
