/*
 * Holds one segment: a context expression, start and end IntPairs, a parent segment, a handler and
 * a direction flag. create sets forward to true and createReversed sets it to false. enabled
 * starts true and closed starts false; both can change, while every other field is final.
 */
package io.obdavia;

public class Segment {

    public final SegmentHandler handler;
    public final LiteralExpression context;
    public final IntPair start;
    public final IntPair end;
    public final Segment parent;
    public final boolean forward;
    public boolean enabled = true;
    public boolean closed = false;

    public Segment(LiteralExpression context, IntPair start, IntPair end, Segment parent, SegmentHandler handler, boolean forward) {
        this.context = context;
        this.start = start;
        this.end = end;
        this.forward = forward;
        this.parent = parent;
        this.handler = handler;
    }

    public static Segment create(LiteralExpression context, IntPair start, IntPair end, Segment parent, SegmentHandler handler) {
        return new Segment(context, start, end, parent, handler, true);
    }

    public static Segment createReversed(LiteralExpression context, IntPair start, IntPair end, Segment parent, SegmentHandler handler) {
        return new Segment(context, start, end, parent, handler, false);
    }
}
