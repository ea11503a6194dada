/*
 * Runs the screen that searches for an opener and pairs with it, turning PairingViewModel states
 * and navigation steps into view changes. handleViewState reacts to each new PairingState with
 * animations, error text, the finished result or the already-known opener, while handleNavigation
 * moves forward, back or to the main screen and updates the activity-scoped
 * OpenerActivityViewModel. The action button's click handler is swapped as states change, so the
 * same button proceeds, retries or confirms. Pausing tells the view model to pause, and resuming
 * rescans only when the latest state is still SEARCHING.
 */
package io.obdavia.opener.fragment.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import androidx.appcompat.app.AlertDialog;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.pairing.PairingViewModel;
import io.obdavia.ui.view.PairingAnimationHelper;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerPairingFragment extends BaseOpenerPairingFragment implements View.OnClickListener {
    
    public static final Logger LOGGER = TaggedLogger.getLogger(OpenerPairingFragment.class, "ui");
    /**
     * Delay passed to showText before the status text changes.
     */
    private static final long ANIM_DELAY_MS = 300;
    /**
     * Duration of the overlay fade-out and the hint fade-in.
     */
    private static final long ANIM_DURATION_MS = 300;


    public TextView statusText;
    public Button actionButton;
    public TextView hintText;
    public View contentView, overlayView, secondaryView;
    public PairingAnimationHelper animationHelper;
    /**
     * Set to true when the finished state is shown and reset to false on every resume.
     */
    public boolean showingRetry = false;
    /**
     * Turned off once the opener proves already known, which stops dispatchBackPress from removing
     * the device and going back.
     */
    public boolean canAutoStart = true;
    // True between onPause and the next resume.
    private boolean paused = false;

    public PairingViewModel pairingViewModel;
    public OpenerActivityViewModel activityViewModel;
    /**
     * Last state handled by handleViewState; used to skip repeats of the same state.
     */
    public PairingViewModel.PairingState currentState;

    // Accessors used by the fade-in animation listeners
    public static View getContentView(OpenerPairingFragment fragment) {
        return fragment.contentView;
    }

    public static View getSecondaryView(OpenerPairingFragment fragment) {
        return fragment.secondaryView;
    }

    public static View getOverlayView(OpenerPairingFragment fragment) {
        return fragment.overlayView;
    }

    /**
     * Each step is read with getContentIfNotHandled, and only the four steps below act; any other
     * value, including null, does nothing.
     */
    private void handleNavigation(Event2<PairingViewModel.PairingStep> event) {
        if (event == null) return;
        PairingViewModel.PairingStep action = event.getContentIfNotHandled();
        if (LOGGER.isDebugEnabled()) LOGGER.debug("navigation action = " + action);
        // Uninitialized opener: the screen stays put and only the activity view model is told to
        // await confirmation and not retry configuration.
        if (action == PairingViewModel.PairingStep.NEXT_UNINITIALIZED) {
            activityViewModel.setAwaitingConfirmation(true);
            activityViewModel.requestConfigurationRetry(false);
        } else if (action == PairingViewModel.PairingStep.NEXT_INITIALIZED) {
            activityViewModel.setAwaitingConfirmation(false);
            getNavController().navigate(ResourceIds9.action_opener_pairing_next);
        } else if (action == PairingViewModel.PairingStep.ALREADY_KNOWN) {
            ((ManageOpenerActivity) getActivity()).openMainScreen();
        } else if (action == PairingViewModel.PairingStep.BACK) {
            getNavController().popBackStack(ResourceIds9.opener_pairing_back_destination, false);
        }
    }

    /**
     * Unlike navigation, the state is read with getContent, so a state seen again is filtered only
     * by the comparison with currentState.
     */
    private void handleViewState(Event2<PairingViewModel.PairingState> event) {
        if (event == null) return;
        PairingViewModel.PairingState state = event.getContent();
        if (LOGGER.isDebugEnabled()) LOGGER.debug("handleChangeViewState, state = " + state);
        // Example: currentState is preset to SEARCHING in onActivityCreated, so a first SEARCHING
        // state is skipped and the intro animation, already started there, is not restarted.
        if (state != currentState) {
            currentState = state;
            if (state == PairingViewModel.PairingState.SEARCHING) {
                startSearchAnimation();
            } else if (state == PairingViewModel.PairingState.NOT_FOUND) {
                showError(false);
            } else if (state == PairingViewModel.PairingState.CONNECTING) {
                showConnectingState();
            } else if (state == PairingViewModel.PairingState.CONNECTION_FAILED) {
                showError(true);
            } else if (state == PairingViewModel.PairingState.ALREADY_KNOWN) {
                showAlreadyKnown();
            } else if (state == PairingViewModel.PairingState.TOO_MANY_USERS) {
                showTooManyUsersDialog();
            } else if (state == PairingViewModel.PairingState.FINISHED) {
                showFinishedState();
            }
        }
    }

    public void showFinishedState() {
        // Posting through the status view queues the update to run later on the UI thread, after
        // the current work.
        statusText.post(this::showFinished);
    }

    public void showAlreadyKnown() {
        // Set synchronously, before the posted UI update runs.
        canAutoStart = false;
        statusText.post(this::showConnectedState);
    }

    public void showConnectingState() {
        statusText.post(this::showConnecting);
    }

    /**
     * Re-enables the button and cancels the running pairing animation.
     */
    public void resetButton() {
        actionButton.setEnabled(true);
        animationHelper.cancel();
    }

    public void showSearchingState() {
        // The button is disabled so a scan cannot be started twice while one is running.
        actionButton.setEnabled(false);
        actionButton.setText(getString(ResourceIds14.opener_pairing_searching));
        statusText.post(this::showSearchingText);
    }

    public void startSearchAnimation() {
        animationHelper.playIntroAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_opener_pairing, container, false);
        // The helper is built from this root, so it exists only after the view is created.
        animationHelper = new PairingAnimationHelper(rootView);

        statusText = rootView.findViewById(ResourceIds9.opener_pairing_status_text);
        contentView = rootView.findViewById(ResourceIds9.opener_pairing_content);
        overlayView = rootView.findViewById(ResourceIds9.opener_pairing_overlay);
        secondaryView = rootView.findViewById(ResourceIds9.opener_pairing_secondary);
        hintText = rootView.findViewById(ResourceIds9.opener_pairing_hint_text);
        actionButton = rootView.findViewById(ResourceIds9.action_button);
        // Starts as this fragment's onClick; the error, finished and already-known states replace
        // it with their own handlers.
        actionButton.setOnClickListener(this);

        return rootView;
    }

    public void stopAnimation() {
        animationHelper.resetAnimations();
    }

    @Override
    public void onClick(final View v) {
        // Only reached while the original listener is still attached.
        if (v.equals(actionButton)) {
            pairingViewModel.proceed();
        }
    }

    public void showTooManyUsersDialog() {
        // Reuses the not-found error layout, including the retry button, under the dialog.
        showError(false);
        // The null listener just closes the dialog; the screen stays in its error state.
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(ResourceIds14.opener_pairing_too_many_users))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void showSearchingText() {
        showText(statusText, ANIM_DELAY_MS, getString(ResourceIds14.opener_pairing_searching));
    }

    private void onErrorRetryClick(View view) {
        // Updates the button before the rescan starts; the retry handler stays attached until
        // another state replaces it.
        showSearchingState();
        pairingViewModel.retryScan();
    }

    public void showError(final boolean connectionError) {
        // Only the text change is posted; the button switches to retry right away.
        statusText.post(() -> showErrorMessage(connectionError));
        actionButton.setEnabled(true);
        actionButton.setText(getString(ResourceIds14.opener_pairing_retry));
        actionButton.setOnClickListener(this::onErrorRetryClick);
    }

    private void showErrorMessage(boolean connectionError) {
        showText(statusText, ANIM_DELAY_MS,
                getString(connectionError ? ResourceIds14.opener_pairing_connection_failed : ResourceIds14.opener_pairing_not_found));
        // Runs inside the posted task, so the animation is cancelled after the error text has been
        // queued.
        resetButton();
    }

    private void showFinished() {
        showText(statusText, ANIM_DELAY_MS, getString(ResourceIds14.opener_pairing_finished));
        // Also swaps the click handler, so the next tap calls proceed through onSearchClick.
        showingRetry = true;
        actionButton.setEnabled(true);
        actionButton.setText(getString(ResourceIds14.opener_pairing_proceed));
        actionButton.setOnClickListener(this::onSearchClick);
        overlayView.setAlpha(1f);
        // The overlay fades from 1 to 0 over 300 ms; ContentFadeInListener then hides it and fades
        // the content in.
        overlayView.animate()
                .alpha(0)
                .setDuration(ANIM_DURATION_MS)
                .setListener(new ContentFadeInListener(this))
                .start();
        animationHelper.cancel();
    }

    private void onSearchClick(View view) {
        pairingViewModel.proceed();
    }

    private void showConnecting() {
        showText(statusText, ANIM_DELAY_MS, getString(ResourceIds14.opener_pairing_connecting));
        // Only the label changes; the button keeps its enabled state and click handler.
        actionButton.setText(getString(ResourceIds14.opener_pairing_connecting));
    }

    /**
     * Assumes the opener event already holds an authorization. A null value here would throw when
     * getName() is called.
     */
    private void showConnectedState() {
        Authorization authorization = pairingViewModel.getOpenerEvent().getValue();
        String txt = getString(ResourceIds14.opener_pairing_already_known, authorization.getName());
        // showHint is passed as the callback, so the hint fades in after the status text is shown.
        showTextWithCallback(statusText, ANIM_DELAY_MS, txt, this::showHint);

        overlayView.setAlpha(1f);
        // Same fade as the finished state, except SecondaryFadeInListener reveals the secondary
        // view instead of the content.
        overlayView.animate()
                .alpha(0)
                .setDuration(ANIM_DURATION_MS)
                .setListener(new SecondaryFadeInListener(this))
                .start();
        animationHelper.cancel();
        actionButton.setText(getString(android.R.string.ok));
        actionButton.setEnabled(true);
        actionButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        pairingViewModel.onAlreadyKnown();
    }

    private void showHint() {
        hintText.setAlpha(0f);
        hintText.setVisibility(View.VISIBLE);
        // Fades the hint from invisible to fully shown over ANIM_DURATION_MS.
        hintText.setText(ResourceIds14.opener_pairing_hint);
        hintText.animate()
                .alpha(1f)
                .setDuration(ANIM_DURATION_MS)
                .start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the opener authorization set here is shared beyond this
        // fragment.
        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        // Scoped to this fragment, so it lasts only as long as the fragment.
        pairingViewModel = new ViewModelProvider(this).get(PairingViewModel.class);
        pairingViewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
        pairingViewModel.getPairingState().observe(getViewLifecycleOwner(), this::handleViewState);
        // Each opener event is forwarded unchanged to the activity view model's setOpenerAuth.
        pairingViewModel.getOpenerEvent().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        // Preset so handleViewState treats SEARCHING as already shown, since the intro animation
        // starts on the next line.
        currentState = PairingViewModel.PairingState.SEARCHING;
        animationHelper.playIntroAnimation();
        paused = false;
        // paused is cleared first so the next onResume does not treat this start as a return from
        // pause.
        pairingViewModel.onResumed();
    }

    @Override
    public void dispatchBackPress() {
        // Does nothing once the opener is known, keeping the user on the confirm step.
        if (canAutoStart) {
            // The paired device is removed before going back, so leaving the flow discards the
            // pairing.
            pairingViewModel.removePairedDevice();
            pairingViewModel.goBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view model is told before the flag is set; onResume reads the flag to decide on a
        // rescan.
        pairingViewModel.onPaused();
        paused = true;
        allowScreenOff();
    }

    @Override
    public void onResume() {
        super.onResume();
        // showingRetry is reset on every resume, including the first.
        showingRetry = false;
        // The pause stopped a running scan; it starts again here. Other states keep their screen.
        if (paused) {
            paused = false;
            // Example: paused while searching, the state is still SEARCHING on return, so
            // retryScan runs; paused while CONNECTING, nothing restarts.
            if (pairingViewModel.getPairingState().getLatest() == PairingViewModel.PairingState.SEARCHING) {
                pairingViewModel.retryScan();
            }
        }
        // Paired with allowScreenOff in onPause, so the screen stays on only while this fragment
        // is resumed.
        keepScreenOn();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Animations are reset once the fragment is no longer visible.
        stopAnimation();
    }
}
