package io.obdavia;

/** Gives access to a message's default instance and its initialization state. */
public interface ChronoInfo {

  /**
   * Implementations return the message type's default instance, which is separate from any
   * particular value.
   */
  MessageInstance getDefaultInstanceForType();

  boolean isInitialized();

}
