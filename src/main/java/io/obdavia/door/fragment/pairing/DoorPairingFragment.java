/*
 * Drives the door search and connection screen from a PairingViewModel. State events choose which
 * text, panel animation and button action to show, and step events choose where to navigate next.
 * Door changes and the uninitialized flag are forwarded to a PinDialogViewModel shared with the
 * host activity. The search is paused in onPause and restarted on the next resume only if the
 * state is still SEARCHING. The action button keeps its view but gets a new click listener in each
 * result state, so a tap does what the last shown state set up.
 */
package io.obdavia.door.fragment.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Authorization;
import io.obdavia.Event2;
import io.obdavia.PinDialogViewModel;
import io.obdavia.R;
import io.obdavia.TextAnimUtils;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.viewmodel.pairing.PairingViewModel;
import io.obdavia.ui.view.PairingAnimationHelper;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorPairingFragment extends DoorPairingBaseFragment implements View.OnClickListener {

    public static final Logger LOGGER = TaggedLogger.getLogger(DoorPairingFragment.class, "ui");

    public boolean finishedShown = false;

    public PairingViewModel pairingViewModel;
    public PinDialogViewModel activityViewModel;

    /**
     * Last state acted on; handleViewState ignores an event whose state equals it, so a repeated
     * state does not replay its text and animation.
     */
    public PairingViewModel.SearchState currentState;

    public PairingAnimationHelper animationHelper;

    public Button actionButton;

    public TextView titleText;
    public TextView hintText;
    public View primaryPanel;
    public View animatedPanel;
    public View secondaryPanel;

    /**
     * When false, dispatchBackPress drops the press instead of passing it to the view model.
     */
    public boolean backAllowed = true;

    // True between onPause and the next resume.
    private boolean viewModelPaused = false;

    // Accessors used by the panel animation listeners.
    public static View getPrimaryPanel(DoorPairingFragment fragment) {
        return fragment.primaryPanel;
    }

    public static View getSecondaryPanel(DoorPairingFragment fragment) {
        return fragment.secondaryPanel;
    }

    public static View getAnimatedPanel(DoorPairingFragment fragment) {
        return fragment.animatedPanel;
    }

    @Override
    public void onResume() {
        super.onResume();

        finishedShown = false;

        // The pause stopped a running search; it starts again here. Other states keep their screen.
        if (viewModelPaused) {
            viewModelPaused = false;
            if (pairingViewModel.getStateEvents().getCurrentValue() == PairingViewModel.SearchState.SEARCHING) {
                pairingViewModel.restartSearch();
            }
        }

        keepScreenOn();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The view model is paused before the flag is raised, so the next onResume knows a restart
        // check is due.
        pairingViewModel.onPaused();
        viewModelPaused = true;

        releaseScreenOn();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the host activity, so the result and locked values set on it outlive this
        // fragment, while pairingViewModel below is scoped to this fragment alone.
        activityViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);

        pairingViewModel = new ViewModelProvider(this).get(PairingViewModel.class);

        // All observers use the view lifecycle, so they stop when the view is destroyed even if
        // the fragment instance lives on.
        pairingViewModel.getStepEvents().observe(getViewLifecycleOwner(), this::handleNavigation);

        pairingViewModel.getStateEvents().observe(getViewLifecycleOwner(), this::handleViewState);

        pairingViewModel.getDoorChanges().observe(getViewLifecycleOwner(), activityViewModel::setResult);
        pairingViewModel.getUninitialized().observe(getViewLifecycleOwner(), activityViewModel::setLocked);

        // Starting at SEARCHING together with the intro animation means a first SEARCHING event is
        // ignored instead of playing the intro a second time.
        currentState = PairingViewModel.SearchState.SEARCHING;
        animationHelper.playIntroAnimation();

        // The flag is cleared so that the onResume that follows creation does not call
        // restartSearch; the view model is resumed here instead.
        viewModelPaused = false;
        pairingViewModel.onResume();
    }

    private void handleNavigation(@Nullable Event2<PairingViewModel.PairingEvent> event) {
        if (event != null) {
            PairingViewModel.PairingEvent nextStep = event.getContent();

            if (LOGGER.isDebugEnabled())
                LOGGER.debug("navigation action = " + nextStep);

            // Uninitialized doors go to the name step and initialized ones to the location step.
            // ALREADY_KNOWN needs a ManageDoorActivity host or the cast throws. BACK pops to the
            // initial setup screen and keeps it on the stack. Other values do nothing.
            if (nextStep == PairingViewModel.PairingEvent.NEXT_UNINITIALIZED) {
                getNavController().navigate(R.id.doorConfirmName);
            } else if (nextStep == PairingViewModel.PairingEvent.NEXT_INITIALIZED) {
                getNavController().navigate(R.id.enableLocation);
            } else if (nextStep == PairingViewModel.PairingEvent.ALREADY_KNOWN) {
                ManageDoorActivity activity = (ManageDoorActivity) requireActivity();
                activity.openMain();
            } else if (nextStep == PairingViewModel.PairingEvent.BACK) {
                getNavController().popBackStack(R.id.doorSetupInitial, false);
            }
        }
    }

    private void handleViewState(@Nullable Event2<PairingViewModel.SearchState> event) {
        if (event != null) {
            final PairingViewModel.SearchState state = event.getContent();

            if (LOGGER.isDebugEnabled())
                LOGGER.debug("handleChangeViewState, state = " + state);

            // Example: NOT_FOUND shows the failure text without error and CONNECTION_FAILED shows
            // it with error. TOO_MANY_USERS shows the same no-error failure plus a dialog.
            if (state != currentState) {
                currentState = state;

                if (currentState == PairingViewModel.SearchState.SEARCHING)
                    showSearching();
                else if (currentState == PairingViewModel.SearchState.NOT_FOUND)
                    onConnectionError(false);
                else if (currentState == PairingViewModel.SearchState.CONNECTING)
                    onConnecting();
                else if (currentState == PairingViewModel.SearchState.CONNECTION_FAILED)
                    onConnectionError(true);
                else if (currentState == PairingViewModel.SearchState.ALREADY_KNOWN)
                    onAlreadyKnown();
                else if (currentState == PairingViewModel.SearchState.TOO_MANY_USERS) {
                    showTooManyUsersDialog();
                } else if (currentState == PairingViewModel.SearchState.FINISHED) {
                    onFinished();
                }
            }
        }
    }

    @Override
    public void dispatchBackPress() {
        if (backAllowed)
            pairingViewModel.onBack();
    }

    public void stopAnimation() {
        animationHelper.resetAnimations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_door_pairing, container, false);

        animationHelper = new PairingAnimationHelper(view);

        titleText = view.findViewById(R.id.messageText);
        primaryPanel = view.findViewById(R.id.firstPanel);
        animatedPanel = view.findViewById(R.id.animatedPanel);
        secondaryPanel = view.findViewById(R.id.secondPanel);
        hintText = view.findViewById(R.id.hintText);

        actionButton = view.findViewById(R.id.primaryButton);
        // The fragment itself is only the first listener; the result screens below replace it with
        // lambdas.
        actionButton.setOnClickListener(this);

        return view;
    }

    public void showSearching() {
        titleText.announceForAccessibility(getString(R.string.door_setup_pairing_door_searching));

        animationHelper.playIntroAnimation();
    }

    public void showIdle() {
        actionButton.setEnabled(true);

        animationHelper.cancel();
    }

    public void prepareRetry() {
        // Stays disabled through CONNECTING; the failure, already-known and finished screens are
        // what enable it again.
        actionButton.setEnabled(false);
        actionButton.setText(getString(R.string.door_setup_pairing_button_retry));

        // Posting to the title view runs the hint reset on the UI thread after the current work,
        // as the other posted text changes below do.
        titleText.post(this::resetHint);
    }

    public void onConnecting() {
        titleText.post(this::showConnecting);
    }

    public final void showConnecting() {
        setTimedText(titleText, 300, getString(R.string.door_setup_pairing_door_connecting));

        actionButton.setText(getString(R.string.door_setup_pairing_door_connecting));
    }

    public void onFinished() {
        titleText.post(this::showFinishedScreen);
    }

    /**
     * Only the text change is posted; the button is enabled, relabelled and given the reconnect
     * action at once.
     */
    public void onConnectionError(boolean hasError) {
        titleText.post(() -> {
            showFailure(hasError);
        });

        actionButton.setEnabled(true);
        actionButton.setText(getString(R.string.door_setup_pairing_door_reconnect));
        actionButton.setOnClickListener(v -> onReconnectClicked(v));
    }

    public final void onReconnectClicked(View view) {
        prepareRetry();
        pairingViewModel.restartSearch();
    }

    public final void resetHint() {
        TextAnimUtils.fadeOut(hintText, 300);
        setTimedText(titleText, 300, getString(R.string.door_setup_pairing_button_retry));
    }

    public void onAlreadyKnown() {
        backAllowed = true;

        titleText.post(() -> showAlreadyKnownScreen());
    }

    public void showTooManyUsersDialog() {
        onConnectionError(false);

        new MaterialAlertDialogBuilder(getActivity())
                .setMessage(getString(R.string.door_setup_pairing_door_too_many_users))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public final void showFailure(boolean hasError) {
        // hasError picks the title: true gives the failure text, false the connection-failed text
        // plus a searching hint underneath.
        setTimedText(titleText, 300, hasError ? getString(R.string.door_setup_pairing_door_failure) : getString(R.string.door_setup_pairing_door_connection_failed));

        if (!hasError) {
            setTimedText(hintText, 300, getString(R.string.door_setup_pairing_door_searching));
        }

        showIdle();
    }

    public final void showHintText() {
        // Fades the hint in from zero; it runs as the end callback of the title animation in
        // showAlreadyKnownScreen.
        hintText.setAlpha(0f);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(R.string.door_setup_pairing_pressed_button);
        hintText.animate().alpha(1).setDuration(300).start();
    }

    public final void showAlreadyKnownScreen() {
        // Reads the current value of the door-changes stream and calls getName() on it with no null
        // check, so a value must be set before ALREADY_KNOWN is shown.
        final Authorization auth = pairingViewModel.getDoorChanges().getValue();

        // The hint appears only after this title animation completes, through showHintText.
        TextAnimUtils.animateText(titleText, 300, getString(R.string.door_setup_pairing_already_known, auth.getName()), this::showHintText);

        animatedPanel.setAlpha(1f);
        // When the fade ends, ShowThirdPanelListener hides this panel and fades in the secondary
        // panel.
        animatedPanel.animate().alpha(0).setDuration(300).setListener(new ShowThirdPanelListener(this)).start();

        animationHelper.cancel();

        actionButton.setText(getString(android.R.string.ok));
        actionButton.setEnabled(true);
        // OK reports the known door back through onAlreadyKnown on the view model.
        actionButton.setOnClickListener(view -> onRetryClicked(view));
    }

    public final void onRetryClicked(View view) {
        pairingViewModel.onAlreadyKnown();
    }

    public final void showFinishedScreen() {
        setTimedText(titleText, 300, getString(R.string.door_setup_pairing_done));

        finishedShown = true;

        actionButton.setEnabled(true);
        actionButton.setText(getString(R.string.door_setup_pairing_button_next));
        actionButton.setOnClickListener(view -> onConfirmClicked(view));

        animatedPanel.setAlpha(1f);
        // Here the fade hands over to ShowSecondPanelListener, which reveals the primary panel
        // instead.
        animatedPanel.animate().alpha(0).setDuration(300).setListener(new ShowSecondPanelListener(this)).start();

        animationHelper.cancel();
    }

    public final void onConfirmClicked(View view) {
        pairingViewModel.checkDoorInitialization();
    }

    @Override
    public void onClick(View view) {
        // Reached only until a result screen swaps the listener; the finished screen's Next lambda
        // makes the same call.
        if (view.equals(actionButton)) {
            pairingViewModel.checkDoorInitialization();
        }
    }
}
