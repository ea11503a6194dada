/*
 * Shared base for the door-deactivation screens: it requires a DoorDeactivationActivity host, and
 * once the activity exists it looks up the NavController and the activity-scoped
 * DeactivationSharedViewModel. Back presses arrive as the shared model's primary events and are
 * routed to onBackPressed. By default that posts a new object to the secondary events, and
 * subclasses override it to send the back press to their own view model. It also tints menu icons,
 * sets or clears the window's keep-screen-on flag, and drops enter animations after its view has
 * been destroyed.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.HiltDoorDeactivationFragmentBase;
import io.obdavia.Event2;
import io.obdavia.ResourceIds13;
import io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DeactivationSharedViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class DoorDeactivationBaseFragment extends HiltDoorDeactivationFragmentBase {

    public static final Logger logger = TaggedLogger.getLogger(DoorDeactivationBaseFragment.class, "ui");

    /**
     * Comes from a provider on the activity, so every fragment in the same activity shares one
     * instance; it stays null until onActivityCreated runs.
     */
    public DeactivationSharedViewModel activityViewModel;

    /**
     * Null until onActivityCreated, so getNavController returns null if called before then.
     */
    public NavController navController;

    /**
     * Starts false, is set by onDestroyView and is never cleared.
     */
    public boolean viewDestroyed = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looks for the enclosing navigation host, so this fragment must sit inside one.
        navController = NavHostFragment.findNavController(this);

        activityViewModel = new ViewModelProvider(requireActivity()).get(DeactivationSharedViewModel.class);

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
        activityViewModel.getPrimaryEvents().observe(getViewLifecycleOwner(), this::handleBackPress);
    }

    /**
     * Default back handling: posts a fresh Object to the shared secondary events; subclasses
     * override this.
     */
    public void onBackPressed() {
        activityViewModel.getSecondaryEvents().postEvent(new Object());
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // Reached through super from the Hilt bases' onAttach(Activity), so any other host fails
        // at attach time.
        if (!(activity instanceof DoorDeactivationActivity)) {
            throw new IllegalStateException("activity must be the correct host activity");
        }
    }

    public final void tintMenuIcon(Menu menu, int menuItemId) {
        final MenuItem item = menu.findItem(menuItemId);

        // Does nothing when the id is not in the menu or the item has no icon.
        if (item != null && item.getIcon() != null) {

            // Mutates first, so the color filter changes only this icon and not other drawables
            // that share its state.
            final Drawable icon = item.getIcon().mutate();

            icon.setColorFilter(getResources().getColor(ResourceIds13.menu_icon_tint), PorterDuff.Mode.SRC_ATOP);

            item.setIcon(icon);
        }
    }

    public final void allowScreenOff() {

        if (logger.isTraceEnabled()) {
            logger.trace("restoring screen off");
        }

        // The flag sits on the host window, so it stays set until cleared even if this fragment
        // goes away; the execute screen pairs keepScreenOn and allowScreenOff.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void keepScreenOn() {
        if (logger.isTraceEnabled()) {
            logger.trace("forcing screen on");
        }

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final NavController getNavController() {
        return navController;
    }

    private void handleBackPress(Event2 secondaryEvent2) {

        // Null events and events already marked handled are dropped; the content read below is not
        // used.
        if (secondaryEvent2 != null && !secondaryEvent2.isHandled()) {

            if (logger.isTraceEnabled()) {
                logger.trace("received back-press in " + getClass().getSimpleName());
            }

            secondaryEvent2.getContent();

            onBackPressed();
        }
    }

    // Skips the enter animation once this fragment's view has been destroyed before
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

        if (enter && viewDestroyed) {
            return null;
        } else {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Set after super; later enter transitions of this same instance check it.
        this.viewDestroyed = true;
    }

    /** Hook for the injecting subclasses (their Hilt bases). */
    public void inject() {
    }
}
