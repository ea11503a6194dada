/*
 * Shared setup for screens hosted by ManageOpenerActivity. onAttach rejects any other host and
 * builds the view-model factory from it. onActivityCreated then finds the navigation controller,
 * looks up the activity-scoped OpenerActivityViewModel and forwards unconsumed navigation events
 * to dispatchBackPress, which posts a message event on that same view model. Subclasses also get
 * helpers for keeping the screen on, animating text and skipping the enter animation when a view
 * is rebuilt.
 */
package io.obdavia.opener.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BaseFragment;
import io.obdavia.ViewModelResolver;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.BackPressHandler;
import io.obdavia.TextAnimUtils;
import io.obdavia.ViewModelFactories.ViewModelFactory;

/**
 * This is the Base class for all Fragments used for the Opener application. It integrates the
 * {@link BackPressHandler} for unified back-press handling.
 */

public abstract class BaseOpenerFragment extends BaseFragment implements BackPressHandler {

    public static final Logger LOG = TaggedLogger.getLogger(BaseOpenerFragment.class, "ui");

    public ViewModelFactory viewModelFactory;

    public NavController navController;
    public OpenerActivityViewModel backPressViewModel;
    /**
     * Set when the view is destroyed and never cleared, so it stays true when the fragment comes
     * back with a new view.
     */
    public boolean viewDestroyed = false;

    /**
     * Posts a back-press event to the shared {@link OpenerActivityViewModel}.
     */
    public void dispatchBackPress() {
        // Valid only after onActivityCreated has set backPressViewModel.
        backPressViewModel.getMessageEvents().post(new Object());
    }

    /**
     * A back press given to this screen directly takes the same way as one from the activity.
     */
    @Override
    public boolean onBackPressed() {
        dispatchBackPress();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        this.navController = NavHostFragment.findNavController(this);

        this.backPressViewModel = ViewModelResolver.of(getActivity(),
                viewModelFactory).get(OpenerActivityViewModel.class);
        // Observing with the view lifecycle owner ties delivery to the current view. An event
        // already marked consumed is ignored, and this screen marks the event before dispatching,
        // so it acts on each event once.
        this.backPressViewModel.getNavigationEvents().observe(getViewLifecycleOwner(), (event) -> {

            if (event != null && !event.isConsumed()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("received back-press in " + getClass().getSimpleName());
                }

                event.consume();
                dispatchBackPress();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // make sure the host activity is the right one.
        if (!(activity instanceof ManageOpenerActivity)) {

            throw new IllegalStateException("activity must be the correct host activity");
        }
        // The factory is built here because onActivityCreated, which runs later, needs it to
        // resolve the view model.
        viewModelFactory = ViewModelFactory.of((ManageOpenerActivity) activity);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

        // A fragment whose view was destroyed before, for example one coming back from the back
        // stack, appears with no enter animation. Exit animations are unaffected.
        if (enter && this.viewDestroyed) {
            return null;
        }

        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.viewDestroyed = true;
    }

    public final void keepScreenOn() {

        if (LOG.isDebugEnabled()) {
            LOG.debug("forcing screen on");
        }

        // The flag is set on the activity window, not on this fragment's view, and stays until
        // allowScreenOff clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void allowScreenOff() {

        if (LOG.isDebugEnabled()) {
            LOG.debug("restoring screen off");
        }

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showText(TextView textView, long millis, String text) {
        showTextWithCallback(textView, millis, text, null);
    }

    public void showTextWithCallback(TextView textView, long millis, String text, Runnable callback) {
        TextAnimUtils.animateText(textView, millis, text, callback);
    }

    public final NavController getNavController() {
        return this.navController;
    }
}
