package io.obdavia;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds the creation extras of an injected activity until the retained component first asks for
 * its SavedStateHandle (Hilt's SavedStateHandleHolder). The activity hands the extras over in
 * onCreate while it still needs them, and clears them in onDestroy.
 */
public final class ViewModelHolder {
    private CreationExtras extras;
    private SavedStateHandle handle;

    public ViewModelHolder(CreationExtras extras) {
        this.extras = extras;
    }

    public SavedStateHandle getSavedStateHandle() {
        if (handle == null) {
            Preconditions4.checkState(extras != null,
                    "The first access to SavedStateHandle should happen between super.onCreate() and super.onDestroy()");
            handle = SavedStateHandleSupport.createSavedStateHandle(extras);
            extras = null;
        }
        return handle;
    }

    /** True while neither a handle nor extras are held, so the activity must hand over its extras. */
    public boolean isInvalid() {
        return handle == null && extras == null;
    }

    public boolean needsExtras() {
        return isInvalid();
    }

    public boolean needsCreation() {
        return isInvalid();
    }

    public boolean needsCreationExtras() {
        return isInvalid();
    }

    public boolean needsInitialization() {
        return isInvalid();
    }

    public boolean shouldInitialize() {
        return isInvalid();
    }

    public boolean isAvailable() {
        return isInvalid();
    }

    public void setExtras(CreationExtras creationExtras) {
        if (handle == null) {
            extras = creationExtras;
        }
    }

    public void create(CreationExtras creationExtras) {
        setExtras(creationExtras);
    }

    public void setCreationExtras(CreationExtras creationExtras) {
        setExtras(creationExtras);
    }

    public void initialize(CreationExtras creationExtras) {
        setExtras(creationExtras);
    }

    public void clear() {
        extras = null;
    }
}
