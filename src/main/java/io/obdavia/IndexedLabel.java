package io.obdavia;

/**
 * Pairs an int index with a display label; both fields are public and mutable.
 */
public class IndexedLabel {
    public int index;
    public String label;

    public IndexedLabel(int i, String str) {
        this.index = i;
        this.label = str;
    }

    public String getLabel() {
        return this.label;
    }

    public int getIndex() {
        return this.index;
    }
}
