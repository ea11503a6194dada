/*
 * Shows the final setup slide, which offers to start or skip a demo. It underlines the skip link
 * and reports action 18 for start or 19 for skip to the navigator that newInstance set.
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

public class KeyturnerSetupFinishedSlide extends BaseSlideFragment implements View.OnClickListener {

    private Button startDemoButton;
    private TextView skipDemoView;

    public static KeyturnerSetupFinishedSlide newInstance(SetupNavigator navigator) {
        KeyturnerSetupFinishedSlide instance = new KeyturnerSetupFinishedSlide();
        instance.navigator = navigator;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_keyturner_setup_finished, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startDemoButton = view.findViewById(R.id.start_demo);
        startDemoButton.setOnClickListener(this);

        skipDemoView = view.findViewById(R.id.skip_demo);
        // ORs in the underline flag so that the paint flags already on the view are kept.
        skipDemoView.setPaintFlags(skipDemoView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skipDemoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.equals(startDemoButton)) {
            navigator.onSlideAction(this, 18);
        } else if (v.equals(skipDemoView)) {
            navigator.onSlideAction(this, 19);
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return null;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
