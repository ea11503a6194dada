/*
 * Callbacks for dragging a view: a drop check, plus notices when a drag starts, moves, scrolls and
 * ends, with positions given as int x and y.
 */
package io.obdavia;

import android.view.View;

public interface ViewDragCallbacks {

    boolean canDrop(View child, View target, int x, int y);

    void onDragStarted(View sourceView, View targetView, int x, int y);

    void onDragMoved(View view, int x, int y, int[] xy, int type);

    void onDragScrolled(View view, int x, int y, int minX, int minY, int type);

    void onDragEnded(View view, int type);
}
