package io.obdavia;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * One page of the watch's grid: a stored device's name and one lock action for it. Sending the
 * action finishes the page; until then {@link #refresh()} shows the device's current data.
 */
public abstract class WearDevicePage extends Fragment {

    /** Unlatch (lock) or open (opener): the phone checks the position first. */
    public static final byte POSITION_CHECKED_ACTION = 3;

    public boolean finished = false;

    private TextView nameText;
    private Button actionButton;

    protected static Bundle createArguments(int nukiId, byte lockAction) {
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putByte("lockAction", lockAction);
        return args;
    }

    public int getNukiId() {
        return getArguments().getInt("nukiId");
    }

    public byte getLockAction() {
        return getArguments().getByte("lockAction");
    }

    /** The label of this page's action. */
    protected abstract int getActionLabel(byte lockAction);

    /** Asks the phone to check the position before the action runs. */
    protected abstract void requestPositionCheck(int nukiId);

    /** The endpoint of the hosting screen, null while it is stopped. */
    protected abstract io.obdavia.core.communication.CommunicationServiceEndpoint getEndpoint();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wear_device_page, container, false);
        nameText = view.findViewById(R.id.wear_page_name);
        actionButton = view.findViewById(R.id.wear_page_action);
        actionButton.setText(getActionLabel(getLockAction()));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runAction();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows the device's current name; the action is offered while the device is stored. */
    public void refresh() {
        if (nameText == null || getView() == null) {
            throw new IllegalStateException("page " + getNukiId() + " has no view");
        }
        Authorization authorization = AuthorizationStore.getById(getNukiId());
        nameText.setText(authorization != null ? authorization.getName() : "");
        actionButton.setEnabled(authorization != null && !finished);
    }

    private void runAction() {
        Authorization authorization = AuthorizationStore.getById(getNukiId());
        if (authorization == null) {
            return;
        }
        finished = true;
        actionButton.setEnabled(false);
        if (getLockAction() == POSITION_CHECKED_ACTION) {
            requestPositionCheck(getNukiId());
        } else {
            new LockCommand(getActivity(), getEndpoint()).sendCommand(authorization, getLockAction(), getActivity(), false);
        }
    }
}
