/*
 * Drives the keypad-to-keyturner pairing screen, linking an activity-scoped KeypadSetupViewModel
 * with this fragment's own KeypadPairingViewModel. onActivityCreated copies auth data and the id
 * from the setup model into the pairing model, and sends paired keypad and keyturner data back to
 * the setup model's onPairingDataChanged. onResume posts sendInitialAuthName after 300 ms, and
 * onPause removes that post, cancels pairing and stops the busy state. View states from the
 * pairing model control the spinner, the busy indicator, the PIN dialog and the error dialogs,
 * whose OK buttons call acknowledgeError. Navigation states either move on via pairing_done or pop
 * this screen.
 */
package io.obdavia.keypad.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.R;
import io.obdavia.Event2;
import io.obdavia.BaseFragment;
import io.obdavia.KeypadSetupViewModel;
import io.obdavia.KeypadPairingViewModel;
import io.obdavia.PinDialogHelper;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ViewModelProviders;
import org.slf4j.LoggerFactory;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.ui.view.CircleLockView;

public class KeypadSetupKeyturnerPairingFragment extends BaseFragment
{
    private static final Logger logger = TaggedLogger.getLogger(KeypadSetupKeyturnerPairingFragment.class, "ui");

    // view model
    private KeypadSetupViewModel setupViewModel;
    private KeypadPairingViewModel pairingViewModel;

    /**
     * Factory for both view model providers in onActivityCreated, so it has to be set before that
     * callback runs.
     */
    public ViewModelProvider.Factory pairingViewModelFactory;

    // find views
    private CircleLockView progressView;

    // state
    private KeypadPairingViewModel.PairingViewState viewState;

    /**
     * Bound to the main looper, so the delayed auth name is sent on the UI thread; onPause clears
     * every callback it holds.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (logger.isDebugEnabled()) logger.debug("onActivityCreated");

        // the setup view model is shared through the activity, the pairing view model belongs to this fragment
        setupViewModel = new ViewModelProvider(getActivity(), pairingViewModelFactory).get(KeypadSetupViewModel.class);
        pairingViewModel = new ViewModelProvider(this, pairingViewModelFactory).get(KeypadPairingViewModel.class);

        // pass setup data to the pairing view model
        pairingViewModel.setAuthData(setupViewModel.getAuthData().getValue());
        // Values are read once with getValue at this moment, so later changes in the setup model
        // are not passed on, and an unset value arrives as null.
        pairingViewModel.setNukiId(setupViewModel.getNukiId().getValue());

        // subscribe to progress changes
        pairingViewModel.getViewState().observe(getViewLifecycleOwner(), this::handleViewState);

        // subscribe to navigation changes
        pairingViewModel.getNavigationState().observe(this.getViewLifecycleOwner(), this::handleNavigationState);

        // listen for data changes
        pairingViewModel.getPairedKeypadData().observe(getViewLifecycleOwner(), setupViewModel::onPairingDataChanged);
        // Both pairing results feed the same setup handler, so the setup model sees keypad and
        // keyturner data alike.
        pairingViewModel.getPairedKeyturnerData().observe(getViewLifecycleOwner(), setupViewModel::onPairingDataChanged);
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_keypad_setup_keyturner_pairing, container, false);

        this.progressView = root.findViewById(R.id.pairing_progress);
        this.progressView.setCircleSize(1.0f);
        // Spinning starts as soon as the view exists, before any view state has arrived.
        this.progressView.startSpinning();

        return root;
    }

    private void sendInitialAuthName()
    {
        // Called from the delayed post in onResume and again after the PIN dialog returns a PIN.
        pairingViewModel.setAuthName(getString(R.string.manage_keypad_setup_keyturner_pairing_initial_keypad_auth_name));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Passing null removes all pending callbacks, so a name queued in onResume is not sent
        // after the pause.
        handler.removeCallbacksAndMessages(null);
        pairingViewModel.cancelPairing();
        stopBusy();
    }

    @Override
    public void onResume()
    {
        // The name is posted 300 ms after each resume; pausing sooner removes the post, so at most
        // one is pending at a time.
        super.onResume();

        // wait some millis so that there is enough time to render the UI
        handler.postDelayed(this::sendInitialAuthName, 300);
    }

    private void handleNavigationState(Event2<KeypadPairingViewModel.PairingNavigationState> navigationStateEvent)
    {
        if (navigationStateEvent == null)
        {
            return;
        }

        // A null state, such as an already handled event, matches neither branch and nothing
        // navigates.
        KeypadPairingViewModel.PairingNavigationState state = navigationStateEvent.getContentIfNotHandled();

        if (logger.isDebugEnabled()) logger.debug("handleChangeNavigationState, state = " + state);

        if (state == KeypadPairingViewModel.PairingNavigationState.PAIRING_DONE)
        {
            getNavController().navigate(R.id.pairing_done);
        }
        else if (state == KeypadPairingViewModel.PairingNavigationState.GO_BACK)
        {
            // GO_BACK pops only the top entry, which is this screen.
            getNavController().popBackStack();
        }
    }

    private void handleViewState(Event2<KeypadPairingViewModel.PairingViewState> stateEvent)
    {
        if (stateEvent == null)
        {
            return;
        }

        KeypadPairingViewModel.PairingViewState state = stateEvent.getContentIfNotHandled();

        if (logger.isDebugEnabled()) logger.debug("handleChangeViewState, state = " + state);

        // viewState keeps the last state applied, so a repeat or a null does nothing; two
        // KEYPAD_CONNECTION_ERROR events in a row show one dialog, but a different state in
        // between lets the second show again.
        if (state == viewState || state == null)
        {
            return;
        }

        viewState = state;

        if (viewState == KeypadPairingViewModel.PairingViewState.PAIRING_PROGRESS)
        {
            // showProgress sets this same lock state again after startBusy.
            progressView.setLockState(268435451, true);
            startBusy();
            showProgress();
        }
        else if (viewState == KeypadPairingViewModel.PairingViewState.ASK_FOR_SECURITY_PIN)
        {
            // Asking for the PIN opens the dialog without touching the spinner or the busy state.
            startKeypadPairing();
        }
        else if (viewState == KeypadPairingViewModel.PairingViewState.KEYPAD_CONNECTION_ERROR)
        {
            // Each error branch stops the spinner and the busy state before its dialog; both
            // connection errors share one message.
            progressView.stopSpinning();
            stopBusy();
            showConnectionError();
        }
        else if (viewState == KeypadPairingViewModel.PairingViewState.KEYTURNER_FIRMWARE_TOO_OLD)
        {
            progressView.stopSpinning();
            stopBusy();
            showFirmwareTooOld();
        }
        else if (viewState == KeypadPairingViewModel.PairingViewState.KEYTURNER_TOO_MANY_USERS)
        {
            progressView.stopSpinning();
            stopBusy();
            showTooManyUsers();
        }
        else if (viewState == KeypadPairingViewModel.PairingViewState.KEYTURNER_CONNECTION_ERROR)
        {
            progressView.stopSpinning();
            stopBusy();
            showConnectionError();
        }
        else if (viewState == KeypadPairingViewModel.PairingViewState.PAIRING_FINISHED)
        {
            // Finishing only clears busy; moving on comes from the navigation state, not from
            // here.
            stopBusy();
        }
    }

    private void showProgress()
    {
        progressView.setVisibility(View.VISIBLE);
        progressView.setLockState(268435451, true);
    }

    private void showConnectionError()
    {
        // The dialog cannot be cancelled, so its OK button is the only way out, and that
        // acknowledges the error to the view model.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.manage_keypad_setup_keyturner_paring_error_general)
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok, this::onConnectionErrorOk)
                .show();
    }

    /**
     * The dialog and button arguments are ignored; each of the three error dialogs ends in the
     * same acknowledgeError call.
     */
    private void onConnectionErrorOk(DialogInterface dialog, int which)
    {
        pairingViewModel.acknowledgeError();
    }

