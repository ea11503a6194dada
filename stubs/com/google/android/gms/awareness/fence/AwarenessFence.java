// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.AwarenessFence; not served).
package com.google.android.gms.awareness.fence;

import java.util.Arrays;
import java.util.List;

/**
 * A fence: a condition on the user's context, made of a kind, its arguments and sub-fences.
 */
public abstract class AwarenessFence {

    private final String kind;
    private final List<Object> arguments;

    protected AwarenessFence(String kind, Object... arguments) {
        this.kind = kind;
        this.arguments = Arrays.asList(arguments);
    }

    public static AwarenessFence and(AwarenessFence... fences) {
        return new Composite("and", fences);
    }

    @Override
    public String toString() {
        return kind + arguments;
    }

    static final class Composite extends AwarenessFence {
        Composite(String kind, AwarenessFence... fences) {
            super(kind, (Object[]) fences);
        }
    }

    static final class Simple extends AwarenessFence {
        Simple(String kind, Object... arguments) {
            super(kind, arguments);
        }
    }
}
