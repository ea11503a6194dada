/*
 * Image button whose picture, tag and visibility follow a shared unread flag. On attach it
 * registers a receiver with the app-local broadcast manager and redraws. Each matching broadcast
 * updates isUnread and redraws. On detach the same receiver is unregistered. refreshIcon is the
 * one place that turns the visible and isUnread fields into view state, so every change goes
 * through it.
 */
package io.obdavia.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import io.obdavia.DrawableIds;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Image button that shows a read or unread warnings icon and follows "io.obdavia.WARNINGS_UPDATED"
 * broadcasts while attached to a window.
 */
public class WarningsIconView extends AppCompatImageButton {

	public boolean isUnread = false;
    public boolean visible = true;

	public WarningsReceiver warningsReceiver = null;

	public WarningsIconView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public WarningsIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new receiver is made on each attach, and the field keeps it so that
		// onDetachedFromWindow unregisters that same instance.
		warningsReceiver = new WarningsReceiver();
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(warningsReceiver, new IntentFilter("io.obdavia.WARNINGS_UPDATED"));
		// Redraws at once so the view shows flags that were set while it was detached, without
		// waiting for a broadcast.
		refreshIcon();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(warningsReceiver);
	}

	/** Shows or hides the icon; the choice holds across attach and detach. */
	public void setVisible(boolean visible) {
		this.visible = visible;
		refreshIcon();
	}

	private void refreshIcon() {
		setVisibility(visible ? VISIBLE : GONE);
		setImageResource(isUnread ? DrawableIds.icWarningsUnread : DrawableIds.icWarningsRead);
		// The tag carries "read" or "unread" to match the image shown.
		setTag(isUnread ? "unread" : "read");
	}


	public class WarningsReceiver extends BroadcastReceiver {

		@Override
		public synchronized void onReceive(Context context, Intent intent) {
			if ("io.obdavia.WARNINGS_UPDATED".equals(intent.getAction())) {
				// A broadcast without the "unread" extra counts as read.
				isUnread = intent.getBooleanExtra("unread", false);
				refreshIcon();
			}
		}

	}

}
