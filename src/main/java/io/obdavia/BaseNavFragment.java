/*
 * Base for navigation fragments that must be hosted by ManageDoorActivity. Each fragment shares
 * the activity-scoped PinDialogViewModel: an unhandled clear event is marked handled and answered
 * by posting a dismiss event. onActivityCreated sets the nav controller and the view model, so it
 * must run before dispatchBackPress or getNavController are useful. Helpers toggle keep-screen-on
 * and animate timed text.
 */
package io.obdavia;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.door.ManageDoorActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class BaseNavFragment extends BaseTransitionFragment {
    public static final Logger LOG = TaggedLogger.getLogger(BaseNavFragment.class, "ui");

    /**
     * Set in onDestroyView and never reset, so once the first view is gone, later enter animations
     * are skipped.
     */
    public boolean hasDestroyedView = false;

    public PinDialogViewModel backPressViewModel;
    public NavController navHostController;

    public BaseNavFragment() {
    }

    @Override
    public void onActivityCreated(Bundle args) {
        super.onActivityCreated(args);
        navHostController = NavHostFragment.findNavController(this);

        // Activity-scoped, so all fragments of the same host get one instance and see the same
        // events.
        backPressViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);
        // Tied to the view lifecycle, so the observer stops when the view is destroyed.
        backPressViewModel.getClearEvent().observe(getViewLifecycleOwner(),
                this::handleBackPress
        );

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ManageDoorActivity)) {
            throw new IllegalStateException("activity must be the correct host activity");
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (enter && hasDestroyedView) {
            // don't animate, only bring to front again
            return null;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    private void handleBackPress(Event2 event) {
        // Null and already-handled events are ignored, so one clear event dispatches at most one
        // back-press.
        if (event != null && !event.isHandled()) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("received back-press in " + getClass().getSimpleName());
            }
            event.setHandled();
            dispatchBackPress();
        }
    }

    public void dispatchBackPress() {
        // backPressViewModel is null until onActivityCreated runs, so calling this earlier throws
        // NullPointerException.
        backPressViewModel.getDismissEvent().post(new Object());
    }

    public void setTimedText(TextView textView, long timeout, String text) {
        TextAnimUtils.animateText(textView, timeout, text, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasDestroyedView = true;
    }

    public final void keepScreenOn() {
        if (LOG.isTraceEnabled()) {
            LOG.trace("forcing screen on");
        }
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void releaseScreenOn() {
        if (LOG.isTraceEnabled()) {
            LOG.trace("restoring screen off");
        }
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final NavController getNavController() {
        return navHostController;
    }
}
