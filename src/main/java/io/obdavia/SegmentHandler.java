package io.obdavia;

/**
 * What a {@link Segment} is handled by; a segment only holds it.
 */
public interface SegmentHandler {
}
