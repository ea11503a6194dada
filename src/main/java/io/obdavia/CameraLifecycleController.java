/*
 * Keeps a CameraUseCaseAdapter in step with a lifecycle. The constructor calls p() or z() to match
 * the current state and then registers itself as an observer. After that, ON_START and ON_STOP
 * events repeat those calls and update active. suspend and resume toggle released to mute that
 * handling, and lock serialises these transitions and the use-case methods.
 */
package io.obdavia;

import androidx.lifecycle.LifecycleObserver;

import android.annotation.SuppressLint;

import androidx.camera.core.internal.CameraUseCaseAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@SuppressLint("UsesNonDefaultVisibleForTesting")
public final class CameraLifecycleController implements LifecycleObserver, CameraHandle {
    public final LifecycleHolder lifecycleOwner;
    /**
     * Java monitors are reentrant, so suspend and resume may call onStop and onStart while already
     * holding this lock.
     */
    public final Object lock = new Object();
    public final CameraUseCaseAdapter cameraAdapter;
    /**
     * Volatile so that reads made without lock see the latest write from onStart or onStop.
     */
    public volatile boolean active = false;
    /**
     * While true, onStart and onStop leave both the adapter and active untouched.
     */
    public boolean released = false;
    public boolean blocked = false;

    public CameraLifecycleController(LifecycleHolder lifecycleOwner,
                              CameraUseCaseAdapter cameraAdapter) {
        this.lifecycleOwner = lifecycleOwner;
        this.cameraAdapter = cameraAdapter;
        // STARTED or RESUMED picks p(), as onStart does; any earlier state picks z(), as onStop
        // does.
        if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            cameraAdapter.p();
        } else {
            cameraAdapter.z();
        }
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public CameraRequest getCameraControl() {
        return cameraAdapter.a();
    }

    /**
     * Attaches use cases to the camera.
     *
     * @param useCases to attach.
     * @throws CameraUseCaseAdapter.CameraException if the camera adapter rejects the use cases.
     */
    public void attachUseCases(Collection<CameraUseCase> useCases)
            throws CameraUseCaseAdapter.CameraException {
        synchronized (lock) {
            cameraAdapter.m(useCases);
        }
    }

    public CameraUseCaseAdapter getCameraAdapter() {
        return cameraAdapter;
    }

    public LifecycleHolder getLifecycleOwner() {
        synchronized (lock) {
            return lifecycleOwner;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleHolder source) {
        synchronized (lock) {
            // Passes the adapter its own list from I(), the same step detachUseCases performs.
            cameraAdapter.W(cameraAdapter.I());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleHolder source) {
        // Runs without lock and ignores released.
        cameraAdapter.d(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleHolder source) {
        cameraAdapter.d(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleHolder source) {
        synchronized (lock) {
            if (!released && !blocked) {
                cameraAdapter.p();
                active = true;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleHolder source) {
        synchronized (lock) {
            if (!released && !blocked) {
                cameraAdapter.z();
                active = false;
            }
        }
    }

    public CameraRequest getCameraInfo() {
        return cameraAdapter.F();
    }

    public List<CameraUseCase> getUseCases() {
        synchronized (lock) {
            // Read-only view, so callers cannot change the list that I() returns through it.
            return Collections.unmodifiableList(cameraAdapter.I());
        }
    }

    public boolean hasUseCase(CameraUseCase useCase) {
        synchronized (lock) {
            return cameraAdapter.I().contains(useCase);
        }
    }

    // Stops the camera and ignores lifecycle start/stop events until resume() is called.
    public void suspend() {
        synchronized (lock) {
            if (!released) {
                // Called before released is set, since the guard in onStop would otherwise skip
                // the z() call and leave active true.
                onStop(lifecycleOwner);
                released = true;
            }
        }
    }

    public void detachUseCases() {
        synchronized (lock) {
            cameraAdapter.W(cameraAdapter.I());
        }
    }

    public void resume() {
        synchronized (lock) {
            if (released) {
                // Cleared first so that the onStart call below passes its guard.
                released = false;
                // Below STARTED nothing runs now; the next ON_START event calls onStart instead.
                if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    onStart(lifecycleOwner);
                }
            }
        }
    }
}
