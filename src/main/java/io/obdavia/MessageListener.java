/*
 * Callback interface with one method, onMessage, which is handed an ActivityEvent.
 */
package io.obdavia;

public interface MessageListener {

    void onMessage(ActivityEvent event);
}
