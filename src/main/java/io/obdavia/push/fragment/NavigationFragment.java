/*
 * Base for the push screens that ties them to PushMainActivity: it looks up the NavController and
 * the shared ActivityViewModel, reacts to back-press events the activity posts, and on resume sets
 * the toolbar title from getToolbarTitle. By default onNavigateBack hands back to the activity;
 * subclasses override it to handle back themselves.
 */
package io.obdavia.push.fragment;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.ActivityViewModel;
import io.obdavia.Event2;
import io.obdavia.HiltFragmentBase;
import io.obdavia.push.PushMainActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class NavigationFragment extends HiltFragmentBase {

    public static final Logger log = TaggedLogger.getLogger(NavigationFragment.class, "ui");

    public androidx.navigation.NavController navController;
    public ActivityViewModel viewModel;

    public final String navigationReasonKey = "navigation_reason";
    public final String invalidTokenReason = "invalid_token";
    public final String logoutReason = "logout";

    /**
     * Each event leads to at most one onNavigateBack call.
     */
    private void handleBackPress(Event2 event) {
        if (event != null && !event.hasBeenHandled()) {
            if (log.isTraceEnabled()) {
                log.trace("received back-press in " + NavigationFragment.this.getClass().getSimpleName());
            }
            event.getContentIfNotHandled();
            onNavigateBack();
        }
    }

    public final androidx.navigation.NavController getNavController() {
        return navController;
    }

    /**
     * Posting to the activity channel makes PushMainActivity run its default back action.
     */
    public void onNavigateBack() {
        viewModel.getActivityBackPress().post(new Object());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        navController = NavHostFragment.findNavController(this);
        viewModel = new ViewModelProvider(requireActivity()).get(ActivityViewModel.class);
        // Observed with the view lifecycle owner, so the observer goes away with the view and is
        // not added twice when the view is recreated.
        viewModel.getFragmentBackPress().observe(getViewLifecycleOwner(), this::handleBackPress);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PushMainActivity)getActivity()).setActionBarTitle(getToolbarTitle());
    }

    public abstract String getToolbarTitle();
}
