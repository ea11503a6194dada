// Stand-in for the old Wearable Support Library (android.support.wearable.view.GridViewPager; not served).
package android.support.wearable.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A pager over a grid of pages: a horizontal swipe moves along the row's columns, a vertical swipe to
 * the next or previous row (its first column). Only the current page is shown.
 */
public class GridViewPager extends FrameLayout {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {

        void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(Math.min(row, Math.max(0, adapter.getRowCount() - 1)), 0, true);
        }
    };
    private GridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private Object currentItem;
    private int row;
    private int column;
    private int rowMargin;
    private int columnMargin;
    private float downX;
    private float downY;
    private boolean dragging;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setAdapter(GridPagerAdapter adapter) {
        if (this.adapter != null) {
            removeCurrentItem();
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            showPage(0, 0, true);
        }
    }

    public GridPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setPageMargins(int rowMargin, int columnMargin) {
        this.rowMargin = rowMargin;
        this.columnMargin = columnMargin;
        // Applies the margins as padding around the single shown page; in the library's pager they
        // are gaps between neighbouring pages, which this pager never lays out.
        setPadding(columnMargin, rowMargin, columnMargin, rowMargin);
    }

    public Point getCurrentItem() {
        return new Point(column, row);
    }

    public void setCurrentItem(int row, int column) {
        showPage(row, column, false);
    }

    private void removeCurrentItem() {
        if (currentItem != null) {
            adapter.destroyItem(this, row, column, currentItem);
            currentItem = null;
        }
    }

    private void showPage(int newRow, int newColumn, boolean force) {
        if (adapter == null || adapter.getRowCount() == 0) {
            return;
        }
        newRow = Math.max(0, Math.min(newRow, adapter.getRowCount() - 1));
        newColumn = Math.max(0, Math.min(newColumn, adapter.getColumnCount(newRow) - 1));
        if (!force && newRow == row && newColumn == column && currentItem != null) {
            return;
        }
        removeCurrentItem();
        row = newRow;
        column = newColumn;
        currentItem = adapter.instantiateItem(this, row, column);
        if (listener != null) {
            // Pages switch at once, so onPageScrolled fires once with every offset zero; the
            // library's pager scrolls between pages and reports fractional offsets as it moves.
            listener.onPageScrolled(row, column, 0f, 0f, 0, 0);
            listener.onPageSelected(row, column);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
                    dragging = true;
                    if (listener != null) {
                        listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // The page is picked only by distance past the touch slop, with no fling velocity
                // and no animation, unlike the library's pager.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) >= Math.abs(dy)) {
                    showPage(row, column + (dx < 0 ? 1 : -1), false);
                } else if (Math.abs(dy) > touchSlop) {
                    showPage(row + (dy < 0 ? 1 : -1), 0, false);
                }
                dragging = false;
                if (listener != null) {
                    listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
