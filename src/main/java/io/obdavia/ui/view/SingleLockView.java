/*
 * Shows one device as a swipeable row made of a CircleLockView, title, subtitle, status icon and
 * battery view, which updateStatus refreshes from the bound Authorization. Left and right swipes
 * reported by SwipeTouchListener run the byte actions picked in setSwipeEnabled through the
 * handler installed by setServiceEndpoint, and disable the row until reset; taps and the up action
 * go to the click listener. For some statuses it registers a fade callback on the lock view that
 * starts a countdown ticking once a second on this view, with pendingTimer and timerRunning as the
 * one shared timer slot. The expected order is onFinishInflate, then setView, then
 * setServiceEndpoint before any swipe.
 */
package io.obdavia.ui.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.obdavia.AnalyticsLogger;
import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BatteryLevel;
import io.obdavia.ColorIds;
import io.obdavia.DimenIds;
import io.obdavia.KnobState;
import io.obdavia.LockActionController;
import io.obdavia.LockActionTracker;
import io.obdavia.LockStateTexts;
import io.obdavia.StringIds;
import io.obdavia.SwipeActionListener;
import io.obdavia.SwipeDirection;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.battery_status.BatteryStatusView;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class SingleLockView extends LinearLayout implements SwipeTouchListener.SwipeableView,
        SwipeTouchListener.ActionCallback, View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(SingleLockView.class, "ui");
    /**
     * Pixel widths of the system gesture insets, read on attach on Android 10 and later and left
     * at 0 on older versions.
     */
    public int leftInset;
    public int rightInset;
    public int bottomInset;

    public CircleLockView lockView = null;
    public View contentView = null;
    public View mainView = null;
    public View leftActionView = null;
    public View rightActionView = null;

    public TextView leftLabel = null;
    public TextView rightLabel = null;

    public TextView titleText = null;
    public TextView subtitleText = null;
    public ImageView statusIcon = null;
    public BatteryStatusView batteryView = null;
    public View additionalInfoView = null;

    public Authorization authorization = null;

    /**
     * -1 means no action for that side; the matching allow method then refuses the swipe and the
     * label keeps its earlier text.
     */
    public byte leftAction = -1;
    public byte rightAction = -1;

    /**
     * Last status applied by updateStatus; comparing against it decides whether the timer
     * callbacks need updating.
     */
    public int currentStatus = 65535;
    public SwipeTouchListener swipeListener = null;

    public SwipeActionListener actionHandler;
    public OnClickListener clickListener;

    public AccessibilityManager accessibilityManager;

    /**
     * Only one timer runnable is kept, so scheduling a new tick replaces the reference and
     * stopTimer can cancel only the latest one.
     */
    public Runnable pendingTimer;
    public boolean timerRunning = false;

    /**
     * While true, updateStatus returns at once and leaves the shown state as it is.
     */
    public boolean statusForced = false;
    public boolean allowUp = false;

    public Rect leftRect = new Rect();
    public Rect rightRect = new Rect();
    public Rect upRect = new Rect();
    /**
     * Reused on each layout pass instead of allocating new rects.
     */
    public List<Rect> gestureExclusionRects = new ArrayList<>(2);

    public boolean showAdditionalInfo = true;
    public AnalyticsLogger repository = null;

    /**
     * Mirrors the enabled state chosen in setSwipeEnabled.
     */
    public boolean swipeEnabled = true;

    public SingleLockView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLockView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startLeaveHomeTimer() {
        // Counts from the authorization's status time, so time that passed before the timer
        // started is already subtracted.
        scheduleLeaveHomeTimer(authorization.getStatusTime(), true, authorization.getLeaveHomeDuration());
    }

    private void startUnlockedBoxTimer() {
        scheduleUnlockedBoxTimer(authorization.getStatusTime(), true);
    }

    public final void startRingToOpenTimer() {
        scheduleRingToOpenTimer(true, authorization.getLastUpdate());
    }

    /**
     * True when any of the four battery-related flags is set.
     */
    private Boolean shouldShowBattery() {
        return authorization.showsBatteryLevel() || authorization.hasBatteryInfo() || authorization.hasBatteryStatus() || authorization.accelerationX();
    }

    private void scheduleUnlockedBoxTimer(final long startTime, boolean immediately) {
        // The immediate path posts the first tick and marks the timer running; later ticks come
        // one second apart and rely on timerRunning already being true.
        pendingTimer = () -> unlockedBoxTick(startTime);
        if(immediately) {
            timerRunning = true;
            post(pendingTimer);
        } else {
            postDelayed(pendingTimer, 1000);
        }
    }

    private void scheduleLeaveHomeTimer(final long startTime, boolean immediately, int totalDuration) {
        pendingTimer = () -> leaveHomeTick(totalDuration, startTime);
        if(immediately) {
            timerRunning = true;
            post(pendingTimer);
        } else {
            postDelayed(pendingTimer, 1000);
        }
    }

    public final void scheduleRingToOpenTimer(boolean immediately, int lastUpdate) {
        pendingTimer = () -> ringToOpenTick(lastUpdate);
        if(immediately) {
            timerRunning = true;
            post(pendingTimer);
        } else {
            postDelayed(pendingTimer, 1000);
        }
    }


    /**
     * Clearing timerRunning also stops a tick already queued, because each tick checks the flag
     * before working and before rescheduling.
     */
    private void stopTimer() {
        if(LOG.isInfoEnabled()) LOG.info("stopping circle timer");
        removeCallbacks(pendingTimer);
        timerRunning = false;
        pendingTimer = null;
    }


    private void setSwipeEnabled(int status) {
        if (authorization == null) {
            return;
        }
        // An uninitialized authorization or any of these statuses disables both the view and
        // swiping; for an initialized one any other status enables them.
        if (!authorization.isInitialized() || status == 254 || status == 255 || status == 0 || status == 252 || status == 253
                || status == 2 || status == 4 || status == 7 || status == 6 || status == 65533 || status == 196608
                || status == 65535 || status == 65536 || status == 262144) {
            setEnabled(false);
            swipeEnabled = false;
            return;
        }
        setEnabled(true);
        swipeEnabled = true;
        // statuses 3 and 5 use their own action variant, otherwise it depends on the knob type
        final byte knobType = (byte) (status == 3 || status == 5 ? 2 : authorization.getKnobState() == KnobState.KNOB ? 3 : 1);
        // The left action comes from getLockTimeout and the right from getRightSwipeSetting, both
        // resolved with the same knob type.
        leftAction = LockActionController.getSwipeAction(authorization.getLockTimeout(), authorization, knobType);
        rightAction = LockActionController.getSwipeAction(authorization.getRightSwipeSetting(), authorization, knobType);
        if (leftAction != -1) {
            leftLabel.setText(LockActionController.getActionText(leftAction, authorization.getDeviceType()));
        }
        if (rightAction != -1) {
            rightLabel.setText(LockActionController.getActionText(rightAction, authorization.getDeviceType()));
        }
    }

    @Override
    public boolean allowLeftAction() {
        // With touch exploration on, swipes are refused, leaving taps and the up action as the way
        // to act on the row.
        if(accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
            return false;
        }
        return leftAction != -1 && this.isEnabled();
    }

    @Override
    public boolean allowRightAction() {
        if(accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
            return false;
        }
        return rightAction != -1 && this.isEnabled();
    }

    @Override
    public boolean allowUpAction() {
        return this.isEnabled() && this.allowUp;
    }

    /**
     * Counts down five seconds from startTime and, near the end, writes status 268435450 to the
     * store.
     */
    public final void unlockedBoxTick(final long startTime) {
        if (timerRunning) {
            // The cast applies before the division, so elapsed milliseconds become whole seconds:
            // 3200 ms elapsed gives 5 - 3 = 2.
            final int totalDuration = 5 - (int)(System.currentTimeMillis() - startTime) / 1000;
            if(LOG.isInfoEnabled()) LOG.info("unlocked box timer is at " + totalDuration +" seconds");
            // At 4000 ms elapsed the result is 1, so the status is applied and, since 1 is above
            // 0, one more tick follows; at 0 it is applied again and the timer ends.
            if(totalDuration <= 1) {
                AuthorizationStore.applyStatus(authorization, 268435450, System.currentTimeMillis(), 0);
            }
            if(timerRunning && totalDuration > 0) {
                scheduleUnlockedBoxTimer(startTime, false);
            }
        }
    }

    public final void leaveHomeTick(final int duration, final long startTime) {
        if (timerRunning) {
            // The duration falls back to 20 s when none was given, and a positive
            // authorizationStatus() overrides both; the chosen value is passed on to the next
            // tick.
            int rDur = duration > 0 ? duration : 20;
            int rem = authorization.authorizationStatus();
            if(rem > 0) {
                rDur = rem;
                if(LOG.isInfoEnabled()) LOG.info("remaining leave home duration " + rDur);
            }
            if(LOG.isInfoEnabled()) LOG.info("remaining leave home duration subtracting " + (int)(System.currentTimeMillis() - startTime) / 1000);
            // Example: rDur 20 and 7 s since startTime shows 13 on the lock view; at 1 or less the
            // lock view switches to 65533 with animation.
            int totalDuration = rDur - (int)(System.currentTimeMillis() - startTime) / 1000;
            if(LOG.isInfoEnabled()) LOG.info("leave home timer is at " + totalDuration +" seconds");
            this.lockView.setTimerSeconds(totalDuration);
            if(totalDuration <= 1) {
                this.lockView.setState(65533, true);
            }
            if(timerRunning && totalDuration > 0) {
                scheduleLeaveHomeTimer(startTime, false, rDur);
            }
        }
    }

    public final void ringToOpenTick(final int duration) {
        if (timerRunning) {
            // A positive getLastUpdate() wins over the passed duration, and elapsed time is
            // measured from the authorization's status time: 30 with 12 s elapsed shows 18.
            int rDur = authorization.getLastUpdate();
            if(rDur > 0) {
                if(LOG.isInfoEnabled()) LOG.info("remaining ring to open duration " +  rDur);
            } else {
                rDur = duration;
            }
            if(LOG.isInfoEnabled()) LOG.info("remaining ring to open duration subtracting " + (int)(System.currentTimeMillis() - authorization.getStatusTime()) / 1000);
            int totalDuration = rDur - (int)(System.currentTimeMillis() - authorization.getStatusTime()) / 1000;
            if(LOG.isInfoEnabled()) LOG.info("ring to open timer is at " + totalDuration +" seconds");
            this.lockView.setTimerSeconds(totalDuration);
            if(totalDuration <= 1) {
                this.lockView.setState(65533, true);
            }
            if(timerRunning && totalDuration > 0) {
                scheduleRingToOpenTimer(false, rDur);
            }
        }
    }

    public Authorization getAuthorization() {
        return this.authorization;
    }

    @Override
    public View getLeftActionView() {
        return this.leftActionView;
    }

    public View getLockView() {
        return lockView;
    }

    @Override
    public View getMainView() {
        return this.mainView;
    }

    public int getNukiId() {
        // Returns 0 when no authorization is bound.
        return this.authorization != null ? this.authorization.getNukiId() : 0;
    }

    @Override
    public View getRightActionView() {
        return this.rightActionView;
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // These insets size the gesture exclusion rects built in onLayout.
            leftInset = getRootWindowInsets().getSystemGestureInsets().left;
            rightInset = getRootWindowInsets().getSystemGestureInsets().right;
            bottomInset = getRootWindowInsets().getSystemGestureInsets().bottom;
        }
        // A new AnalyticsLogger is made on each attach and handed to the trackers that log swipes.
        this.repository = new AnalyticsLogger(this.getContext().getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        if(clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        lockView = findViewById(ViewIds.circleLockView);
        contentView = findViewById(ViewIds.swipeContent);
        mainView = findViewById(ViewIds.mainView);
        leftActionView = findViewById(ViewIds.leftActionView);
        rightActionView = findViewById(ViewIds.rightActionView);
        titleText = findViewById(ViewIds.titleText);
        subtitleText = findViewById(ViewIds.subtitleText);
        leftLabel = findViewById(ViewIds.leftActionLabel);
        rightLabel = findViewById(ViewIds.rightActionLabel);
        statusIcon = findViewById(ViewIds.statusIcon);
        batteryView = findViewById(ViewIds.batteryStatus);
        additionalInfoView = findViewById(ViewIds.additionalInfo);
        // Draws the lock circle at 0.7 of its size.
        lockView.setCircleSize(0.7f);
        // Queried by allowLeftAction and allowRightAction, which also handle it being null.
        accessibilityManager = (AccessibilityManager) this.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Rebuilt on each layout, so only the sides that allow a swipe or up action at that
            // moment are excluded from system gestures.
            gestureExclusionRects.clear();

            if (allowLeftAction()) {
                // The left strip ends at leftInset, the right strip starts rightInset before
                // right, and the up area stops bottomInset above bottom.
                leftRect.set(left, top, leftInset, bottom);
                gestureExclusionRects.add(leftRect);
            }
            if (allowRightAction()) {
                rightRect.set(right - rightInset, top, right, bottom);
                gestureExclusionRects.add(rightRect);
            }
            if (allowUpAction()) {
                upRect.set(left, top, right, bottom - bottomInset);
                gestureExclusionRects.add(upRect);
            }
            setSystemGestureExclusionRects(gestureExclusionRects);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener exists only after setView, so size changes before binding skip the reset.
        if(swipeListener != null) {
            swipeListener.reset();
        }
    }

    @Override
    public void onSwipedLeft() {
        // A left swipe reports SwipeDirection.RIGHT, which the handler from setServiceEndpoint
        // maps to leftAction; onSwipedRight mirrors this. actionHandler must already be set, and
        // the row stays disabled until reset enables it.
        actionHandler.onSwipeAction(SwipeDirection.RIGHT, getNukiId());
        this.setEnabled(false);
        LockActionTracker tracker = new LockActionTracker(repository);
        tracker.logSwipeSelected();
    }

    @Override
    public void onSwipedRight() {
        actionHandler.onSwipeAction(SwipeDirection.LEFT, getNukiId());
        this.setEnabled(false);
        LockActionTracker tracker = new LockActionTracker(repository);
        tracker.logSwipeSelected();
    }

    @Override
    public void onUpAction() {
        if(clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public final void updateAdditionalInfo() {
        if(showAdditionalInfo) {
            if(this.authorization != null) {
                this.additionalInfoView.setVisibility(VISIBLE);
                // Height 0 with weight 25 lets the parent LinearLayout size the info area by
                // weight; when hidden it uses weight 10 and, being INVISIBLE, still takes that
                // space.
                this.additionalInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 25));
                // The name is shown when non-empty or when initialized, so only an uninitialized
                // device with an empty name gets the unnamedDevice text.
                this.titleText.setText(!TextUtils.isEmpty(authorization.getName()) || authorization.isInitialized() ? authorization.getName() : getResources().getText(StringIds.unnamedDevice));
                this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenIds.titleTextSize));
            }
        } else {
            this.additionalInfoView.setVisibility(INVISIBLE);
            this.additionalInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 10));
        }
    }

    public void refreshStatus() {
        updateStatus(true);
    }


    public void setAllowUpAction(boolean allow) {
        this.allowUp = allow;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // Kept so onClick and onUpAction can forward to it with this row as the source, since
        // contentView's taps arrive at this view's onClick.
        this.clickListener = listener;
    }

    public void setShowAdditionalInfo(Boolean show) {
        this.showAdditionalInfo = show;
        this.updateAdditionalInfo();
    }

    public void setView(final Authorization authorization) {
        // A first bind is detected by no earlier authorization; then only warning states and
        // status 6 animate, while any rebind always animates through refreshStatus.
        boolean initial = this.authorization == null;
        this.authorization = authorization;
        this.lockView.setDeviceType(authorization.getDeviceType());
        this.updateAdditionalInfo();
        this.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(!showAdditionalInfo ? DimenIds.subtitleTextSizeCompact : DimenIds.subtitleTextSize));
        // The swipe listener and click handler are installed once, on the first bind.
        if (this.swipeListener == null) {
            this.swipeListener = new SwipeTouchListener(this, this );
            this.contentView.setOnTouchListener(this.swipeListener);
            this.contentView.setOnClickListener(this);
        }
        final boolean show = this.lockView.isWarningState(authorization.supportsB()) || authorization.supportsB() == 6;
        if(initial) {
            updateStatus(show);
        } else {
            refreshStatus();
        }
    }

    /**
     * Needs a bound authorization, which it dereferences without a check.
     */
    public void updateStatus(boolean animate) {
        if(statusForced) {
            if(LOG.isDebugEnabled()) LOG.debug("current status is forced, returning");
            return;
        }
        int status = authorization.supportsB();
        final boolean special = authorization.pinLength() && LockStateTexts.hasSpecialStatus(authorization);
        // Status 65535 on a disabled authorization is treated as 0, which also turns swiping off.
        if(status == 65535 && !authorization.enabled()) {
            status = 0;
        }

        setSwipeEnabled(status);

        if(!animate) {
            lockView.cancelFade();
        }
        // Timer callbacks change only on a status change or an animated update; status 6 comes
        // first, then box open for configurable authorizations, then ring to open for lock
        // authorizations with a positive getLastUpdate(), and otherwise a running timer is
        // stopped.
        if(currentStatus != status || animate) {
            if(status == 6) {
                if(LOG.isInfoEnabled()) LOG.info("adding additional fade callback for leave home");
                // The countdown starts from the lock view's fade callback rather than here.
                this.lockView.setAdditionalFadeCallback(this::startLeaveHomeTimer);
            } else if(Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization && (status == 3 || status == 5)) {
                if(LOG.isInfoEnabled()) LOG.info("adding additional fade callback for box open");
                this.lockView.setAdditionalFadeCallback(this::startUnlockedBoxTimer);
            } else if(Authorization2.create(authorization) instanceof Authorization2.LockAuthorization && status == 3 && authorization.getLastUpdate() > 0) {
                this.lockView.setAdditionalFadeCallback(this::startRingToOpenTimer);
            } else if(timerRunning) {
                stopTimer();
            }
        }
        // Same precedence as in SelectDeviceListItemView: pending update, then special status at
        // sequence 3, then the status, or 65532 when uninitialized.
        if (authorization.isPendingUpdate()) {
            lockView.setState(65537, animate);
        } else if (special && authorization.getSequence() == 3) {
            lockView.setState(131072, animate);
        } else {
            lockView.setState(authorization.isInitialized() ? status : 65532, animate);
        }
        titleText.setTextColor(getContext().getResources().getColor((LockStateTexts.isKnownValue(status) && authorization.isInitialized()) ? ColorIds.statusTextActive : ColorIds.statusTextInactive));
        // A subtitle only for a special status: sequence 3 shows the primary text, 2 the secondary
        // text in the normal colour, and any other sequence the secondary text in the alert
        // colour.
        if (special) {
            final String resource = getResources().getString(LockStateTexts.secondaryStateStringId(authorization));
            subtitleText.setVisibility(VISIBLE);
            subtitleText.setTextColor(getResources().getColor(ColorIds.subtitleText));
            if(authorization.getSequence() == 3) {
                subtitleText.setText(LockStateTexts.primaryStateStringId(authorization));
            } else if(authorization.getSequence() == 2) {
                subtitleText.setText(resource);
            } else {
                subtitleText.setText(resource);
                subtitleText.setTextColor(getResources().getColor(ColorIds.subtitleTextAlert));
            }
        } else {
            subtitleText.setVisibility(INVISIBLE);
        }
        // Icon and battery visibility are changed only for known statuses other than 65534;
        // otherwise they keep their previous state.
        if(LockStateTexts.isKnownValue(status) && status != 65534){
            statusIcon.setVisibility(authorization.getKeypadConfig() ? VISIBLE : GONE);
            if(shouldShowBattery()) {
                // A negative charge is passed as null; otherwise a percentage becomes a fraction,
                // so 80 becomes 0.8.
                final Float batteryLevel = authorization.getBatteryCharge() < 0 ? null : authorization.getBatteryCharge()/100f;
                if(authorization.accelerationX()) {
                    batteryView.updateBatteryInfo(new BatteryLevel(batteryLevel, false, true,  false));
                } else {
                    batteryView.updateBatteryInfo(new BatteryLevel(batteryLevel, true));
                }
                batteryView.setVisibility(VISIBLE);
            } else {
                batteryView.setVisibility(GONE);
            }
        }
        setContentDescription(LockStateTexts.describeLockState(getResources(), authorization));
        // Stored last, so the next call compares against what was just shown.
        currentStatus = status;
    }

    /**
     * Swipes run the view's swipe action (the left one for a left swipe, the right one for a right
     * swipe) through a LockActionController on this communication endpoint.
     */
    public void setServiceEndpoint(final io.obdavia.core.communication.CommunicationServiceEndpoint endpoint) {
        this.actionHandler = (direction, nukiId) -> {
            byte action = direction == SwipeDirection.RIGHT ? leftAction : rightAction;
            // A new LockActionController is built for each swipe; its callbacks disable the row on
            // an action, put it back and refresh it on cancel or result, and only refresh on
            // retry.
            new LockActionController(getContext(), nukiId, new io.obdavia.LocationDetector(getContext()), endpoint,
                    new LockActionController.Callback() {
                        @Override
                        public void onLockAction(byte lockAction) {
                            setEnabled(false);
                        }

                        @Override
                        public void onCancel() {
                            reset(true);
                        }

                        @Override
                        public void onResult(int oldStatus, boolean commandAccepted) {
                            reset(true);
                        }

                        @Override
                        public void onRetry() {
                            refreshStatus();
                        }
                    }).performLockAction(action, false);
        };
    }

    /** Puts a swiped view back in place and shows the device's state again. */
    public void reset(boolean animate) {
        if (swipeListener != null) {
            swipeListener.reset();
        }
        setEnabled(true);
        // updateStatus dereferences authorization, so it is skipped before the first setView.
        if (authorization != null) {
            updateStatus(animate);
        }
    }

    /**
     * Puts the view back without animation.
     */
    public void reset() {
        reset(false);
    }
}
