/*
 * Checked exception that carries the fence state and the rejected action as raw ints; getMessage
 * shows each one's FenceTransitions description followed by its number in parentheses.
 */
package io.obdavia.fencing_v2.state;

import io.obdavia.FenceTransitions;

public class IllegalFenceStateException extends Exception {

	public int currentState;
	public int action;

	public IllegalFenceStateException(int currentState, int action) {
		this.currentState = currentState;
		this.action = action;
	}

	@Override
	public String getMessage() {
		return "Invalid transition required - Current State: " + FenceTransitions.describe(this.currentState) + "(" + this.currentState
				+ ") Action: " + FenceTransitions.describeEvent(action) + "(" + action + ")";
	}
}
