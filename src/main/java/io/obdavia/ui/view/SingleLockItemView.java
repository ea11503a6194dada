/*
 * Shows one authorization as a name and a circle indicator. bindAuthorization stores the item and
 * lets the circle decide whether to animate. updateState then reloads the current record from
 * AuthorizationStore by id and picks the circle state from that record's availability and state
 * plus this item's controllable and action-state flags. Child views are found in onFinishInflate,
 * so binding must come after inflation.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.obdavia.R;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import org.apache.log4j.Logger;

/**
 * A SingleLockItemView shows the name and the state circle of a smart lock.
 */
public class SingleLockItemView extends RelativeLayout {

    public static final Logger LOG = Logger.getLogger(SingleLockItemView.class);
    public CircleLockView circleView = null;
    public TextView nameView = null;

    public Authorization authorization = null;

    public SingleLockItemView(Context context) {
        super(context);
    }

    public SingleLockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLockItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always animates, unlike bindAuthorization, which asks the circle first.
     */
    public void refresh() {
        updateState(true);
    }

    public void bindAuthorization(Authorization authorization) {
        this.authorization = authorization;
        nameView.setText(authorization.getName());
        boolean animate = circleView.shouldAnimate(authorization.getState());
        updateState(animate);
    }

    public void updateState(boolean animate) {
        // The bound object may be stale, so name and state come from the store's record; with no
        // record for the id nothing changes.
        Authorization originalAuth = AuthorizationStore.getById(authorization.getNukiId());
        if (originalAuth != null) {
            int state = originalAuth.getState();
            // Controllability is judged from the bound copy, not from the store's record.
            boolean controllable = authorization.isControllable() && isUsable(authorization);
            nameView.setText(originalAuth.getName());
            if (LOG.isDebugEnabled()) { LOG.debug("setting nuki " + authorization.getNukiId() + " to " + state); }
            if (!originalAuth.isAvailable()) {
                // Unavailability takes precedence over every other state.
                circleView.setState(65532, animate);
            } else {
                // a controllable authorization with action state 3 gets its own indicator
                if (controllable && authorization.getActionState() == 3) {
                    circleView.setState(131072, animate);
                } else {
                    circleView.setState(state, animate);
                }
            }

            // handle global disabled state
            if (!isEnabled()) {
                circleView.showDisabled();
            }
        }
    }

    /**
     * @return true if the authorization is available and its state is none of the excluded ones,
     * false otherwise
     */
    public final boolean isUsable(Authorization auth) {
        int state = auth.getState();
        if (auth.isAvailable() && state != 65534 &&
                state != 65535 &&
                state != 255 &&
                state != 0 &&
                state != 252 &&
                state != 253 &&
                state != 254) {
            return true;
        }
        return false;
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    /**
     * Returns 0 when nothing is bound.
     */
    public int getNukiId() {
        if (authorization != null) {
            return authorization.getNukiId();
        }
        return 0;
    }



    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        circleView = (CircleLockView)findViewById(R.id.circle);
        nameView = (TextView)findViewById(R.id.name);
        // The size factor is set once, right after the circle is found.
        circleView.setCircleSize(0.8f);
    }
}
