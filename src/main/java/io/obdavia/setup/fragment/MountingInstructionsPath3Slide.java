/*
 * Shows a fixed mounting step with the path_3 title and a key picture on the shared mounting
 * layout, with no path number involved. The next button sends code 39 to the navigator, and
 * getNextSlideClass names MountingInstructionsPath2Slide.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class MountingInstructionsPath3Slide extends BaseSlideFragment implements View.OnClickListener {

    public static MountingInstructionsPath3Slide newInstance(SetupNavigator navigator) {
        MountingInstructionsPath3Slide fragment = new MountingInstructionsPath3Slide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the view with id R.id.next reacts; any other id falls through to the empty default.
        switch (v.getId()) {
            case R.id.next:
                // Code 39 is handed as-is to the navigator, which decides the following screen.
                navigator.navigate(this, 39);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content never varies, so title and image are filled once right after inflation
        // instead of in a separate method.
        View root =  inflater.inflate(R.layout.setup_slide_mounting_path, container, false);
        ((TextView) root.findViewById(R.id.title)).setText(getResources().getString(R.string.setup_keyturner_mount_path_3));
        ((ImageView) root.findViewById(R.id.img)).setImageDrawable(getResources().getDrawable(R.drawable.mounting_key));

        // Nothing else in the layout gets this listener, so onClick only ever sees the next button
        // here.
        root.findViewById(R.id.next).setOnClickListener(this);

        return root;
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return MountingInstructionsPath2Slide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
