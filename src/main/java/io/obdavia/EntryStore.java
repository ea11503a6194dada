/*
 * Contract for an indexed store of Authorization entries that can be cleared, updated by id and
 * observed through a Warning listener.
 */
package io.obdavia;

import java.util.List;

public interface EntryStore {
    void setCapacity(int index);

    boolean isActive();

    void clear();

    void setListener(Warning listener);

    List<Authorization> getEntries();

    void setValue(String name, int index);

    void remove(Authorization authorization);

    void update(int id, int type, long timestamp, int state);

    Authorization get(int index);
}
