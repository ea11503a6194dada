/*
 * Base for the push settings fragments: it gives each one the activity-scoped
 * PushSettingsViewModel, its NavController and a back-press hook. Back presses arrive as events
 * from that view model. Each fragment observes them for the life of its view and answers in
 * handleBackPress, which by default posts a navigate-back event and which subclasses may override.
 * onAttach must run before onActivityCreated, because the factory it builds is used there. The
 * host must be a PushMainActivity for onResume to set the title.
 */
package io.obdavia.push.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import javax.inject.Inject;

import io.obdavia.ViewModelProviders;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.lifecycle.ViewModelProvider;
import org.slf4j.LoggerFactory;
import io.obdavia.push.PushMainActivity;
import io.obdavia.BackPressHandler;
import io.obdavia.push.viewmodel.PushSettingsViewModel;
import io.obdavia.ViewModelFactories;

public abstract class BasePushFragment extends Fragment implements BackPressHandler {
    public static final Logger logger = TaggedLogger.getLogger(BasePushFragment.class, "ui");

    public PushSettingsViewModel settingsViewModel;

    public NavController navController;

    @Inject
    public ViewModelFactories.ViewModelFactory viewModelFactory;


    // default back-press handling: forward to the settings view model
    public void handleBackPress() {
        // The payload is a bare Object; only the arrival of the event carries meaning.
        settingsViewModel.getNavigateBackEvents().postEvent(new Object());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // store NavController for later use
        navController = NavHostFragment.findNavController(this);

        // retrieve view model for Push settings ui
        settingsViewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(PushSettingsViewModel.class);

        // Bound to the view lifecycle, so the observer is removed with the view and added again
        // when a new view is created.
        settingsViewModel.getBackPressEvents().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.hasBeenHandled()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("received back-press in " + this.getClass().getSimpleName());
                }
                // The content is fetched and discarded, because handleBackPress takes no argument;
                // only the event's arrival matters.
                event.getContentIfNotHandled();
                handleBackPress();
            }
        });

    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);

        // Built at attach time so it is ready when onActivityCreated asks for the view model.
        viewModelFactory = ViewModelFactories.ViewModelFactory.of((androidx.activity.ComponentActivity) activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((PushMainActivity) getActivity()).setActionBarTitle(getTitle());
    }

    public abstract String getTitle();

    /**
     * Returns null until onActivityCreated has run.
     */
    public final NavController getNavController() {
        return navController;
    }
}
