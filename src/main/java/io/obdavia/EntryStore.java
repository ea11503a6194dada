package io.obdavia;

import java.util.List;

/**
 * Indexed list of Authorization entries with a change listener.
 */
public interface EntryStore {
    void removeEntry(int index);

    boolean hasEntries();

    void clear();

    void setListener(EntryStoreListener listener);

    List<Authorization> getEntries();

    void updateName(String name, int index);

    void addEntry(Authorization authorization);

    /**
     * Looks entries up by id, not by list position.
     */
    void updateEntry(int id, int type, long timestamp, int state);

    Authorization getEntry(int index);
}
