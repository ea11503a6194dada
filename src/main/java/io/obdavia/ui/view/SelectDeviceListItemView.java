/*
 * Binds one Authorization to a list row made of a title and a CircleLockView, colouring the title
 * and choosing the lock view's state from the authorization's status. While attached to a window
 * it listens for the local broadcast "io.obdavia.AUTH_STATUS_UPDATED" and then re-runs the update
 * with animation. onFinishInflate must have run before setAuthorization or setEnabled, since both
 * use the child views it looks up.
 */
package io.obdavia.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.obdavia.Authorization;
import io.obdavia.ColorIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.obdavia.LockStateTexts;
import io.obdavia.ViewIds;

public class SelectDeviceListItemView extends LinearLayout {

    public TextView titleView;
    public CircleLockView lockView;
    public UpdateReceiver receiver;
    public Authorization authorization = null;

    public SelectDeviceListItemView(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void refresh() {
        updateState(true);
    }

    public final void updateState(boolean animate) {
        // Nothing can be shown until setAuthorization has been called.
        if(authorization == null) {
            return;
        }
        final int status = authorization.supportsB();
        final boolean special = authorization.pinLength() && LockStateTexts.hasSpecialStatus(authorization);
        // The title gets the active colour only for a known status on an initialized
        // authorization; everything else uses the inactive colour.
        titleView.setTextColor(getResources().getColor((LockStateTexts.isKnownValue(status) && authorization.isInitialized()) ? ColorIds.statusTextActive : ColorIds.statusTextInactive ));

        // A disabled row does not animate unless the lock view treats the status as a warning
        // state, and any fade already running is cancelled.
        if(!isEnabled() && !lockView.isWarningState(status)) {
            lockView.cancelFade();
            animate = false;
        }
        // First match wins: a pending update, then a special status at sequence 3, then the raw
        // status, or 65532 for an uninitialized authorization.
        if(authorization.isPendingUpdate()) {
            lockView.setState(65537, animate);
        } else if(special && authorization.getSequence() == 3) {
            lockView.setState(131072, animate);
        } else {
            lockView.setState(authorization.isInitialized() ? status : 65532, animate);
        }
        setContentDescription(LockStateTexts.describeLockState(getResources(), authorization));
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is created once and reused, so the instance unregistered on detach is the
        // same one registered on attach.
        if(receiver == null) {
            receiver = new UpdateReceiver();
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("io.obdavia.AUTH_STATUS_UPDATED"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        lockView = findViewById(ViewIds.circleLockView);
        titleView = findViewById(ViewIds.deviceNameText);
        lockView.hideText();
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
        lockView.setDeviceType(authorization.getDeviceType());
        titleView.setText(authorization.getName());
        // On binding, the state animates only for warning states or status 6; other statuses are
        // set without animation.
        updateState(lockView.isWarningState(authorization.supportsB()) || authorization.supportsB() == 6);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-enabling reapplies the status with animation; it reads authorization, so
        // setAuthorization must have been called first.
        if(enabled) {
            lockView.setState(authorization.isInitialized() ? authorization.supportsB() : 65532, true);
        }
    }

    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("io.obdavia.AUTH_STATUS_UPDATED".equals(intent.getAction())) {
                refresh();
            }
        }
    }
}
