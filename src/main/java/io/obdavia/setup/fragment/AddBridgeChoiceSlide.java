/*
 * A setup slide that offers two choices. Once the layout is inflated, both views get this fragment
 * as their click listener. onClick tells them apart by identity and sends the navigator code 41 or
 * 42. The slide reports no next slide class and page type 2, so the only ways forward it offers
 * are those two clicks.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class AddBridgeChoiceSlide extends BaseSlideFragment implements View.OnClickListener {
    /**
     * Typed as Button, while the skip target is only a View, so the skip element in the layout can
     * be any view type; both fields stay null until onViewCreated runs.
     */
    public Button addBridgeButton;
    public View skipBridgeButton;

    /**
     * Sets the navigator field directly instead of using arguments; onClick dereferences it, so it
     * must be set before any click.
     */
    public static AddBridgeChoiceSlide newInstance(SetupNavigator navigator) {
        AddBridgeChoiceSlide fragment = new AddBridgeChoiceSlide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Compares against the two stored views; a click from any other view matches neither
        // branch and does nothing.
        if (v.equals(addBridgeButton)) {
            navigator.navigate(this, 41);
        } else if (v.equals(skipBridgeButton)) {
            navigator.navigate(this, 42);
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_add_bridge_choice, container, false);
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addBridgeButton = view.findViewById(R.id.add_bridge);
        addBridgeButton.setOnClickListener(this);

        skipBridgeButton = view.findViewById(R.id.skip_bridge);
        skipBridgeButton.setOnClickListener(this);
    }
}
