/*
 * Keeps three insertion-ordered sets of tQ3 sessions (active, configuring and waiting) guarded by
 * one lock, plus a CameraDevice.StateCallback. On close, disconnect or error, the callback
 * snapshots the waiting and active sessions, schedules closeSessions for them on the executor,
 * then clears all three sets and calls d on each session it held. On error it also schedules
 * e(error) for each session. markWaiting, markActive, releaseWaitingSession and removeSession move
 * sessions between sets, and the first two of these release paths call d on sessions listed
 * earlier.
 */
package io.obdavia;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Tracks capture sessions by state and closes them when the camera device is closed,
 * disconnected or reports an error.
 */
public class CameraSessionRegistry
{
    /**
     * Every read or write of the three sets goes through this lock, and the getters hand out
     * copies, so callers never iterate the live sets.
     */
    public final Object lock = new Object();

    /**
     * LinkedHashSet keeps insertion order, which decides which sessions abortSessionsBefore treats
     * as earlier.
     */
    public final Set<tQ3> activeSessions = new LinkedHashSet<>();
    public final Set<tQ3> configuringSessions = new LinkedHashSet<>();
    public final Set<tQ3> waitingSessions = new LinkedHashSet<>();

    public final Executor executor;

    public final CameraDevice.StateCallback stateCallback =
            new CameraDevice.StateCallback()
            {

                // Snapshots the sessions under the lock but runs e on the executor, so session
                // code never runs while the lock is held.
                public final void notifySessionError(int error) {
                    Set<tQ3> allSessions = new LinkedHashSet<>();
                    synchronized (lock) {
                        allSessions.addAll(waitingSessions);
                        allSessions.addAll(activeSessions);
                    }
                    executor.execute(
                            () -> {
                                for (tQ3 session : allSessions) {
                                    session.e(error);
                                }
                            });
                }

                // Only schedules the close; in the callbacks below, releaseAllSessions runs
                // synchronously and may call d before the scheduled closes run.
                public final void closeTrackedSessions() {
                    Set<tQ3> allSessions = new LinkedHashSet<>();
                    synchronized (lock) {
                        allSessions.addAll(waitingSessions);
                        allSessions.addAll(activeSessions);
                    }
                    executor.execute(() -> closeSessions(allSessions));
                }
                // Copies and clears the sets under the lock, then calls d outside it. A session
                // added after the clear is neither kept nor released by this call.
                public final void releaseAllSessions() {
                    List<tQ3> allSessions;
                    synchronized (lock) {
                        allSessions = getAllSessions();
                        waitingSessions.clear();
                        activeSessions.clear();
                        configuringSessions.clear();
                    }

                    for (tQ3 session : allSessions) {
                        session.d();
                    }
                }

                // Opening needs no action because sessions are tracked only through the mark
                // methods.
                @Override
                public void onOpened(CameraDevice camera) {
                    // Ignore
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // Closing is scheduled first so it sees the sessions before releaseAllSessions
                    // empties the sets.
                    closeTrackedSessions();
                    releaseAllSessions();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    closeTrackedSessions();
                    notifySessionError(error);
                    releaseAllSessions();
                }

                @Override
                public void onClosed(CameraDevice camera) {
                    closeTrackedSessions();
                    releaseAllSessions();
                }



            };

    public CameraSessionRegistry(Executor executor) {
        this.executor = executor;
    }

    /**
     * Runs on the executor with a snapshot, so it is unaffected by sets cleared in the meantime.
     */
    public static void closeSessions(Set<tQ3> sessions) {
        for (tQ3 sessionToClose : sessions) {
            sessionToClose.c().q(sessionToClose);
        }
    }

    /**
     * Walks active sessions, then waiting ones, calling d on each until it meets the given
     * session. For [A, B, C] and session B, only A gets d. If the session is absent, every session
     * gets d.
     */
    public final void abortSessionsBefore(tQ3 session) {
        for (tQ3 existingSession : getAllSessions()) {
            if (existingSession == session) {
                break;
            } else {
                existingSession.d();
            }
        }
    }

    public CameraDevice.StateCallback getStateCallback() {
        return stateCallback;
    }

    public List<tQ3> getActiveSessions() {
        synchronized (lock) {
            return new ArrayList<>(activeSessions);
        }
    }

    public List<tQ3> getWaitingSessions() {
        synchronized (lock) {
            return new ArrayList<>(waitingSessions);
        }
    }

    public List<tQ3> getAllSessions() {
        // The nested getters take the same lock again, which Java allows because monitors are
        // reentrant. Active sessions come before waiting ones.
        synchronized (lock) {
            List<tQ3> result = new ArrayList<>();
            result.addAll(getActiveSessions());
            result.addAll(getWaitingSessions());
            return result;
        }
    }

    public void removeSession(tQ3 session) {
        synchronized (lock) {
            activeSessions.remove(session);
            // Does not touch waitingSessions, so a session still waiting stays tracked.
            configuringSessions.remove(session);
        }
    }

    public void markConfiguring(tQ3 session) {
        synchronized (lock) {
            // configuringSessions is not part of getAllSessions, so abortSessionsBefore and the
            // callback snapshots never include it. Only releaseAllSessions clears it.
            configuringSessions.add(session);
        }
    }

    public void releaseWaitingSession(tQ3 session) {
        // Sessions before this one get d while it is still listed as waiting, and only then is it
        // removed.
        abortSessionsBefore(session);
        synchronized (lock) {
            waitingSessions.remove(session);
        }
    }

    public void markActive(tQ3 session) {
        synchronized (lock) {
            // Example: with active [A] and waiting [B, C], markActive(C) gives active [A, C] and
            // waiting [B]. The walk over [A, C, B] then stops at C, so only A gets d.
            activeSessions.add(session);
            waitingSessions.remove(session);
        }
        abortSessionsBefore(session);
    }

    public void markWaiting(tQ3 session) {
        synchronized (lock) {
            waitingSessions.add(session);
        }
    }
}
