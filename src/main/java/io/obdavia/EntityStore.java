package io.obdavia;

import java.util.List;

/**
 * Storage for Authorization records.
 */
public interface EntityStore {
    void delete(Authorization authorization);

    /** Inserts the authorization and gives its row id. */
    long insert(Authorization authorization);

    void update(Authorization authorization);

    long getId(Authorization authorization);

    List<Authorization> getAll();
}
