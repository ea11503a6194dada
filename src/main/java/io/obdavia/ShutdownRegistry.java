/*
 * Records a shutdown trace, marks the registry stopped and then notifies each listener in the set.
 */
package io.obdavia;

import java.util.HashSet;
import java.util.Set;

public final class ShutdownRegistry implements Shutdownable, Repository {
	/**
	 * Being a HashSet, each listener object appears at most once and notification order is not
	 * defined.
	 */
	public final Set<ShutdownListener> listeners = new HashSet<>();
	public boolean stopped = false;

	public void shutdown() {
		ShutdownTrace.record();

		stopped = true;

		for (ShutdownListener listener : listeners) {
			listener.onShutdown();
		}
	}
}
