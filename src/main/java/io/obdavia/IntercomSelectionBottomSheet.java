/*
 * Bottom-sheet dialog offering two intercom choices, "unknown" and "not in list", whose labels
 * depend on a request type passed as an argument. The host activity must implement
 * MessageListener. A click on either choice sends the matching ActivityEvent and then dismisses
 * the sheet, while cancel, dismiss and the touch area only dismiss it. showIn uses a shared
 * fragment tag to keep sheets from stacking, and onViewCreated binds views and listeners. onShow
 * runs once the dialog is visible; it makes the sheet background transparent and sets the peek
 * height from measured view sizes.
 */
package io.obdavia;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class IntercomSelectionBottomSheet extends DialogFragment implements View.OnClickListener, DialogInterface.OnShowListener {
    public static final Logger logger = TaggedLogger.getLogger(IntercomSelectionBottomSheet.class, "ui");
    public MessageListener callback = null;
    public View cancelButton;
    public View contentView;
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior bottomSheetBehavior;
    public View dismissButton;
    public View footerView;
    public TextView notInListButton;
    public View touchArea;
    public TextView unknownButton;
    /**
     * Stays 0 unless the arguments carry request_type; only the value 1 selects the alternate
     * labels.
     */
    public int requestType = 0;

    // Enlarges the tappable area of the touch area view by 20px on every side.
    private void expandTouchArea(View parent) {
        int hitTestAreaPadding = 20;
        Rect expandedHitArea = new Rect();
        // getHitRect gives the view's bounds in its parent's coordinates, which the touch delegate
        // on that parent needs; before layout the rect is empty.
        this.touchArea.getHitRect(expandedHitArea);
        // For example, a hit rect of left 100, top 200, right 150, bottom 240 becomes 80, 180,
        // 170, 260.
        expandedHitArea.top -= 20;
        expandedHitArea.bottom += 20;
        expandedHitArea.left -= hitTestAreaPadding;
        expandedHitArea.right += hitTestAreaPadding;
        parent.setTouchDelegate(new TouchDelegate(expandedHitArea, this.touchArea));
    }

    public static IntercomSelectionBottomSheet newInstance(int requestType) {
        IntercomSelectionBottomSheet fragment = new IntercomSelectionBottomSheet();
        Bundle args = new Bundle();
        // Stored in the arguments bundle so the value survives fragment re-creation; onCreate
        // reads it back under the same key.
        args.putInt("request_type", requestType);
        fragment.setArguments(args);
        return fragment;
    }

    public static void showIn(FragmentManager manager, int requestType) {
        // A fragment already under this tag means a sheet is showing, so the call returns without
        // adding a second one.
        Fragment bottomsheet = manager.findFragmentByTag("bottom_sheet");
        if (bottomsheet != null) {
            if (logger.isTraceEnabled()) {
                logger.trace("bottom sheet is already visible to the user");
            }
            return;
        }
        IntercomSelectionBottomSheet.newInstance(requestType).show(manager, "bottom_sheet");
        // Commits the show transaction right away, so a quick second call finds the tag and is
        // ignored.
        manager.executePendingTransactions();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The callback comes from the host activity, so every click handler depends on a
            // successful attach.
            this.callback = (MessageListener)activity;
        }
        catch (ClassCastException e) {
            // Rethrows with the activity named, so a host lacking MessageListener fails at attach
            // instead of on the first click.
            throw new ClassCastException(activity.toString() + " must implement bottom sheet callback");
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel, dismiss and the touch area only close the sheet and send no message.
        if (v.equals(this.cancelButton) || v.equals(this.dismissButton) || v.equals(this.touchArea)) {
            this.dismiss();
            return;
        }
        // Each choice reports its event before dismissing, so the listener hears it even though
        // the sheet then closes.
        if (v.equals(this.unknownButton)) {
            this.callback.onMessage(ActivityEvent.CLICKED_SELECT_INTERCOM_UNKNOWN);
            this.dismiss();
            return;
        }
        if (v.equals(this.notInListButton)) {
            this.callback.onMessage(ActivityEvent.CLICKED_SELECT_INTERCOM_NOT_IN_LIST);
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, requestType stays 0, the default labels are shown, and a warning is
        // logged.
        if (this.getArguments() != null) {
            this.requestType = this.getArguments().getInt("request_type");
            return;
        }
        logger.warn("bottom sheet called without request type");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because onShow finds the sheet container through it; registering this as
        // show listener is what triggers onShow.
        this.bottomSheetDialog = new BottomSheetDialog(this.getActivity(), AppStyles.bottomSheetDialogTheme);
        this.bottomSheetDialog.setOnShowListener(this);
        return this.bottomSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.intercomSelectionBottomSheet, container, false);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FrameLayout bottomSheet = (FrameLayout)this.bottomSheetDialog.findViewById(BottomSheetIds.bottomSheet);
        // 17170445 is android.R.color.transparent
        bottomSheet.setBackgroundColor(this.getResources().getColor(17170445));
        // The behavior of the sheet container controls how far the collapsed sheet shows.
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Sums the cancel button height, the footer height and the content's bottom edge; for
        // example 48 + 56 + 400 gives a peek height of 504 px. The sizes are read here because
        // views are laid out by the time the dialog shows.
        this.bottomSheetBehavior.setPeekHeight(this.cancelButton.getHeight() + this.footerView.getHeight() + this.contentView.getBottom());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.notInListButton = (TextView)view.findViewById(ResourceIds9.intercomNotInListOption);
        this.unknownButton = (TextView)view.findViewById(ResourceIds9.intercomUnknownOption);
        // Any value other than 1, including the default 0, uses the default label pair.
        if (this.requestType == 1) {
            this.notInListButton.setText(this.getString(ResourceIds14.notInListOptionTypeOne));
            this.unknownButton.setText(this.getString(ResourceIds14.unknownOptionTypeOne));
        }
        else {
            this.notInListButton.setText(this.getString(ResourceIds14.notInListOptionDefault));
            this.unknownButton.setText(this.getString(ResourceIds14.unknownOptionDefault));
        }
        this.notInListButton.setOnClickListener(this);
        this.unknownButton.setOnClickListener(this);
        View parent = view.findViewById(ResourceIds9.touchAreaParent);
        this.contentView = view.findViewById(ResourceIds9.sheetContent);
        this.touchArea = view.findViewById(ResourceIds9.touchArea);
        this.dismissButton = view.findViewById(ResourceIds9.dismissButton);
        this.cancelButton = view.findViewById(ResourceIds9.cancelButton);
        this.footerView = view.findViewById(ResourceIds9.sheetFooter);
        this.cancelButton.setOnClickListener(this);
        this.dismissButton.setOnClickListener(this);
        this.touchArea.setOnClickListener(this);
        // The service lookup may return null, so the check below treats that as touch exploration
        // being off.
        AccessibilityManager manager = (AccessibilityManager)this.getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With touch exploration on, an explicit dismiss button replaces cancel.
        if (manager != null && manager.isTouchExplorationEnabled()) {
            this.dismissButton.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.GONE);
        }
        // Posted so the hit rect is read after layout; until then the touch area has zero size and
        // the delegate would cover nothing.
        parent.post(() -> this.expandTouchArea(parent));
    }
}
