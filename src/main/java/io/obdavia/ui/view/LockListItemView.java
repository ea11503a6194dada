/*
 * Shows one lock as a swipeable list row. setAuthorization binds an Authorization, attaches a
 * SwipeTouchListener to the swipe container and calls refresh, which derives the name color, icon
 * state, status text, battery views and accessibility description from the bound box.
 * updateActionLabels decides whether the row is enabled and which action each side offers.
 * allowLeftAction and allowRightAction answer the SwipeableView queries and also decide which
 * edges onLayout excludes from system gestures. Completed swipes are logged and handed to
 * actionDispatcher with the box id. Two one-second countdowns share timerTask and timerRunning, so
 * only one tick is pending at a time and cancelTimer stops either.
 */
package io.obdavia.ui.view;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.obdavia.AnalyticsLogger;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.AuthorizationStore;
import io.obdavia.BatteryLevel;
import io.obdavia.ColorIds;
import io.obdavia.KnobState;
import io.obdavia.LabelRes;
import io.obdavia.LockActionController;
import io.obdavia.LockActionTracker;
import io.obdavia.LockStateTexts;
import io.obdavia.SwipeActionListener;
import io.obdavia.SwipeDirection;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.battery_status.BatteryStatusView;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class LockListItemView extends FrameLayout implements
		SwipeTouchListener.SwipeableView, SwipeTouchListener.ActionCallback, LockActionController.Callback, View.OnClickListener {

	public static final Logger logger = TaggedLogger.getLogger(LockListItemView.class, "ui");

	public CircleLockView lockView;
	public TextView nameView;

	public SwipeActionListener actionDispatcher;

	public View swipeView = null;
	public View mainView = null;
	public View leftActionView = null;
	public View rightActionView = null;
	public TextView leftActionText = null;
	public TextView rightActionText = null;
	public View batteryContainer = null;
	public BatteryStatusView batteryStatusView = null;
	public TextView statusText;

	public Authorization box = null;

	/**
	 * Last state shown by refreshState; it starts at 65535 and is compared on the next refresh to
	 * decide whether the timer callbacks are set up again.
	 */
	public int lastLockState = 65535;

	/**
	 * -1 means no action on that side; the label update and allowLeftAction/allowRightAction both
	 * test for it.
	 */
	public byte leftActionType = -1;
	public byte rightActionType = -1;
	public OnClickListener clickListener;

	/**
	 * Shared by both countdowns: only the first, immediate post sets it, and cancelTimer clears
	 * it. Each tick stores its successor in timerTask, so removeCallbacks in cancelTimer finds the
	 * pending one.
	 */
	public boolean timerRunning = false;
	public Runnable timerTask;

	public boolean swipeEnabled;

	public Rect leftRect = new Rect();
	public Rect rightRect = new Rect();
	/**
	 * Reused on each layout; holds none, one or both of leftRect and rightRect, depending on which
	 * swipes are allowed.
	 */
	public List<Rect> exclusionRects = new ArrayList<>(2);
	public int gestureInsetLeft;
	public int gestureInsetRight;
	public AccessibilityManager accessibilityManager;

	public AnalyticsLogger lockComponent = null;

	public LockListItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		swipeEnabled = true;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// System gesture insets exist only from API 29; on older releases both stay 0, and
		// onLayout sets no exclusion rects there either.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			gestureInsetLeft = getRootWindowInsets().getSystemGestureInsets().left;
			gestureInsetRight = getRootWindowInsets().getSystemGestureInsets().right;
		}
		// A new logger is built on each attach; the swipe handlers pass it to LockActionTracker.
		this.lockComponent = new AnalyticsLogger(getContext().getApplicationContext());
	}

	@Override
	public void onClick(View view) {
		if (clickListener != null) {
			// Reports the whole row, not the inner swipe container that got the click, to the
			// listener given to setOnClickListener.
			clickListener.onClick(this);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		lockView = (CircleLockView)findViewById(ViewIds.iv_lock_status_icon);
		lockView.hideText();
		swipeView = findViewById(ViewIds.swipe_container);
		mainView = findViewById(ViewIds.swipe_main_view);
		leftActionView = findViewById(ViewIds.swipe_left_action_view);
		rightActionView = findViewById(ViewIds.swipe_right_action_view);
		nameView = (TextView)findViewById(ViewIds.tv_lock_list_item_name);
		statusText = (TextView)findViewById(ViewIds.tv_lock_list_item_status);
		leftActionText = (TextView)findViewById(ViewIds.tv_swipe_left_action_text);
		rightActionText = (TextView)findViewById(ViewIds.tv_swipe_right_action_text);
		batteryContainer = findViewById(ViewIds.v_lock_list_item_battery_container);
		batteryStatusView = (BatteryStatusView)findViewById(ViewIds.v_lock_list_item_status_battery);
		// Cached for allowLeftAction/allowRightAction, which refuse swipes while touch exploration
		// is on.
		accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			exclusionRects.clear();
			// Only edges with an allowed swipe are excluded, so system gestures stay available on
			// sides that offer no action; each rect spans the view's top to bottom.
			if (allowLeftAction()) {
				leftRect.set(l, t, gestureInsetLeft, b);
				exclusionRects.add(leftRect);
			}
			if (allowRightAction()) {
				rightRect.set(r - gestureInsetRight, t, r, b);
				exclusionRects.add(rightRect);
			}
			setSystemGestureExclusionRects(exclusionRects);
		}
	}

	@Override
	public void onSwipedLeft() {
		LockActionTracker tracker = new LockActionTracker(lockComponent);
		tracker.logSwipeSelected();
		// Swiping left dispatches SwipeDirection.RIGHT, and onSwipedRight dispatches LEFT; the box
		// id tells the dispatcher which lock to act on, so a box must be bound.
		this.actionDispatcher.onSwipeAction(SwipeDirection.RIGHT, this.box.getNukiId());
	}

	@Override
	public void onSwipedRight() {
		LockActionTracker tracker = new LockActionTracker(lockComponent);
		tracker.logSwipeSelected();
		this.actionDispatcher.onSwipeAction(SwipeDirection.LEFT, this.box.getNukiId());
	}

	@Override
	public void onSwipeCancelled() {

	}

	@Override
	public void onUpAction() {

	}

	@Override
	public void onResult(int currentLockState, boolean leave) {
		// When leave is true, 65534 is stored instead of the reported state, together with the
		// current time.
		AuthorizationStore.updateStatus(this.box.getNukiId(), leave ? 65534 : currentLockState, System.currentTimeMillis(), this.box.getIntId());
	}

	@Override
	public void onRetry() {
		// Only configurable authorizations get their status reset to 3 with the current time; for
		// other kinds a retry changes nothing here.
		if (Authorization2.create(this.box) instanceof Authorization2.ConfigurableAuthorization) {
			if (logger.isInfoEnabled()) {
				logger.info("onActionCompleted for box " + this.box.getNukiId());
			}
			AuthorizationStore.applyStatus(this.box, 3, System.currentTimeMillis(), 0);
		}
	}

	public final void restartLeaveHomeTimer() {
		// Restarts the leave-home countdown from the box's stored status time, with the box's
		// lastSync value as the starting duration.
		scheduleLeaveHomeUpdate(this.box.getStatusTime(), true, this.box.lastSync());
	}

	public final void restartStatusTimer() {
		scheduleStatusUpdate(this.box.getStatusTime(), true);
	}

	/**
	 * Counts down five seconds from statusUpdatedAt, one tick per second. cancelCallback true
	 * starts a new run: it sets timerRunning and posts the first tick at once. The tick itself
	 * passes false to queue the next tick a second later.
	 */
	public final void scheduleStatusUpdate(final long statusUpdatedAt, final boolean cancelCallback) {
		final int duration = 5;
		this.timerTask = new Runnable() {
			@Override
			public void run() {
				if (LockListItemView.this.timerRunning) {
					// Despite its name, remaining is elapsed whole seconds: the millisecond
					// difference is cast to int, then divided. Example: 3,200 ms gives 3, so
					// normalized is 2 and the tick only reschedules; 4,100 ms gives 1, which
					// applies status 268435450 and still reschedules; 5,100 ms gives 0, which
					// applies it again and ends the loop.
					int remaining = (int) (System.currentTimeMillis() - statusUpdatedAt) / 1000;
					int normalized = duration - remaining;

					if (logger.isInfoEnabled()) {
						logger.info("unlocked box timer is at " + normalized + " seconds");
					}
					if (normalized <= 1) {
						AuthorizationStore.applyStatus(LockListItemView.this.box, 268435450, System.currentTimeMillis(), 0);
					}
					// Checked again after applyStatus; if timerRunning has been cleared by then,
					// no further tick is queued.
					if (LockListItemView.this.timerRunning && normalized > 0) {
						LockListItemView.this.scheduleStatusUpdate(statusUpdatedAt, false);
					}
				}
			}
		};
		if (cancelCallback) {
			this.timerRunning = true;
			this.post(this.timerTask);
		} else {
			this.postDelayed(this.timerTask, 1000L);
		}
	}

	/**
	 * Same one-second loop as scheduleStatusUpdate, but it drives the lock view's seconds display
	 * and switches the icon to state 65533 when time runs out, instead of writing a status.
	 */
	public final void scheduleLeaveHomeUpdate(final long statusUpdatedAt, final boolean cancelCallback, final int lastSync) {
		this.timerTask = new Runnable() {
			@Override
			public void run() {
				if (LockListItemView.this.timerRunning) {
					// Duration is lastSync if positive, else 20 seconds, and a positive
					// box.authorizationStatus() overrides both. Later ticks receive the chosen
					// duration as lastSync. Example: lastSync 0, authorizationStatus 0 and 7,500
					// ms elapsed show 20 - 7 = 13 seconds.
					int duration = lastSync > 0 ? lastSync : 20;
					int anInt = LockListItemView.this.box.authorizationStatus();
					if (anInt > 0) {
						duration = anInt;
					}
					int remaining = (int) (System.currentTimeMillis() - statusUpdatedAt) / 1000;
					int normalized = duration - remaining;

					if (logger.isInfoEnabled()) {
						logger.info("leave home timer is at " + normalized + " seconds");
					}

					LockListItemView.this.lockView.setTimerSeconds(normalized);
					if (normalized <= 1) {
						LockListItemView.this.lockView.setState(65533, true);
					}
					if (LockListItemView.this.timerRunning && normalized > 0) {
						LockListItemView.this.scheduleLeaveHomeUpdate(statusUpdatedAt, false, duration);
					}
				}
			}
		};
		if (cancelCallback) {
			this.timerRunning = true;
			this.post(this.timerTask);
		} else {
			this.postDelayed(this.timerTask, 1000L);
		}
	}

	/**
	 * Removes whichever tick is pending and stops the loop; a tick that still runs sees
	 * timerRunning false and does nothing.
	 */
	public final void cancelTimer() {
		this.removeCallbacks(this.timerTask);
		this.timerRunning = false;
		this.timerTask = null;
	}

	public final void updateActionLabels() {
		// A box must be bound; setEnabled(true) below also pushes the box state to the icon.
		final int lockState = this.box.getLockState();
		// Uninitialized boxes and states 0, 252, 253, 254 and 255 disable the row and swiping.
		if (this.box.isInitialized() && lockState != 254 && lockState != 255 && lockState != 0 && lockState != 252 && lockState != 253) {
			switch (lockState) {
			case 2:
			case 4:
			case 7:
			case 6:
			case 65533:
			case 196608:
			case 65535:
			case 65536:
			case 262144:
				// The listed states disable the row and return early, so action types and texts
				// from an earlier call stay as they were.
				this.setEnabled(false);
				swipeEnabled = false;
				return;
			default:
				this.setEnabled(true);
				swipeEnabled = true;
				// action set: 2 while the lock is moving, 3 for knob devices, 1 otherwise
				int mode = 1;
				if (lockState == 3 || lockState == 5) {
					mode = 2;
				} else if (box.getKnobState() == KnobState.KNOB) {
					mode = 3;
				}
				// Action preferences come from the stored copy for this id, not from box; the left
				// side uses getLockTimeout and the right side getRightSwipeAction, each resolved
				// against box and mode.
				Authorization auth = AuthorizationStore.getById(this.box.getNukiId());
				this.leftActionType = LockActionController.getSwipeAction(auth.getLockTimeout(), box,(byte) mode);

				this.rightActionType = LockActionController.getSwipeAction(auth.getRightSwipeAction(), box,(byte) mode);

				// A side that resolves to -1 keeps its old label text;
				// allowLeftAction/allowRightAction keep that side from being swiped.
				if (this.leftActionType != (byte) -1) {
					this.leftActionText.setText(LockActionController.getActionText(this.leftActionType, this.box.getDeviceType()));
				}
				if (this.rightActionType != (byte) -1) {
					this.rightActionText.setText(LockActionController.getActionText(this.rightActionType, this.box.getDeviceType()));
				}
			}
		} else {
			this.setEnabled(false);
			swipeEnabled = false;
		}
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		super.setOnClickListener(onClickListener);
		// Stored so onClick can report this row when the inner swipe container is clicked.
		this.clickListener = onClickListener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			// Enabling also refreshes the icon with the box state, or 65532 for an uninitialized
			// box, so a box must be set before enabling.
			this.lockView.setState(this.box.isInitialized() ? this.box.getLockState() : 65532, true);
		}
	}

	public void setAuthorization(Authorization authorization) {
		boolean isNull = authorization == null;
		this.box = authorization;
		lockView.setDeviceType(authorization.getDeviceType());
		// The default name is used only when the name is empty and the box is uninitialized; an
		// initialized box with an empty name shows it empty.
		nameView.setText(TextUtils.isEmpty(authorization.getName()) && !authorization.isInitialized() ? getResources().getText(LabelRes.default_device_name) : authorization.getName());
		// A fresh listener is attached on each bind, with this row as both the swipeable view and
		// the action callback.
		SwipeTouchListener swipeTouchListener = new SwipeTouchListener(this, this);
		swipeView.setOnTouchListener(swipeTouchListener);
		swipeView.setOnClickListener(this);
		boolean swiping = lockView.isWarningState(authorization.getLockState()) || authorization.getLockState() == 6;
		if (isNull) {
			refreshState(swiping);
		} else {
			refresh();
		}
	}

	public final Boolean shouldShowBatteryStatus() {
		// Any one of the four flags is enough to show the battery view.
		return this.box.connected() || this.box.syncDone() || this.box.reportsBattery() || this.box.accelerationX();
	}

	public void refresh() {
		// Passes true, so swipeEnabled ends true and every lockView.setState call in the refresh
		// receives true as its second argument.
		refreshState(true);
	}

	private void refreshState(boolean swiping) {
		boolean appendDevice = false;
		// Nothing is shown until a box is bound.
		if (box == null) {
			return;
		}
		int status = box.getLockState();
		// appendDevice selects both the special icon state (at security level 3) and the suffixed
		// status text below.
		if (box.pinLength() && LockStateTexts.hasSpecialStatus(box)) appendDevice = true;
		// Runs first, so touch exploration can still disable the row after the action labels have
		// enabled it.
		this.updateActionLabels();

		AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (am != null && am.isTouchExplorationEnabled()) {
			logger.warn("accessibility service is enabled, disabling swipe actions");
			this.setEnabled(false);
		}
		this.nameView.setTextColor(getContext().getResources().getColor(LockStateTexts.isKnownValue(status) && box.isInitialized() ? ColorIds.lock_name_enabled : ColorIds.lock_name_disabled));

		// The argument replaces the swipeEnabled value that updateActionLabels just stored.
		this.swipeEnabled = swiping;
		if (!this.swipeEnabled && !this.lockView.isWarningState(status)) {
			this.lockView.cancelFade();
		}

		// Timer callbacks are set up again only when the state changed since the last refresh or
		// swiping is on. State 6 starts the leave-home countdown, and states 3 and 5 of a
		// configurable box start the unlocked countdown, each after the icon's fade. Any other
		// state stops a running countdown.
		if (lastLockState != status || swipeEnabled) {
			if (status == 6) {
				lockView.setAdditionalFadeCallback(() -> LockListItemView.this.restartLeaveHomeTimer());
			} else if (Authorization2.create(this.box) instanceof Authorization2.ConfigurableAuthorization && (status == 3 || status == 5)) {
				lockView.setAdditionalFadeCallback(() -> LockListItemView.this.restartStatusTimer());
			} else if (timerRunning) {
				cancelTimer();
			}
		}

		// Icon precedence: pending update 65537, then 131072 for a special status at security
		// level 3, then the lock state, or 65532 when uninitialized.
		if (this.box.isPendingUpdate()) {
			this.lockView.setState(65537, swipeEnabled);
		} else if (appendDevice && this.box.securityLevel() == 3) {
			this.lockView.setState(131072, swipeEnabled);
		} else {
			this.lockView.setState(this.box.isInitialized() ? status : 65532, swipeEnabled);
		}

		int statusStringId = LockStateTexts.primaryStateStringId(this.box);
		Resources resources = getResources();

		// Secondary status appended
		if (appendDevice && LockStateTexts.hasSpecialStatus(box)) {
			int batteryErrorId;
			boolean colorize = false;
			// Security levels 3 and 2 get plain suffixes; -16 and any other level get a
			// highlighted one.
			if (box.securityLevel() == 3) {
				batteryErrorId = LabelRes.secondary_status_three;
			} else if (box.securityLevel() == 2) {
				batteryErrorId = LabelRes.secondary_status_two;
			} else if (box.securityLevel() == -16) {
				batteryErrorId = LabelRes.secondary_status_negative;
				colorize = true;
			} else {
				batteryErrorId = LabelRes.secondary_status_other;
				colorize = true;
			}
			String formattedString = resources.getString(LabelRes.status_with_suffix,
					resources.getString(statusStringId), resources.getString(batteryErrorId));
			if (!colorize) {
				this.statusText.setText(formattedString);
			} else {
				// Highlight the appended suffix
				String batteryStatus = resources.getString(batteryErrorId);
				int batteryErrorLength = batteryStatus.length();
				SpannableStringBuilder stringBuilder = new SpannableStringBuilder(formattedString);
				// The span covers the last suffix-length characters, which assumes
				// status_with_suffix puts the suffix at the end. Example: a 7-character suffix in
				// a 30-character result colors characters 23 to 30.
				stringBuilder.setSpan(new ForegroundColorSpan(resources
								.getColor(ColorIds.status_highlight)),
						stringBuilder.length() - batteryErrorLength,
						stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.statusText.setText(stringBuilder);
			}

		} else {
			this.statusText.setText(resources.getString(statusStringId));
		}
		// Battery information appears only for known states other than 65534; otherwise both
		// battery views are hidden.
		if (LockStateTexts.isKnownValue(status) && status != 65534) {
			this.batteryContainer.setVisibility(this.box.connectable() ? VISIBLE : GONE);
        	if (this.shouldShowBatteryStatus()) {
				boolean synced = this.box.accelerationX();
				// Charge is a percentage scaled to 0..1, e.g. 85 gives 0.85; a negative charge
				// becomes null.
				float chargingLevel = (float) this.box.getBatteryCharge() / 100f;
				Float batteryPercentage = chargingLevel >= 0 ? chargingLevel : null;
                // accelerationX takes precedence over connected; when only syncDone or
                // reportsBattery holds, the view is shown without new battery data.
                if (synced) {
                    this.batteryStatusView.updateBatteryInfo(new BatteryLevel(batteryPercentage, false, true, false));
                } else if (this.box.connected()) {
                    this.batteryStatusView.updateBatteryInfo(new BatteryLevel(batteryPercentage, true));
                }
                this.batteryStatusView.setVisibility(VISIBLE);
            } else {
                this.batteryStatusView.setVisibility(GONE);
            }
		} else {
			this.batteryContainer.setVisibility(GONE);
			this.batteryStatusView.setVisibility(GONE);
		}
		setContentDescription(LockStateTexts.describeLockState(getResources(), box));
		// Stored last so the next refresh can detect a state change.
		this.lastLockState = status;
	}

	@Override
	public View getLeftActionView() {
		return this.leftActionView;
	}

	@Override
	public View getMainView() {
		return this.mainView;
	}

	@Override
	public View getRightActionView() {
		return this.rightActionView;
	}

	@Override
	public View getView() {
		return this.swipeView;
	}

	@Override
	public boolean allowLeftAction() {
		// Touch exploration disables both swipes; otherwise the row must be enabled and the side
		// must have an action.
		if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled())
			return false;
		return isEnabled() && leftActionType != (byte) -1;
	}

	@Override
	public boolean allowRightAction() {
		if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled())
			return false;
		return isEnabled() && rightActionType != (byte) -1;
	}

	@Override
	public boolean allowUpAction() {
		return false;
	}

	@Override
	public void onLockAction(byte lockAction) {
		// The icon switches to 65533 as soon as an action is issued from this row.
		lockView.setState(65533, true);
		if(logger.isInfoEnabled()) {
			logger.info("executing lock action via ui command (lock list item), nuki = " + box.getNukiId() + ", lockAction = " + lockAction);
		}
	}

	/** A cancelled confirmation leaves the shown state as it is: nothing was sent. */
	@Override
	public void onCancel() {
	}
}
