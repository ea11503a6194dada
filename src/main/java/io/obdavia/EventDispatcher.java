/*
 * Contract for delivering events to typed callbacks and for reporting replaced operator log
 * entries.
 */
package io.obdavia;

import java.util.List;

public interface EventDispatcher {
    <T> void dispatch(T event, ValueCallback<T> callback);
    
    void onEntryReplaced(OperatorLogEntry event, int status, List<OperatorLogEntry> operatorLogList,
        OperatorLogEntry latestEntry);
}
