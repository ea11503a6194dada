package io.obdavia;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spanned;

/**
 * Helpers for converting between HTML and styled text using {@link Html}.
 */
@SuppressLint("InlinedApi")
public final class HtmlUtils {
  /**
   * Returns displayable styled text from the provided HTML string using the given flags.
   *
   * @param source The HTML string to convert
   * @return Styled text converted from the HTML string
   */
  public static Spanned fromHtml(String source, int flags) {
    return HtmlApi.fromHtml(source, flags);
  }

  /**
   * Thin wrappers around the {@link Html} conversion methods.
   */
  public static class HtmlApi {
    public static Spanned fromHtml(String source, int flags) {
      return Html.fromHtml(source, flags);
    }

    public static Spanned fromHtmlWithHandlers(
        String source,
        int flags,
        Html.ImageGetter imageGetter,
        Html.TagHandler tagHandler) {
      return Html.fromHtml(source, flags, imageGetter, tagHandler);
    }
    public static String toHtml(Spanned text, int option) {
      return Html.toHtml(text, option);
    }
  }
}
