/*
 * Adapts a named property reference to WritablePropertyAccessor. Invoking it with a receiver reads
 * the property through get, reflect gets a writer from Reflection, and the mutable and getter
 * views come from the delegate.
 */
package io.obdavia;

public abstract class PropertyReferenceAdapter extends AbstractNamedProxy implements WritablePropertyAccessor {
    public PropertyReferenceAdapter(Object boundReference, Class owner, String name, String signature, int flags) {
        super(boundReference, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object thisRef) {
        return get(thisRef);
    }

    @Override
    public ReflectiveCallable reflect() {
        return Reflection.getWriter(this);
    }

    @Override
    public PropertyAccessor.MutablePropertyAccessor toMutable() {
        // The delegate is cast, so a delegate that is not a WritablePropertyAccessor throws
        // ClassCastException.
        return ((WritablePropertyAccessor) getDelegate()).toMutable();
    }

    @Override
    public WritablePropertyAccessor.Getter toGetter() {
        return ((WritablePropertyAccessor) getDelegate()).toGetter();
    }
}
