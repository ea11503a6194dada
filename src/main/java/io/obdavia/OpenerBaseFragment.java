/*
 * Base for fragments hosted only by ManageOpenerActivity. Once the activity is created it takes
 * the nav controller and the view model shared with the activity. It turns each unconsumed
 * navigation event into a posted message event. It also keeps the screen on or lets it turn off,
 * animates text, and skips enter animations after its view has been destroyed.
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

import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class OpenerBaseFragment extends InjectableFragment {
  public static final Logger logger = TaggedLogger.getLogger(OpenerBaseFragment.class, "ui");

  public NavController navController;
  public boolean viewDestroyed = false;
  public OpenerActivityViewModel viewModel;

  private void handleBackPress(Event2 event) {
    // Consuming marks the event as handled, so a later delivery of the same event, for example to
    // a re-created view, is ignored.
    if (event != null && !event.isConsumed()) {
      if(logger.isTraceEnabled()) {
        logger.trace("received back-press in " + getClass().getSimpleName());
      }
      event.consume();

      triggerViewModelUpdate();
    }
  }

  public void showTextAnimated(TextView view, long duration, String alternateText){
    showTextAnimatedWithCallback(view, duration, alternateText, null);
  }

  public void showTextAnimatedWithCallback(TextView view, long duration, String alternateText, Runnable callback){
    TextAnimations.animateText(view, duration, alternateText, callback);
  }

  public final void forceScreenOn(){
    if(logger.isTraceEnabled()) {
      logger.trace("forcing screen on");
    }
    // Must be called while attached, since getActivity() is used without a null check.
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  public final NavController getNavController() {
    return this.navController;
  }

  public void triggerViewModelUpdate() {
    viewModel.getMessageEvents().post(new Object());
  }

  public final void restoreScreenOff(){
    if(logger.isTraceEnabled()) {
      logger.trace("restoring screen off");
    }
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.navController = NavHostFragment.findNavController(this);

    viewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
    // Observing with the view lifecycle owner stops delivery once the view is destroyed.
    viewModel.getNavigationEvents().observe(getViewLifecycleOwner(),
      input -> handleBackPress(input));
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);

    // Fails at attach time if any other activity hosts the fragment.
    if (!(context instanceof ManageOpenerActivity)) {
      throw new IllegalStateException("activity must be the correct host activity");
    }
  }

  @Override
  public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
    // A fragment that returns after its view was destroyed, such as when it comes back from the
    // back stack, appears without an enter animation.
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
}
