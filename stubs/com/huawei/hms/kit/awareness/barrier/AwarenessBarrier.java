// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.AwarenessBarrier; not served).
package com.huawei.hms.kit.awareness.barrier;

import java.util.Arrays;
import java.util.List;

/**
 * A barrier: a condition on the user's context, made of a kind and its arguments.
 */
public abstract class AwarenessBarrier {

    private final String kind;
    private final List<Object> arguments;

    protected AwarenessBarrier(String kind, Object... arguments) {
        this.kind = kind;
        this.arguments = Arrays.asList(arguments);
    }

    public String getKind() {
        return kind;
    }

    public List<Object> getArguments() {
        return arguments;
    }

    @Override
    public String toString() {
        return kind + arguments;
    }

    static final class Simple extends AwarenessBarrier {
        Simple(String kind, Object... arguments) {
            super(kind, arguments);
        }
    }
}
