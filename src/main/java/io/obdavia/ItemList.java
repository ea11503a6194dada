/*
 * Maps between Operation items and their positions, in both directions.
 */
package io.obdavia;

public interface ItemList {
    int indexOf(Operation item);
    Operation getItem(int position);
}
