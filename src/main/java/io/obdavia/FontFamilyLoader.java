/*
 * Front end for downloadable font loading. queryFonts asks FontQueryEngine for a FontFamilyResult,
 * and getTypeface turns a FontInfo array into a Typeface through TypefaceCompat. requestFont
 * fetches through FontFetcher. FontFamilyResult and FontInfo are immutable value holders built by
 * their of factories.
 */
package io.obdavia;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

public class FontFamilyLoader {

    public static FontFamilyResult queryFonts(Context context, CancellationSignal cancellationService,
                                              FontRequest fontRequest)
                            throws PackageManager.NameNotFoundException {
        return FontQueryEngine.query(context, fontRequest, cancellationService);
    }

    public static Typeface getTypeface(Context context, CancellationSignal cancellationService,
                                       FontInfo[] fonts) {
        // Style 0 is passed, so the typeface is built without asking for bold or italic.
        return TypefaceCompat.createFromFontInfo(context, cancellationService, fonts,
                0);
    }

    public static Typeface requestFont(Context context, FontRequest request, int style,
                                       boolean isBlockingFetch, int timeout, Handler handler,
                                       FontCallback fontCallback) {
        // HandlerCallback pairs fontCallback with handler; both fetch paths report through this
        // wrapper.
        HandlerCallback callback = new HandlerCallback(fontCallback, handler);
        // isBlockingFetch chooses fetchFontSync, the only path that receives timeout;
        // fetchFontAsync gets style, a null argument and the callback instead.
        return isBlockingFetch
                ? FontFetcher.fetchFontSync(context, request, callback, style, timeout)
                : FontFetcher.fetchFontAsync(context, request, style, null, callback);
    }

    /**
     * Pairs a query status code with the fonts found; the deprecated constructor and of build the
     * same object.
     */
    public static class FontFamilyResult {

        public final FontInfo[] fonts;

        public final int resultCode;

        @Deprecated
        public FontFamilyResult(int statusCode, FontInfo[] fonts) {
            this.resultCode = statusCode;
            this.fonts = fonts;
        }


        public static FontFamilyResult of(int code, FontInfo[] fonts) {
            return new FontFamilyResult(code, fonts);
        }


        public int getStatusCode() {
            return resultCode;
        }

        public FontInfo[] getFonts() {
            return fonts;
        }

    }

    public static class FontInfo {
        public final boolean italic;
        public final Uri uri;
        public final int weight;
        public final int ttcIndex;
        public final int resultCode;

        @Deprecated
        public FontInfo(Uri uri, int ttcIndex, int weight, boolean isItalic,
                        int resultCode) {
            // uri is passed through Preconditions.checkNotNull before it is stored.
            this.uri = Preconditions.checkNotNull(uri);
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = isItalic;
            this.resultCode = resultCode;
        }

        public static FontInfo of(Uri uri, int ttcIndex,
                                  int weight, boolean italic, int statusCode) {
            return new FontInfo(uri, ttcIndex, weight, italic, statusCode);
        }

        public int getTtcIndex() {
            return ttcIndex;
        }


        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Uri getUri() {
            return uri;
        }
    }

    public static class FontCallback {
        /**
         * Both base methods throw NullPointerException, so a callback must override onFailure and
         * onSuccess for any path that reaches them.
         */
        public void onFailure(int i) {
            throw new NullPointerException();
        }

        public void onSuccess(Typeface typeface) {
            throw new NullPointerException();
        }
    }
}
