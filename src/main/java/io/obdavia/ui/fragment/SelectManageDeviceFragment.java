/*
 * Shows a menu of device cards and routes each tap either to the host's SelectManageDeviceCallback
 * or straight to a separate management activity. onAttach requires the host to implement the
 * callback, onCreateView looks up the six cards, and onViewCreated connects all of them to the
 * single onClick handler. For the keyturner, door and opener cards, onClick asks
 * AuthorizationStore whether any authorization of a given device type exists and opens settings if
 * one does, setup if none does. The bridge, fob and keypad cards each start their own activity
 * with a slide animation.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.R;
import io.obdavia.AuthorizationStore;
import io.obdavia.TitleHost;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.keypad.ManageKeypadActivity;

public class SelectManageDeviceFragment extends BaseNukiServiceFragment implements View.OnClickListener, TitleHost.FirmwareDownloadListener {

    public interface SelectManageDeviceCallback {
        void openKeyturnerSetup();
        void openKeyturnerSettings();
        void openDoorSetup();
        void openDoorSettings();
        void openOpenerSetup();
        void openOpenerSettings();
    }

    /**
     * Assigned in onAttach, and non-null from then on, since onAttach throws when the host lacks
     * the interface.
     */
    public SelectManageDeviceCallback callback = null;

    public View keyturnerCard = null;
    public View doorCard = null;
    public View bridgeCard = null;
    public View fobCard = null;
    public View keypadCard = null;
    public View openerCard = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectManageDeviceCallback) {
            callback = (SelectManageDeviceCallback) activity;
        } else {
            throw new IllegalStateException("Activity must implement SelectManageDeviceCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.setup_slide_select_device_setup_choice, container, false);

        // The card references are kept so onClick can tell taps apart by comparing the clicked
        // view against each field.
        this.keyturnerCard = rootLayout.findViewById(R.id.cardview_keyturner);
        this.doorCard = rootLayout.findViewById(R.id.cardview_door);
        this.bridgeCard = rootLayout.findViewById(R.id.cardview_bridge);
        this.fobCard = rootLayout.findViewById(R.id.cardview_fob);
        this.keypadCard = rootLayout.findViewById(R.id.cardview_keypad);
        this.openerCard = rootLayout.findViewById(R.id.cardview_opener);

        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the list fragments, this sets the title only when the host is a TitleHost, so
        // other hosts avoid a ClassCastException.
        if (getActivity() instanceof TitleHost) {
            TitleHost titleHost = (TitleHost) getActivity();
            titleHost.setTitle(getString(R.string.nuki));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);

        this.keyturnerCard.setOnClickListener(this);
        this.doorCard.setOnClickListener(this);
        this.bridgeCard.setOnClickListener(this);
        this.fobCard.setOnClickListener(this);
        this.keypadCard.setOnClickListener(this);
        this.openerCard.setOnClickListener(this);

        // The door card gets the click listener above, but GONE removes it from layout, so it
        // cannot be tapped until made visible.
        this.doorCard.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the bridge, fob and keypad branches assign and use this intent.
        Intent deviceIntent;
        // A view that matches none of the six cards falls through every branch and nothing
        // happens.
        if (view.equals(this.keyturnerCard)) {
            // If any authorization of type 0 exists, the keyturner card opens settings; otherwise
            // it starts setup. The door branch checks type 3 and the opener branch type 2 in the
            // same way.
            if (AuthorizationStore.hasDeviceType(0)) {
                callback.openKeyturnerSettings();
            } else {
                callback.openKeyturnerSetup();
            }
        } else if (view.equals(this.doorCard)) {
            if (AuthorizationStore.hasDeviceType(3)) {
                callback.openDoorSettings();
            } else {
                callback.openDoorSetup();
            }
        } else if (view.equals(this.bridgeCard)) {
            deviceIntent = new Intent(getActivity(), BridgeSetupActivity.class);
            // CLEAR_TOP reuses an existing instance of the target activity and finishes the
            // activities above it; NEW_TASK is combined with it. The options bundle slides the new
            // screen in from the right and the old one out to the left.
            deviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(deviceIntent, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left).toBundle());
        } else if (view.equals(this.fobCard)) {
            deviceIntent = new Intent(getActivity(), ManageFobActivity.class);
            deviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(deviceIntent, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left).toBundle());
        } else if (view.equals(this.keypadCard)) {
            deviceIntent = new Intent(getActivity(), ManageKeypadActivity.class);
            deviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(deviceIntent, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_to_left).toBundle());
        } else if (view.equals(this.openerCard)) {
            if (AuthorizationStore.hasDeviceType(2)) {
                callback.openOpenerSettings();
            } else {
                callback.openOpenerSetup();
            }
        }
    }
}
