package io.obdavia;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * The stored keypad entries (their maintenance pins) over the keypads table's DAO, looked up by
 * keypad id. Each write runs inside its callable and emits the entry it was given.
 */
public class KeypadPinRepository implements KeypadRepository<Coordinates3D> {

    private final KeypadDao dao;

    public KeypadPinRepository(KeypadDao dao) {
        this.dao = dao;
    }

    @Override
    public Maybe<Coordinates3D> getCachedItem(int id) {
        return dao.getAll().flattenAsObservable(entries -> entries)
                .filter(entry -> entry.getY() == id)
                .firstElement();
    }

    /** A new entry (row id 0) is inserted, a stored one written over. */
    @Override
    public Single<Coordinates3D> saveItem(Coordinates3D item) {
        return Single.fromCallable(() -> {
            if (item.getX() == 0) {
                dao.insert(item);
            } else {
                dao.update(item);
            }
            return item;
        });
    }

    @Override
    public Single<Coordinates3D> deleteItem(Coordinates3D item) {
        return Single.fromCallable(() -> {
            dao.delete(item);
            return item;
        });
    }

    @Override
    public Single<Coordinates3D> updateItem(Coordinates3D item) {
        return Single.fromCallable(() -> {
            dao.update(item);
            return item;
        });
    }
}
