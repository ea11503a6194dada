package io.obdavia

/**
 * Canonical implementation of the reverse [Comparator].
 */
public object ReverseComparator : Comparator<Comparable<Any>> {

    /**
     * The arguments are swapped, comparing b to a, which gives descending order.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    /**
     * Reversing the reverse order yields the natural order.
     */
    override fun reversed(): Comparator<Comparable<Any>> = naturalOrder()
}
