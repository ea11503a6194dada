package io.obdavia;

/**
 * Repository over the static AuthorizationStore. Each write runs inside its callable and emits the
 * same item it was given.
 */
public class AuthRepository3 implements KeypadRepository<Authorization> {

    @Override
    public AsyncMaybe<Authorization> getCachedItem(int id) {
        return AsyncMaybe.fromCallable(() -> AuthorizationStore.getById(id));
    }

    @Override
    public AsyncSingle<Authorization> saveItem(Authorization item) {
        return AsyncSingle.fromCallable(() -> {
            AuthorizationStore.store(item, true);
            return item;
        });
    }

    /**
     * Returns the store's next id, not a count of the items stored.
     */
    public int getItemCount() {
        return AuthorizationStore.nextId();
    }

    public AsyncStream<Authorization> loadAllItems() {
        return AsyncStream.defer(() -> AsyncStream.fromItems(AuthorizationStore.getAll(false)));
    }

    @Override
    public AsyncSingle<Authorization> deleteItem(Authorization item) {
        return AsyncSingle.fromCallable(() -> {
            AuthorizationStore.delete(item);
            return item;
        });
    }

    @Override
    public AsyncSingle<Authorization> updateItem(Authorization item) {
        return AsyncSingle.fromCallable(() -> {
            AuthorizationStore.save(item);
            return item;
        });
    }
}
