/*
 * Base for the screens of the door deactivation flow, which only DoorDeactivationActivity may
 * host. Every screen shares one DeactivationSharedViewModel scoped to that activity. A back press
 * arrives as an event on the primary stream and is marked handled, so observers that check
 * isHandled skip it. By default it is then passed on as a new event on the secondary stream. The
 * base also keeps the screen on or lets it turn off, tints menu icons, and skips the enter
 * animation when a screen's view was destroyed earlier.
 */
package io.obdavia.ui.fragment.door.deactivation.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BackPressHandler;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DeactivationSharedViewModel;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity;

public abstract class BaseDoorDeactivationFragment extends Fragment implements BackPressHandler {

    public static final Logger log = TaggedLogger.getLogger(BaseDoorDeactivationFragment.class, "ui");

    /**
     * Must be set before onActivityCreated, where it is passed to the ViewModelProvider.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Scoped to the activity, so every screen of the flow gets the same instance.
     */
    public DeactivationSharedViewModel viewModel;
    public NavController navController;
    /**
     * Set when the view is destroyed and never reset here; onCreateAnimator reads it when the
     * screen is shown again.
     */
    public boolean viewDestroyed = false;

    /**
     * Default reaction to a back press; subclasses can override it to act on the press themselves
     * instead of forwarding it.
     */
    public void handleBackPress() {
        viewModel.getSecondaryEvents().postEvent(new Object());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(DeactivationSharedViewModel.class);
        // Observed with the view's lifecycle owner, so the observer goes away with the view. A
        // null event, or one already handled (such as the last value LiveData replays to a new
        // observer), is ignored.
        viewModel.getPrimaryEvents().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isHandled()) {
                if (log.isInfoEnabled()) {
                    log.info("received back-press in " + getClass().getSimpleName());
                }
                event.setHandled();
                handleBackPress();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host is any other activity, since the flow relies on that
        // activity's shared view model.
        if (!(activity instanceof DoorDeactivationActivity)) {
            throw new IllegalStateException("activity must be the correct host activity");
        }
    }

    public final void forceScreenOn() {
        if (log.isInfoEnabled()) {
            log.info("forcing screen on");
        }
        // Stays in effect until restoreScreenOff clears the flag, even after this screen is left,
        // because the flag lives on the activity window.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void restoreScreenOff() {
        if (log.isInfoEnabled()) {
            log.info("restoring screen off");
        }
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void tintMenuIcon(Menu menu, int menuId) {
        MenuItem item = menu.findItem(menuId);
        if (item != null && item.getIcon() != null) {
            // Mutated first so the tint changes only this icon and not other drawables that share
            // its state.
            Drawable icon = item.getIcon().mutate();
            icon.setColorFilter(getResources().getColor(R.color.nuki_yellow), PorterDuff.Mode.SRC_ATOP);
            item.setIcon(icon);
        }
    }

    public final NavController getNavController() {
        return navController;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Any exit animation, or an enter on a screen whose view was never destroyed, uses the
        // default animator.
        if (enter && viewDestroyed) {
            // no enter animation when the view is shown again after being destroyed
            return null;
        } else {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }
}
