package io.obdavia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that keeps the size it was measured with before its first layout
 */
public class FixedSizeImageView extends AppCompatImageView
        implements View.OnLayoutChangeListener {
    public boolean layoutDone = false;
    public int fixedWidth;
    public int fixedHeight;

    public FixedSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public FixedSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerLayoutListener();
    }

    private void registerLayoutListener() {
        addOnLayoutChangeListener(this);
   }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself, so only the first layout is recorded.
        removeOnLayoutChangeListener(this);
        layoutDone = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken from every measure pass until the first layout, then frozen.
        if (!layoutDone) {
            // The spec size is used whatever the mode, so an UNSPECIFIED spec with size 0 fixes
            // the size at 0.
            fixedWidth = MeasureSpec.getSize(widthMeasureSpec);
            fixedHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        // this way android system cannot change this size any further, at least
        // the size will stay at whatever we've currently set it at
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
