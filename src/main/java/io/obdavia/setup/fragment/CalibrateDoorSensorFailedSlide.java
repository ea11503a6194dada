/*
 * A setup slide with one Next button, which navigates with code 71. It inflates the door-sensor
 * menu, tints the help icon yellow, and navigates with code 76 when help is chosen. It reports
 * CalibrateDoorSensorMagnetPositionSlide as its next slide class.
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
import android.widget.Button;

import androidx.annotation.Nullable;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class CalibrateDoorSensorFailedSlide extends BaseSlideFragment implements View.OnClickListener {

    public Button nextButton;

    public static CalibrateDoorSensorFailedSlide newInstance(SetupNavigator navigator) {
        CalibrateDoorSensorFailedSlide fragment = new CalibrateDoorSensorFailedSlide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(nextButton)) {
            navigator.navigate(this, 71);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run; the base class enables the menu again once the
        // view exists.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The base implementation is not called, so its open_info toggle is skipped here.
        inflater.inflate(R.menu.fragment_manage_door_sensor, menu);

        // Tint help icon
        MenuItem helpItem = menu.findItem(R.id.help);
        // The drawable is mutated before tinting, so the filter stays on this menu's icon instead
        // of the shared resource.
        Drawable d = helpItem.getIcon().mutate();
        d.setColorFilter(getResources().getColor(R.color.nuki_yellow), PorterDuff.Mode.SRC_ATOP);
        helpItem.setIcon(d);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_calibrate_door_sensor_failed, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help is handled here and consumed; every other item goes to the default handling.
        if (item.getItemId() == R.id.help) {
            navigator.navigate(this, 76);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return CalibrateDoorSensorMagnetPositionSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = view.findViewById(R.id.next);
        // This fragment is the click listener, and onClick only reacts to this button.
        nextButton.setOnClickListener(this);
    }
}
