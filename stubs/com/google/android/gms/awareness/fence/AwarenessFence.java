// Stand-in for Google Play services Awareness API (com.google.android.gms.awareness.fence.AwarenessFence; not served).
package com.google.android.gms.awareness.fence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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

    public static AwarenessFence and(Collection<AwarenessFence> fences) {
        return new Composite("and", fences.toArray(new AwarenessFence[0]));
    }

    public static AwarenessFence or(AwarenessFence... fences) {
        return new Composite("or", fences);
    }

    public static AwarenessFence or(Collection<AwarenessFence> fences) {
        return new Composite("or", fences.toArray(new AwarenessFence[0]));
    }

    public static AwarenessFence not(AwarenessFence fence) {
        return new Composite("not", fence);
    }

    public String getKind() {
        return kind;
    }

    public List<Object> getArguments() {
        return new ArrayList<>(arguments);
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
