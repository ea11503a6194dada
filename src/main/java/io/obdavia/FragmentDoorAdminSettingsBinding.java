/*
 * Binds the door admin settings layout's views into typed final fields. inflate inflates the
 * layout without attaching it, adds it to parent on request, then hands it to bind. bind looks up
 * nine child views in a fixed order and casts the root view itself to FractionScrollView. The
 * first child that is not found stops the search and throws a NullPointerException naming its
 * resource. getRoot returns that root scroll view.
 */
package io.obdavia;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

import io.obdavia.ui.view.FractionScrollView;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Every field is final and set once by the constructor; when bind builds the object, none of them
 * is null.
 */
public final class FragmentDoorAdminSettingsBinding implements ViewBinding {
    /**
     * Root of the layout, taken from the view passed to bind rather than looked up by ID.
     */
    public final FractionScrollView scrollView;
    public final ToggleSettingView toggleSettingA;
    public final SmallImageButtonSettingView buttonSettingA;
    public final SmallImageButtonSettingView buttonSettingB;
    public final SmallImageButtonSettingView buttonSettingC;
    public final SmallImageButtonSettingView buttonSettingD;
    public final SmallImageButtonSettingView buttonSettingE;
    public final SmallImageButtonSettingView buttonSettingF;
    public final LinearLayout layoutContainer;
    public final ToggleSettingView toggleSettingB;

    public FragmentDoorAdminSettingsBinding(
        FractionScrollView scrollView,
        ToggleSettingView toggleSettingA,
        SmallImageButtonSettingView buttonSettingA,
        SmallImageButtonSettingView buttonSettingB,
        SmallImageButtonSettingView buttonSettingC,
        SmallImageButtonSettingView buttonSettingD,
        SmallImageButtonSettingView buttonSettingE,
        SmallImageButtonSettingView buttonSettingF,
        LinearLayout layoutContainer,
        ToggleSettingView toggleSettingB) {
        this.scrollView = scrollView;
        this.toggleSettingA = toggleSettingA;
        this.buttonSettingA = buttonSettingA;
        this.buttonSettingB = buttonSettingB;
        this.buttonSettingC = buttonSettingC;
        this.buttonSettingD = buttonSettingD;
        this.buttonSettingE = buttonSettingE;
        this.buttonSettingF = buttonSettingF;
        this.layoutContainer = layoutContainer;
        this.toggleSettingB = toggleSettingB;
    }

    /**
     * idCheck always holds the ID of the lookup in progress, so a null result drops straight to
     * the throw with that ID. For example, if buttonSettingC is absent, the message names
     * ResourceIds9.buttonSettingC's resource, and the views after it are never searched.
     */
    public static FragmentDoorAdminSettingsBinding bind(View rootView) {
        int idCheck = ResourceIds9.toggleSettingA;
        ToggleSettingView toggleSettingA = ViewFinder.findChildViewById(rootView, idCheck);
        if (toggleSettingA != null) {
            idCheck = ResourceIds9.buttonSettingA;
            SmallImageButtonSettingView buttonSettingA = ViewFinder.findChildViewById(rootView, idCheck);
            if (buttonSettingA != null) {
                idCheck = ResourceIds9.buttonSettingB;
                SmallImageButtonSettingView buttonSettingB = ViewFinder.findChildViewById(rootView, idCheck);
                if (buttonSettingB != null) {
                    idCheck = ResourceIds9.buttonSettingC;
                    SmallImageButtonSettingView buttonSettingC = ViewFinder.findChildViewById(rootView, idCheck);
                    if (buttonSettingC != null) {
                        idCheck = ResourceIds9.buttonSettingD;
                        SmallImageButtonSettingView buttonSettingD = ViewFinder.findChildViewById(rootView, idCheck);
                        if (buttonSettingD != null) {
                            idCheck = ResourceIds9.buttonSettingE;
                            SmallImageButtonSettingView buttonSettingE = ViewFinder.findChildViewById(rootView, idCheck);
                            if (buttonSettingE != null) {
                                idCheck = ResourceIds9.buttonSettingF;
                                SmallImageButtonSettingView buttonSettingF = ViewFinder.findChildViewById(rootView, idCheck);
                                if (buttonSettingF != null) {
                                    idCheck = ResourceIds9.layoutContainer;
                                    LinearLayout layoutContainer = ViewFinder.findChildViewById(rootView, idCheck);
                                    if (layoutContainer != null) {
                                        idCheck = ResourceIds9.toggleSettingB;
                                        ToggleSettingView toggleSettingB = ViewFinder.findChildViewById(rootView, idCheck);
                                        if (toggleSettingB != null) {
                                            // Reached only when all nine children are found; the
                                            // root must itself be a FractionScrollView, or this
                                            // cast throws ClassCastException.
                                            return new FragmentDoorAdminSettingsBinding((FractionScrollView) rootView, toggleSettingA, buttonSettingA, buttonSettingB, buttonSettingC, buttonSettingD, buttonSettingE, buttonSettingF, layoutContainer, toggleSettingB);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message,
        // and it can itself throw Resources.NotFoundException for an unknown ID.
        String missingId = rootView.getResources().getResourceName(idCheck);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentDoorAdminSettingsBinding inflate(
        LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root instead of parent, which bind
        // needs, while parent can still supply layout params; with attachToParent true, parent
        // must be non-null or addView throws.
        View inflatedView = inflater.inflate(LayoutIds.fragmentDoorAdminSettings, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @Override
    public FractionScrollView getRoot() {
        return scrollView;
    }
}
