/*
 * Base for screens hosted by ManageKeypadActivity. Attaching to any other host throws. Activity
 * setup caches the navigation controller and the activity-scoped KeypadActivityViewModel, and
 * routes back presses into navigateBack. Each resume pushes getTitle() into the activity toolbar.
 * Subclasses change back behaviour and titles by overriding navigateBack and getTitle, and use
 * keepScreenOn and allowScreenOff to set or clear the keep-screen-on flag on the host window.
 */
package io.obdavia.keypad.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import androidx.activity.OnBackPressedCallback;
import io.obdavia.BaseFragment;
import io.obdavia.StringResourceIds14;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class BaseKeypadFragment extends BaseFragment {

    public final static Logger logger = TaggedLogger.getLogger(BaseKeypadFragment.class, "ui");

    /**
     * Set in onDestroyView and never reset, so every enter after the first view teardown, such as
     * coming back from the back stack, runs without animation.
     */
    public boolean viewDestroyed = false;

    public NavController navController;
    public KeypadActivityViewModel activityViewModel;


    public final NavController getNavController() {
        return navController;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // no enter animation once the view has been destroyed before
        if (enter && viewDestroyed) {
            return null;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * popBackStack returns false when nothing is left to pop; the host activity is then finished,
     * so back on the first screen leaves the whole flow.
     */
    public void navigateBack() {
        if (!NavHostFragment.findNavController(this).popBackStack()) {
            requireActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        navController = NavHostFragment.findNavController(this);
        activityViewModel = new ViewModelProvider(requireActivity()).get(KeypadActivityViewModel.class);

        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        // Registered against the view lifecycle owner, so the callback is dropped when the view is
        // destroyed; this needs onCreateView to have returned a view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof ManageKeypadActivity)) {
            throw new IllegalStateException("activity must be the correct host activity");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }

    @Override
    public void onResume() {
        // The cast below relies on the host check in onAttach; the title is read again on every
        // resume, so a subclass's getTitle decides what the toolbar shows.
        super.onResume();
        ((ManageKeypadActivity) getActivity()).setToolbarTitle(getTitle());
    }

    public String getTitle() {
        return getContext().getString(StringResourceIds14.defaultTitle);
    }

    public final void keepScreenOn() {
        if (logger.isTraceEnabled()) {
            logger.trace("forcing screen on");
        }
        // The flag sits on the activity window, not on this fragment, so it stays set after the
        // fragment leaves unless allowScreenOff is called.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void allowScreenOff() {
        if (logger.isTraceEnabled()) {
            logger.trace("restoring screen off");
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
