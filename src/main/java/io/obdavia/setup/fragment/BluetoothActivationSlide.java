/*
 * A setup slide that waits for Bluetooth. When the slide is visible and the provider reports
 * Bluetooth on, it navigates with code 9. That check runs in onStart, in setUserVisibleHint, and
 * on each ACTION_STATE_CHANGED broadcast reporting STATE_ON. The activate button navigates with
 * code 8 instead. The receiver is registered in onStart and unregistered in onStop, so broadcasts
 * are only heard while the fragment is started.
 */
package io.obdavia.setup.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class BluetoothActivationSlide extends BaseSlideFragment implements View.OnClickListener {

    /**
     * Set by the factory; onStart and setUserVisibleHint dereference it, so it must be set before
     * either one runs.
     */
    public BluetoothActivationSlide.BluetoothStateProvider stateProvider;

    public Button activateButton;

    public BluetoothStateReceiver stateReceiver;

    public static BluetoothActivationSlide newInstance(SetupNavigator navigator, BluetoothActivationSlide.BluetoothStateProvider stateProvider) {
        BluetoothActivationSlide slide = new BluetoothActivationSlide();
        slide.navigator = navigator;
        slide.stateProvider = stateProvider;
        return slide;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_bluetooth_activation, container, false);
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activateButton = view.findViewById(R.id.activate_bluetooth);
        activateButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers Bluetooth that is already on, since no state-change broadcast would arrive for
        // it.
        if (getUserVisibleHint() && stateProvider.isBluetoothOn()) {
            navigator.navigate(this, 9);
        }

        if (getActivity() != null) {
            // A fresh receiver is made on each start; onStop clears the field so the next start
            // registers a new one.
            stateReceiver = new BluetoothStateReceiver();
            getActivity().registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null && stateReceiver != null) {
            getActivity().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Repeats the onStart check for visibility changes that do not pass through onStart.
        if (visible && stateProvider.isBluetoothOn()) {
            navigator.navigate(this, 9);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(activateButton)) {
            navigator.navigate(this, 8);
        }
    }

    public interface BluetoothStateProvider {
        boolean isBluetoothOn();
    }

    public class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the slide is not visible are ignored.
            if (!getUserVisibleHint()) {
                return;
            }

            // A missing extra defaults to STATE_OFF, which does not navigate.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.STATE_OFF);

            if (state == BluetoothAdapter.STATE_ON) {
                navigator.navigate(BluetoothActivationSlide.this, 9);
            }
        }
    }
}
