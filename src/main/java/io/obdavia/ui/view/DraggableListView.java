package io.obdavia.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import io.obdavia.ColorIds;

/**
 * List view whose rows are reordered by long-pressing one and dragging a bitmap copy of it. The
 * adapter must implement ItemSwapAdapter, which setAdapter enforces.
 */
public class DraggableListView extends ListView {
    /**
     * Positions passed to onItemSwap are adapter positions, not child indices.
     */
    public static interface ItemSwapAdapter {
        void onItemSwap(int fromPosition, int toPosition);

        /**
         * Called when a drag operation has finished and its drop animation has ended
         */
        void onItemSwapOperationFinished();
    }
    /**
     * Interpolates each edge linearly and returns a new Rect, so the start and end values are
     * never changed. Example: top 100 to 200 at fraction 0.25 gives 125.
     */
    public static final TypeEvaluator<Rect> rectEvaluator = new TypeEvaluator<Rect>() {
        public int interpolate(int start, int end, float fraction) {
            return (int) (start + fraction * (end - start));
        }

        @Override
        public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
            return new Rect(
                    interpolate(startValue.left, endValue.left, fraction),
                    interpolate(startValue.top, endValue.top, fraction),
                    interpolate(startValue.right, endValue.right, fraction),
                    interpolate(startValue.bottom, endValue.bottom, fraction));
        }
    };
    public BitmapDrawable dragDrawable; // cached bitmap used to "drag" the item over others
    public Rect dragBounds; // current drawable bounds during drag
    public Rect originalBounds;
    public int currentY = -1; // current y coordinate within listView (current touch position)
    /**
     * downY is reset to currentY after every swap, so currentY - downY is the movement since the
     * last swap, not since touch down.
     */
    public int downY = -1;
    public int downX = -1;
    /**
     * Grows by the movement consumed at each swap, because downY is rebased then; this keeps the
     * drawable under the finger.
     */
    public int offset = 0; // used as an offset for the original bounds
    public boolean dragging = false;
    public boolean autoScrolling = false;
    public int scrollSpeed = 0;
    /**
     * Adapter ids rather than positions, so they stay valid while rows swap; -1 when no drag is
     * active.
     */
    public long aboveId = -1;
    public long mobileId = -1;
    public long belowId = -1;
    /**
     * -1 means no pointer is tracked, and ACTION_MOVE is ignored until ACTION_DOWN sets it.
     */
    public int activePointerId = -1;
    /**
     * Set when the finger lifts while the list is still scrolling. The scroll listener then
     * finishes the drop once the state is idle.
     */
    public boolean endPending = false;
    public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    public AdapterView.OnItemLongClickListener longClickListener =
        new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView <?> parent, View view, int pos, long id) {
                // A new drag starts without offsets left over from earlier swaps.
                offset = 0;

                // coordinates of the last touch down within this view
                int eventX = downX;
                // The long-click callback has no touch position, so the coordinates recorded on
                // ACTION_DOWN are used.
                int eventY = downY;
                // find out which item we clicked (if any) in order to start dragging
                int startPos = pointToPosition(eventX, eventY);
                // pointToPosition gives an adapter position, but getChildAt needs a child index.
                // Example: position 12 with first visible 10 is child 2.
                int startDragPos = startPos - getFirstVisiblePosition();
                View dragChild = getChildAt(startDragPos);

                // initialize the mobile item id to the one we've clicked
                mobileId = getAdapter().getItemId(startPos);
                dragDrawable = createDragDrawable(dragChild);
                // The real row is hidden so only the drawable appears to move.
                dragChild.setVisibility(INVISIBLE);
                // disable the list items while dragging
                setChildrenEnabled(true);
                dragging = true;

                // figure out the id's of the neighbour items (if any)
                updateNeighborIds(mobileId);
                // Consuming the long click keeps the list from also handling it as an item click.
                return true;
            }
        };
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        private int mPreviousFirstVisibleItem = -1;
        private int mPreviousVisibleItemCount = -1;
        private int mCurrentFirstVisibleItem;
        private int mCurrentVisibleItemCount;
        private int mCurrentScrollState;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemThreshold,
            int totalItemCount) {
            mCurrentFirstVisibleItem = firstVisibleItem;
            mCurrentVisibleItemCount = visibleItemThreshold;

            // The first callback has no previous state, so the current values are taken and no
            // change is reported.
            mPreviousFirstVisibleItem = (mPreviousFirstVisibleItem == -1)
                                        ? mCurrentFirstVisibleItem
                                        : mPreviousFirstVisibleItem;
            mPreviousVisibleItemCount = (mPreviousVisibleItemCount == -1)
                                        ? mCurrentVisibleItemCount
                                        : mPreviousVisibleItemCount;

            checkAndHandleFirstVisibleCellChange();
            checkAndHandleLastVisibleCellChange();

            mPreviousFirstVisibleItem = mCurrentFirstVisibleItem;
            mPreviousVisibleItemCount = mCurrentVisibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            DraggableListView.this.scrollState = scrollState;
            isScrollCompleted();
        }

        /**
         * Refreshes the neighbour ids and checks for a swap when the first visible item changes
         * during a drag.
         */
        public void checkAndHandleFirstVisibleCellChange() {
            if (mCurrentFirstVisibleItem != mPreviousFirstVisibleItem) {
                if (dragging && mobileId != -1) {
                    updateNeighborIds(mobileId);
                    checkForSwap();
                }
            }
        }

        /**
         * Same as the method above, for changes of the last visible item.
         */
        public void checkAndHandleLastVisibleCellChange() {
            // First plus count is one past the last visible position. It is only compared for
            // change, so the off-by-one does not matter.
            int currentLastVisibleItem = mCurrentFirstVisibleItem + mCurrentVisibleItemCount;
            int previousLastVisibleItem = mPreviousFirstVisibleItem + mPreviousVisibleItemCount;
            if (currentLastVisibleItem != previousLastVisibleItem) {
                if (dragging && mobileId != -1) {
                    updateNeighborIds(mobileId);
                    checkForSwap();
                }
            }
        }

        /**
         * Method in charge of detecting the moment when the scroll has finished so that appropriate
         * actions related to ending the drag could be performed
         */
        private void isScrollCompleted() {
            // Needs at least one visible item and an idle state. An active auto-scroll takes
            // another step; otherwise a drop deferred by endDrag is finished.
            if (mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE) {
                if (dragging && autoScrolling) {
                    updateAutoScroll();
                } else if (endPending) {
                    endDrag();
                }
            }
        }
    };

    public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Computes if a swap has to be done and if so, prepares the swap and performs it if possible
     */
    public final void checkForSwap() {
        // deltaY is the top of the floating item. Example: originalBounds.top 300, offset 0, downY
        // 500, currentY 560 gives 360.
        int movedBy = currentY - downY;
        int totalOffset = offset + movedBy;
        int deltaY = totalOffset + originalBounds.top;

        // the item below the one currently being dragged
        View belowView = getViewForId(belowId);
        // the item currently being dragged
        View mobileView = getViewForId(mobileId);
        // the item above the one currently being dragged
        View aboveView = getViewForId(aboveId);

        // use deltaY so that we're comparing above/below the item as it's dragged around
        // otherwise, tons of swaps could occur while the items are below/above the cursor
        boolean isBelow = (belowView != null) && (deltaY > belowView.getTop());
        boolean isAbove = (aboveView != null) && (deltaY < aboveView.getTop());

        if (isBelow || isAbove) {
            // id of the (now above/below) item we swap with (or in order to be swapped with)
            final long switchId = isBelow ? belowId : aboveId;
            View switchView = isBelow ? belowView : aboveView;

            // current position of the item being dragged
            final int mobilePosition = getPositionForView(mobileView);

            if (switchView == null) {
                // this is most likely because we're at the top row and don't have the item above us
                // and are attempting to swap => in that case simply update neighbouring ids
                // (this probably might not ever happen)
                updateNeighborIds(mobileId);
                return;
            }
            // position of the item we're going to swap with
            final int targetPosition = getPositionForView(switchView);
            ((ItemSwapAdapter)getAdapter()).onItemSwap(mobilePosition, targetPosition);

            // cache this current position so that we're able to calculate the translation offset for
            // the item above or below
            downY = currentY;
            // cache the (current) y top of the switchView so that we remember what is the translation
            // basis (y position) for this item
            final int switchViewStartTop = switchView.getTop();

            // The two rows trade visibility, so the hidden row is the one that holds the dragged
            // item after the swap.
            mobileView.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.INVISIBLE);

            // update the neighbour ids around the dragged item
            updateNeighborIds(mobileId);
            final long switchItemID = switchId;
            // need to wait for the above changes to be applied so that we are sure the actual up to date
            // item rectangle will be obtained below, thus attaching the pre draw listener
            ViewTreeObserver observer = getViewTreeObserver();
            // The listener removes itself, so the correction runs once per swap.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);

                    // this is where the item (switchView) is currently located (the top y position)
                    View switchView = getViewForId(switchItemID);
                    // accumulate the drag offset
                    offset += movedBy;

                    int switchViewNewTop = switchView.getTop();
                    // Example: the row was at top 200 and lands at 260 after layout. A translation
                    // of -60 puts it back at 200, then it animates to 0 over 150 ms.
                    int switchViewDelta = switchViewStartTop - switchViewNewTop;
                    // move the item (switchView) back to where it was located before the swap
                    switchView.setTranslationY(switchViewDelta);
                    // animate the item from its cached position to its new place
                    ObjectAnimator animator = ObjectAnimator.ofFloat(switchView, View.TRANSLATION_Y, 0);
                    animator.setDuration(150L);
                    animator.start();
                    return true;
                }
            });
        }
    }

    /**
     * Scrolls the list if the dragged item is at one of its edges
     */
    public final void updateAutoScroll() {
        // Stays true only while a scroll was issued; isScrollCompleted continues it each time a
        // scroll settles.
        autoScrolling = autoScroll(dragBounds);
    }

    /**
     * Scrolls if necessary and returns true when that's the case
     */
    public boolean autoScroll(Rect bounds) {
        final int scrollOffset = computeVerticalScrollOffset();
        final int height = getHeight();
        final int extent = computeVerticalScrollExtent();
        final int range = computeVerticalScrollRange();
        final int hoverPoint = bounds.top;
        final int boundsHeight = bounds.height();

        // we're at the top and the list can still be scrolled up
        if (hoverPoint <= 0 && scrollOffset > 0) {
            // Scrolls one speed step with duration 0.
            smoothScrollBy(-scrollSpeed, 0);
            return true;
        }

        // we're at the bottom
        if (hoverPoint + boundsHeight >= height && scrollOffset + extent < range) {
            smoothScrollBy(scrollSpeed, 0);
            return true;
        }

        return false;
    }

    /**
     * Initializes the basic view construct
     * @param context The context with the context theme used for obtaining right metrics
     */
    public void init(Context context) {
        setOnItemLongClickListener(longClickListener);
        setOnScrollListener(scrollListener);

        float density = context.getResources().getDisplayMetrics().density;
        // 15 dp per step in pixels. Example: density 2.0 gives 30 px.
        scrollSpeed = (int)(density * 15);
    }

    public final void notifySwapFinished() {
        ((ItemSwapAdapter)getAdapter()).onItemSwapOperationFinished();
    }

    /**
     * Procedure that resets widget state and initiates redraw
     */
    public final void cancelDrag() {
        // allow for the list items to be clickable again
        setChildrenEnabled(false);
        // Looked up before the ids are cleared below.
        View mobileView = getViewForId(mobileId);
        // Only a started drag has a hidden row and a drawable to restore.
        if (dragging) {
            aboveId = -1;
            mobileId = -1;
            belowId = -1;
            mobileView.setVisibility(View.VISIBLE);
            dragDrawable = null;
            invalidate();
        }
        dragging = false;
        autoScrolling = false;
        activePointerId = -1;
    }

    public final void endDrag() {
        // Captured now, because onAnimationEnd clears mobileId before restoring the row.
        final View mobileView = getViewForId(mobileId);

        // Neither a drag nor a deferred drop is active, so only reset.
        if (!dragging && !endPending) {
            cancelDrag();
            return;
        }

        // Flags are cleared before the scroll check. When deferring, endPending is set true again
        // so the scroll listener calls back.
        dragging = false;
        endPending = false;
        autoScrolling = false;
        activePointerId = -1;

        // Make sure we're not currently in the middle of a scroll.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            endPending = true;
            return;
        }

        // The drop target is the dragged row's current slot.
        dragBounds.offsetTo(originalBounds.left, mobileView.getTop());
        ObjectAnimator animator =
            ObjectAnimator.ofObject(dragDrawable, "bounds", rectEvaluator, dragBounds);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disables the list so no new drag can start during the drop animation.
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleanup waits for the animation to end, so the hidden row stays hidden until the
                // drawable lands on it.
                aboveId = -1;
                mobileId = -1;
                belowId = -1;
                mobileView.setVisibility(View.VISIBLE);
                dragDrawable = null;
                setEnabled(true);
                invalidate();
                // The adapter learns of the finished operation only after the drop animation.
                notifySwapFinished();
                setChildrenEnabled(false);
            }
        });
        animator.start();
    }

    /**
     * Determines the id of the items above and below the current mobile (represented by the currently
     * dragged one)
     * @param itemID The item id that is currently being dragged
     */
    public final void updateNeighborIds(long itemID) {
        int currentPosition = getPositionForId(itemID);
        ListAdapter adapter = getAdapter();
        // These are ids of the adjacent adapter positions. checkForSwap resolves them to visible
        // views, and a neighbour without a view never triggers a swap.
        aboveId = adapter.getItemId(currentPosition - 1);
        belowId = adapter.getItemId(currentPosition + 1);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the floating copy stays above every row.
        if (dragDrawable != null) dragDrawable.draw(canvas);
    }

    /**
     * Handles a touch motion event: records the touch down position, moves the dragged item,
     * and finishes or cancels dragging respectively
     * @param event Touch motion event that was generated
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The mask strips the pointer index from multi-touch actions.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = (int)event.getX();
                downY = (int)event.getY();
                // Only the first pointer is tracked; moves read Y from it even when other fingers
                // are down.
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) break;
                int pointerIndex = event.findPointerIndex(activePointerId);
                currentY = (int)event.getY(pointerIndex);
                int movedBy = currentY - downY;
                if (dragging) {
                    // Example: original top 300, moved by 40, offset 20 gives a drawable top of
                    // 360.
                    int originalTop = originalBounds.top + movedBy;
                    // apply the accumulated offset upon the original top coordinate
                    int totalOffset = offset + originalTop;
                    dragBounds.offsetTo(originalBounds.left, totalOffset);
                    dragDrawable.setBounds(dragBounds);
                    invalidate();

                    checkForSwap();
                    // Reset and then re-evaluated, so auto-scroll stops as soon as the item leaves
                    // an edge.
                    autoScrolling = false;
                    updateAutoScroll();

                    // if we're dragging then we're not passing this event to the list view
                    // since we don't want anything else getting pressed in the background
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerIndex = (event.getAction() &
                                MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                               MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                // Lifting the tracked finger drops the item; other fingers are ignored.
                if (pointerId == activePointerId) {
                    endDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        // Everything else still reaches ListView for normal scrolling and clicks.
        return super.onTouchEvent(event);
    }

    /**
     * Iterates over all lock list item child views and disables them while the flag is set
     * @param enabled Whether the views should be disabled
     */
    public final void setChildrenEnabled(boolean enabled) {
        // Only current children are changed; rows bound later keep their own state.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof LockListItemView) {
                // The flag is inverted: true disables the row.
                getChildAt(i).setEnabled(!enabled);
            }
        }
    }

    /**
     * Creates a bitmap based on the supplied view and then creates a new bitmap drawable that can be
     * drawn elsewhere e.g. superimposed directly upon the canvas
     * @param view The view for which to create a bitmap drawable
     * @return Bitmap drawable based on the supplied arguments
     */
    public final BitmapDrawable createDragDrawable(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        int top = view.getTop();
        int left = view.getLeft();

        Bitmap b = createViewBitmap(view);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
        // originalBounds is the row's rect at drag start. dragBounds is a separate copy that moves
        // during the drag.
        originalBounds = new Rect(left, top, left + width, top + height);
        dragBounds = new Rect(originalBounds);
        drawable.setBounds(dragBounds);

        return drawable;
    }

    /**
     * Create bitmap based on the supplied view
     * @param view The view for which to create a bitmap
     * @return Bitmap of the supplied view
     */
    public final Bitmap createViewBitmap(View view) {
        Bitmap result = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Fills the background first so transparent parts of the row do not show the list through
        // the floating copy.
        paint.setColor(getResources().getColor(ColorIds.dragItemBackground));
        canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), paint);
        view.draw(canvas);
        return result;
    }

    /**
     * Gets the position for the item with the specified id
     * @param id The id of the item
     * @return The position of the item with the specified id, or -1 if it isn't visible
     */
    public int getPositionForId(long id) {
        View v = getViewForId(id);
        if (v == null) {
            return -1;
        } else {
            return getPositionForView(v);
        }
    }

    /**
     * Gets the (first) view for the item with the specified id
     * @param id The id of the item
     * @return The (first) view for the item with the specified id, or null if none is visible
     */
    public View getViewForId(long id) {
        int firstVisiblePosition = getFirstVisiblePosition();
        ListAdapter adapter = getAdapter();
        // Only visible children are searched, and the first match wins if ids repeat.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int position = firstVisiblePosition + i;
            long itemId = adapter.getItemId(position);
            if (itemId == id) {
                return v;
            }
        }
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Checked here so the ItemSwapAdapter casts elsewhere in this class succeed for adapters
        // set through this method.
        if (!(adapter instanceof DraggableListView.ItemSwapAdapter)) {
            throw new IllegalStateException("adapter must implement ItemSwapAdapter");
        }
        super.setAdapter(adapter);
    }

}
