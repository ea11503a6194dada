/*
 * Runs two Playback requests as a primary and a fallback under one shared lock object. start
 * launches only the first; when it fails, onRequestFailed starts the second, and a failure of the
 * second or a success of either is passed up to the parent coordinator, if any. setRequests must
 * be called before the other methods, since most of them dereference both requests.
 */
package io.obdavia;

import com.bumptech.glide.request.RequestCoordinator;

/**
 * A {@link RequestCoordinator} that runs two Requests in tandem, only running the second if the
 * first fails, and making sure exactly one request is running at a time (assuming one has been
 * started)
 */
public final class PairedRequestCoordinator implements RequestCoordinator, Playback {
    public final RequestCoordinator parentCoordinator;
    /**
     * All state changes take this lock; canMerge and setRequests do not.
     */
    public final Object isAnyResourceSet;
    /**
     * Volatile, so a request set by setRequests, which takes no lock, is visible to other threads.
     */
    public volatile Playback firstRequest;
    public volatile Playback secondRequest;
    public RequestState firstStatus = RequestState.CLEARED;
    public RequestState secondStatus = RequestState.CLEARED;

    public PairedRequestCoordinator(Object lock, RequestCoordinator parentCoordinator) {
        this.isAnyResourceSet = lock;
        this.parentCoordinator = parentCoordinator;
    }

    @Override
    public boolean isStarted() {
        synchronized(isAnyResourceSet) {
            // Asks the requests themselves rather than the stored statuses.
            return firstRequest.isStarted() || secondRequest.isStarted();
        }
    }

    @Override
    public boolean canNotifyStatus(Playback request) {
        synchronized(isAnyResourceSet) {
            return parentAllowsStatus();
        }
    }

    @Override
    public boolean canNotifyCleared(Playback request) {
        synchronized(isAnyResourceSet) {
            // Only the first request may report clearing, and only if the parent allows it.
            return parentAllowsClear() && request.equals(firstRequest);
        }
    }

    @Override
    public void clear() {
        synchronized(isAnyResourceSet) {
            firstStatus = RequestState.CLEARED;
            // The first is cleared unconditionally; the second only when it has left CLEARED, so a
            // never-started fallback is not touched.
            firstRequest.clear();
            // If second is running (or paused, etc) we need to cancel it as well.
            if (secondStatus != RequestState.CLEARED) {
                secondStatus = RequestState.CLEARED;
                secondRequest.clear();
            }
        }
    }

    @Override
    public void onRequestFailed(Playback request) {
        synchronized(isAnyResourceSet) {
            // Any request other than secondRequest is treated as the first.
            if (request.equals(secondRequest)) {
                secondStatus = RequestState.FAILED;
                if (parentCoordinator != null) {
                    parentCoordinator.onRequestFailed(this);
                }
            } else {
                firstStatus = RequestState.FAILED;
                // Only start the second request if it is not already running.
                if (secondStatus != RequestState.RUNNING) {
                    secondStatus = RequestState.RUNNING;
                    secondRequest.start();
                }
            }
        }
    }

    @Override
    public void onRequestSucceeded(Playback request) {
        synchronized(isAnyResourceSet) {
            // A success is forwarded to the parent even when the request matches neither field.
            if (request.equals(firstRequest)) {
                firstStatus = RequestState.SUCCESS;
            } else if (request.equals(secondRequest)) {
                secondStatus = RequestState.SUCCESS;
            }
            if (parentCoordinator != null) {
                parentCoordinator.onRequestSucceeded(this);
            }
        }
    }

    @Override
    public boolean canMerge(Playback request) {
        // Merging needs both pairs to merge; any other Playback type is never merged. This runs
        // without the lock.
        if (request instanceof PairedRequestCoordinator) {
            PairedRequestCoordinator elayPlayPlugin = (PairedRequestCoordinator) request;
            return firstRequest.canMerge(elayPlayPlugin.firstRequest)
                && secondRequest.canMerge(elayPlayPlugin.secondRequest);
        }
        return false;
    }

    @Override
    public boolean isComplete() {
        synchronized(isAnyResourceSet) {
            return firstStatus == RequestState.CLEARED && secondStatus == RequestState.CLEARED;
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized(isAnyResourceSet) {
            // Walks up the parent chain to the topmost coordinator, or returns this one when there
            // is no parent.
            return parentCoordinator != null ? parentCoordinator.getRoot() : this;
        }
    }

    @Override
    public boolean hasEnded() {
        synchronized(isAnyResourceSet) {
            // True once either request has succeeded, whatever the other's status.
            return firstStatus == RequestState.SUCCESS || secondStatus == RequestState.SUCCESS;
        }
    }

    @Override
    public boolean canSetRequest(Playback request) {
        synchronized(isAnyResourceSet) {
            return parentAllowsSet() && matchesActiveRequest(request);
        }
    }

    /**
     * Returns {@code true} if either request is currently running.
     */
    @Override
    public boolean isRunning() {
        synchronized(isAnyResourceSet) {
            return firstStatus == RequestState.RUNNING || secondStatus == RequestState.RUNNING;
        }
    }

    @Override
    public void start() {
        synchronized(isAnyResourceSet) {
            // A second call while the first runs does nothing; the second request is started only
            // by the failure path.
            if (firstStatus != RequestState.RUNNING) {
                firstStatus = RequestState.RUNNING;
                firstRequest.start();
            }
        }
    }

    /**
     * Before the first fails, only the first may set a resource; afterwards only the second, and
     * only once its status is SUCCESS or FAILED.
     */
    public final boolean matchesActiveRequest(Playback request) {
        return firstStatus != RequestState.FAILED
            ? request.equals(firstRequest)
            : request.equals(secondRequest) && (secondStatus == RequestState.SUCCESS
                || secondStatus == RequestState.FAILED);
    }

    public final boolean parentAllowsClear() {
        // A null parent allows everything; otherwise the parent decides about this coordinator as
        // a whole.
        return parentCoordinator == null || parentCoordinator.canNotifyCleared(this);
    }

    public final boolean parentAllowsSet() {
        return parentCoordinator == null || parentCoordinator.canSetRequest(this);
    }

    public final boolean parentAllowsStatus() {
        return parentCoordinator == null || parentCoordinator.canNotifyStatus(this);
    }

    public void setRequests(Playback first, Playback second) {
        firstRequest = first;
        secondRequest = second;
    }

    @Override
    public void pause() {
        synchronized(isAnyResourceSet) {
            // Only running requests are paused and marked PAUSED; cleared, failed or succeeded
            // ones keep their status.
            if (firstStatus == RequestState.RUNNING) {
                firstStatus = RequestState.PAUSED;
                firstRequest.pause();
            }
            if (secondStatus == RequestState.RUNNING) {
                secondStatus = RequestState.PAUSED;
                secondRequest.pause();
            }
        }
    }

}
