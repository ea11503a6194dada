package io.obdavia;

/**
 * Interface to determine whether an item is accepted, pending or rejected.
 */
public interface ItemPredicate {

    /**
     * Determines whether an item has been accepted.
     *
     * @param item The item of interest.
     * @return The item is accepted.
     */
    boolean isAccepted(PredicateTarget item);

    /**
     * Determines whether an item has been rejected.
     *
     * @param item The item of interest.
     * @return The item is rejected.
     */
    boolean isRejected(PredicateTarget item);

    /**
     * Determines whether an item is pending.
     *
     * @param item The item of interest.
     * @return The item is pending.
     */
    boolean isPending(PredicateTarget item);

}
