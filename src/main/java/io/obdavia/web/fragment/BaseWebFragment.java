/*
 * Base class for the account screens hosted by NukiWebActivity, giving each one shared
 * progress/content toggling, error dialogs and animated navigation. onActivityCreated finds the
 * NavController, fetches the activity-scoped NukiWebActivityViewModel and routes its navigation
 * events into onBackPressed. Subclasses must assign nextButton, showProgressView and progressView
 * in onCreateView, because showContent, showProgress and navigateWithFade use them. Navigation
 * always runs through a fade of progressView, and FadeOutListener takes over once that animation
 * ends.
 */
package io.obdavia.web.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BackPressHandler;
import io.obdavia.ErrorDialog;
import io.obdavia.FadeOutListener;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.web.viewmodel.NukiWebActivityViewModel;
import io.obdavia.web.NukiWebActivity;

public abstract class BaseWebFragment extends Fragment implements BackPressHandler {

    /**
     * Passed inside FinishedArgs to the finished screen, whose onResume switches on it to choose
     * the title and detail text.
     */
    public enum FinishedAction {ACTION_REGISTRATION_SUCCESS, ACTION_LOGIN_SUCCESS, ACTION_ALREADY_ACTIVATED, ACTION_PERMISSION_UPDATED, ACTION_ON_DIFFERENT_ACCOUNT}

    public static final Logger LOG = TaggedLogger.getLogger(BaseWebFragment.class, "ui");

    /**
     * Subclasses assign these views in onCreateView. showContent, showProgress and
     * navigateWithFade dereference them, so a subclass that skips one fails on the first call that
     * uses it.
     */
    public Button nextButton;
    public View progressView;
    public View showProgressView;
    public View checkView;

    /**
     * Must be set before onActivityCreated, which passes it to the ViewModelProvider here and in
     * every subclass.
     */
    public ViewModelFactories.ViewModelFactory viewModelFactory;
    public NavController navController;
    public NukiWebActivityViewModel sharedViewModel;

    /**
     * Safe to call from any thread: it returns quietly if the fragment is detached, then posts the
     * work to the UI thread. The activity is checked again inside the posted block because it may
     * have started finishing in the meantime. showContent runs first so the progress view never
     * stays up behind the dialog. Both detail ids may be null, as showErrorMessage passes.
     */
    public void showErrorDialog(final int messageResId, final Integer detailedMessageResId, final Integer secondDetailedMessageResId) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            showContent();
            if (getActivity() != null && !getActivity().isFinishing()) {
                ErrorDialog errorDialog = new ErrorDialog(getActivity());
                errorDialog.setMessage(getString(messageResId));
                errorDialog.setDetails(detailedMessageResId, secondDetailedMessageResId);
                errorDialog.setPositiveButton(android.R.string.ok, null);
                errorDialog.show();
            }
        });
    }


    /**
     * The default back handling posts a new dialog event to the shared view model and returns
     * true, so the press counts as consumed. The finished screen overrides this.
     */
    public boolean onBackPressed() {
        sharedViewModel.getDialogEvents().setEvent(new Object());
        return true;
    }

    public void showErrorMessage(final int messageResId) {
        showErrorDialog(messageResId, null, null);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.navController = NavHostFragment.findNavController(this);
        // Scoped to the activity rather than the fragment, so every screen in the flow gets the
        // same shared instance.
        sharedViewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(NukiWebActivityViewModel.class);
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // attached again with the next view.
        sharedViewModel.getNavigationEvents().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.hasBeenHandled()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("received back-press in " + getClass().getSimpleName());
                }
                // consume the event so it is handled only once
                event.getContentIfNotHandled();
                onBackPressed();
            }
        });
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof NukiWebActivity)) {
            throw new IllegalStateException("activity must be the correct host activity");
        }
    }

    /**
     * Posted to the UI thread so background callers can use it. If the fragment is detached, it
     * returns without changing any view.
     */
    public void showContent() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            nextButton.setVisibility(View.VISIBLE);
            showProgressView.setVisibility(View.GONE);
        });

    }

    public final NavController getNavController() {
        return navController;
    }

    /**
     * Passes 0 as the fragment id with the back flag set. FadeOutListener receives both values
     * once the fade ends.
     */
    public void navigateBack() {
        navigateWithFade(0, true, null);
    }

    /**
     * Unlike showContent, this changes the views directly on the calling thread, so callers must
     * already be on the UI thread.
     */
    public void showProgress() {
        nextButton.setVisibility(View.GONE);
        showProgressView.setVisibility(View.VISIBLE);
    }

    public void navigate(int fragmentId, Bundle args) {
        navigateWithFade(fragmentId, false, args);
    }

    /**
     * Fades progressView to alpha 0 over 150 ms on the UI thread. Nothing happens when the
     * fragment is detached.
     */
    public void navigateWithFade(int fragmentId, boolean navigateBack, Bundle args) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // fade out the progress view; the listener continues once the animation ends
        activity.runOnUiThread(() -> progressView.animate().alpha(0f).setDuration(150)
                .setListener(new FadeOutListener(BaseWebFragment.this, navigateBack, args, fragmentId)).start());

    }

}
