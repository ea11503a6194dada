/*
 * Glide cache key for an image address given either as a String or as a java.net.URL, together
 * with request headers. Equality, hashCode and the disk-cache digest all come from the raw key
 * string, while the network URL is a percent-encoded copy built on demand. Each derived value
 * (encoded string, parsed URL, key bytes, hash) is computed on first use and then memoised in its
 * field.
 */
package io.obdavia;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

public class CacheableUrl implements Key {
    public final URL url;
    public String safeUrl;
    public volatile byte[] cacheKeyBytes;
    public int cachedHash;
    public final Headers headers;
    public URL parsedUrl;
    public final String stringUrl;

    public CacheableUrl(URL url2) {
        this(url2, Headers.DEFAULT);
    }

    public CacheableUrl(String stringUrl2) {
        this(stringUrl2, Headers.DEFAULT);
    }

    public CacheableUrl(URL url2, Headers headers2) {
        this.url = Preconditions.checkNotNull(url2);
        this.stringUrl = null;
        this.headers = Preconditions.checkNotNull(headers2);
    }

    /**
     * The string must be non-empty; url stays null, so getCacheKey returns this string unchanged.
     */
    public CacheableUrl(String stringUrl2, Headers headers2) {
        this.url = null;
        this.stringUrl = Preconditions.checkNotEmpty(stringUrl2);
        this.headers = Preconditions.checkNotNull(headers2);
    }

    public final String getSafeStringUrl() {
        if (TextUtils.isEmpty(this.safeUrl)) {
            String unsafeStringUrl = this.stringUrl;
            if (TextUtils.isEmpty(unsafeStringUrl)) {
                unsafeStringUrl = Preconditions.checkNotNull(this.url).toString();
            }
            this.safeUrl = Uri.encode(unsafeStringUrl, "@#&=*+-_.,:!?()/~'%;$");
        }
        return this.safeUrl;
    }

    public final URL getParsedUrl() throws MalformedURLException {
        if (this.parsedUrl == null) {
            this.parsedUrl = new URL(getSafeStringUrl());
        }
        return this.parsedUrl;
    }

    public String getCacheKey() {
        String str = this.stringUrl;
        return str != null ? str : Preconditions.checkNotNull(this.url).toString();
    }

    public URL getUrl() throws MalformedURLException {
        return getParsedUrl();
    }

    public Map<String, String> getHeaders() {
        return this.headers.getHeaders();
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Only the raw key bytes feed the digest; the headers are not written here.
        messageDigest.update(getCacheKeyBytes());
    }

    public boolean equals(Object o) {
        if (o instanceof CacheableUrl) {
            CacheableUrl other = (CacheableUrl) o;
            // Raw keys are compared, not encoded URLs, so a String key and a URL key with the same
            // text are equal when their headers match.
            return getCacheKey().equals(other.getCacheKey()) && this.headers.equals(other.headers);
        }
        return false;
    }

    public int hashCode() {
        // Zero marks the value as not yet computed, so a real hash of 0 is recomputed on every
        // call.
        if (this.cachedHash == 0) {
            int result = getCacheKey().hashCode();
            this.cachedHash = (result * 31) + this.headers.hashCode();
        }
        return this.cachedHash;
    }

    public String toString() {
        return getCacheKey();
    }

    public final byte[] getCacheKeyBytes() {
        if (this.cacheKeyBytes == null) {
            this.cacheKeyBytes = getCacheKey().getBytes(Key.CHARSET);
        }
        return this.cacheKeyBytes;
    }
}
