/*
 * Abstract property reference that also implements ExpandableState and passes all five constructor
 * arguments unchanged to PropertyReferenceBase.
 */
package io.obdavia;

public abstract class AbstractNamedProxy extends PropertyReferenceBase implements ExpandableState {

    public AbstractNamedProxy(
            final Object typeName,
            final Class<?> value,
            final String json,
            final String column,
            final int update) {
        super(typeName, value, json, column, update);
    }
}
