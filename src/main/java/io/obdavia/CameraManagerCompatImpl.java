/*
 * Adapts the platform CameraManager to the CameraManagerCompatHelper.Impl contract. Camera
 * listing, characteristics and opening go straight to the framework, and each
 * CameraAccessException is rethrown as CameraAccessExceptionCompat. Callbacks are wrapped so they
 * run on an Executor the caller supplies, while the framework delivers them on the Handler kept in
 * a CallbackHandlerHolder. That holder also owns a map from each availability callback to its
 * wrapper, so register and unregister find the same wrapper object. Build instances with create,
 * or pass a CallbackHandlerHolder as callbackHolder, because every callback method casts it to
 * that type.
 */
package io.obdavia;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Implementation of {@link CameraManagerCompatHelper.Impl} interface backed by the real {@link CameraManager}
 * framework class.
 */
public class CameraManagerCompatImpl implements CameraManagerCompatHelper.Impl {
    /**
     * Obtained once from the Context's CAMERA_SERVICE; every camera call in this class goes
     * through it.
     */
    public final CameraManager cameraManager;

    // Holder of the callback handler and the wrapped availability callbacks.
    public final Object callbackHolder;

    /**
     * Builds the holder around compatHandler, so the framework posts callbacks for this instance
     * to that handler.
     */
    public static CameraManagerCompatImpl create(Context context,
            Handler compatHandler) {
        Object callbackHolder = new CallbackHandlerHolder(compatHandler);
        return new CameraManagerCompatImpl(context, callbackHolder);
    }

    public CameraManagerCompatImpl(Context context,
            Object callbackHolder) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void registerAvailabilityCallback(Executor executor,
            CameraManager.AvailabilityCallback callback) {
        if (executor == null) {
            throw new IllegalArgumentException("executor was null");
        }

        CameraManagerCompatHelper.AvailabilityCallbackWrapper wrappedCallback = null;
        CallbackHandlerHolder callbackHandlerHolder = (CallbackHandlerHolder) callbackHolder;
        // The wrapper is looked up before one is created, so registering the same callback again
        // reuses the first wrapper, and with it the first executor, instead of making a second
        // wrapper. A null callback skips the map and passes null to the framework.
        if (callback != null) {
            // The lookup and the insert both happen under the map's monitor, so concurrent
            // register and unregister calls see a consistent map.
            synchronized (callbackHandlerHolder.callbackMap) {
                wrappedCallback = callbackHandlerHolder.callbackMap.get(callback);
                if (wrappedCallback == null) {
                    wrappedCallback = new CameraManagerCompatHelper.AvailabilityCallbackWrapper(executor, callback);
                    callbackHandlerHolder.callbackMap.put(callback, wrappedCallback);
                }
            }
        }

        CameraManager.AvailabilityCallback frameworkCallback = wrappedCallback;
        cameraManager.registerAvailabilityCallback(frameworkCallback, callbackHandlerHolder.handler);
    }

    @Override
    public void unregisterAvailabilityCallback(
            CameraManager.AvailabilityCallback callback) {
        CameraManagerCompatHelper.AvailabilityCallbackWrapper wrappedCallback = null;
        CallbackHandlerHolder callbackHandlerHolder = (CallbackHandlerHolder) callbackHolder;
        if (callback != null) {
            synchronized (callbackHandlerHolder.callbackMap) {
                // Removing the entry means a later register of the same callback gets a fresh
                // wrapper.
                wrappedCallback = callbackHandlerHolder.callbackMap.remove(callback);
            }
        }

        // Disabling happens before the framework unregister. When the callback was null or never
        // registered, nothing is disabled and null is handed to unregisterAvailabilityCallback.
        if (wrappedCallback != null) {
            wrappedCallback.disable();
        }
        cameraManager.unregisterAvailabilityCallback(wrappedCallback);
    }

    @Override
    public String[] getCameraIdList() throws CameraAccessExceptionCompat {
        String[] cameraIds;

        try {
            cameraIds = cameraManager.getCameraIdList();
        } catch (CameraAccessException exception) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(exception);
        }

        return cameraIds;
    }

    @Override
    public CameraCharacteristics getCameraCharacteristics(String cameraId)
            throws CameraAccessExceptionCompat {
        CameraCharacteristics cameraCharacteristics;
        try {
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException exception) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(exception);
        }

        return cameraCharacteristics;
    }

    @Override
    public void openCamera(String cameraId,
            Executor executor,
            CameraDevice.StateCallback callback) throws CameraAccessExceptionCompat {
        Precondition.checkNotNull(executor);
        Precondition.checkNotNull(callback);

        // The wrapper carries the executor so the caller's state callback runs there, while the
        // framework invokes the wrapper on the holder's handler.
        CameraDeviceCompatHelper.StateCallbackWrapper frameworkCallback =
                new CameraDeviceCompatHelper.StateCallbackWrapper(executor, callback);
        CallbackHandlerHolder callbackHandlerHolder = (CallbackHandlerHolder) callbackHolder;
        try {
            cameraManager.openCamera(cameraId, frameworkCallback, callbackHandlerHolder.handler);
        } catch (CameraAccessException exception) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(exception);
        }
    }

    /**
     * Always reports no concurrent camera combinations, without querying the framework.
     */
    @Override
    public Set<Set<String>> getConcurrentCameraIds() throws CameraAccessExceptionCompat {
        return Collections.emptySet();
    }

    /**
     * Holder class for the used {@link Handler} in
     * {@link CameraManagerCompatImpl} to register camera callback via the
     * frameworks camera service.
     */
    public static final class CallbackHandlerHolder {
        public final Handler handler;

        /**
         * Wrapped availability callbacks, keyed by the callback they forward to.
         */
        public final Map<CameraManager.AvailabilityCallback, CameraManagerCompatHelper.AvailabilityCallbackWrapper> callbackMap = new HashMap<>();

        public CallbackHandlerHolder(Handler handler) {
            this.handler = handler;
        }
    }
}
