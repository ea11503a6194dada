/*
 * Base for the door-sensor fragments: it shares back-press handling, screen-on control, the nav
 * controller and the screen title. onAttach accepts only ManageDoorSensorActivity and builds the
 * factory that onActivityCreated uses to get the activity-shared DoorSensorSharedViewModel. Each
 * back-press event is consumed once and answered through the model's back-press delegate. onResume
 * puts the subclass's getScreenName into the host's title, and viewDestroyed lets onCreateAnimator
 * skip the enter animation after the view has gone.
 */
package io.obdavia.doorsensor.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BackPressHandler;
import io.obdavia.DoorSensorSharedViewModel;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.doorsensor.ManageDoorSensorActivity;

/**
 * Base for fragments hosted by ManageDoorSensorActivity; it shares back-press handling through
 * DoorSensorSharedViewModel.
 */
public abstract class BaseDoorSensorFragment extends Fragment implements BackPressHandler {

  public static final Logger LOG = TaggedLogger.getLogger(BaseDoorSensorFragment.class, "ui");

  public ViewModelFactories.ViewModelFactory viewModelFactory;

  public NavController navController;

  public DoorSensorSharedViewModel viewModel;
  public boolean viewDestroyed = false;

  public void notifyBackPressed() {
    // Posts an empty Object; only the posting matters to whatever observes the delegate.
    viewModel.getBackPressDelegate().post(new Object());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    navController = NavHostFragment.findNavController(this);
    // Activity scope makes all fragments of the host share one model; this relies on
    // viewModelFactory being set in onAttach.
    viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(DoorSensorSharedViewModel.class);

    viewModel.getBackPressEvents().observe(getViewLifecycleOwner(), event -> {
      if (event != null && !event.hasBeenHandled()) {
        if (LOG.isInfoEnabled()) {
          LOG.info("received back-press in " + getClass().getSimpleName());
        }

        // Consumes the event so it is not handled again when the observer registers anew for a
        // recreated view.
        event.getContentIfNotHandled();

        notifyBackPressed();
      }
    });
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);

    if (!(context instanceof ManageDoorSensorActivity)) {
      throw new IllegalStateException("activity must be the correct host activity");
    }
    viewModelFactory = ViewModelFactories.ViewModelFactory.of((ManageDoorSensorActivity) context);
  }

  /**
   * Skips the enter animation once the view has been destroyed.
   */
  @Override
  public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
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

  /**
   * Runs on every resume, so the title follows whichever fragment is in front; the cast matches
   * the type checked in onAttach.
   */
  @Override
  public void onResume() {
    super.onResume();
    ((ManageDoorSensorActivity) getActivity()).showTitle(getScreenName());
  }

  public final NavController getNavController() {
    return navController;
  }

  public final void keepScreenOn() {
    // The window flag lasts until allowScreenOff clears it, even after this fragment leaves.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public final void allowScreenOff() {
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public abstract String getScreenName();
}
