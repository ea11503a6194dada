/*
 * Common base for the door sensor screens. It accepts only ManageDoorSensorActivity as host and
 * shows the screen's title there on resume. Once the activity exists, it wires the fragment to the
 * NavController and to the activity-scoped DoorSensorSharedViewModel. Back presses arrive as
 * events from the shared view model: handleBackPress consumes each unhandled one and calls
 * navigateBack. The default navigateBack posts to the shared back-press delegate, and subclasses
 * may override it. viewDestroyed, set in onDestroyView, lets onCreateAnimator drop the enter
 * animation when a screen returns after its view was torn down.
 */
package io.obdavia.doorsensor.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BaseFragment;
import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.Event2;
import io.obdavia.doorsensor.ManageDoorSensorActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class DoorSensorBaseFragment extends BaseFragment
{

    /**
     * Shared by every subclass through inheritance; handleBackPress logs through it at trace
     * level.
     */
    public static final Logger log = TaggedLogger.getLogger(DoorSensorBaseFragment.class, "ui");

    public NavController navController;
    public DoorSensorSharedViewModel sharedViewModel;
    /**
     * Becomes true in onDestroyView and is not cleared here, so it marks an instance whose view
     * has been destroyed at least once.
     */
    public boolean viewDestroyed = false;

    @Override
    public void onAttach(Activity context)
    {
        super.onAttach(context);
        // Rejecting any other host here is what lets onResume cast getActivity() without a check.
        if (!(context instanceof ManageDoorSensorActivity))
        {
            throw new IllegalStateException("activity must be the correct host activity");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ((ManageDoorSensorActivity)getActivity()).showTitle(getTitle());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        viewDestroyed = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Both fields stay null until this runs, so getNavController and navigateBack must not be
        // used earlier.
        navController = NavHostFragment.findNavController(this);
        sharedViewModel = new ViewModelProvider(requireActivity()).get(DoorSensorSharedViewModel.class);

        // Bound to the view lifecycle, so the observer goes away with the view and is added again
        // each time this runs for a new view.
        sharedViewModel.getBackPressEvents().observe(getViewLifecycleOwner(), this::handleBackPress);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
    {
        // Example: coming back to a screen from the back stack calls this with enter true after
        // viewDestroyed was set, so null is returned instead of the superclass animator; exit
        // transitions take the superclass result.
        return enter && viewDestroyed ? null : super.onCreateAnimator(transit, enter, nextAnim);
    }

    public abstract String getTitle();

    public final NavController getNavController()
    {
        return navController;
    }

    public final void addKeepScreenOnFlag()
    {
        // Needs an attached fragment, since a detached one has no activity whose window could be
        // changed.
        Activity activity = getActivity();
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void clearKeepScreenOnFlag()
    {
        Activity activity = getActivity();
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void navigateBack()
    {
        sharedViewModel.getBackPressDelegate().post(new Object());
    }

    private void handleBackPress(Event2<?> event)
    {
        // Null events and events already consumed are dropped, so a consumed back press is not
        // acted on twice.
        if (event == null || event.isHandled())
        {
            return;
        }
        // Guarded so the message string is only built when trace logging is on.
        if (log.isTraceEnabled())
        {
            log.trace("received back-press in " + getClass().getSimpleName());
        }
        event.getContentIfNotHandled(); // mark as handled
        navigateBack();
    }
}
