/*
 * Drives one step of a multi-step calibration during setup, with a ProgressButton as its next
 * button. Tapping the button sends action 65 to the SetupNavigator. When the button reports its
 * done state through OnDoneListener, action 66 is sent. startProgress, stopProgress and showError
 * are public hooks that switch the button between its progress, normal and reset looks while the
 * step runs. showError also offers a retry that resends 65, so a failed step can restart without
 * leaving the slide. All of these hooks use nextButton, which exists only after onViewCreated.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.ErrorDialog;
import io.obdavia.R;
import io.obdavia.SetupNavigator;
import io.obdavia.ui.view.ProgressButton;

public class CalibrateDoorSensorStepOneSlide extends BaseSlideFragment implements View.OnClickListener, ProgressButton.OnDoneListener {

    public ProgressButton nextButton;

    /**
     * Fragments must be creatable through the no-argument constructor, so the navigator is set on
     * the field after construction rather than through a constructor argument.
     */
    public static CalibrateDoorSensorStepOneSlide newInstance(SetupNavigator navigator) {
        final CalibrateDoorSensorStepOneSlide fragment = new CalibrateDoorSensorStepOneSlide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(nextButton)) {
            navigator.handleAction(this, 65);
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
        MenuItem item = menu.findItem(R.id.help);
        // mutate detaches this icon's drawable state, so the color filter does not affect other
        // uses of the same resource.
        Drawable drawable = item.getIcon().mutate();
        drawable.setColorFilter(getResources().getColor(R.color.nuki_yellow), PorterDuff.Mode.SRC_ATOP);
        item.setIcon(drawable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_calibrate_door_sensor_step_one, container, false);
    }

    /**
     * This is reached through the OnDoneListener registered in onViewCreated, and it is the only
     * place this slide sends action 66.
     */
    @Override
    public void onDoneShownListener(View view) {
        navigator.handleAction(this, 66);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item is consumed here with action 76; other items go to the default handling.
        if (item.getItemId() == R.id.help) {
            navigator.handleAction(this, 76);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        // Both listeners sit on the same button, so one view carries both the tap that starts the
        // step and the done callback that follows it.
        nextButton.setOnDoneListener(this);
    }

    @NonNull
    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return CalibrateDoorSensorChoiceSlide.class;
    }

    public void startProgress() {
        nextButton.showProgress();
    }

    public void stopProgress() {
        nextButton.showButton();
    }

    public void showError(Integer errorCode, Integer detailCode) {
        // The button is reset before the dialog opens, so it no longer shows progress while the
        // error is on screen.
        nextButton.reset();

        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessage(R.string.setup_door_sensor_calibrate_general_error_message);
        errorDialog.setErrorCodes(errorCode, detailCode);
        // Retry sends the same action as a tap on the button, 65, restarting this step; cancel has
        // no listener, so it sends nothing to the navigator.
        errorDialog.setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> {
            navigator.handleAction(this, 65);
        });
        errorDialog.setNegativeButton(R.string.text_dialog_cancel, null);
        errorDialog.show();
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
