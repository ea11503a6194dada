package io.obdavia;

// empty
public final class EmptyTag {
}
