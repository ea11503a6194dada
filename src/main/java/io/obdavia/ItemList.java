package io.obdavia;

/**
 * Maps between operation items and their positions.
 */
public interface ItemList {
    int indexOf(OperationItem item);
    OperationItem getItem(int position);
}
