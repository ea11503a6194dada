/*
 * Contract for turning a LogEntry into display pieces: a LogIcon, a LogText bundle, a message
 * string and a title string. LogText holds an optional title, subtitle and
 * SmartLockActivityLogFragment.ErrorCode detail. Its one-argument constructors leave the other two
 * fields null.
 */
package io.obdavia;

import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;
import io.obdavia.core.communication.result.LogEntry;

public interface LogEntryFormatter {
	enum LogIcon {
		CALIBRATION,
		RESET,
		KEYCODE_INVALID,
		TOGGLE_ENABLED,
		TOGGLE_DISABLED,
		LOCK_LOCKED,
		LOCK_UNLOCKED,
		LOCK_DOOR_OPEN,
		RINGING,
		UPDATE_INSTALLED,
		UPDATE_ERROR
	}

	/**
	 * Only title and detail have getters; subtitle is read through its public field.
	 */
	class LogText {
		public final String title;
		public final String subtitle;
		public final SmartLockActivityLogFragment.ErrorCode detail;

		public LogText(final String title) {
			this(title, null, null);
		}

		public LogText(final SmartLockActivityLogFragment.ErrorCode detail) {
			this(null, null, detail);
		}

		public LogText(final String title, final String subtitle, final SmartLockActivityLogFragment.ErrorCode detail) {
			this.title = title;
			this.subtitle = subtitle;
			this.detail = detail;
		}

		public SmartLockActivityLogFragment.ErrorCode getDetail() {
			return this.detail;
		}

		public String getTitle() {
			return this.title;
		}
	}

	LogIcon getIcon(final LogEntry entry);

	LogText getText(final LogEntry entry);

	String getMessage(final LogEntry entry);

	String getTitle(final LogEntry entry);
}
