/*
 * Shows one mounting step whose title and picture depend on a path number that the host sets
 * through setPath, and sends the next button's click to the navigator. onCreateView caches the
 * title, image and button views. setPath stores the number and redraws at once, so the view must
 * already be created when it is called. showInstructions picks the resources from the number, and
 * getNextSlideClass names MountingInstructionsCylinderSlide.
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

public class MountingInstructionsPath1Slide extends BaseSlideFragment implements View.OnClickListener {

    /**
     * Kept so onClick can tell this button apart from other clicked views by comparing against it.
     */
    public Button nextButton;
    /**
     * Selects the resources in showInstructions: 1 and 2 have content, and the default 0 or any
     * other value leaves the layout's own title and image.
     */
    public int path;
    public TextView titleView;
    public ImageView imageView;

    /**
     * The navigator goes straight into the inherited field, which onClick uses to move on.
     */
    public static MountingInstructionsPath1Slide newInstance(SetupNavigator navigator) {
        MountingInstructionsPath1Slide fragment = new MountingInstructionsPath1Slide();
        fragment.navigator = navigator;
        return fragment;
    }

    public void setPath(int path) {
        this.path = path;
        // Redraws immediately, and titleView and imageView are null until onCreateView has run.
        showInstructions();
    }

    @Override
    public void onClick(View v) {
        // Only the next button navigates; any other view reaching this listener is ignored.
        if (v.equals(nextButton)) {
            // Hands this slide and code 37 to the navigator, which decides what follows.
            navigator.navigate(this, 37);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.setup_slide_mounting_path, container, false);
        titleView = (TextView) root.findViewById(R.id.title);
        imageView = (ImageView) root.findViewById(R.id.img);
        nextButton = (Button) root.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = (Button) view.findViewById(R.id.next);
    }

    /**
     * Example: path 2 sets the path_a title and the mounting_plate_a picture; path 1 maps to the
     * path_b resources, so the number is not a letter index.
     */
    public final void showInstructions() {
        switch (path) {
            case 1:
                titleView.setText(getResources().getString(R.string.setup_keyturner_mount_path_b));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.mounting_plate_b));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.setup_keyturner_mount_path_a));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.mounting_plate_a));
                break;
            // Unknown numbers change nothing, and the views keep whatever they showed before.
            default:
                break;
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return MountingInstructionsCylinderSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
