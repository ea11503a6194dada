package io.obdavia;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * A store of items of one kind, read and written asynchronously. Each write emits the item it was
 * given.
 */
public interface KeypadRepository<T> {

    Maybe<T> getCachedItem(int id);

    Single<T> saveItem(T item);

    Single<T> deleteItem(T item);

    Single<T> updateItem(T item);
}
