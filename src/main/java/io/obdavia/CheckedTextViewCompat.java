package io.obdavia;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

/**
 * Helper for accessing the check mark of a CheckedTextView.
 */
public final class CheckedTextViewCompat
{
	/**
	 * Returns the check mark drawable of the view.
	 *
	 * @return mark drawable
	 */
	public static Drawable getCheckMarkDrawable(CheckedTextView v)
	{
		// Delegates straight to the platform getter with no version check.
		return v.getCheckMarkDrawable();
	}

	/**
	 * Applies a tint list to the check mark drawable of the view.
	 *
	 * @param list the tint to apply
	 */
	public static void setCheckMarkTintList(CheckedTextView v, ColorStateList list)
	{
		CheckedTextViewApi21.setCheckMarkTintList(v, list);
	}

	/**
	 * Sets the blending mode used to apply the check mark tint.
	 */
	public static void setCheckMarkTintMode(CheckedTextView v, PorterDuff.Mode mode)
	{
		CheckedTextViewApi21.setCheckMarkTintMode(v, mode);
	}

	/**
	 * Keeps the direct calls to the check mark tint setters, which CheckedTextView has only from
	 * API level 21 on.
	 */
	public static class CheckedTextViewApi21
	{
		public static void setCheckMarkTintList(CheckedTextView v, ColorStateList list)
		{
			v.setCheckMarkTintList(list);
		}

		public static void setCheckMarkTintMode(CheckedTextView v, PorterDuff.Mode mode)
		{
			v.setCheckMarkTintMode(mode);
		}
	}
}
