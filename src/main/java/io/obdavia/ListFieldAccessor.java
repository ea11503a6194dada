/*
 * Declares operations on list-valued fields found in a message object at a long offset.
 */
package io.obdavia;

import java.util.List;

public interface ListFieldAccessor {
    void makeImmutableListAt(Object message, long fieldOffset);

    <L> void mergeListsAt(Object msg, Object otherMsg, long offset);

    <L> List<L> mutableListAt(Object message, long fieldOffset);
}
