/*
 * Shows the second part of a mounting step on the shared mounting layout. Path 1 gives the b2
 * title with a glue picture, and path 2 gives the a2 title with a screws picture. onCreateView
 * finds the title and image views, and setPath stores the number and redraws at once, so the view
 * must exist first. The next button is matched by id and sends code 38, and getNextSlideClass
 * names MountingInstructionsPath1Slide.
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

public class MountingInstructionsPath2Slide extends BaseSlideFragment implements View.OnClickListener {

    /**
     * Chooses the title and picture in showInstructions; values other than 1 and 2 leave the
     * layout untouched.
     */
    public int path;
    public TextView titleView;
    public ImageView imageView;

    public static MountingInstructionsPath2Slide newInstance(SetupNavigator navigator) {
        MountingInstructionsPath2Slide fragment = new MountingInstructionsPath2Slide();
        fragment.navigator = navigator;
        return fragment;
    }

    /**
     * Calls showInstructions right away, which writes to titleView and imageView, so onCreateView
     * must have run before this.
     */
    public void setPath(int path) {
        this.path = path;
        showInstructions();
    }

    @Override
    public void onClick(View v) {
        // Matches by resource id because the button is not stored in a field here.
        switch (v.getId()) {
            case R.id.next:
                // Passes code 38 unchanged to the navigator, which picks the next screen.
                navigator.navigate(this, 38);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.setup_slide_mounting_path, container, false);
        titleView = (TextView) root.findViewById(R.id.title);
        imageView = (ImageView) root.findViewById(R.id.img);
        // The button is wired without being kept; onClick recognises it by R.id.next.
        root.findViewById(R.id.next).setOnClickListener(this);

        return root;
    }

    /**
     * Example: path 1 sets the path_b2 title and the mounting_plate_glue picture; path 0, the
     * field's default, changes nothing.
     */
    public final void showInstructions() {
        switch (path) {
            case 1:
                titleView.setText(getResources().getString(R.string.setup_keyturner_mount_path_b2));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.mounting_plate_glue));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.setup_keyturner_mount_path_a2));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.mounting_plate_screws));
                break;
            default:
                break;
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return MountingInstructionsPath1Slide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