    private void showFirmwareTooOld()
    {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.manage_keypad_setup_keyturner_paring_error_firmware_too_old)
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok, this::onFirmwareTooOldOk)
                .show();
    }

    private void onFirmwareTooOldOk(DialogInterface dialog, int which)
    {
        pairingViewModel.acknowledgeError();
    }

    private void showTooManyUsers()
    {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.manage_keypad_setup_keyturner_paring_error_too_many_users)
                .setCancelable(false)
                .setNegativeButton(android.R.string.ok, this::onTooManyUsersOk)
                .show();
    }

    private void onTooManyUsersOk(DialogInterface dialog, int which)
    {
        pairingViewModel.acknowledgeError();
    }

    private void startKeypadPairing()
    {
        // Each outcome of the PIN dialog maps to one pairing call: a PIN continues pairing, while
        // cancel or dismiss aborts it.
        PinDialogHelper.show(getActivity(), false, true, new PinDialogHelper.KeypadPermissionCallback()
        {
            @Override
            public void onPinEntered(short pin, short maxKeypadCodeCount, boolean keypadActionsEnabled)
            {
                // The pin value itself is not passed on; only the code count limit and the actions
                // flag reach the view model.
                pairingViewModel.applyPinDialogResult(maxKeypadCodeCount, keypadActionsEnabled);
                // Re-sending the initial name after the PIN, as onResume does.
                sendInitialAuthName();
            }

            @Override
            public void onCancelled()
            {
                // Cancelling and dismissing are handled the same way, both aborting the pairing.
                pairingViewModel.abortPairing();
            }

            @Override
            public void onDismissed()
            {
                pairingViewModel.abortPairing();
            }
        });
    }
}
