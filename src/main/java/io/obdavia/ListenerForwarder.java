/*
 * Relays each accepted value to a delegate Listener2, which setListener can replace at any time.
 * accept fails through Preconditions.checkNotNull if no delegate has been set yet.
 */
package io.obdavia;

import com.google.android.gms.common.internal.Preconditions;

public class ListenerForwarder<T> implements Listener2<T> {

  // region fields

  public Listener2<T> listener;

  // endregion

  // region publics

  public void setListener(Listener2<T> listener) {
    this.listener = listener;
  }

  // region overrides

  @Override
  public void accept(T userInfo) {
    Preconditions.checkNotNull(this.listener, "Listener is not set.");
    this.listener.accept(userInfo);
  }

  // endregion

  // endregion
}
