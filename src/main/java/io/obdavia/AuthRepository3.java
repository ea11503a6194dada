/*
 * Adapts the static AuthorizationStore to the reactive KeypadRepository contract for Authorization
 * items. Each operation wraps one store call in a Maybe, Single or Observable. The store is
 * touched only when the returned stream is subscribed, on whatever scheduler the caller chooses.
 */
package io.obdavia;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

public class AuthRepository3 implements KeypadRepository<Authorization> {

    @Override
    public Maybe<Authorization> getCachedItem(int id) {
        // A null result from the store makes the Maybe complete empty instead of emitting an item.
        return Maybe.fromCallable(() -> AuthorizationStore.getById(id));
    }

    @Override
    public Single<Authorization> saveItem(Authorization item) {
        return Single.fromCallable(() -> {
            AuthorizationStore.store(item, true);
            return item;
        });
    }

    public int getItemCount() {
        // Reports the store's next favourite sort index instead of counting the items itself.
        return AuthorizationStore.nextFavouriteSortIndex();
    }

    public Observable<Authorization> loadAllItems() {
        // defer re-reads the store on each subscription, so each subscriber sees the contents at
        // that moment.
        return Observable.defer(() -> Observable.fromIterable(AuthorizationStore.getAll(false)));
    }

    @Override
    public Single<Authorization> deleteItem(Authorization item) {
        return Single.fromCallable(() -> {
            AuthorizationStore.delete(item);
            return item;
        });
    }

    @Override
    public Single<Authorization> updateItem(Authorization item) {
        return Single.fromCallable(() -> {
            AuthorizationStore.save(item);
            return item;
        });
    }
}
