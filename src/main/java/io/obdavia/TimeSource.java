/*
 * Wraps wall-clock time and Android's elapsed time since boot, both in milliseconds.
 */
package io.obdavia;

import android.os.SystemClock;

public class TimeSource {

	public TimeSource() {
	}

	public long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	public long getElapsedRealtimeMillis() {
		return SystemClock.elapsedRealtime();
	}
}
