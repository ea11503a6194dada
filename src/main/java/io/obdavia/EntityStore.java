package io.obdavia;

import java.util.List;

/**
 * Storage for Authorization records.
 */
public interface EntityStore {
    void delete(Authorization authorization);

    void insert(Authorization authorization);

    long getId(Authorization authorization);

    List<Authorization> getAll();
}
