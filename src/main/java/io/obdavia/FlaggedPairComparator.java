/*
 * Item comparator that hands the matching of two AnnotationTarget elements to
 * ComparisonUtil.compare, together with a flag and two extractors that are fixed at construction.
 */
package io.obdavia;

public class FlaggedPairComparator implements DiffCallback.ItemComparator {
    public final boolean flag;
    public final Extractor first;
    public final Extractor second;

    public FlaggedPairComparator(boolean flag, Extractor first, Extractor second) {
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean matches(AnnotationTarget previousElement, AnnotationTarget nextElement) {
        return ComparisonUtil.compare(flag, first, second, previousElement, nextElement);
    }
}
