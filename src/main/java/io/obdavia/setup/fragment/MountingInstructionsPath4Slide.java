/*
 * Shows a fixed mounting step with the path_4 title and a click-effect picture, and relabels the
 * next button with the done text. Clicking it sends code 40 to the navigator, and
 * getNextSlideClass names MountingInstructionsPath3Slide.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class MountingInstructionsPath4Slide extends BaseSlideFragment implements View.OnClickListener {

    public static MountingInstructionsPath4Slide newInstance(SetupNavigator navigator) {
        MountingInstructionsPath4Slide fragment = new MountingInstructionsPath4Slide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Matches by id, so the relabelled button still triggers this case.
        switch (v.getId()) {
            case R.id.next:
                // Passes code 40 to the navigator, which chooses what comes next.
                navigator.navigate(this, 40);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the shared mounting layout, then overwrites title, image and button label, so the
        // button keeps its R.id.next id while showing the done text.
        View root =  inflater.inflate(R.layout.setup_slide_mounting_path, container, false);
        ((TextView) root.findViewById(R.id.title)).setText(getResources().getString(R.string.setup_keyturner_mount_path_4));
        ((ImageView) root.findViewById(R.id.img)).setImageDrawable(getResources().getDrawable(R.drawable.mounting_click_effect));
        ((Button) root.findViewById(R.id.next)).setText(R.string.setup_keyturner_mount_path_4_done);

        // The button is looked up again rather than kept; both lookups return the same view for
        // the same id.
        root.findViewById(R.id.next).setOnClickListener(this);

        return root;
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return MountingInstructionsPath3Slide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
