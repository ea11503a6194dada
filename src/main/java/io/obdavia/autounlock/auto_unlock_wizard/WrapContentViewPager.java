package io.obdavia.autounlock.auto_unlock_wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Implementation of {@link ViewPager} that wraps its content.
 */
public class WrapContentViewPager extends ViewPager {
	
	public static final Logger logger = TaggedLogger.getLogger(WrapContentViewPager.class, "ui");
	
	/**
	 * Scroller that fixes the duration of scrolls.
	 */
	public class FixedDurationScroller extends Scroller {
		
		// hard-coded animation duration
		public int duration = 350;
		
		/**
		 * Constructor.
		 *
		 * @param context the context into which to create, not <code>null</code>
		 * @param interpolator the interpolator to use, not <code>null</code>
		 */
		public FixedDurationScroller(Context context, Interpolator interpolator) {
			// The interpolator given here shapes every scroll, and the fixed duration below
			// replaces whatever the caller asks for.
			super(context, interpolator);
		}
		
		/*
		 * @see android.widget.Scroller#startScroll(int, int, int, int, int)
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The duration argument is ignored, so page changes always take the duration field's
			// value, 350 ms unless it is changed.
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
		
		/*
		 * @see android.widget.Scroller#startScroll(int, int, int, int)
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// The four-argument form would otherwise use the platform default duration, so it is
			// routed through the fixed value too.
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
	
	/**
	 * Constructor.
	 *
	 * @param context the activity context, not <code>null</code>
	 * @param attrs (optional) the attributes defined for this view, can be <code>null</code>
	 */
	public WrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after the super constructor so the pager's own scroller already exists and gets
		// overwritten.
		initScroller();
	}
	
	/**
	 * Initializes the view pagers scroller field.
	 */
	public final void initScroller() {
		try {
			// the scroller field is private, so it is replaced via reflection
			final Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new FixedDurationScroller(getContext(), new DecelerateInterpolator()));
		} catch (Exception e) {
			// Failure is only logged, so the pager still works but with the default scroll
			// duration.
			logger.warn("failed to get scroller using reflection, please fix this!", e);
		}
	}
	
	/*
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxChildHeight = 0;
		// find the tallest child, then force its height on the view pager
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured with an unspecified height so it reports its natural height
			// instead of being clipped to the pager.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int ch = child.getMeasuredHeight();
			if (ch > maxChildHeight) {
				maxChildHeight = ch;
			}
		}
		// The pager takes exactly the tallest child's height; with no children this is zero and
		// the pager collapses.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
