/*
 * Drives the pairing screen: the pairing view model reports screen states such as searching, not
 * found, connecting and connection failed, and each change becomes an animated swap of the visible
 * views. Transitions are queued and run one at a time on the main thread; each show...State method
 * fades out the old views, its ...Content step sets texts and fades in the new views, and the last
 * fade-in calls removeAction to schedule the next queued transition. Navigation events open the
 * PIN or overview screens, activity events go to the activity view model, and the view model is
 * stopped on pause and started again on resume.
 */
package io.obdavia.keypad.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.ActivityViewModel;
import io.obdavia.Event;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Event2;
import org.slf4j.LoggerFactory;
import io.obdavia.PairingViewModel;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.ui.view.KnightRiderAnimation;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class KeypadSetupPairingFragment extends BaseKeypadFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(KeypadSetupPairingFragment.class, "ui");

    public PairingViewModel pairingViewModel;
    public ActivityViewModel activityViewModel;

    public Button nextButton;
    public TextView titleText;
    public TextView descriptionNotFoundText;
    public View keypadNotFoundView;
    public View bluetoothNotFoundView;
    public View keypadSearchingView;
    public View keypadConnectingView;
    /**
     * Starts at SEARCHING, so an initial SEARCHING event is dropped as no change.
     */
    public PairingViewModel.PairingScreenState lastPairingState;

    public View connectingDot1;
    public View connectingDot2;
    public View connectingDot3;
    public View connectingDot4;
    public View connectingDot5;
    public View connectingDot6;

    public KnightRiderAnimation knightRiderAnimation;

    /**
     * Holds at most four waiting transitions; add throws IllegalStateException if a fifth arrives
     * while four are queued.
     */
    public Queue<Runnable> pendingActions;
    /**
     * Bound to the main looper, so queued transitions and their delays run on the UI thread.
     */
    public Handler uiHandler;
    /**
     * True from the first enqueue until runNextAction finds the queue empty; while it is true,
     * enqueueAction only adds and does not schedule.
     */
    private boolean actionRunning;
    /**
     * Set only in onPause, so onResume restarts the view model after a real stop and not on the
     * first resume.
     */
    private boolean viewModelStopped;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_keypad_setup_pairing, container, false);

        nextButton = contentView.findViewById(R.id.next);

        nextButton.setOnClickListener(this);

        titleText = contentView.findViewById(R.id.title);

        descriptionNotFoundText = contentView.findViewById(R.id.description_not_found);
        keypadNotFoundView = contentView.findViewById(R.id.keypad_not_found);
        bluetoothNotFoundView = contentView.findViewById(R.id.bluetooth_not_found);
        keypadSearchingView = contentView.findViewById(R.id.keypad_searching);
        keypadConnectingView = contentView.findViewById(R.id.keypad_connecting);

        connectingDot1 = contentView.findViewById(R.id.keypad_connecting_dot1);
        connectingDot2 = contentView.findViewById(R.id.keypad_connecting_dot2);
        connectingDot3 = contentView.findViewById(R.id.keypad_connecting_dot3);
        connectingDot4 = contentView.findViewById(R.id.keypad_connecting_dot4);
        connectingDot5 = contentView.findViewById(R.id.keypad_connecting_dot5);
        connectingDot6 = contentView.findViewById(R.id.keypad_connecting_dot6);

        // Animates the six connecting dots; started once the connecting view has faded in, stopped
        // and reset when the connection fails.
        knightRiderAnimation = new KnightRiderAnimation(getActivity(), connectingDot1, connectingDot2,
                connectingDot3, connectingDot4, connectingDot5, connectingDot6);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (LOG.isDebugEnabled()) {
            LOG.debug("onActivityCreated");
        }

        activityViewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(ActivityViewModel.class);
        pairingViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(PairingViewModel.class);

        pairingViewModel.getViewData().a(getViewLifecycleOwner(), this::handleChangeViewData);
        pairingViewModel.getNavigationState().a(getViewLifecycleOwner(), this::handleChangeNavigationState);
        pairingViewModel.getActivityEvents().a(getViewLifecycleOwner(), activityViewModel::handleEvent);

        // The queue state is reset each time the activity-created callback runs, before start, so
        // events from the view model find it ready.
        lastPairingState = PairingViewModel.PairingScreenState.SEARCHING;
        pendingActions = new ArrayBlockingQueue<>(4);
        actionRunning = false;
        viewModelStopped = false;
        uiHandler = new Handler(Looper.getMainLooper());

        pairingViewModel.start();
    }

    public final void handleChangeNavigationState(Event2<PairingViewModel.PairingNavigationState> stateEvent) {
        if (stateEvent == null) {
            return;
        }

        PairingViewModel.PairingNavigationState state = stateEvent.getContent();

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeNavigationState, state = " + state);
        }

        if (state == PairingViewModel.PairingNavigationState.VERIFY_PIN) {
            getNavController().navigate(R.id.verify_pin);
        } else if (state == PairingViewModel.PairingNavigationState.SET_PIN) {
            getNavController().navigate(R.id.set_pin);
        } else if (state == PairingViewModel.PairingNavigationState.OVERVIEW) {
            getNavController().navigate(R.id.open_overview);
        }
    }

    /**
     * Drops null content and repeats of the last state, then queues the matching transition.
     * Example: SEARCHING, NOT_FOUND, NOT_FOUND queues only showNotFoundState, because the first
     * equals the initial state and the third repeats the second.
     */
    public final void handleChangeViewData(Event2<PairingViewModel.PairingViewData> viewDataEvent) {
        if (viewDataEvent == null) {
            return;
        }

        PairingViewModel.PairingViewData viewData = viewDataEvent.getContent();

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeViewData, data = " + viewData);
        }

        if (viewData == null || viewData.getState() == lastPairingState) {
            return;
        }

        lastPairingState = viewData.getState();

        if (viewData.getState() == PairingViewModel.PairingScreenState.SEARCHING) {
            enqueueAction(this::showSearchingState);
        } else if (viewData.getState() == PairingViewModel.PairingScreenState.NOT_FOUND) {
            enqueueAction(this::showNotFoundState);
        } else if (viewData.getState() == PairingViewModel.PairingScreenState.CONNECTING) {
            enqueueAction(this::showConnectingState);
        } else if (viewData.getState() == PairingViewModel.PairingScreenState.CONNECTION_FAILED) {
            enqueueAction(this::showConnectionFailedState);
        }
    }

    // queued state changes are run one after another with a delay, so their animations don't overlap
    public final void scheduleNextAction() {
        // An enqueue while no action is running, and every remove, posts one delayed run. An action
        // therefore starts only after the fades of the previous action are done.
        uiHandler.postDelayed(this::runNextAction, 600);
    }

    /**
     * poll takes the head off the queue and runs it; on an empty queue the chain ends, and the
     * next enqueue starts a new one.
     */
    public final void runNextAction() {
        Runnable action = pendingActions.poll();

        if (action != null) {
            action.run();
        } else {
            actionRunning = false;
        }
    }

    /**
     * Only an enqueue on an idle chain schedules a run; later ones wait for the running transition
     * to reach removeAction.
     */
    public final void enqueueAction(Runnable runnable) {
        pendingActions.add(runnable);

        if (!actionRunning) {
            actionRunning = true;
            scheduleNextAction();
        }
    }

    /**
     * Schedules the next run 600 ms later whether or not the runnable was found in the queue.
     * Example: a state queued while idle starts after 600 ms, fades out for 300 ms and in for 300
     * ms, and the next queued state starts 600 ms after that.
     */
    public final void removeAction(Runnable runnable) {
        pendingActions.remove(runnable);

        scheduleNextAction();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(nextButton)) {
            pairingViewModel.onNextClicked();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        forceScreenOn();

        // The first start happens in onActivityCreated; this only restarts after a pause.
        if (viewModelStopped) {
            viewModelStopped = false;
            pairingViewModel.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing undoes forceScreenOn and stops the view model. onResume restarts it.
        restoreScreenOff();

        pairingViewModel.stop();
        viewModelStopped = true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    /**
     * Resets the dots, fades out the title and the searching view, and hides the not-found views
     * at once; the content step runs when the searching fade-out ends.
     */
    public final void showConnectingState() {
        knightRiderAnimation.reset();

        fadeOut(titleText);
        fadeOut(keypadSearchingView, this::showConnectingContent);
        hide(descriptionNotFoundText, keypadNotFoundView, bluetoothNotFoundView);
    }

    private void showConnectingContent() {
        titleText.setText(R.string.manage_keypad_setup_pairing_title_connecting);
        nextButton.setText(R.string.manage_keypad_setup_pairing_button_connecting);
        // Next stays disabled while connecting; the failed and not-found contents enable it again.
        nextButton.setEnabled(false);

        fadeIn(titleText);
        // The dot animation starts only once the connecting view is fully shown.
        fadeIn(keypadConnectingView, () -> knightRiderAnimation.start());
        fadeIn(connectingDot1);
        fadeIn(connectingDot2);
        fadeIn(connectingDot3);
        fadeIn(connectingDot4);
        fadeIn(connectingDot5);
        // The last dot's fade-in ends this transition and schedules the next one.
        fadeIn(connectingDot6, () -> removeAction(this::showConnectingState));
    }

    public final void showConnectionFailedState() {
        fadeOut(titleText);
        fadeOut(keypadConnectingView, this::showConnectionFailedContent);
        fadeOut(connectingDot1);
        fadeOut(connectingDot2);
        fadeOut(connectingDot3);
        fadeOut(connectingDot4);
        fadeOut(connectingDot5);
        fadeOut(connectingDot6);
        hide(keypadSearchingView);
    }

    private void showConnectionFailedContent() {
        titleText.setText(R.string.manage_keypad_setup_pairing_title_connection_failed);
        nextButton.setText(R.string.manage_keypad_setup_pairing_button_retry);
        nextButton.setEnabled(true);

        // Stopping and then resetting leaves the dots ready for a later connect.
        knightRiderAnimation.stop();
        knightRiderAnimation.reset();

        fadeIn(titleText);
        fadeIn(descriptionNotFoundText);
        fadeIn(keypadNotFoundView);
        fadeIn(bluetoothNotFoundView, () -> removeAction(this::showConnectionFailedState));
    }

    public final void showNotFoundState() {
        fadeOut(titleText);
        fadeOut(keypadSearchingView, this::showNotFoundContent);
        // hide sets the views GONE at once, without a fade.
        hide(keypadConnectingView, connectingDot1, connectingDot2, connectingDot3, connectingDot4, connectingDot5, connectingDot6);
    }

    private void showNotFoundContent() {
        titleText.setText(R.string.manage_keypad_setup_pairing_title_not_found);
        nextButton.setText(R.string.manage_keypad_setup_pairing_button_retry);
        nextButton.setEnabled(true);

        fadeIn(titleText);
        fadeIn(descriptionNotFoundText);
        fadeIn(keypadNotFoundView);
        fadeIn(bluetoothNotFoundView, () -> removeAction(this::showNotFoundState));
    }

    public final void showSearchingState() {
        fadeOut(titleText);
        // The end of the not-found view's fade-out starts the searching content.
        fadeOut(keypadNotFoundView, this::showSearchingContent);
        fadeOut(bluetoothNotFoundView);
        fadeOut(descriptionNotFoundText);
        hide(keypadConnectingView, connectingDot1, connectingDot2, connectingDot3, connectingDot4, connectingDot5, connectingDot6);
    }

    private void showSearchingContent() {
        titleText.setText(R.string.manage_keypad_setup_pairing_title_searching);
        nextButton.setText(R.string.manage_keypad_setup_pairing_button_searching);
        nextButton.setEnabled(false);

        fadeIn(titleText);
        fadeIn(keypadSearchingView, () -> removeAction(this::showSearchingState));
    }

    public final void fadeOut(View view) {
        fadeOut(view, null);
    }

    public final void fadeIn(View view) {
        fadeIn(view, null);
    }

    /**
     * The fade starts from the view's current alpha and visibility, so a hidden view stays hidden.
     * A shown view stays VISIBLE at alpha 0 afterwards.
     */
    public final void fadeOut(View view, Runnable finishRunnable) {
        view.animate()
                .alpha(0.0f)
                .setDuration(300)
                .withEndAction(finishRunnable)
                .start();
    }

    /**
     * Alpha is set to zero before the view becomes VISIBLE, so it never appears at full opacity
     * before the fade.
     */
    public final void fadeIn(View view, Runnable finishRunnable) {
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1.0f)
                .setDuration(300)
                .withEndAction(finishRunnable)
                .start();
    }

    /**
     * Sets each given view to GONE immediately; an empty argument list does nothing.
     */
    public final void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }
}
