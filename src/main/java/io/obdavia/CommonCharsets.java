/*
 * Holds charsets looked up once at class load: the platform default, the two Japanese encodings,
 * and GB2312 when the runtime supports it.
 */
package io.obdavia;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public final class CommonCharsets {
    public static final Charset DEFAULT_CHARSET = Charset.defaultCharset();
    public static final Charset GB2312;
    public static final boolean IS_JAPANESE_LOCALE;
    public static final Charset EUC_JP = Charset.forName("EUC_JP");
    public static final Charset SHIFT_JIS = Charset.forName("SJIS");

    static {
        Charset charset;
        try {
            charset = Charset.forName("GB2312");
        } catch (UnsupportedCharsetException e) {
            // Leaves GB2312 null instead of failing class initialization, so code that uses it
            // must check for null.
            charset = null;
        }
        GB2312 = charset;
        IS_JAPANESE_LOCALE = SHIFT_JIS.equals(DEFAULT_CHARSET) || EUC_JP.equals(DEFAULT_CHARSET);
    }
}
