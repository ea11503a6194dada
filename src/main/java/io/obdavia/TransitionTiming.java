/*
 * Lists three timing choices for a transition: IMMEDIATE, BOUNDARY and END.
 */
package io.obdavia;

public enum TransitionTiming {
    IMMEDIATE,
    BOUNDARY,
    END
}
