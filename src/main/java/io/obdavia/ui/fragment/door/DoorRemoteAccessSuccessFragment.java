/*
 * Runs one remote access request for a lock, then lets the user redeem. On first creation it calls
 * DoorRemoteAccessSuccessViewModel: loadSecret with the PIN when no code was passed, otherwise
 * startActivation with the code and PIN. A FINISHED result updates the redeem button, and failures
 * open a dialog whose retry makes the same choice again. The redeem button hands the device id and
 * PIN to the host activity's RedeemCallback.
 */
package io.obdavia.ui.fragment.door;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.ui.fragment.PinRequestFragment;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorRemoteAccessSuccessFragment extends PinRequestFragment {

    /**
     * Not final, unlike the other loggers, so it can be reassigned.
     */
    public static Logger LOG = TaggedLogger.getLogger(DoorRemoteAccessSuccessFragment.class, "ui");

    public DoorRemoteAccessSuccessViewModel viewModel;

    public int securityPin;
    public String remoteAccessCode;
    public Authorization device;
    /**
     * Kept across configuration changes by setRetainInstance, so a recreated view does not start
     * the request again.
     */
    private boolean requestStarted;

    public ProgressButton redeemButton;
    public RedeemCallback callback;

    public interface RedeemCallback {

        void redeemRemoteAccess(int deviceId, int securityPin);

    }

    /**
     * The keys must match those read in onCreate; a null or empty code selects the loadSecret
     * path.
     */
    public static Bundle newInstance(int deviceId, int securityPin, String raac) {
        Bundle args = new Bundle();
        args.putInt("nukiId", deviceId);
        args.putInt("securityPin", securityPin);
        args.putString("raac", raac);
        return args;
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(ResourceIds14.remote_access_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(DoorRemoteAccessSuccessViewModel.class);

        viewModel.getState().observe(getViewLifecycleOwner(), event -> handleViewState(event));
        // Called before startRequest below, so the request runs with the record set.
        viewModel.setDevice(device);

        // On a retained instance, onActivityCreated runs again after each configuration change;
        // this flag limits it to one request.
        if (!requestStarted) {
            requestStarted = true;
            startRequest();
        }
    }

    private void startRequest() {
        // Example: opened with an empty code string, this calls loadSecret(securityPin); with a
        // non-empty code it calls startActivation(code, securityPin).
        if (remoteAccessCode == null || remoteAccessCode.isEmpty()) {
            viewModel.loadSecret(securityPin);
        } else {
            viewModel.startActivation(remoteAccessCode, securityPin);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement RedeemCallback; otherwise attaching fails with a
            // ClassCastException naming the context.
            callback = (RedeemCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment object, with its fields and the started flag, over configuration
        // changes.
        setRetainInstance(true);

        Bundle args = getArguments();
        // The arguments must be set and the id must match a stored record; otherwise this method
        // throws.
        device = AuthorizationStore.getById(args.getInt("nukiId"));
        securityPin = args.getInt("securityPin", device.getSecurityPin());
        remoteAccessCode = args.getString("raac");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(LayoutIds.fragment_door_remote_access_success, container, false);

        redeemButton = convertView.findViewById(ResourceIds9.redeem_button);
        redeemButton.setOnClickListener(v -> {
            onRedeemClick(v);
        });

        return convertView;
    }

    private void handleViewState(Event2<DoorRemoteAccessSuccessViewModel.ActivationResult> event) {
        if (event != null) {
            DoorRemoteAccessSuccessViewModel.ActivationResult state = event.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeViewState, state = " + state);
            }

            if (state != null) {
                // Failure and not-redeemed results both show the server codes, while an unknown
                // error shows zeros.
                if (state.getState() == DoorRemoteAccessSuccessViewModel.ActivationStatus.STATE_REQUEST_FAILED) {
                    showError(state.getDetailedError(), state.getInternalError());
                } else if (state.getState() == DoorRemoteAccessSuccessViewModel.ActivationStatus.STATE_ERROR_UNKNOWN) {
                    showError(0, 0);
                } else if (state.getState() == DoorRemoteAccessSuccessViewModel.ActivationStatus.FINISHED) {
                    // On success only the button changes; redeeming still waits for the user's
                    // tap.
                    redeemButton.showDone();
                } else if (state.getState() == DoorRemoteAccessSuccessViewModel.ActivationStatus.STATE_REMOTE_ACCESS_NOT_REDEEMED) {
                    showError(state.getDetailedError(), state.getInternalError());
                }
            }
        }
    }

    private void onRedeemClick(View v) {
        // Uses the record's id and the PIN taken from the arguments.
        callback.redeemRemoteAccess(device.getNukiId(), securityPin);
    }

    private void onRetryClick(DialogInterface dialog, int which) {
        // Retrying repeats the first step.
        startRequest();
    }

    private void showError(Integer messageId, Integer responseCode) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Every error path resets the button with showButton before the dialog opens.
            redeemButton.showButton();
            // Retry runs startRequest again; cancel only closes the dialog and leaves the screen
            // as it is.
            new DialogBuilder(getActivity())
                    .setMessage(getString(ResourceIds14.remote_access_error))
                    .setCounts(messageId, responseCode)
                    .setPositiveButton(ResourceIds14.retry, (dialog, which) -> onRetryClick(dialog, which))
                    .setNegativeButton(ResourceIds14.cancel, null)
                    .show();
        }
    }

}
