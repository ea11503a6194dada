/*
 * Shared IntList with no elements. size is 0, every get throws IndexOutOfBoundsException, and it
 * equals any IntList whose size is 0.
 */
package io.obdavia;

public class EmptyIntList implements IntList {
    public static final EmptyIntList EMPTY = new EmptyIntList();

    @Override
    public int size() {
        return 0;
    }

    @Override
    public int get(int i) {
        throw new IndexOutOfBoundsException("Empty int list");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntList)) {
            return false;
        }
        return ((IntList) obj).size() == 0;
    }

    @Override
    public int hashCode() {
        // Because this equals every empty IntList, other IntList implementations must also hash an
        // empty list to 1 for equals and hashCode to agree.
        return 1;
    }

    @Override
    public String toString() {
        return "[]";
    }
}
