/*
 * Buffers one pending range of inserts, removes or changes and widens it while new calls of the
 * same kind touch it. The range goes to the delegate only when a different kind of call arrives or
 * flush is called. Callers must call flush after the last update, or the final range is never
 * delivered.
 */
package io.obdavia;

/**
 * Merges consecutive updates of the same kind before passing them on to the delegate.
 */
public class CoalescingListener implements ListUpdateListener {
    public final ListUpdateListener delegate;

    /**
     * 0 means nothing is pending, 1 an insert, 2 a remove and 3 a change. start and length
     * describe the pending range, and pending holds the change payload.
     */
    public int state = 0;
    public int start = -1;
    public int length = -1;

    public Object pending = null;

    public CoalescingListener(ListUpdateListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onInserted(int position, int count) {
        if (state == 1) { //Insert
            // Example: a pending insert at 5 with length 3 followed by an insert of 2 at 8 gives
            // start 5, length 5.
            if (position >= start && position <= start + length) {
                length = length + count;
                start = Math.min(position, start);
                return;
            }
        }

        flush();

        start = position;
        length = count;
        state = 1;
    }

    @Override
    public void onRemoved(int position, int count) {
        if (state == 2) { //Remove
            // Merges when the pending start lies within the new removal's range. Example: a
            // pending remove at 10 of 2, then a remove at 8 of 2, gives start 8, length 4.
            if (start >= position && start <= position + count) {
                length = length + count;
                start = position;
                return;
            }
        }

        flush();

        start = position;
        length = count;
        state = 2;
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        if (state == 3) { //Change
            if (position <= start + length) {
                if (position + count >= start) {
                    // Payloads are compared by reference. Example: pending start 4 with length 3
                    // plus a change at 6 of 4 gives start 4, length 6.
                    if (pending == payload) {
                        final int pendingStart = start;
                        final int pendingEnd = pendingStart + length;
                        start = Math.min(position, pendingStart);
                        length = Math.max(pendingEnd, position + count) - start;
                        return;
                    }
                }
            }
        }

        flush();

        start = position;
        length = count;
        pending = payload;
        state = 3;
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Moves are never merged, and flushing first keeps the delegate's calls in their original
        // order.
        flush();
        delegate.onMoved(fromPosition, toPosition);
    }

    public void flush() {
        switch (state) {
            case 0:
                return;
            case 1:
                delegate.onInserted(start, length);
                break;
            case 2:
                delegate.onRemoved(start, length);
                break;
            case 3:
                delegate.onChanged(start, length, pending);
                break;
        }
        pending = null;
        state = 0;
    }
}
