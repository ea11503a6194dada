/*
 * Binds the lift_up_handle_screen layout: a FractionConstraintLayout root holding an action
 * button, three text views, a video view and a content layout. inflate creates the layout and
 * hands its root to bind, which looks up the six children by id in a fixed order and throws a
 * NullPointerException naming the first one that is missing.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.obdavia.ui.view.FractionConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LiftUpHandleBinding implements ViewBinding {
    public final Button actionButton;
    public final TextView caption;
    public final ConstraintLayout contentLayout;
    public final FractionConstraintLayout fractionLayout;
    /**
     * Same object as fractionLayout; bind passes the root view for both.
     */
    public final FractionConstraintLayout root;
    public final TextView subtitle;
    public final TextView title;
    public final VideoView videoView;

    public LiftUpHandleBinding(FractionConstraintLayout root, FractionConstraintLayout fractionLayout, Button actionButton, TextView title, TextView subtitle, TextView caption, VideoView videoView, ConstraintLayout contentLayout) {
        this.root = root;
        this.fractionLayout = fractionLayout;
        this.actionButton = actionButton;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.videoView = videoView;
        this.contentLayout = contentLayout;
    }

    @Override
    public FractionConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates without attaching and adds the view itself when attachToParent is true, so bind
     * receives the layout's own root; parent must be non-null in that case or addView throws.
     */
    public static LiftUpHandleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(LayoutIds.lift_up_handle_screen, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }

    public static LiftUpHandleBinding bind(View rootView) {
        int id = ResourceIds9.lift_up_action_button;
        // The root is cast before any lookup, so a root of another type throws ClassCastException
        // even when every child is present.
        FractionConstraintLayout fractionConstraintLayout = (FractionConstraintLayout) rootView;
        Button button = (Button) ViewFinder.findChildViewById(rootView, id);
        if (button != null) {
            int id2 = ResourceIds9.lift_up_title;
            TextView textView = (TextView) ViewFinder.findChildViewById(rootView, id2);
            if (textView != null) {
                int id3 = ResourceIds9.lift_up_subtitle;
                TextView textView2 = (TextView) ViewFinder.findChildViewById(rootView, id3);
                if (textView2 != null) {
                    int id4 = ResourceIds9.lift_up_caption;
                    TextView textView3 = (TextView) ViewFinder.findChildViewById(rootView, id4);
                    if (textView3 != null) {
                        int id5 = ResourceIds9.lift_up_video_view;
                        VideoView videoView = (VideoView) ViewFinder.findChildViewById(rootView, id5);
                        if (videoView != null) {
                            int id6 = ResourceIds9.lift_up_content_layout;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id6);
                            if (constraintLayout != null) {
                                // rootView is passed twice, filling both root and fractionLayout.
                                return new LiftUpHandleBinding(fractionConstraintLayout, fractionConstraintLayout, button, textView, textView2, textView3, videoView, constraintLayout);
                            }
                            id = id6;
                        } else {
                            id = id5;
                        }
                    } else {
                        id = id4;
                    }
                } else {
                    // Each else branch stores the id that failed: with lift_up_subtitle absent,
                    // the button and title lookups succeed, the third returns null, id becomes
                    // id3, and the message names lift_up_subtitle.
                    id = id3;
                }
            } else {
                id = id2;
            }
        }
        // getResourceName turns the int id back into its resource name for the message; an id
        // unknown to the resources throws Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
