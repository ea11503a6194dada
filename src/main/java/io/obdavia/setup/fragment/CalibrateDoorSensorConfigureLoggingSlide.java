/*
 * A setup slide offering a yes-or-no choice, shown with two ProgressButtons. A tap disables the
 * other button and navigates with code 72 for yes or 73 for no. When either button reports that
 * its done state is shown, the slide navigates with code 74. startProgress, stopProgress and
 * showCalibrationError are public so callers can report progress and failure. It carries the same
 * tinted help menu as the calibration slides and names CalibrateDoorSensorChoiceSlide as its next
 * slide class.
 */
package io.obdavia.setup.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import io.obdavia.ErrorDialog;
import io.obdavia.R;
import io.obdavia.SetupNavigator;
import io.obdavia.ui.view.ProgressButton;

public class CalibrateDoorSensorConfigureLoggingSlide extends BaseSlideFragment implements View.OnClickListener, ProgressButton.OnDoneListener {

    public ProgressButton yesButton;
    public ProgressButton noButton;

    public static CalibrateDoorSensorConfigureLoggingSlide newInstance(SetupNavigator navigator) {
        CalibrateDoorSensorConfigureLoggingSlide fragment = new CalibrateDoorSensorConfigureLoggingSlide();
        fragment.navigator = navigator;
        return fragment;
    }

    /**
     * The flag picks which button shows progress: true means yes, false means no; the other button
     * is left untouched.
     */
    public void startProgress(boolean enableYes) {
        if (enableYes) {
            yesButton.showProgress();
        } else {
            noButton.showProgress();
        }
    }

    /**
     * Uses the same flag mapping as startProgress to return one button to its normal look.
     */
    public void stopProgress(boolean enableYes) {
        if (enableYes) {
            yesButton.showButton();
        } else {
            noButton.showButton();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(noButton)) {
            handleNo();
        } else if (v.equals(yesButton)) {
            handleYes();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_manage_door_sensor, menu);

        // Tint help icon
        MenuItem helpItem = menu.findItem(R.id.help);
        Drawable d = helpItem.getIcon().mutate();
        d.setColorFilter(getResources().getColor(R.color.nuki_yellow), PorterDuff.Mode.SRC_ATOP);
        helpItem.setIcon(d);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_calibrate_door_sensor_configure_logging, container, false);
    }

    @Override
    public void onDoneShownListener(View v) {
        // Fires for whichever button finished, so both yes and no end at code 74.
        navigator.navigate(this, 74);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help) {
            navigator.navigate(this, 76);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return CalibrateDoorSensorChoiceSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        yesButton = view.findViewById(R.id.logging_yes);
        yesButton.setOnClickListener(this);
        yesButton.setOnDoneListener(this);

        noButton = view.findViewById(R.id.logging_no);
        noButton.setOnClickListener(this);
        noButton.setOnDoneListener(this);
    }

    public final void handleNo() {
        // The opposite button stays disabled until showCalibrationError turns both back on, so
        // only one choice is in play at a time.
        yesButton.setEnabled(false);
        navigator.navigate(this, 73);
    }

    public final void handleYes() {
        noButton.setEnabled(false);
        navigator.navigate(this, 72);
    }

    /**
     * Resets and re-enables both buttons before showing the dialog. Retry repeats the original
     * choice according to the yes flag, and Cancel has no listener beyond closing the dialog.
     */
    public void showCalibrationError(final boolean yes, Integer statusCode, Integer cmdIdentifier) {
        yesButton.reset();
        yesButton.setEnabled(true);
        noButton.reset();
        noButton.setEnabled(true);
        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessage(R.string.setup_door_sensor_calibrate_general_error_message);
        // Both boxed codes are handed to the dialog exactly as received.
        errorDialog.setErrorCodes(statusCode, cmdIdentifier);
        errorDialog.setPositiveButton(R.string.text_dialog_retry, (dialogInterface, which) -> {
            if (yes) {
                handleYes();
            } else {
                handleNo();
            }
        });
        errorDialog.setNegativeButton(R.string.text_dialog_cancel, null);
        errorDialog.show();
    }
}
