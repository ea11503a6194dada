/*
 * Finds the fence transition for an event. It scans the definition's transitions for the first
 * whose from state equals the current state of the held FenceNukiState and whose event matches,
 * and returns an ActionEvent for it. It only reads that state and never changes it.
 */
package io.obdavia;

import io.obdavia.fencing_v2.state.IllegalFenceStateException;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FenceStateMachine {

    public static final Logger LOGGER = TaggedLogger.getLogger(FenceStateMachine.class, "fencing");

    public FenceNukiState nukiState;
    public List<Transition> transitions;

    public FenceStateMachine(final FenceDefinition definition, final FenceNukiState nukiState) {
        this.nukiState = nukiState;
        this.transitions = definition.getTransitions();
    }

    public static FenceStateMachine create(final FenceDefinition definition, final FenceNukiState nukiState) {
        return new FenceStateMachine(definition, nukiState);
    }

    /**
     * Finds the transition matching the current state and the given event.
     *
     * @param event the state event
     */
    @SuppressWarnings("WeakerAccess")
    public ActionEvent findTransition(int event) throws IllegalFenceStateException {
        int stateA = 0;
        int stateB = 0;
        // The first match wins, so list order decides between duplicate (state, event) pairs.
        for (Transition t : transitions) {
            stateA = t.from == nukiState.getCurrentState() ? 1 : 0;
            stateB = t.event == event ? 1 : 0;
            // Reads the previous state as it stands now, before any caller applies the transition
            // that is found.
            final int oldState = nukiState.getPreviousState();
            if (stateA == 1 && stateB == 1) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Applying Fence state " + FenceTransitions.describe(t.to) + " for nuki " + nukiState.getNukiId());
                }
                return ActionEvent.create(nukiState.getNukiId(), t.from, t.to, oldState);
            }
        }
        // When nothing matches, including when the list is empty, it throws with the current state
        // and the event.
        throw new IllegalFenceStateException(nukiState.getCurrentState(), event);
    }
}
