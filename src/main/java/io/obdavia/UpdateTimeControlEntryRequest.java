/*
 * Carries a TimeControlEntry and an index on top of TypedResponseBase, whose constructor gets the
 * int argument unchanged. Both fields are set only through setters. Until then the entry is null
 * and the index is 0.
 */
package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;

public class UpdateTimeControlEntryRequest extends TypedResponseBase {
    public TimeControlEntry timeControl;
    public int index;

    public UpdateTimeControlEntryRequest(int i) {
        super(i);
    }

    public int getIndex() {
        return this.index;
    }

    public TimeControlEntry getTimeControl() {
        return this.timeControl;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setTimeControl(TimeControlEntry timeControlEntry) {
        this.timeControl = timeControlEntry;
    }
}
