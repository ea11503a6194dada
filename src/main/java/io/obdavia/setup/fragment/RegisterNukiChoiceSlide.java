/*
 * Offers a choice to register or skip: a start button sends code 44 and an underlined skip link
 * sends code 45 to the navigator. Views are found and wired in onViewCreated. getNextSlideClass
 * returns null, so leaving the slide depends on those two codes.
 */
package io.obdavia.setup.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class RegisterNukiChoiceSlide extends BaseSlideFragment implements View.OnClickListener {

    /**
     * Kept so onClick can compare the clicked view against it.
     */
    public TextView skipRegisterView;
    public Button startRegisterButton;

    public static RegisterNukiChoiceSlide newInstance(SetupNavigator navigator) {
        RegisterNukiChoiceSlide fragment = new RegisterNukiChoiceSlide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Compares against the stored views; clicks from any other view do nothing.
        if (v.equals(startRegisterButton)) {
            // Passes code 44 as-is to the navigator, which decides the next screen.
            navigator.navigate(this, 44);
        } else if (v.equals(skipRegisterView)) {
            navigator.navigate(this, 45);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lookups happen in onViewCreated, after inflation.
        View root = inflater.inflate(R.layout.setup_slide_register_nuki_choice, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startRegisterButton = (Button) view.findViewById(R.id.start_register);
        startRegisterButton.setOnClickListener(this);

        skipRegisterView = (TextView) view.findViewById(R.id.skip_register);
        // ORs the underline flag into the existing paint flags so other flags stay on.
        skipRegisterView.setPaintFlags(skipRegisterView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skipRegisterView.setOnClickListener(this);
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        // Returns null: no slide class follows, and moving on goes through onClick's codes.
        return null;
    }
}
