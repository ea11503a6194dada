/*
 * Deprecated holder around an Android GestureDetector that forwards touch events to it and returns
 * the detector's onTouchEvent result.
 */
package io.obdavia;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

@Deprecated
public final class GestureDetectorWrapper {

	public final GestureDetector detector;

	public GestureDetectorWrapper(Context context, GestureDetector.OnGestureListener listener) {
		// A null Handler makes GestureDetector create its own handler on the calling thread's
		// Looper.
		this(context, listener, null);
	}

	public GestureDetectorWrapper(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
		this.detector = new GestureDetector(context, listener, handler);
	}

	public boolean handleTouch(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

}
