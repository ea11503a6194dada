/*
 * Pairs an int index with a String label; the fields are public and mutable, and the getters only
 * read them.
 */
package io.obdavia;

public class IndexedLabel {
    public int index;
    public String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public int getIndex() {
        return this.index;
    }
}
