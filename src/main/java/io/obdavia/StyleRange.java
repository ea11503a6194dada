package io.obdavia;

/**
 * The style of a stretch of text: which style it is (its index), where the stretch starts and how
 * long it is.
 */
public final class StyleRange {

    private final int index;
    private final int start;
    private final int length;

    private StyleRange(int index, int start, int length) {
        this.index = index;
        this.start = start;
        this.length = length;
    }

    public static StyleRange of(int index, int start, int length) {
        return new StyleRange(index, start, length);
    }

    public int getIndex() {
        return index;
    }

    public int getStart() {
        return start;
    }
}
