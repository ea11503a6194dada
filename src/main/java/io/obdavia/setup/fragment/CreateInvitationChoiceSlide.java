/*
 * A setup slide with two buttons, create and skip, each passing its own numeric code to the
 * inherited navigator. The slide names no next slide class, so leaving it depends on those clicks.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class CreateInvitationChoiceSlide extends BaseSlideFragment implements View.OnClickListener {

    public Button createButton;
    public Button skipButton;

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        // Returns null: no fixed next slide, so this slide moves on only through the navigate
        // calls in onClick.
        return null;
    }

    /**
     * Sets the navigator straight on the new instance instead of passing it through an arguments
     * Bundle.
     */
    public static CreateInvitationChoiceSlide newInstance(SetupNavigator navigator) {
        CreateInvitationChoiceSlide slide = new CreateInvitationChoiceSlide();
        slide.navigator = navigator;
        return slide;
    }

    @Override
    public void onClick(View view) {

        // Matches the clicked view against the stored button fields; a click on any other view
        // does nothing.
        if (view.equals(createButton)) {
            navigator.navigate(this, 28);
        } else if (view.equals(skipButton)) {
            navigator.navigate(this, 29);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_create_invitation_choice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button fields stay null until this runs after inflation.
        createButton = view.findViewById(R.id.create_invitation);
        createButton.setOnClickListener(this);

        skipButton = view.findViewById(R.id.skip);
        skipButton.setOnClickListener(this);
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
