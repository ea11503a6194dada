/*
 * Maps a class to one of four AccessDecision values.
 */
package io.obdavia;

public interface AccessPolicy {
    public static enum AccessDecision {
        ALLOW,
        INDECISIVE,
        BLOCK_INACCESSIBLE,
        BLOCK_ALL;
    }

    AccessDecision decide(Class<?> cls);
}
