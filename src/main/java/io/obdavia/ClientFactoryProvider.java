/*
 * Provider that builds a new ContextService on each getResult call from the context held by the
 * first provider and the result of the second.
 */
package io.obdavia;

import android.content.Context;

public final class ClientFactoryProvider implements ResultHolder2 {
  public final ResultHolder2 contextProvider;

  public final ResultHolder2 factoryProvider;

  public ClientFactoryProvider(ResultHolder2 contextProvider, ResultHolder2 factoryProvider) {
    this.contextProvider = contextProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public final Object getResult() {
    // contextProvider must be a ContextHolder; any other ResultHolder2 fails with a
    // ClassCastException.
    Context context = ((ContextHolder) contextProvider).getContext();
    Object dependency = factoryProvider.getResult();
    return new ContextService(context, (ServiceDependency) dependency);
  }
}
