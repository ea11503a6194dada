/*
 * Gives the door-management fragments a shared back-press route, screen-on control and a nav
 * controller. onAttach rejects any host other than ManageDoorActivity and builds the view-model
 * factory, which onActivityCreated needs to fetch the activity-scoped PinDialogViewModel. A clear
 * event from that model is consumed once and answered by posting a dismiss event. viewDestroyed,
 * set in onDestroyView, lets onCreateAnimator drop the enter animation when the fragment comes
 * back.
 */
package io.obdavia.door.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BackPressHandler;
import io.obdavia.PinDialogViewModel;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.TextAnimUtils;
import io.obdavia.ViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.door.ManageDoorActivity;

/**
 * Base for fragments hosted by ManageDoorActivity; it routes back presses through the shared
 * PinDialogViewModel.
 */
public abstract class BaseDoorFragment extends Fragment implements BackPressHandler {

  public static final Logger LOG = TaggedLogger.getLogger(BaseDoorFragment.class, "ui");

  public ViewModelFactories.ViewModelFactory viewModelFactory;

  public PinDialogViewModel viewModel;
  public boolean viewDestroyed = false;
  public NavController navController;

  public void notifyBackPressed() {
    // Posts a new dismiss event; the Object carries no data, only the posting itself matters.
    viewModel.getDismissEvent().setEvent(new Object());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    navController = NavHostFragment.findNavController(this);
    // The model is scoped to the activity, so every fragment of the host shares this instance;
    // viewModelFactory must already be set by onAttach.
    viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(PinDialogViewModel.class);

    // Observing with the view's lifecycle stops delivery once the view is destroyed.
    viewModel.getClearEvent().observe(getViewLifecycleOwner(), event -> {
      if (event != null && !event.hasBeenHandled()) {
        if (LOG.isInfoEnabled()) {
          LOG.info("received back-press in " + getClass().getSimpleName());
        }

        // Marks the event handled so a later redelivery, such as after the view is recreated, does
        // not act on it again.
        event.getContentIfNotHandled();

        notifyBackPressed();
      }
    });
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);

    if (!(context instanceof ManageDoorActivity)) {
      throw new IllegalStateException("activity must be the correct host activity");
    }
    viewModelFactory = ViewModelFactories.ViewModelFactory.of((ManageDoorActivity) context);
  }

  /**
   * Skips the enter animation once the view has been destroyed.
   */
  @Override
  public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
    // viewDestroyed is never reset in this class, so once the view has gone every later enter
    // transition runs without animation.
    if (enter && viewDestroyed) {
      return null;
    }

    return super.onCreateAnimator(transit, enter, nextAnim);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewDestroyed = true;
  }

  public final void keepScreenOn() {
    if (LOG.isInfoEnabled()) {
      LOG.info("forcing screen on");
    }

    // The flag stays on the activity's window, across fragments, until allowScreenOff clears it;
    // requireActivity throws if the fragment is detached.
    requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public final void allowScreenOff() {
    if (LOG.isInfoEnabled()) {
      LOG.info("restoring screen off");
    }

    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public final NavController getNavController() {
    return navController;
  }

  public void animateText(TextView textView, long instant, String textToAnimate) {
    TextAnimUtils.animateText(textView, instant, textToAnimate, null);
  }

}
