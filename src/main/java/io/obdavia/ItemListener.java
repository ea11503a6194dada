package io.obdavia;

/**
 * Told when a list entry is added or removed.
 */
public interface ItemListener {
    void onItemAdded(ListEntry item);

    void onItemRemoved(ListEntry item);
}
