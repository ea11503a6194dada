/*
 * Reflective callable whose invoke returns get() and whose toRxValue comes from
 * Reflection.getEncoder.
 */
package io.obdavia;

public abstract class ReflectiveCallable2 extends ReflectiveCallableBase implements InvokerDelegate {

    public ReflectiveCallable2(final Object target, final Class owner, final String methodName, final String testResultId, final int testGroup) {
        super(target, owner, methodName, testResultId, testGroup);
    }

    @Override
    public Object invoke() {
        return get();
    }


    @Override
    public ReflectiveCallable toRxValue() {
        return Reflection.getEncoder(this);
    }

    @Override
    public InvokerDelegate.Result getInvokerDelegate() {
        // Throws ClassCastException unless the target implements InvokerDelegate.
        return ((InvokerDelegate) getTarget()).getInvokerDelegate();

    }
}
