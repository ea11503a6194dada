package io.obdavia;

/**
 * An application that owns the application component; activities check for it before they set up
 * their view-model state holder.
 */
public interface ApplicationComponentManagerHolder extends ComponentManager {
}
