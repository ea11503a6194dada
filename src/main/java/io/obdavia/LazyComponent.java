package io.obdavia;

/**
 * Builds the application component on first use, once, from the supplier it was given.
 */
public final class LazyComponent implements ComponentManager<Object> {
    private final ValueSupplier3 supplier;
    private volatile Object component;

    public LazyComponent(ValueSupplier3 supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object getComponent() {
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    component = supplier.get();
                }
            }
        }
        return component;
    }

    @Override
    public Object generatedComponent() {
        return getComponent();
    }
}
