package io.obdavia;

import android.view.View;

/**
 * Places a view at the given bounds through the public setters.
 */
public class ViewLayoutCompatBase {

    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
