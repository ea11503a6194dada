/*
 * Shows a ten-second countdown on a watch before a pending action chosen by the "cancelType" extra
 * is carried out. Tapping the countdown cancels the action, and letting it run out performs it.
 * The texts are filled in and the timer is started only after the watch layout has inflated. On
 * expiry, a pairing removal clears and saves the stored authorization and shows a confirmation,
 * while the two door actions hand result code 1 or 2 and the nukiId back to the starting activity.
 * The dismissed flag, set on pause or destroy, stops a countdown that ends later from acting.
 */
package io.obdavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.DelayedConfirmationView;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.TextView;

import io.obdavia.R;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;

public class CancelActionActivity extends Activity implements
        DelayedConfirmationView.DelayedConfirmationListener {
    public DelayedConfirmationView delayedConfirmation;
    public TextView confirmationText;
    public TextView confirmationContentText;
    public TextView confirmationHeaderText;
    // Set once the activity is paused or destroyed, so the timer no longer triggers the action
    public boolean dismissed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_action);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The child views only exist once the stub has inflated its layout, so the view lookups
        // and the timer start must wait for this callback.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                confirmationText = (TextView) findViewById(R.id.txtConfirmation);
                confirmationHeaderText = (TextView) findViewById(R.id.txtConfirmationHeader);
                confirmationContentText = (TextView) findViewById(R.id.txtConfirmationContent);
                // The extras must contain "cancelType", since a switch on a null string throws. An
                // unknown type leaves the layout's default texts in place.
                applyCancelType(getIntent().getExtras().getString("cancelType"));

                delayedConfirmation = (DelayedConfirmationView) findViewById(R.id.delayed_confirmation);
                delayedConfirmation.setListener(CancelActionActivity.this);
                // 10000 ms gives the user ten seconds to tap and cancel.
                delayedConfirmation.setTotalTimeMs(10000);
                delayedConfirmation.start();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissed = true;
    }

    public final void showDisconnectedAndFinish(int nukiId)
    {
        // Removes the pairing by marking it unpaired and dropping its key data, then saves it so
        // the change persists.
        Authorization authCursor = AuthorizationStore.getById(nukiId);
        authCursor.setPaired(false);
        authCursor.setKeyData((byte[]) null);
        AuthorizationStore.save(authCursor);
        Intent intHello = new Intent(CancelActionActivity.this, ConfirmationActivity.class);

        intHello.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.SUCCESS_ANIMATION);
        intHello.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getResources().getString(R.string.disconnected));
        intHello.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intHello);

        // Finishing is delayed by 1000 ms, so this activity closes one second after the
        // confirmation screen is launched.
        int SPLASH_DISPLAY_LENGTH = 1000;
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while the countdown runs counts as cancelling, so the expired timer
        // does nothing afterwards.
        dismissed = true;
    }

    public final void applyCancelType(String cancelType)
    {
        switch(cancelType) {
            case "cancelPairing":
                confirmationHeaderText.setText(getString(R.string.remove_pairing));
                confirmationContentText.setText(getString(R.string.remove_pairing_content));
                confirmationText.setText(getString(R.string.disconnecting));
                break;
            case "cancelUnlatch":
                confirmationHeaderText.setText(getString(R.string.open_door_warning));
                confirmationContentText.setText(getString(R.string.open_door_warning_content));
                confirmationText.setText(getString(R.string.opening_door));
                break;
            case "cancelOpenerOpen":
                confirmationHeaderText.setText(getString(R.string.open_door_warning));
                confirmationContentText.setText(getString(R.string.opener_open_warning_content));
                confirmationText.setText(getString(R.string.action_opener_open));
                break;
        }
    }

    @Override
    public void onTimerFinished(View view) {
        if(!dismissed) {
            String cancelType = getIntent().getExtras().getString("cancelType");
            switch (cancelType) {
                case "cancelPairing":
                    // If the "nukiId" extra is missing, the id falls back to 0.
                    showDisconnectedAndFinish(getIntent().getIntExtra("nukiId", 0));
                    break;
                case "cancelUnlatch":
                    // Result code 1 marks an unlatch and 2 an opener open. The incoming intent is
                    // reused as the result data, with nukiId put back into it.
                    setResult(1, getIntent().putExtra("nukiId", getIntent().getIntExtra("nukiId", 0)));
                    finish();
                    break;
                case "cancelOpenerOpen":
                    setResult(2, getIntent().putExtra("nukiId", getIntent().getIntExtra("nukiId", 0)));
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onTimerSelected(View view) {
        ((DelayedConfirmationView) view).setListener(null);
        finish();
    }

}
