/*
 * Narrows ReadOnlyValueAccessor by redeclaring getValue, which returns any value or null.
 */
package io.obdavia

public interface ValueHolder : ReadOnlyValueAccessor {
    public override fun getValue(): Any?
}
