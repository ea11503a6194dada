/*
 * Shows a setup slide with a next button and an underlined help link, plus a tinted help menu
 * item. Each of the three sends its own numeric action to the shared SetupNavigator: 63 for next,
 * 77 for the link and 76 for the menu item. newInstance must inject the navigator before any click
 * arrives. The view fields are bound only in onViewCreated, so the click handlers rely on it
 * having run. Beyond that the slide holds no state, and getNextSlideClass and getPageType report
 * fixed values.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class CalibrateDoorSensorMagnetPositionSlide extends BaseSlideFragment implements View.OnClickListener {

    public Button nextButton;
    public TextView positioningHelp;

    /**
     * Fragments are built through their no-argument constructor, so the navigator is assigned to
     * the field after construction instead of being passed in.
     */
    public static CalibrateDoorSensorMagnetPositionSlide newInstance(SetupNavigator navigator) {
        final CalibrateDoorSensorMagnetPositionSlide fragment = new CalibrateDoorSensorMagnetPositionSlide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The view is compared against the two bound views, so a click from any other view sends
        // nothing.
        if (v.equals(nextButton)) {
            navigator.handleAction(this, 63);
        } else if (v.equals(positioningHelp)) {
            navigator.handleAction(this, 77);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected callbacks
        // are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_manage_door_sensor, menu);
        MenuItem item = menu.findItem(R.id.help);
        // mutate gives this item its own drawable state, so the color filter does not tint other
        // places that use the same icon resource.
        Drawable drawable = item.getIcon().mutate();
        drawable.setColorFilter(getResources().getColor(R.color.nuki_yellow), PorterDuff.Mode.SRC_ATOP);
        item.setIcon(drawable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_calibrate_door_sensor_magnet_position, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the help item as consumed; any other item falls through to the
        // default handling in super.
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
        positioningHelp = view.findViewById(R.id.positioning_help);
        // OR-ing in the underline flag keeps whatever paint flags the text view already had.
        positioningHelp.setPaintFlags(positioningHelp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        positioningHelp.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return CalibrateDoorSensorChoiceSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
