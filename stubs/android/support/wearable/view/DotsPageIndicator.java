// Stand-in for the old Wearable Support Library (android.support.wearable.view.DotsPageIndicator; not served).
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots for the columns of the pager's current row, the current column in the selected colour. It
 * listens to the pager and passes each page event on to its own listener.
 */
public class DotsPageIndicator extends View implements GridViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GridViewPager pager;
    private GridViewPager.OnPageChangeListener listener;
    private int dotColor = 0x66FFFFFF;
    private int dotColorSelected = 0xFFFFFFFF;
    private int row;
    private int column;

    public DotsPageIndicator(Context context) {
        this(context, null);
    }

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPager(GridViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(GridViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setDotColor(int color) {
        dotColor = color;
        invalidate();
    }

    public void setDotColorSelected(int color) {
        dotColorSelected = color;
        invalidate();
    }

    @Override
    public void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(row, column, rowOffset, columnOffset, rowOffsetPixels, columnOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int row, int column) {
        this.row = row;
        this.column = column;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(row, column);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getRowCount() == 0) {
            return;
        }
        int count = pager.getAdapter().getColumnCount(row);
        // Dot radius and spacing come from the view's height here, while the library's indicator
        // takes them from its own settable dot radius and spacing.
        float radius = getHeight() / 4f;
        float spacing = radius * 3;
        float start = (getWidth() - spacing * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == column ? dotColorSelected : dotColor);
            canvas.drawCircle(start + i * spacing, getHeight() / 2f, radius, paint);
        }
    }
}
