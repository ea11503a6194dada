/*
 * Drives one step of a multi-step calibration during setup, with a ProgressButton as its next
 * button. A tap sends action 67 to the SetupNavigator, and the button's done callback sends 68.
 * The public methods startProgress, stopProgress and showError let the code running the step
 * switch the button between its progress, normal and reset looks. showError also offers a retry
 * that repeats action 67 without leaving the slide. These methods depend on nextButton, which is
 * set only in onViewCreated, so they must not be called before the view is created.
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

public class CalibrateDoorSensorStepTwoSlide extends BaseSlideFragment implements View.OnClickListener, ProgressButton.OnDoneListener {

    public ProgressButton nextButton;

    /**
     * The navigator is set on the field after construction, since fragments have to keep a usable
     * no-argument constructor.
     */
    public static CalibrateDoorSensorStepTwoSlide newInstance(SetupNavigator navigator) {
        CalibrateDoorSensorStepTwoSlide fragment = new CalibrateDoorSensorStepTwoSlide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(nextButton)) {
            navigator.handleAction(this, 67);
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
        // mutate gives this menu item a private drawable state, so tinting it does not recolor
        // other users of the same icon resource.
        Drawable drawable = item.getIcon().mutate();
        drawable.setColorFilter(getResources().getColor(R.color.nuki_yellow), PorterDuff.Mode.SRC_ATOP);
        item.setIcon(drawable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_calibrate_door_sensor_step_two, container, false);
    }

    /**
     * This is reached through the OnDoneListener registered in onViewCreated, and it is the only
     * place this slide sends action 68.
     */
    @Override
    public void onDoneShownListener(View view) {
        navigator.handleAction(this, 68);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item is consumed with action 76; other items go to the default handling.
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
        // A click on this button starts the step (67), and the done listener on the same button
        // finishes it (68).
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
        // The reset happens before the dialog, so the button leaves its progress state while the
        // error is shown.
        nextButton.reset();

        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setMessage(R.string.setup_door_sensor_calibrate_general_error_message);
        errorDialog.setErrorCodes(errorCode, detailCode);
        // Retry repeats action 67, the same as a button tap, restarting this step; cancel has no
        // listener and sends nothing.
        errorDialog.setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> {
            navigator.handleAction(this, 67);
        });
        errorDialog.setNegativeButton(R.string.text_dialog_cancel, null);
        errorDialog.show();
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
