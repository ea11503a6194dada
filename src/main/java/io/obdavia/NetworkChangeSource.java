package io.obdavia;

/**
 * Listeners are added and removed one at a time, and getListenerCount reports how many are
 * registered.
 */
public interface NetworkChangeSource {

    /**
     * Returns number of registered listeners.
     *
     * @return number of registered listeners
     */
    int getPriority();

    /**
     * Adds a new listener.
     *
     * @param listener the listener to add
     */
    void register(NetworkListener listener);

    /**
     * Removes the given listener.
     *
     * @param listener the listener to remove
     */
    void unregister(NetworkListener listener);

    public interface NetworkListener {

        void onAvailable();

        void onLost();
    }
}
