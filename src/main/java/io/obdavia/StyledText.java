/*
 * Pairs text with an optional StyleRange and can cut out a sub-range, shifting the style to match.
 */
package io.obdavia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StyledText {

    @NonNull
    public final CharSequence content;

    @Nullable
    public final StyleRange style;

    public StyledText(@NonNull CharSequence content, @Nullable StyleRange style) {
        // The annotation alone is not enforced at runtime, so null content is rejected here.
        if (content == null) {
            throw new NullPointerException("content must not be null");
        }
        this.content = content;
        this.style = style;
    }

    @NonNull
    public static StyledText of(CharSequence content, StyleRange style) {
        return new StyledText(content, style);
    }

    public CharSequence getContent() {
        return content;
    }

    public StyleRange getStyle() {
        return style;
    }

    /**
     * The new style keeps the old index, starts at the old start plus start, and spans the whole
     * new length. It is dropped when there was no style or the range is empty. Example: with style
     * start 10, subText(2, 5) gives StyleRange.of(index, 12, 3).
     */
    public StyledText subText(int start, int end) {
        int i;
        CharSequence subContent = this.content.subSequence(start, end);
        StyleRange subStyle = null;
        if (this.style != null) {
            i = this.style.getStart() + start;
        } else {
            i = start;
        }
        if (!(this.style == null || end - start == 0)) {
            subStyle = StyleRange.of(this.style.getIndex(), i, end - start);
        }
        return of(subContent, subStyle);
    }
}
