package io.obdavia;

import io.reactivex.disposables.Disposable;

/**
 * A listener that can also be disposed, so callers can stop receiving updates through one
 * reference.
 */
public interface StatusListener<T> extends Listener<T>, Disposable {
}
