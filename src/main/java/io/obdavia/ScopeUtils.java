package io.obdavia;

import com.google.android.gms.common.internal.Preconditions;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Scope string utilities.
 */
public final class ScopeUtils {

    /**
     * Splits a space separated scope list into a set. If the scope string is null,
     * null is returned.
     */
    public static Set<String> splitScopes(String scopeString) {
        if (scopeString == null) {
            return null;
        }

        // Splitting an empty string yields no elements, so the result is an empty set rather than
        // null.
        List<String> scopes = Arrays.asList(TextUtils.split(scopeString, " "));

        // LinkedHashSet drops duplicates and keeps the first-seen order, so "a b a" gives {a, b}.
        Set<String> scopeSet = new LinkedHashSet<>(scopes.size());
        scopeSet.addAll(scopes);
        return scopeSet;
    }

    /**
     * Joins a collection of individual scopes into a space separated scope
     * string. If the collection is {@code null} or empty, {@code null} is
     * returned. Individual scopes cannot be null or empty. Duplicate scopes will
     * be removed.
     */
    public static String joinScopes(Iterable<String> scopes) {
        if (scopes == null) {
            return null;
        }

        Set<String> scopeSet = new LinkedHashSet<>();
        for (String scope : scopes) {
            // Any null or empty entry fails the whole call, even when other entries are valid.
            Preconditions.checkArgument(!TextUtils.isEmpty(scope), "individual scopes cannot be null or empty");
            scopeSet.add(scope);
        }

        // An iterable with no elements gives null, not an empty string.
        if (scopeSet.isEmpty()) {
            return null;
        }

        return TextUtils.join(" ", scopeSet);
    }
}
