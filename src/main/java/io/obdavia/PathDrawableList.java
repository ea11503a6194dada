/*
 * Collects PathModifier items and applies them all to one Path.
 */
package io.obdavia;

import androidx.core.graphics.PathUtils;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathDrawableList {
    public final List<PathModifier> items = new ArrayList<>();

    public void add(PathModifier drawable) {
        items.add(drawable);
    }

    public void drawAll(Path path) {
        // Walks from last to first, so the most recently added modifier is applied first.
        for (int i = items.size() - 1; i >= 0; i--) {
            PathUtils.applyModifier(path, items.get(i));
        }
    }
}
