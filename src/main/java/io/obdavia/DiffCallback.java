/*
 * Compares old and new items by identity and by content; DEFAULT comes from
 * Comparators.INSTANCE.create().
 */
package io.obdavia;

public interface DiffCallback {
    boolean areItemsTheSame(Item oldItem, Item newItem);

    boolean areContentsTheSame(Item oldItem, Item newItem);

    DiffCallback DEFAULT = Comparators.INSTANCE.create();

    interface ItemComparator {
        boolean matches(AnnotationTarget qualifier, AnnotationTarget annotation);
    }
}
