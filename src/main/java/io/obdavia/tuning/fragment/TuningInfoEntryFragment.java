/*
 * Entry screen whose single ProgressButton both starts the flow and shows its state. A tap calls
 * proceedFromInfoEntry, and the controller-facing hooks showProgress, hideProgress and showSuccess
 * switch the button between spinner, plain and done. When the button reports that the done state
 * has been shown, onDoneShownListener calls onDoneShown on the controller. Each resume puts the
 * button back in its plain state. A separate dialog reports firmware that is too old.
 */
package io.obdavia.tuning.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.R;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ui.view.ProgressButton;

public class TuningInfoEntryFragment extends BaseTuningFragment implements View.OnClickListener, ProgressButton.OnDoneListener {
    public static final Logger log = TaggedLogger.getLogger(TuningInfoEntryFragment.class, "ui");

    public ProgressButton nextButton;

    public static TuningInfoEntryFragment newInstance() {
        TuningInfoEntryFragment f = new TuningInfoEntryFragment();
        return f;
    }

    /**
     * Formats the given firmware version into the message; nothing is shown if the activity is
     * gone or finishing.
     */
    public void showOldFirmwareError(String firmwareVersion) {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.tuning_error_message_keyturner_old_firmware, firmwareVersion))
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    public void onClick(View v) {
        if(v.equals(nextButton)){
            getController().proceedFromInfoEntry();
            return;
        }
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);

        this.setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_tuning_info_entry, container, false);
        return v;
    }

    @Override
    public void onDoneShownListener(View view) {
        if(log.isDebugEnabled()) {
            log.debug("onDoneShownListener");
        }

        // The controller is told only after the button has finished showing done, which lets it
        // move on once the success state has been seen.
        getController().onDoneShown();
    }

    @Override
    public void onResume() {
        super.onResume();

        // nextButton is bound in onViewCreated, which runs before onResume. Resetting it here
        // stops a spinner or done state from a previous visit from showing when the user returns.
        nextButton.showButton();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = (ProgressButton) view.findViewById(R.id.next);

        nextButton.setOnClickListener(this);
        nextButton.setOnDoneListener(this);
    }

    public void showProgress() {
        nextButton.showProgress();
    }

    public void hideProgress() {
        nextButton.showButton();
    }

    public void showSuccess() {
        nextButton.showDone();
    }

    public String getTitle() {
        return getString(R.string.app_name);
    }
}
