package io.obdavia;

/**
 * Something that belongs to one transaction with one device: results and events. Results name
 * their broadcast action, events their event name; each is the other's fallback.
 */
public interface NukiTransactional {

    int getNukiId();

    int getTransactionId();

    default String getBroadcastAction() {
        return getEventName();
    }

    default String getEventName() {
        return getBroadcastAction();
    }
}
