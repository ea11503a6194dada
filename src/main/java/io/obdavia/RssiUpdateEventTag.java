package io.obdavia;

/**
 * Declares no members, so the type carries no state or behaviour.
 */
public final class RssiUpdateEventTag {}
