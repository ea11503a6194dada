/*
 * View binding for the lock list item layout. It holds typed references to the root
 * LockListItemView, held twice as rootView and itemView, and to eleven child views. inflate
 * creates the layout and hands the root to bind. bind looks up each required child by id and
 * throws if any is absent, so it never returns a binding with a missing child.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.obdavia.ui.view.CircleLockView;
import io.obdavia.ui.view.LockListItemView;
import io.obdavia.ui.view.battery_status.BatteryStatusView;
import androidx.viewbinding.ViewBinding;

public final class LockListItemBinding implements ViewBinding {
    @NonNull
    public final LockListItemView rootView;

    @NonNull
    public final BatteryStatusView batteryStatus;

    @NonNull
    public final CircleLockView circleLock;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final TextView primaryText;

    /**
     * Refers to the same object as rootView, since bind assigns the root to both.
     */
    @NonNull
    public final LockListItemView itemView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout frameOverlay;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final FrameLayout frameFooter;

    /**
     * Stores the given views as they are, without checking them.
     */
    public LockListItemBinding(
            @NonNull LockListItemView rootView,
            @NonNull BatteryStatusView batteryStatus,
            @NonNull CircleLockView circleLock,
            @NonNull FrameLayout frameContainer,
            @NonNull TextView primaryText,
            @NonNull LockListItemView itemView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView secondaryText,
            @NonNull ImageView icon,
            @NonNull FrameLayout frameOverlay,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull FrameLayout frameFooter) {
        this.rootView = rootView;
        this.batteryStatus = batteryStatus;
        this.circleLock = circleLock;
        this.frameContainer = frameContainer;
        this.primaryText = primaryText;
        this.itemView = itemView;
        this.contentLayout = contentLayout;
        this.secondaryText = secondaryText;
        this.icon = icon;
        this.frameOverlay = frameOverlay;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.frameFooter = frameFooter;
    }

    /**
     * Returns the root typed as LockListItemView, so callers need no cast.
     */
    @Override
    @NonNull
    public LockListItemView getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false and then adds the root to parent itself when asked, so
     * bind always receives the inflated root rather than the parent. parent must be non-null when
     * attachToParent is true, otherwise addView throws a NullPointerException.
     */
    @NonNull
    public static LockListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.lockListItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order inside a labeled block. Before each lookup, id is set
     * to the view being sought, so a null result can break out of the block and carry that id to
     * the error path. The first missing view in this order is the one reported.
     */
    @NonNull
    public static LockListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = Ids.batteryStatus;
            BatteryStatusView batteryStatus = (BatteryStatusView) ViewFinder.findChildViewById(rootView, id);
            if (batteryStatus == null) {
                break missingId;
            }

            id = Ids.circleLock;
            CircleLockView circleLock = (CircleLockView) ViewFinder.findChildViewById(rootView, id);
            if (circleLock == null) {
                break missingId;
            }

            id = Ids.frameContainer;
            FrameLayout frameContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = Ids.primaryText;
            TextView primaryText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            // The root itself serves as itemView, so no lookup is needed. A root of another view
            // type fails this cast with a ClassCastException instead of the missing-view error.
            LockListItemView itemView = (LockListItemView) rootView;

            id = Ids.contentLayout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = Ids.secondaryText;
            TextView secondaryText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = Ids.icon;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Ids.frameOverlay;
            FrameLayout frameOverlay = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (frameOverlay == null) {
                break missingId;
            }

            id = Ids.titleText;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Ids.subtitleText;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = Ids.frameFooter;
            FrameLayout frameFooter = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (frameFooter == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed, so the block never falls through to
            // the error path.
            return new LockListItemBinding((LockListItemView) rootView, batteryStatus, circleLock,
                    frameContainer, primaryText, itemView, contentLayout, secondaryText, icon,
                    frameOverlay, titleText, subtitleText, frameFooter);
        }
        // getResourceName gives the package, type and entry, such as a name ending in id/icon, so
        // the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
