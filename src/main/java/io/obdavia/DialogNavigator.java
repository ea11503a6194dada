/*
 * Shows a three-choice prompt in a Material bottom sheet and reports the pick to the host activity
 * as an ActivityEvent. onAttach requires the activity to implement MessageListener. onCreateDialog
 * builds the BottomSheetDialog with this fragment as its show listener, and onCreateView inflates
 * the layout. onViewCreated looks up the views and wires clicks, and onShow then reads those
 * stored views to set the peek height. Each click either forwards one event and dismisses, or only
 * dismisses. showIfAbsent keys on the "bottom_sheet" tag, so it does nothing while a sheet with
 * that tag is attached.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DialogNavigator extends DialogFragment
                             implements View.OnClickListener, DialogInterface.OnShowListener {

    public static final Logger LOG = TaggedLogger.getLogger(DialogNavigator.class, "ui");
    /**
     * callback that is used inside the app when the user clicks the different button in the bottom sheet
     */
    public MessageListener             callback     = null;
    /** component of the bottom sheet that we need to use ... */
    public Button                      yesButton    = null;
    public Button                      noButton     = null;
    public TextView                    unknownButton = null;
    /**
     * Its hit rectangle is grown by extendTouchArea after layout; set in onViewCreated.
     */
    public View                        touchTarget = null;
    /**
     * dismissArea and closeArea both only dismiss when clicked; under touch exploration
     * dismissArea is shown and closeArea hidden.
     */
    public View                        dismissArea = null;
    public View                        closeArea = null;
    public View                        footerView = null;
    public View                        titleView = null;
    /**
     * Null until onShow runs; dialog is null until onCreateDialog runs.
     */
    public BottomSheetBehavior<FrameLayout> behavior;
    public BottomSheetDialog dialog;


    /**
     * Grows touchTarget's hit rectangle by 20 pixels on every side and has parent forward touches
     * in it; e.g. 0,0 to 100,50 becomes -20,-20 to 120,70. The rectangle is in touchTarget's
     * parent's coordinates, and TouchDelegate reads it in parent's coordinates, so the two agree
     * when parent is that direct parent.
     */
    private void extendTouchArea(View parent) {
        Rect expandedTouchArea = new Rect();
        touchTarget.getHitRect(expandedTouchArea);
        // Raw pixels, not scaled by screen density.
        int margin = 20;
        expandedTouchArea.top -= margin;
        expandedTouchArea.bottom += margin;
        expandedTouchArea.left -= margin;
        expandedTouchArea.right += margin;

        // A view holds one TouchDelegate, so this replaces any delegate parent already had.
        parent.setTouchDelegate(new TouchDelegate(expandedTouchArea, touchTarget));
    }


    public static DialogNavigator createInstance() {
        DialogNavigator dialogNavigator = new DialogNavigator();
        return dialogNavigator;
    }

    /**
     * show only if it is not already part of the foreground stack of the fragment manager
     */
    public static void showIfAbsent(@NonNull FragmentManager manager) {
        // The tag lookup finds only fragments already added; executePendingTransactions commits
        // the new one at once, so a quick second call returns here.
        if (manager.findFragmentByTag("bottom_sheet") != null) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("bottom sheet is already visible to the user");
            }
            return;
        }
        DialogNavigator dialog = createInstance();
        dialog.show(manager, "bottom_sheet");
        manager.executePendingTransactions();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The rethrown exception names the activity, so the message shows which host lacks the
            // interface.
            callback = (MessageListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement bottom sheet callback");
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are matched by identity against the fields set in onViewCreated; a view matching
        // none of them does nothing.
        if (v.equals(closeArea) || v.equals(dismissArea)) {
            this.dismiss();
            return;
        }

        if (v.equals(unknownButton)) {
            // The event goes to the callback stored in onAttach before the sheet is dismissed.
            callback.onMessage(ActivityEvent.CLICKED_RTO_CHECK_UNKNOWN);
            this.dismiss();
            return;
        }
        
        if (v.equals(yesButton)) {
            callback.onMessage(ActivityEvent.CLICKED_RTO_CHECK_YES);
            this.dismiss();
            return;
        }
        if (v.equals(noButton)) {
            callback.onMessage(ActivityEvent.CLICKED_RTO_CHECK_NO);
            this.dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because onShow looks up the sheet frame through it, not through its own
        // argument.
        dialog = new BottomSheetDialog(getActivity(), AppStyles.bottomSheetDialog);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("RestrictedApi")
        View contentView = inflater.inflate(LayoutIds.rtoCheckBottomSheet, container, false);
        return contentView;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onShow(DialogInterface dialog) {
        // Clears the sheet frame's background and keeps its BottomSheetBehavior for the peek
        // height.
        FrameLayout bottomSheet = (FrameLayout) this.dialog.findViewById(BottomSheetIds.bottomSheet);
        bottomSheet.setBackgroundColor(this.getResources()
                .getColor(android.R.color.transparent));
        behavior = BottomSheetBehavior.from(bottomSheet);

        // View sizes exist only after layout, so this runs on show: closeArea height plus title
        // height plus footer's bottom edge, e.g. 48 + 56 + 400 gives a 504-pixel peek.
        behavior.setPeekHeight(closeArea.getHeight() + titleView.getHeight() +
                footerView.getBottom());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing id gives null here and the setOnClickListener calls below throw.
        yesButton = (Button) view.findViewById(Ids.yesButton);
        noButton = (Button) view.findViewById(Ids.noButton);
        unknownButton = (TextView) view.findViewById(Ids.unknownButton);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        unknownButton.setOnClickListener(this);

        View periphery = view.findViewById(Ids.periphery);
        footerView = view.findViewById(Ids.footer);
        touchTarget = view.findViewById(Ids.touchTarget);
        dismissArea = view.findViewById(Ids.dismissArea);
        closeArea = view.findViewById(Ids.closeArea);
        titleView = view.findViewById(Ids.title);
        closeArea.setOnClickListener(this);
        dismissArea.setOnClickListener(this);

        AccessibilityManager am = (AccessibilityManager) this.getActivity()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // When touch exploration is on, only which dismiss control is visible changes; both
        // dismiss the sheet.
        boolean isTalkbackEnabled = am != null && am.isTouchExplorationEnabled();
        if (isTalkbackEnabled) {
            dismissArea.setVisibility(View.VISIBLE);
            closeArea.setVisibility(View.GONE);
        }

        // bigger hit area for the touch target
        periphery.post(() -> extendTouchArea(periphery));
    }
}
