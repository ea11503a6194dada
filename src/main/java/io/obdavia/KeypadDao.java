/*
 * Inserts, updates and deletes Coordinates3D records, and loads them all as an RxJava Single.
 */
package io.obdavia;

import io.reactivex.Single;

import java.util.List;

public interface KeypadDao {
    void insert(Coordinates3D keypads);

    Single<List<Coordinates3D>> getAll();

    void delete(Coordinates3D smartlocks);

    void update(Coordinates3D smartlocks);
}
