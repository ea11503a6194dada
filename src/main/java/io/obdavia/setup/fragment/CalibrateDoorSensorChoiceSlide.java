/*
 * A setup slide asking whether to calibrate the door sensor. The Next button navigates with code
 * 61, and the underlined skip text navigates with code 62. It inflates its own menu with a help
 * item whose icon is tinted with a yellow color resource; choosing that item navigates with code
 * 76.
 */
package io.obdavia.setup.fragment;

import android.graphics.Paint;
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class CalibrateDoorSensorChoiceSlide extends BaseSlideFragment implements View.OnClickListener {

    public TextView skipView;
    public Button nextButton;

    public static CalibrateDoorSensorChoiceSlide newInstance(SetupNavigator navigator) {
        CalibrateDoorSensorChoiceSlide fragment = new CalibrateDoorSensorChoiceSlide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(nextButton)) {
            navigator.navigate(this, 61);
        } else if (v.equals(skipView)) {
            navigator.navigate(this, 62);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class turns the menu on again in onViewCreated; either call is enough for
        // onCreateOptionsMenu to run.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The base onCreateOptionsMenu is not called, so its open_info toggle does not happen for
        // this slide.
        inflater.inflate(R.menu.fragment_manage_door_sensor, menu);

        // Tint help icon
        MenuItem helpItem = menu.findItem(R.id.help);
        // mutate() gives this item its own drawable state, so the color filter does not tint other
        // uses of the same icon resource.
        Drawable d = helpItem.getIcon().mutate();
        d.setColorFilter(getResources().getColor(R.color.nuki_yellow), PorterDuff.Mode.SRC_ATOP);
        helpItem.setIcon(d);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_calibrate_door_sensor_choice, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help) {
            navigator.navigate(this, 76);
            return true;
        }
        // Any other item falls back to the default fragment handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return null;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        skipView = view.findViewById(R.id.skip);
        // The underline flag is ORed in, so the existing paint flags are kept.
        skipView.setPaintFlags(skipView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skipView.setOnClickListener(this);

        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
    }
}
