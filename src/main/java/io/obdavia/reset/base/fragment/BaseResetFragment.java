/*
 * A base for the reset flow's fragments. It shares the host activity's AuthorizationLevel view
 * model and exposes the navigation controller and text and screen helpers. Both are looked up in
 * onActivityCreated, so getNavController and notifyBackPressed depend on that having run. Back
 * presses posted by ResetDeviceActivity are consumed once per event and answered through
 * notifyBackPressed, which by default hands handling back to the activity. On every resume the
 * fragment pushes its toolbar title to the host.
 */
package io.obdavia.reset.base.fragment;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.AuthorizationLevel;
import io.obdavia.Event2;
import io.obdavia.BaseFragment;
import io.obdavia.TextAnimUtils;
import io.obdavia.reset.ResetDeviceActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class BaseResetFragment extends BaseFragment {

    public static final Logger LOG = TaggedLogger.getLogger(BaseResetFragment.class, "ui");

    public AuthorizationLevel resetViewModel;
    public NavController navController;

    /**
     * The event is consumed before acting, so an event already handled by another observer is
     * ignored.
     */
    private void onBackPressedEvent(Event2 event) {
        if (event != null && !event.hasBeenHandled()) {
            if (LOG.isTraceEnabled()) LOG.trace("received back-press in " + this.getClass().getSimpleName());
            event.getContentIfNotHandled();
            notifyBackPressed();
        }
    }

    public void setTextView(TextView view, long durationMs, String text) {
        // Passes a null callback, so nothing runs after the text animation finishes.
        setTextViewWithCallback(view, durationMs, text, null);
    }

    public void setTextViewWithCallback(TextView view, long durationMs, String text, Runnable callback) {
        TextAnimUtils.animateText(view, durationMs, text, callback);
    }

    public abstract String getToolbarTitle();

    /**
     * Requires an attached activity, since getActivity is dereferenced directly.
     */
    public final void keepScreenOn() {
        if (LOG.isTraceEnabled()) LOG.trace("forcing screen on");

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final NavController getNavController() {
        return navController;
    }

    /**
     * Subclasses may override this to handle back themselves; by default the event reaches
     * ResetDeviceActivity.onBackPressedDelegate, which performs the default back handling.
     */
    public void notifyBackPressed() {
        resetViewModel.getBackPressDelegateEvents().postEvent(new Object());
    }

    public final void allowScreenOff() {
        if (LOG.isTraceEnabled()) LOG.trace("restoring screen off");

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // populate nav controller
        navController = NavHostFragment.findNavController(this);
        // init the view-model
        this.resetViewModel = new ViewModelProvider(requireActivity()).get(AuthorizationLevel.class);
        // Bound to the view lifecycle, so a fragment whose view is destroyed stops reacting to
        // back presses.
        resetViewModel.getBackPressEvents().observe(getViewLifecycleOwner(), this::onBackPressedEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ResetDeviceActivity) getActivity()).setToolbarTitle(getToolbarTitle());
    }
}
