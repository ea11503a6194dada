package io.obdavia;

// empty
public final class EmptyMarker {
}
