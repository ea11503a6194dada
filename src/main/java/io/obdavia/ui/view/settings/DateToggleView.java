/*
 * Checkable button that draws its own title centred over a toggle drawable. The text from the
 * layout is moved into title and cleared from the button, so only onDraw paints it. The paint's
 * colour is refreshed from the current state colour on every draw.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import io.obdavia.ColorIds;
import io.obdavia.DrawableIds;

public class DateToggleView extends CompoundButton {

	public CharSequence title;
	public TextPaint textPaint;

	public DateToggleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DateToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	public final void initPaint() {
		this.title = TextUtils.isEmpty(getText()) ? null : getText();
		// Calls super.setText so the base class no longer draws the text itself.
		super.setText(null);

		final Resources resources = getResources();
		setButtonDrawable(resources.getDrawable(DrawableIds.dateToggleButton));
		setTextColor(resources.getColorStateList(ColorIds.dateToggleText));
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.density = resources.getDisplayMetrics().density;
		textPaint.setTypeface(getTypeface());
		textPaint.setTextSize(getTextSize());
		textPaint.setColor(getCurrentTextColor());
		textPaint.setTextAlign(TextPaint.Align.CENTER);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (title != null) {
			// The colour comes from a state list, so it is read again here to follow the checked
			// and pressed states.
			textPaint.setColor(getCurrentTextColor());
			// Computes a baseline that centres the glyphs vertically; ascent is negative. Example:
			// height 100, ascent -20 and descent 5 give 50 + 7.5, which truncates to 57.
			int heightOffset = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
			canvas.drawText(title, 0, title.length(), getWidth() / 2, heightOffset, textPaint);
		}
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		invalidate();
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// Attaching a listener also makes the view clickable, so taps can toggle it.
		setClickable(true);
		super.setOnCheckedChangeListener(listener);
	}

}
