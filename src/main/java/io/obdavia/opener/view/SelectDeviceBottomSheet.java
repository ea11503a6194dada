/*
 * Shows a bottom sheet for a manufacturer or model selection step with two escape links, "not in
 * list" and "unknown", and reports the tapped link to the host activity as an ActivityEvent before
 * closing. The request type travels in the fragment arguments from newInstance, is read back in
 * onCreate, and picks the link texts in onViewCreated. showIfNotVisible refuses to add a second
 * sheet under the shared tag. onShow sets the collapsed height once the dialog has been laid out.
 * Tapping the drag handle, the accessibility close handle or the gripper closes the sheet without
 * sending an event.
 */
package io.obdavia.opener.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.obdavia.R;
import io.obdavia.MessageListener;
import io.obdavia.ActivityEvent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.fragment.app.FragmentManager;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SelectDeviceBottomSheet extends DialogFragment implements View.OnClickListener, DialogInterface.OnShowListener {
    public static final Logger logger = TaggedLogger.getLogger(SelectDeviceBottomSheet.class, "ui");

    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior behavior;
    public MessageListener callback = null;

    /**
     * Read from the arguments in onCreate. A value of 1 selects the manufacturer texts; any other
     * value, including this default of 0, selects the model texts.
     */
    public int requestType = 0;

    public TextView notInListLink = null;
    public TextView unknownLink = null;
    public View buttonContainer;
    public View gripper = null;
    // used to close bottom sheet (for TalkBack)
    public View closeHandle = null;
    public View touchDragHandle = null;
    public View shadowOverlay;

    public static void showIfNotVisible(FragmentManager fragmentManager, int requestType) {
        // RTOCheckBottomSheet uses the same tag, so an open sheet of either kind here blocks this
        // one.
        if (fragmentManager.findFragmentByTag("bottom_sheet") != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("bottom sheet is already visible to the user");
            }
        }
        else {
            SelectDeviceBottomSheet sheet = SelectDeviceBottomSheet.newInstance(requestType);
            sheet.show(fragmentManager, "bottom_sheet");
            // make sure fragment tags get committed immediately to allow checking if bottom sheet is currently visible
            fragmentManager.executePendingTransactions();
        }

    }

    public static SelectDeviceBottomSheet newInstance(int requestType) {
        SelectDeviceBottomSheet sheet = new SelectDeviceBottomSheet();

        // Stored as fragment arguments rather than only in a field, so the value survives the
        // system recreating the fragment; onCreate reads it back.
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", requestType);
        sheet.setArguments(bundle);

        return sheet;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Rethrows with the activity named, so a host without MessageListener fails when
            // attached instead of on the first link tap.
            callback = (MessageListener) activity;
        }
        catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement bottom sheet callback");
        }
    }

    @Override
    public void onClick(View view) {
        // The gripper is also routed here and dismisses the sheet like the handles.
        if (view.equals(touchDragHandle) || view.equals(closeHandle) || view.equals(gripper)) {
            dismiss();
        }
        else if (view.equals(unknownLink)) {
            // The event is sent before dismiss, while the fragment is still attached to the
            // listener's activity.
            callback.onMessage(ActivityEvent.CLICKED_SELECT_INTERCOM_UNKNOWN);
            dismiss();
        }
        else if (view.equals(notInListLink)) {
            callback.onMessage(ActivityEvent.CLICKED_SELECT_INTERCOM_NOT_IN_LIST);
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the error is logged and requestType stays 0, so the sheet falls back
        // to the model texts.
        if (getArguments() != null) {
            requestType = getArguments().getInt("request_type");
        }
        else {
            logger.error("bottom sheet called without request type");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because onShow finds the sheet container through it.
        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
        // listen for show event to be able to use the drawn view height for the bottom sheet behavior settings
        bottomSheetDialog.setOnShowListener(this);

        return bottomSheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_intercom_device_selection_bottom_sheet, container, false);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // make design library background transparent
        FrameLayout frameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // initialize the BottomSheetBehavior after the view is drawn
        behavior = BottomSheetBehavior.from(frameLayout);

        // set initial height
        int peekHeight = touchDragHandle.getHeight() + shadowOverlay.getHeight() + buttonContainer.getBottom();
        // Example: a 48 px handle, an 8 px shadow and a button container ending 300 px down its
        // parent give a 356 px peek. A drag handle hidden for touch exploration before layout adds
        // 0.
        behavior.setPeekHeight(peekHeight);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // onCreate has already run by now, so requestType holds the argument value when the texts
        // are picked below.
        notInListLink = (TextView) view.findViewById(R.id.link_not_in_list);
        unknownLink = (TextView) view.findViewById(R.id.link_unknown);

        // request type 1: manufacturer selection, otherwise model selection
        if (requestType == 1) {
            notInListLink.setText(getString(R.string.manage_opener_setup_bottomsheet_manufacturer_not_in_list));
            unknownLink.setText(getString(R.string.manage_opener_setup_bottomsheet_manufacturer_unknown));
        }
        else {
            notInListLink.setText(getString(R.string.manage_opener_setup_bottomsheet_model_not_in_list));
            unknownLink.setText(getString(R.string.manage_opener_setup_bottomsheet_model_unknown));
        }

        notInListLink.setOnClickListener(this);
        unknownLink.setOnClickListener(this);

        View menu = view.findViewById(R.id.menu);
        buttonContainer = view.findViewById(R.id.button_container);
        gripper = view.findViewById(R.id.gripper);
        closeHandle = view.findViewById(R.id.accessibility_close_handle);
        touchDragHandle = view.findViewById(R.id.invisible_touch_drag_handle);
        shadowOverlay = view.findViewById(R.id.shadow_overlay);

        touchDragHandle.setOnClickListener(this);
        closeHandle.setOnClickListener(this);
        // Unlike the handles' listeners, this one also covers the gripper, so touches in the
        // enlarged area set up below close the sheet.
        gripper.setOnClickListener(this);

        // with touch exploration enabled, show the close handle instead of the drag handle
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch-exploration users get the visible close handle, because a swipe on the hidden drag
        // handle is not practical for them.
        if ((accessibilityManager != null) && accessibilityManager.isTouchExplorationEnabled()) {
            closeHandle.setVisibility(View.VISIBLE);
            touchDragHandle.setVisibility(View.GONE);
        }

        // make the menu handle touchable in an area around it to expand the 'hot' area for touches
        menu.post(() -> {
            // Posted so it runs after layout. The rectangle is in the gripper's parent's
            // coordinates, and the delegate on menu reads it that way, so the gripper must sit
            // directly inside menu.
            Rect hitRect = new Rect();
            gripper.getHitRect(hitRect);
            // Adds 20 raw pixels on every side: a 40 x 8 px gripper yields an 80 x 48 px touch
            // area.
            hitRect.top -= 20;
            hitRect.bottom += 20;
            hitRect.left -= 20;
            hitRect.right += 20;

            menu.setTouchDelegate(new TouchDelegate(hitRect, gripper));
        });


    }
}
