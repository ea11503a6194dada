package io.obdavia;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

/**
 * Builds the component of one view model from its saved state and its lifecycle.
 */
public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder stateHandle(SavedStateHandle stateHandle);

    ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);

    Object build();
}
